// Host stand-in (test scope): the cloud stand-in's paths of the device pages: the home-mode state the geofence reports.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

/**
 * What the cloud does for the devices' pages and the home-mode geofence: it keeps the home/away
 * status that the phone reports for a device with home mode.
 */
public final class ReactRoutes {

    private final CloudData data;

    private ReactRoutes(CloudData data) {
        this.data = data;
    }

    static void install(Cloud cloud) {
        ReactRoutes r = new ReactRoutes(cloud.data);
        cloud.route("/v1/ac/homemodel/status", r::homeStatus);
    }

    /** A copy of the home-mode state the cloud keeps for the device ({deviceId, latitude, longitude, distance, turnOn, status}), or null. */
    public static JsonObject homeModel(Cloud cloud, String deviceId) {
        synchronized (cloud.data) {
            JsonObject model = cloud.data.homeModels.get(deviceId);
            return model == null ? null : model.deepCopy();
        }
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
