// Host stand-in (test scope): the cloud stand-in's reads that the main screen makes after login: profile, devices, home mode, message counts, rooms.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the main screen asks for right after login, computed from what the cloud holds for the
 * logged-in user. The paths that change these holdings come with their own jobs.
 */
final class HomeRoutes {

    private final CloudData data;

    private HomeRoutes(CloudData data) {
        this.data = data;
    }

    static void install(Cloud cloud) {
        HomeRoutes r = new HomeRoutes(cloud.data);
        cloud.route("/v1/auth/user_info", r::userInfo);
        cloud.route("/v1/user/get_things", r::things);
        cloud.route("/v1/ac/homemodel/user/get", r::homeModels);
        cloud.route("/v1/commons/get_mes_count", r::messageCounts);
        cloud.route("/v1/thing/get_customize_location", r::rooms);
    }

    /** GET: {userId, phone, nickName, headUrl, haveSC ("1" once a safe code is set), address (none until set)}. */
    private JsonElement userInfo(Call call) throws CloudException {
        CloudData.Account a = call.account();
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("phone", a.account == null ? "" : a.account);
        o.addProperty("nickName", a.nickName);
        o.addProperty("headUrl", a.headUrl);
        o.addProperty("haveSC", a.safeCode == null ? "0" : "1");
        o.add("address", data.addresses.get(a.userId));
        return o;
    }

    /** {roomId?}: the devices the user sees, only those of that room when one is given. */
    private JsonElement things(Call call) throws CloudException {
        String userId = call.session().userId;
        String roomId = call.str("roomId");
        JsonArray list = new JsonArray();
        for (JsonObject device : data.devicesOf(userId)) {
            if (roomId == null || roomId.isEmpty() || roomId.equals(text(device, "locationId"))) {
                list.add(device);
            }
        }
        return list;
    }

    /** The home-mode state of the user's devices that have one. */
    private JsonElement homeModels(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonArray list = new JsonArray();
        for (JsonObject device : data.devicesOf(userId)) {
            JsonObject model = data.homeModels.get(text(device, "deviceId"));
            if (model != null) {
                list.add(model);
            }
        }
        return list;
    }

    /** One entry a sender: {fromId, unreadMsgCount, lastMessage {message, displayType, msgTime}}. */
    private JsonElement messageCounts(Call call) throws CloudException {
        String userId = call.session().userId;
        Map<String, JsonObject> bySender = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        List<JsonObject> messages = data.messages.get(userId);
        if (messages != null) {
            for (JsonObject m : messages) {
                String from = text(m, "fromId");
                bySender.put(from, m);
                int n = unread.containsKey(from) ? unread.get(from) : 0;
                JsonElement read = m.get("read");
                unread.put(from, read != null && read.getAsBoolean() ? n : n + 1);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : bySender.entrySet()) {
            JsonObject last = new JsonObject();
            last.addProperty("message", text(e.getValue(), "message"));
            last.addProperty("displayType", text(e.getValue(), "displayType"));
            last.addProperty("msgTime", text(e.getValue(), "msgTime"));
            JsonObject o = new JsonObject();
            o.addProperty("fromId", e.getKey());
            o.addProperty("unreadMsgCount", String.valueOf(unread.get(e.getKey())));
            o.add("lastMessage", last);
            list.add(o);
        }
        return list;
    }

    /** The user's rooms: {locationId, locationName, dontDelete, deviceCount}. */
    private JsonElement rooms(Call call) throws CloudException {
        String userId = call.session().userId;
        List<JsonObject> devices = data.devicesOf(userId);
        JsonArray list = new JsonArray();
        List<JsonObject> rooms = data.rooms.get(userId);
        if (rooms != null) {
            for (JsonObject room : rooms) {
                String id = text(room, "locationId");
                int count = 0;
                for (JsonObject d : devices) {
                    if (id.equals(text(d, "locationId"))) {
                        count++;
                    }
                }
                JsonObject o = room.deepCopy();
                o.addProperty("deviceCount", String.valueOf(count));
                list.add(o);
            }
        }
        return list;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
