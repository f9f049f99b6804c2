// Host stand-in (test scope): the cloud stand-in's scene paths (SceneApiPath, /v1/scene/...): the user's scenes, runs and switches, recommended scenes, abilities and public TSLs.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.tsmart.host.device.Devices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The scene jobs of the cloud, computed from what it holds (CloudData's scene block): a scene is
 * kept as the app sends it (SceneDataBean's fields), with the sid, times, type and icons the cloud
 * gives it; each change is pushed to the user's phones on the push topic, as the app listens for it
 * (executeScene, alterSceneInfo, addScene, delScene). Running a manual scene commands its devices
 * (the device stand-in plays them). The public methods are how a test gives the cloud what it
 * serves: recommended scenes, abilities and public TSLs.
 */
public final class SceneRoutes {

    /** No scene (or recommended scene) with that sid. */
    static final int NO_SCENE = 30001;
    /** The scene cannot do that (run an automatic scene, switch a manual one). */
    static final int WRONG_SCENE_TYPE = 30002;
    /** No abilities or TSL are held for that product. */
    static final int NO_ABILITY = 30003;

    private static final String COMMON = "common";

    /** Sends the scenes' device commands, each at its time. */
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "cloud-scenes");
            t.setDaemon(true);
            return t;
        }
    });

    private final Cloud cloud;
    private final CloudData data;
    private int nextSid = 1;

    private SceneRoutes(Cloud cloud) {
        this.cloud = cloud;
        this.data = cloud.data;
    }

    static void install(Cloud cloud) {
        SceneRoutes r = new SceneRoutes(cloud);
        cloud.route("/v1/scene/get_scene_list", r::sceneList);
        cloud.route("/v1/scene/get_scene_info", r::sceneInfo);
        cloud.route("/v1/scene/update_scene_name", r::rename);
        cloud.route("/v1/scene/add_scene", r::add);
        cloud.route("/v1/scene/update_scene", r::update);
        cloud.route("/v1/scene/del_scene", r::delete);
        cloud.route("/v1/scene/execute_scene", r::execute);
        cloud.route("/v1/scene/open_scene", r::open);
        cloud.route("/v1/scene/get_suggest_scene_list", r::suggestList);
        cloud.route("/v1/scene/get_suggest_scene_info", r::suggestInfo);
        cloud.route("/v1/scene/get_public_tsl", r::publicTsl);
        cloud.route("/v1/scene/get_dev_ability", r::devAbility);
    }

    /** {scenes: [the user's scenes]}. */
    private JsonElement sceneList(Call call) throws CloudException {
        JsonArray list = new JsonArray();
        for (JsonObject scene : scenesOf(call.session().userId).values()) {
            list.add(scene.deepCopy());
        }
        data.sceneListsGiven.merge(call.session().userId, 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.add("scenes", list);
        return o;
    }

    /** {sid}: the scene. */
    private JsonElement sceneInfo(Call call) throws CloudException {
        return scene(call).deepCopy();
    }

    /** {sid, sceneName}. */
    private JsonElement rename(Call call) throws CloudException {
        JsonObject scene = scene(call);
        scene.addProperty("sceneName", call.need("sceneName"));
        scene.addProperty("updateTime", now());
        push(call, "alterSceneInfo", scene);
        return null;
    }

    /** A new scene (SceneDataBean): kept under a new sid; the scene as kept. */
    private JsonElement add(Call call) throws CloudException {
        String userId = call.session().userId;
        call.need("sceneName");
        JsonObject scene = kept(call.body, userId);
        String sid = "S" + (nextSid++);
        scene.addProperty("sid", sid);
        if (!scene.has("operation") || scene.get("operation").isJsonNull()) {
            // an automatic scene starts switched on
            scene.addProperty("operation", "1");
        }
        scene.addProperty("lastTime", "");
        scene.addProperty("errDesc", "");
        scenesOf(userId).put(sid, scene);
        push(call, "addScene", scene);
        return scene.deepCopy();
    }

    /** The whole scene (SceneDataBean) under its sid: replaces what is kept, switch and last run aside. */
    private JsonElement update(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonObject old = scene(call);
        call.need("sceneName");
        JsonObject scene = kept(call.body, userId);
        for (String name : new String[]{"sid", "operation", "lastTime", "errDesc"}) {
            scene.add(name, old.get(name));
        }
        scenesOf(userId).put(text(old, "sid"), scene);
        push(call, "alterSceneInfo", scene);
        return scene.deepCopy();
    }

    /** {sid}. */
    private JsonElement delete(Call call) throws CloudException {
        JsonObject scene = scene(call);
        scenesOf(call.session().userId).remove(text(scene, "sid"));
        push(call, "delScene", scene);
        return null;
    }

    /**
     * {sid}: runs a manual scene: its devices carry out its device actions, in order, each after the
     * delays before it; the scene with its lastTime.
     */
    private JsonElement execute(Call call) throws CloudException {
        JsonObject scene = scene(call);
        if (!"1".equals(text(scene, "sceneType"))) {
            throw new CloudException(WRONG_SCENE_TYPE, "自动场景不能手动执行");
        }
        long delayMs = 0;
        for (JsonElement e : array(scene, "actions")) {
            JsonObject action = e.getAsJsonObject();
            if (!COMMON.equalsIgnoreCase(text(action, "actionType"))) {
                command(action, delayMs);
            } else if ("delay".equals(text(action, "key"))) {
                delayMs += Long.parseLong(text(action, "value")) * 1000;
            }
        }
        scene.addProperty("lastTime", now());
        scene.addProperty("errDesc", "");
        push(call, "executeScene", scene);
        return scene.deepCopy();
    }

    /** Has the action's device set its property (the device stand-in plays it), that many ms from now. */
    private void command(JsonObject action, long delayMs) {
        final String deviceId = text(action, "deviceId");
        final String key = text(action, "key");
        final String value = text(action, "value");
        LATER.schedule(new Runnable() {
            @Override
            public void run() {
                Devices.of(cloud).set(deviceId, key, value);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** {sid, autState}: switches an automatic scene on ("1") or off ("0"); the scene. */
    private JsonElement open(Call call) throws CloudException {
        JsonObject scene = scene(call);
        String state = call.need("autState");
        if (!"0".equals(text(scene, "sceneType")) || !("0".equals(state) || "1".equals(state))) {
            throw new CloudException(WRONG_SCENE_TYPE, "只能开关自动场景");
        }
        scene.addProperty("operation", state);
        scene.addProperty("errDesc", "");
        push(call, "alterSceneInfo", scene);
        return scene.deepCopy();
    }

    /** {scenes: [the recommended scenes]}. */
    private JsonElement suggestList(Call call) throws CloudException {
        call.session();
        JsonArray list = new JsonArray();
        for (JsonObject scene : data.suggestScenes.values()) {
            list.add(scene.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("scenes", list);
        return o;
    }

    /** {sid}: the recommended scene. */
    private JsonElement suggestInfo(Call call) throws CloudException {
        call.session();
        JsonObject scene = data.suggestScenes.get(call.need("sid"));
        if (scene == null) {
            throw new CloudException(NO_SCENE, "推荐场景不存在");
        }
        return scene.deepCopy();
    }

    /** {productKey: "0" conditions, "1" actions}: that public TSL. */
    private JsonElement publicTsl(Call call) throws CloudException {
        call.session();
        JsonObject tsl = data.publicTsls.get(call.need("productKey"));
        if (tsl == null) {
            throw new CloudException(NO_ABILITY, "没有公有TSL");
        }
        return tsl.deepCopy();
    }

    /** {productKey}: the product's scene abilities, {version, options}. */
    private JsonElement devAbility(Call call) throws CloudException {
        call.session();
        JsonObject ability = data.sceneAbilities.get(call.need("productKey"));
        if (ability == null) {
            throw new CloudException(NO_ABILITY, "该产品没有场景能力");
        }
        return ability.deepCopy();
    }

    /** The user's scene named by the request's sid. */
    private JsonObject scene(Call call) throws CloudException {
        Map<String, JsonObject> mine = scenesOf(call.session().userId);
        JsonObject scene = mine.get(call.need("sid"));
        if (scene == null) {
            throw new CloudException(NO_SCENE, "场景不存在");
        }
        return scene;
    }

    private Map<String, JsonObject> scenesOf(String userId) {
        Map<String, JsonObject> mine = data.scenes.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            data.scenes.put(userId, mine);
        }
        return mine;
    }

    /**
     * The scene as the cloud keeps it: the fields sent, a type (automatic "0" when it has
     * conditions, else manual "1") when none is given, its icons (conditions first, then actions:
     * a fixed item by its key, a device by its head picture, each once) and the time of the change.
     */
    private JsonObject kept(JsonObject sent, String userId) {
        JsonObject scene = sent.deepCopy();
        scene.remove("curExecuStatus");
        if (text(scene, "sceneType").isEmpty()) {
            scene.addProperty("sceneType", array(scene, "conditions").size() > 0 ? "0" : "1");
        }
        Map<String, JsonObject> icons = new LinkedHashMap<>();
        for (JsonElement e : array(scene, "conditions")) {
            icon(icons, e.getAsJsonObject(), "conditionType", "1", userId);
        }
        for (JsonElement e : array(scene, "actions")) {
            icon(icons, e.getAsJsonObject(), "actionType", "2", userId);
        }
        JsonArray iconInfos = new JsonArray();
        for (JsonObject icon : icons.values()) {
            iconInfos.add(icon);
        }
        scene.add("iconInfos", iconInfos);
        scene.addProperty("updateTime", now());
        return scene;
    }

    private void icon(Map<String, JsonObject> icons, JsonObject item, String typeField, String fixedType, String userId) {
        JsonObject icon = new JsonObject();
        if (COMMON.equalsIgnoreCase(text(item, typeField))) {
            icon.addProperty("type", fixedType);
            icon.addProperty("key", text(item, "key"));
        } else {
            String deviceId = text(item, "deviceId");
            String url = text(item, "iconUrl");
            JsonObject device = data.devices.get(deviceId);
            if (device != null && !text(device, "headUrl").isEmpty()) {
                url = text(device, "headUrl");
            }
            icon.addProperty("type", "0");
            icon.addProperty("key", deviceId);
            icon.addProperty("iconUrl", url);
        }
        icons.put(text(icon, "type") + "/" + text(icon, "key"), icon);
    }

    /** Tells the user's phones what changed, on their push topic. */
    private void push(Call call, String type, JsonObject scene) throws CloudException {
        JsonObject notice = new JsonObject();
        notice.addProperty("sid", text(scene, "sid"));
        notice.addProperty("sceneName", text(scene, "sceneName"));
        cloud.push(call.session().userId, type, notice);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // What a test gives the cloud and reads from it.

    /**
     * Sets a product's scene abilities, {options: [{identifier, name, modelType, sceneType, dataType}]}:
     * the abilities' version rises and they carry it.
     */
    public static void putAbilities(Cloud cloud, String productKey, String json) {
        JsonObject abilities = new JsonParser().parse(json).getAsJsonObject();
        synchronized (cloud.data) {
            abilities.addProperty("version", String.valueOf(++cloud.data.sceneAbilityVersion));
            cloud.data.sceneAbilities.put(productKey, abilities);
        }
    }

    /** The scene data versions of the app's config: of the abilities, and of the public condition and action TSLs. */
    static void versions(CloudData data, JsonObject config) {
        config.addProperty("sceneAbilityVersion", String.valueOf(data.sceneAbilityVersion));
        JsonObject conditions = data.publicTsls.get("0");
        JsonObject actions = data.publicTsls.get("1");
        config.addProperty("sceneConditionVersion", conditions == null ? "" : text(conditions, "version"));
        config.addProperty("sceneActionVersion", actions == null ? "" : text(actions, "version"));
    }

    /** Sets a public TSL, "0" the conditions or "1" the actions: {version, productKey, properties}. */
    public static void putPublicTsl(Cloud cloud, String kind, String json) {
        synchronized (cloud.data) {
            cloud.data.publicTsls.put(kind, new JsonParser().parse(json).getAsJsonObject());
        }
    }

    /** Adds a recommended scene: {sid, sceneName, iconUrl, sceneDesc, actions}. */
    public static void putSuggestScene(Cloud cloud, String json) {
        JsonObject scene = new JsonParser().parse(json).getAsJsonObject();
        synchronized (cloud.data) {
            cloud.data.suggestScenes.put(text(scene, "sid"), scene);
        }
    }

    /** How many scene lists the cloud has given the user. */
    public static int listsGiven(Cloud cloud, String userId) {
        synchronized (cloud.data) {
            return cloud.data.sceneListsGiven.getOrDefault(userId, 0);
        }
    }

    /** The user's scenes as the cloud holds them, in the order they were added. */
    public static List<JsonObject> scenes(Cloud cloud, String userId) {
        synchronized (cloud.data) {
            List<JsonObject> list = new ArrayList<>();
            Map<String, JsonObject> mine = cloud.data.scenes.get(userId);
            if (mine != null) {
                for (JsonObject scene : mine.values()) {
                    list.add(scene.deepCopy());
                }
            }
            return list;
        }
    }
}
