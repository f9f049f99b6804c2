// Host stand-in (test scope): the cloud stand-in's paths that a TV's H5 page needs: old-platform categories of products and devices' MAC addresses.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * What the cloud tells about old-platform (XMPP) devices such as TVs: the categories of their
 * products (bigCategory "TV" makes the device page join the TV on the LAN) and, for a device the
 * user sees, its old-platform id (did, "MAC#n") or its MAC.
 */
public final class TvRoutes {

    /** The TV product. */
    public static final String TV_PRODUCT = "pk_tv";

    private final CloudData data;
    /** Old-platform categories by productKey: bigCategory, smallCategory, company, brand, deviceType. */
    private final Map<String, JsonObject> oldInfo = new HashMap<>();

    private TvRoutes(CloudData data) {
        this.data = data;
        JsonObject tv = new JsonObject();
        tv.addProperty("bigCategory", "TV");
        tv.addProperty("smallCategory", "LCD");
        tv.addProperty("company", "Acme");
        tv.addProperty("brand", "Acme");
        tv.addProperty("deviceType", "TV");
        oldInfo.put(TV_PRODUCT, tv);
    }

    /**
     * Binds a TV to the user (its owner): a device of the TV product whose old-platform id is
     * "MAC#1", MAC with dashes (the form the old platform writes). Returns its deviceId.
     */
    public static String bindTv(Cloud cloud, String userId, String mac) {
        CloudData data = cloud.data;
        synchronized (data) {
            String id = "tv" + data.digits(8);
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", id);
            d.addProperty("productKey", TV_PRODUCT);
            d.addProperty("platform", "TCLIOT");
            d.addProperty("deviceName", "电视");
            d.addProperty("nickName", "");
            d.addProperty("showName", "电视");
            d.addProperty("masterId", userId);
            d.addProperty("parentId", "");
            d.addProperty("isOnline", "1");
            d.addProperty("did", mac.replace(':', '-') + "#1");
            // It has no properties (the values the cloud keeps for a device's thing model).
            d.add("identifiers", new JsonArray());
            data.devices.put(id, d);
            data.deviceUsers.put(id, new LinkedHashSet<>(Collections.singleton(userId)));
            return id;
        }
    }

    static void install(Cloud cloud) {
        TvRoutes r = new TvRoutes(cloud.data);
        cloud.route("/v1/auth/get_old_info", r::oldInfo);
        cloud.route("/v1/commons/get_dev_expand_info", r::expandInfo);
    }

    /** {productKeys}: the categories of each product, in the same order ({} for a product of no old platform). */
    private JsonElement oldInfo(Call call) throws CloudException {
        call.session();
        JsonArray list = new JsonArray();
        for (JsonElement pk : array(call, "productKeys")) {
            JsonObject info = oldInfo.get(pk.getAsString());
            list.add(info == null ? new JsonObject() : info.deepCopy());
        }
        return list;
    }

    /** {deviceIds}: {devices: [{deviceId, did, mac}]} for those of the user's devices that have an old-platform id or a MAC. */
    private JsonElement expandInfo(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonArray asked = array(call, "deviceIds");
        JsonArray devices = new JsonArray();
        for (JsonObject d : data.devicesOf(userId)) {
            if (asked.contains(d.get("deviceId")) && (d.has("did") || d.has("mac"))) {
                JsonObject o = new JsonObject();
                o.add("deviceId", d.get("deviceId"));
                o.add("did", d.get("did"));
                o.add("mac", d.get("mac"));
                devices.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("devices", devices);
        return reply;
    }

    private static JsonArray array(Call call, String name) throws CloudException {
        JsonElement e = call.body.get(name);
        if (e == null || !e.isJsonArray()) {
            throw new CloudException(CloudException.BAD_PARAM, "缺少参数 " + name);
        }
        return e.getAsJsonArray();
    }
}
