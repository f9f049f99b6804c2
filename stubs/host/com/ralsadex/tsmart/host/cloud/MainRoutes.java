// Host stand-in (test scope): the cloud stand-in's part for the main screen: config, the app's update check and package, web pages, home mode.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

/**
 * The app's config (/v1/config/get), the update check at the environment's upgrade URL (its path
 * /v1/ota/upgrade/app, under the same setting as the REST host), the app release's package and the
 * web pages the cloud holds (served as they are under {@link #DOWNLOAD}, {@link #WEB} and {@link #HELP}), and the
 * devices and home-mode state the main screen loads.
 */
final class MainRoutes {

    static final String WEB = "/web/";
    static final String DOWNLOAD = "/download/";
    static final String HELP_PAGE = WEB + "help";
    /** The H5 host's agreement and privacy pages (SettingHelper). */
    static final String HELP = "/help/";

    private final Cloud cloud;

    private MainRoutes(Cloud cloud) {
        this.cloud = cloud;
    }

    static void install(Cloud cloud) {
        MainRoutes r = new MainRoutes(cloud);
        cloud.route("/v1/config/get", r::config);
        cloud.route("/v1/ota/upgrade/app", r::upgrade);
        synchronized (cloud.data) {
            page(cloud.data, HELP_PAGE, "帮助与反馈", "常见问题");
            page(cloud.data, HELP + "Agreement.html", "用户协议", "使用本应用即表示您同意本协议。");
            page(cloud.data, HELP + "Privacy_policyDoc.html", "隐私政策", "我们只收集提供服务所需的信息。");
        }
    }

    /** {configVersion}: the app's config; the help page is the one the cloud serves, the scene data versions those it holds. */
    private JsonElement config(Call call) throws CloudException {
        call.session();
        call.need("configVersion");
        JsonObject o = new JsonObject();
        o.addProperty("configVersion", "1");
        o.addProperty("helpPageUrl", cloud.baseUrl() + HELP_PAGE);
        SceneRoutes.versions(cloud.data, o);
        return o;
    }

    /** {versionCode, appId}: the release offered, whatever the caller's version (the app compares); {} when none. */
    private JsonElement upgrade(Call call) throws CloudException {
        call.need("versionCode");
        call.need("appId");
        return cloud.data.appRelease == null ? null : cloud.data.appRelease.deepCopy();
    }

    static void releaseApp(Cloud cloud, int versionCode, String versionName, String upgradeType, String content,
                           byte[] apk) {
        synchronized (cloud.data) {
            if (cloud.data.appRelease != null) {
                cloud.data.files.remove(cloud.data.appRelease.get("url").getAsString().substring(cloud.baseUrl().length()));
                cloud.data.appRelease = null;
            }
            if (apk == null) {
                return;
            }
            String path = DOWNLOAD + "TSmart_" + versionName + ".apk";
            cloud.data.files.put(path, new CloudData.Served("application/vnd.android.package-archive", apk.clone()));
            JsonObject o = new JsonObject();
            o.addProperty("versionCode", String.valueOf(versionCode));
            o.addProperty("versionName", versionName);
            o.addProperty("upgradeType", upgradeType);
            o.addProperty("upgradeContent", content);
            o.addProperty("url", cloud.baseUrl() + path);
            cloud.data.appRelease = o;
        }
    }

    static String addDevice(Cloud cloud, String userId, String name) {
        synchronized (cloud.data) {
            String id = cloud.data.newDeviceId();
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", id);
            d.addProperty("productKey", "pk" + id);
            d.addProperty("deviceName", name);
            d.addProperty("nickName", name);
            d.addProperty("masterId", userId);
            d.addProperty("role", "0");
            d.addProperty("isOnline", "1");
            d.addProperty("locationId", "");
            d.addProperty("locationName", "");
            cloud.data.devices.put(id, d);
            cloud.data.deviceUsers.put(id, new HashSet<String>());
            cloud.data.deviceUsers.get(id).add(userId);
            return id;
        }
    }

    static void setHomeModel(Cloud cloud, String deviceId, String latitude, String longitude) {
        synchronized (cloud.data) {
            JsonObject m = new JsonObject();
            m.addProperty("deviceId", deviceId);
            m.addProperty("latitude", latitude);
            m.addProperty("longitude", longitude);
            m.addProperty("distance", 500);
            m.addProperty("turnOn", 1);
            m.addProperty("status", "1");
            cloud.data.homeModels.put(deviceId, m);
        }
    }

    /** Keeps a plain HTML page under that path: its title and one paragraph. */
    static void page(CloudData data, String path, String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                + text + "</p></body></html>";
        data.files.put(path, new CloudData.Served("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)));
    }
}
