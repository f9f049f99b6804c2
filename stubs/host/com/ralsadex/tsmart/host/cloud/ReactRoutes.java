// Host stand-in (test scope): the cloud stand-in's paths of the device pages: the panels' apps and the home-mode state the geofence reports.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the cloud does for the devices' pages and the home-mode geofence: it serves the React
 * Native apps of the products (each product's thing model names its apps, appInfos), and keeps the
 * home/away status that the phone reports for a device with home mode.
 */
public final class ReactRoutes {

    /** The file name of an app's download under its letAppUrl. */
    static final String APP_ZIP = "release_android.zip";
    /** Where the virtual devices' apps are served (their letAppUrl). */
    static final String VIRTUAL = "/rn/";
    private static final String VIRTUAL_APPS = "src/main/assets/virtualappinfo.json";

    private final CloudData data;

    private ReactRoutes(CloudData data) {
        this.data = data;
    }

    /**
     * Installs the paths, and serves the apps that the products' thing models name (after
     * DeviceRoutes has read them) and those of the virtual devices (the app's own list of them,
     * virtualappinfo.json in its assets), at their letAppUrl under the H5 host: a React Native app
     * (appType "1", "2", and an app's sub-apps at their subUrl) as release_android.zip, which holds
     * its bundle, main.jsbundle, and manifest.json with its package and version; an H5 app ("0") as its page.
     */
    static void install(Cloud cloud) {
        ReactRoutes r = new ReactRoutes(cloud.data);
        cloud.route("/v1/ac/homemodel/status", r::homeStatus);
        for (JsonObject product : cloud.data.thingModels.values()) {
            serveApps(cloud.data, product.getAsJsonArray("appInfos"));
        }
        try (Reader in = Files.newBufferedReader(Paths.get(VIRTUAL_APPS), StandardCharsets.UTF_8)) {
            serveApps(cloud.data, new JsonParser().parse(in).getAsJsonArray());
        } catch (IOException e) {
            throw new IllegalStateException(VIRTUAL_APPS, e);
        }
    }

    private static void serveApps(CloudData data, JsonArray appInfos) {
        for (JsonElement e : appInfos) {
            JsonObject app = e.getAsJsonObject();
            String type = app.get("appType").getAsString();
            String url = app.get("letAppUrl").getAsString();
            if ("0".equals(type)) {
                MainRoutes.page(data, url, app.get("productName").getAsString(), "");
            } else {
                serve(data, url, app.get("packageName").getAsString(), app.get("letAppVersion").getAsString());
            }
            // an app's sub-apps (e.g. an H5 page's React Native home-mode page)
            JsonElement subApps = app.get("subApps");
            for (JsonElement sub : subApps == null ? new JsonArray() : subApps.getAsJsonArray()) {
                JsonObject o = sub.getAsJsonObject();
                serve(data, o.get("subUrl").getAsString(), o.get("subPackageName").getAsString(), o.get("subVersion").getAsString());
            }
        }
    }

    /** A copy of the home-mode state the cloud keeps for the device ({deviceId, latitude, longitude, distance, turnOn, status}), or null. */
    public static JsonObject homeModel(Cloud cloud, String deviceId) {
        synchronized (cloud.data) {
            JsonObject model = cloud.data.homeModels.get(deviceId);
            return model == null ? null : model.deepCopy();
        }
    }

    private static void serve(CloudData data, String url, String packageName, String version) {
        data.files.put(url + APP_ZIP, new CloudData.Served("application/zip", zip(packageName, version)));
    }

    private static byte[] zip(String packageName, String version) {
        JsonObject manifest = new JsonObject();
        manifest.addProperty("packageName", packageName);
        manifest.addProperty("letAppVersion", version);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("main.jsbundle"));
            zip.write(("/* " + packageName + " " + version + " */\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** {deviceId, status}: the user's phone is home ("1") or away ("0") for a device of theirs with home mode. */
    private JsonElement homeStatus(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        String status = call.need("status");
        Set<String> users = data.deviceUsers.get(deviceId);
        JsonObject model = data.homeModels.get(deviceId);
        if (users == null || !users.contains(userId) || model == null) {
            throw new CloudException(CloudException.NO_DEVICE, "设备未开启回家模式");
        }
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new CloudException(CloudException.BAD_PARAM, "status 只能是 0 或 1");
        }
        model.addProperty("status", status);
        return null;
    }
}
