// Host stand-in (test scope): the cloud stand-in's add-device paths: product catalogue, network info, bind codes, binding (by code, on the LAN, by QR code or share code); and the devices' side: a device coming online, binding itself with a code.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adding devices, as the cloud sees it. The catalogue (classes, products, their reset guides and
 * access points) is the data file cloud/catalogue.json. A device is known once it has come online
 * (its stand-in calls {@link #online}); the app binds it with the user's token, or the device binds
 * itself with the bind code the app handed it. Either way the record is made by DeviceRoutes.bind
 * (the product's thing model is in cloud/products.json), whose change the device stand-in tells the
 * owner: bindDevice.
 */
public final class ConfigNetRoutes {

    /** The device is already bound (the app then waits for the push). */
    static final int ALREADY_BOUND = 10513;
    /** No device with that id has come online. */
    static final int NO_DEVICE = 10100;
    static final int BAD_CODE = 10601;
    static final int CODE_EXPIRED = 10602;

    private final Cloud cloud;
    private final CloudData data;
    private final JsonArray classes;
    private final JsonObject products;
    /** Devices that have come online, by deviceId: productKey, mac, token, parentId. */
    private final Map<String, JsonObject> known = new HashMap<>();
    /** Bind codes handed out: code to the userId a device binding with it goes to. */
    private final Map<String, String> bindCodes = new HashMap<>();
    /** The device each bind code bound. */
    private final Map<String, String> boundByCode = new HashMap<>();

    private ConfigNetRoutes(Cloud cloud) {
        this.cloud = cloud;
        this.data = cloud.data;
        JsonObject catalogue;
        try (Reader in = new InputStreamReader(ConfigNetRoutes.class.getClassLoader()
                .getResourceAsStream("cloud/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cloud/catalogue.json", e);
        }
        classes = catalogue.getAsJsonArray("classes");
        products = catalogue.getAsJsonObject("products");
    }

    static ConfigNetRoutes install(Cloud cloud) {
        ConfigNetRoutes r = new ConfigNetRoutes(cloud);
        cloud.route("/v1/thing/get_class_info", r::classInfo);
        cloud.route("/v1/thing/get_manual_network", r::manualNetwork);
        cloud.route("/v1/thing/get_network_info", r::networkInfo);
        cloud.route("/v1/user/get_device", r::showInfo);
        cloud.route("/v1/auth/get_bind_code", r::bindCode);
        cloud.route("/v1/thing/get_bind_info", r::bindInfo);
        cloud.route("/v1/thing/bind", r::bind);
        cloud.route("/v1/thing/device_bind", r::bindByToken);
        cloud.route("/v1/share/check_code", r::checkShareCode);
        return r;
    }

    // ---- the devices' side ----

    /** A device connects to the cloud: from now on it can be bound (by id, or by its QR token). */
    public void online(String deviceId, String productKey, String mac, String token, String parentId) {
        synchronized (data) {
            JsonObject d = new JsonObject();
            d.addProperty("productKey", productKey);
            d.addProperty("mac", mac);
            d.addProperty("token", token);
            d.addProperty("parentId", parentId == null ? "" : parentId);
            known.put(deviceId, d);
            JsonObject record = data.devices.get(deviceId);
            if (record != null) {
                record.addProperty("isOnline", "1");
                cloud.changed();
            }
        }
    }

    /**
     * A device that came online binds itself with the bind code the app gave it: it becomes the
     * code's user's, who gets the bindDevice push (from the device stand-in, as on every change of
     * the records). False for an unknown code.
     */
    public boolean bindWithCode(String bindCode, String deviceId) {
        synchronized (data) {
            String userId = bindCodes.get(bindCode);
            if (userId == null || !known.containsKey(deviceId)) {
                return false;
            }
            bindTo(deviceId, userId);
            boundByCode.put(bindCode, deviceId);
            cloud.changed();
            return true;
        }
    }

    /**
     * Test set-up: the device bound to another account, which shares it by the QR share code given,
     * living lifeMs (negative: expired already).
     */
    public void shareCodeFromOtherAccount(String deviceId, String code, long lifeMs) {
        synchronized (data) {
            CloudData.Account owner = data.newAccount();
            bindTo(deviceId, owner.userId);
            JsonObject share = new JsonObject();
            share.addProperty("deviceId", deviceId);
            share.addProperty("fromId", owner.userId);
            share.addProperty("expiry", System.currentTimeMillis() + lifeMs);
            data.shareCodes.put(code, share);
        }
    }

    // ---- the app's paths ----

    /** The catalogue: [{bigClassName, bigClassId, smallClassInfos [{productInfos [...]}]}]. */
    private JsonElement classInfo(Call call) throws CloudException {
        call.session();
        return classes.deepCopy();
    }

    /** {productKey}: its reset guide and access points: {infoArray, apArray}. */
    private JsonElement manualNetwork(Call call) throws CloudException {
        call.session();
        JsonObject product = product(call.need("productKey"));
        JsonObject o = new JsonObject();
        o.add("infoArray", product.get("infoArray").deepCopy());
        o.add("apArray", product.get("apArray").deepCopy());
        return o;
    }

    /**
     * {ssidArray [{ssid}]}: for each access point or BLE name of a product (the product's ssid, or
     * its first three "_" parts, case aside), the product's network info under the ssid asked.
     */
    private JsonElement networkInfo(Call call) throws CloudException {
        call.session();
        JsonArray list = new JsonArray();
        JsonElement asked = call.body.get("ssidArray");
        if (asked == null || !asked.isJsonArray()) {
            throw new CloudException(CloudException.BAD_PARAM, "缺少参数 ssidArray");
        }
        for (JsonElement e : asked.getAsJsonArray()) {
            String ssid = text(e.getAsJsonObject(), "ssid");
            for (Map.Entry<String, JsonElement> p : products.entrySet()) {
                JsonObject product = p.getValue().getAsJsonObject();
                JsonObject ap = matchingAp(product, ssid);
                if (ap != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("id", p.getKey());
                    info.addProperty("ssid", ssid);
                    info.addProperty("pwd", text(ap, "pwd"));
                    info.addProperty("protocolType", text(ap, "protocolType"));
                    info.addProperty("protocolParams", text(ap, "protocolParams"));
                    info.addProperty("productName", text(product, "productName"));
                    info.addProperty("deviceIcon", text(product, "productUrl"));
                    list.add(info);
                    break;
                }
            }
        }
        return list;
    }

    /** {productKeys [..], deviceInfos [{category, company}]}: how these products show. */
    private JsonElement showInfo(Call call) throws CloudException {
        call.session();
        Set<String> keys = new LinkedHashSet<>();
        JsonElement pks = call.body.get("productKeys");
        if (pks != null && pks.isJsonArray()) {
            for (JsonElement e : pks.getAsJsonArray()) {
                if (products.has(e.getAsString())) {
                    keys.add(e.getAsString());
                }
            }
        }
        JsonElement infos = call.body.get("deviceInfos");
        if (infos != null && infos.isJsonArray()) {
            for (JsonElement e : infos.getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> p : products.entrySet()) {
                    JsonObject product = p.getValue().getAsJsonObject();
                    if (text(product, "category").equals(text(info, "category"))
                            && text(product, "company").equals(text(info, "company"))) {
                        keys.add(p.getKey());
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String key : keys) {
            JsonObject product = products.getAsJsonObject(key);
            JsonObject show = new JsonObject();
            show.addProperty("productKey", key);
            show.addProperty("deviceName", text(product, "productName"));
            show.addProperty("headUrl", text(product, "productUrl"));
            show.addProperty("category", text(product, "category"));
            show.addProperty("company", text(product, "company"));
            list.add(show);
        }
        return list;
    }

    /** A fresh bind code for the caller, which a device being configured binds itself with. */
    private JsonElement bindCode(Call call) throws CloudException {
        String code = data.digits(8);
        bindCodes.put(code, call.session().userId);
        JsonObject o = new JsonObject();
        o.addProperty("bindCode", code);
        return o;
    }

    /** {bindCode}: the device the caller's code bound, as a bind result. */
    private JsonElement bindInfo(Call call) throws CloudException {
        String code = call.need("bindCode");
        if (!call.session().userId.equals(bindCodes.get(code))) {
            throw new CloudException(BAD_CODE, "绑定码无效");
        }
        if (!boundByCode.containsKey(code)) {
            throw new CloudException(NO_DEVICE, "设备未绑定");
        }
        return bindResult(data.devices.get(boundByCode.get(code)));
    }

    /** {deviceId, ssid, longitude, latitude, timezoneTime, parentId}: binds a device that is online. */
    private JsonElement bind(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        JsonObject device = known.get(deviceId);
        if (device == null) {
            throw new CloudException(NO_DEVICE, "设备不存在");
        }
        String parentId = call.str("parentId");
        if (parentId != null && !parentId.isEmpty() && !parentId.equals(text(device, "parentId"))) {
            throw new CloudException(NO_DEVICE, "设备不存在");
        }
        return bindResult(bindOnce(deviceId, userId));
    }

    /** {token}: binds the device whose QR code holds that token. */
    private JsonElement bindByToken(Call call) throws CloudException {
        String userId = call.session().userId;
        String token = call.need("token");
        for (Map.Entry<String, JsonObject> e : known.entrySet()) {
            if (token.equals(text(e.getValue(), "token"))) {
                bindOnce(e.getKey(), userId);
                return null;
            }
        }
        throw new CloudException(BAD_CODE, "二维码无效");
    }

    /** {shareCode}: the device shared by that code is added to the caller's devices. */
    private JsonElement checkShareCode(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonObject share = data.shareCodes.get(call.need("shareCode"));
        if (share == null) {
            throw new CloudException(BAD_CODE, "二维码无效");
        }
        if (share.get("expiry").getAsLong() < System.currentTimeMillis()) {
            throw new CloudException(CODE_EXPIRED, "二维码已过期");
        }
        String deviceId = text(share, "deviceId");
        if (userId.equals(text(share, "fromId"))) {
            throw new CloudException(ALREADY_BOUND, "不能分享给自己");
        }
        data.deviceUsers.get(deviceId).add(userId);
        return null;
    }

    // ---- helpers ----

    private JsonObject bindOnce(String deviceId, String userId) throws CloudException {
        Set<String> users = data.deviceUsers.get(deviceId);
        if (users != null && !users.isEmpty()) {
            throw new CloudException(ALREADY_BOUND, "设备已被绑定");
        }
        return bindTo(deviceId, userId);
    }

    /**
     * Makes the device the user's, online, in no room yet: the cloud's one way of binding
     * (DeviceRoutes.bind), with the gateway a sub-device joined through as its parent.
     */
    private JsonObject bindTo(String deviceId, String userId) {
        JsonObject known = this.known.get(deviceId);
        cloud.devices().bind(deviceId, userId, text(known, "productKey"), "");
        String parentId = text(known, "parentId");
        if (!parentId.isEmpty()) {
            data.devices.get(deviceId).addProperty("parentId", parentId);
        }
        return data.devices.get(deviceId);
    }

    private static JsonObject bindResult(JsonObject device) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", text(device, "deviceId"));
        o.addProperty("deviceName", text(device, "deviceName"));
        o.addProperty("deviceType", text(device, "deviceType"));
        o.addProperty("locationName", text(device, "locationName"));
        return o;
    }

    private JsonObject product(String productKey) throws CloudException {
        JsonObject p = product0(productKey);
        if (p == null) {
            throw new CloudException(CloudException.BAD_PARAM, "产品不存在");
        }
        return p;
    }

    private JsonObject product0(String productKey) {
        JsonElement p = productKey == null ? null : products.get(productKey);
        return p == null ? null : p.getAsJsonObject();
    }

    /** The product's access point that the ssid is, exactly or by its first three "_" parts. */
    private static JsonObject matchingAp(JsonObject product, String ssid) {
        String[] asked = ssid.split("_");
        for (JsonElement e : product.getAsJsonArray("apArray")) {
            JsonObject ap = e.getAsJsonObject();
            String[] own = text(ap, "ssid").split("_");
            boolean same = text(ap, "ssid").equals(ssid);
            if (!same && own.length >= 3 && asked.length >= 3) {
                same = own[0].equalsIgnoreCase(asked[0]) && own[1].equalsIgnoreCase(asked[1])
                        && own[2].equalsIgnoreCase(asked[2]);
            }
            if (same) {
                return ap;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
