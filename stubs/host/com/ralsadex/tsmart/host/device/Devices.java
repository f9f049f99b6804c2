// Host stand-in (test scope): the users' devices, played on the cloud stand-in's broker from the cloud's device records.
package com.ralsadex.tsmart.host.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.cloud.DeviceRoutes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The devices themselves (a device is not rebuilt, this plays it): every device the cloud holds
 * ({@link Cloud#devices()}) behaves on the cloud's broker as a real one does.
 * <ul>
 * <li>A property set from the app on /sys/{pk}/{did}/thing/service/property/set ({msgId, params:
 * [{identifier: value}...] or {identifier: value}}) is answered on .../set_reply with {msgId,
 * code, message}: code 0 when each value lies in its property's range (the product's thing
 * model: min..max, or a key of a bool or enum), and the device then holds the new values;
 * {@link #REFUSED} and no change otherwise. An offline device does not answer.</li>
 * <li>Whenever the cloud's records change (a set, {@link #set}, a path the app calls, another
 * stand-in), each device posts its changed properties on /sys/{pk}/{did}/thing/event/property/post
 * ({params: {identifier: {value, time}}}) and its users get the notices on
 * /sys/{userId}/thing/event/pushnotice ({type, notice: {deviceId}}): online / offline;
 * bindDevice (a new device, to its owner) / shareDevice (a user added); unbindDevice (the device
 * removed) or resetDevice (removed by {@link #reset}); unshareDevice (a user removed).</li>
 * </ul>
 * One per cloud: {@link #of(Cloud)} (TestApplication starts it with the cloud).
 */
public final class Devices {

    /** The reply code of a refused property set. */
    public static final int REFUSED = 460;

    private static final Map<Cloud, Devices> PLAYED = new HashMap<>();

    private final Cloud cloud;
    private final DeviceRoutes records;
    private final AtomicInteger msgIds = new AtomicInteger(1);
    /** What each device showed after the last change: the state the next change is told against. */
    private Map<String, State> last = new LinkedHashMap<>();
    /** Devices being reset: their removal is told as a reset. */
    private final Set<String> resetting = Collections.synchronizedSet(new HashSet<String>());
    private final List<String> sets = Collections.synchronizedList(new ArrayList<String>());

    private Devices(Cloud cloud) {
        this.cloud = cloud;
        this.records = cloud.devices();
    }

    /** The devices of that cloud, playing from the first call on. */
    public static synchronized Devices of(Cloud cloud) {
        Devices d = PLAYED.get(cloud);
        if (d == null) {
            final Devices devices = new Devices(cloud);
            devices.last = devices.now();
            cloud.onChange(devices::played);
            cloud.onPublish(devices::received);
            cloud.onPublish(new Voice(cloud, devices)::received);
            PLAYED.put(cloud, devices);
            d = devices;
        }
        return d;
    }

    /** A new device of the product bound to the user, in one of the user's rooms (or ""); returns its deviceId. */
    public String bind(String userId, String productKey, String roomId) {
        return records.bind(null, userId, productKey, roomId);
    }

    /** The value the device's property holds, or null. */
    public String value(String deviceId, String identifier) {
        JsonObject d = records.device(deviceId);
        return d == null ? null : State.of(d, records.users(deviceId)).values.get(identifier);
    }

    /**
     * The device's property changes by itself (at the device, or on the cloud's command, e.g. a
     * scene's action): it posts the new value. A value out of the property's range is refused
     * (false), as a set from the app is.
     */
    public boolean set(String deviceId, String identifier, String value) {
        JsonObject d = records.device(deviceId);
        if (d == null || !allowed(records.product(text(d, "productKey")), identifier, value)) {
            return false;
        }
        hold(deviceId, Collections.singletonMap(identifier, value));
        return true;
    }

    /**
     * The device raises an event of its product's thing model (e.g. a lock's alarm): it posts it on
     * /sys/{pk}/{did}/thing/event/{identifier}/post. An event the product has not got is not raised (false).
     */
    public boolean event(String deviceId, String identifier, JsonObject params) {
        JsonObject d = records.device(deviceId);
        JsonObject product = d == null ? null : records.product(text(d, "productKey"));
        boolean known = false;
        for (JsonElement e : product == null ? new JsonArray() : product.getAsJsonArray("events")) {
            known |= identifier.equals(text(e.getAsJsonObject(), "identifier"));
        }
        if (!known) {
            return false;
        }
        JsonObject post = new JsonObject();
        post.addProperty("msgId", String.valueOf(msgIds.getAndIncrement()));
        post.addProperty("version", "1.0");
        post.addProperty("method", "thing.event." + identifier + ".post");
        post.add("params", params);
        cloud.publish("/sys/" + text(d, "productKey") + "/" + deviceId + "/thing/event/" + identifier + "/post", post.toString());
        return true;
    }

    /** The device goes on or off line; its users get the notice. */
    public void setOnline(String deviceId, final boolean online) {
        records.update(deviceId, d -> d.addProperty("isOnline", online ? "1" : "0"));
    }

    /** The device is reset at the device: it leaves the cloud and its users get resetDevice. */
    public void reset(String deviceId) {
        resetting.add(deviceId);
        records.remove(deviceId);
    }

    /** The property sets the devices received, in order: "deviceId identifier=value,... code". */
    public List<String> sets() {
        synchronized (sets) {
            return new ArrayList<>(sets);
        }
    }

    /** A message published on the broker: the property sets are the devices'. */
    private void received(String topic, String payload) {
        String[] t = topic.split("/");
        // /sys/{pk}/{did}/thing/service/property/set
        if (t.length != 8 || !topic.endsWith("/thing/service/property/set")) {
            return;
        }
        String deviceId = t[3];
        JsonObject d = records.device(deviceId);
        if (d == null || !"1".equals(text(d, "isOnline"))) {
            return;
        }
        JsonObject request = new JsonParser().parse(payload).getAsJsonObject();
        Map<String, String> values = new LinkedHashMap<>();
        JsonElement params = request.get("params");
        if (params != null && params.isJsonArray()) {
            for (JsonElement p : params.getAsJsonArray()) {
                putValues(p.getAsJsonObject(), values);
            }
        } else if (params != null && params.isJsonObject()) {
            putValues(params.getAsJsonObject(), values);
        }
        JsonObject product = records.product(t[2]);
        boolean ok = !values.isEmpty();
        for (Map.Entry<String, String> v : values.entrySet()) {
            ok &= allowed(product, v.getKey(), v.getValue());
        }
        StringBuilder entry = new StringBuilder(deviceId).append(' ');
        for (Map.Entry<String, String> v : values.entrySet()) {
            entry.append(v.getKey()).append('=').append(v.getValue()).append(',');
        }
        sets.add(entry.substring(0, entry.length() - 1) + " " + (ok ? 0 : REFUSED));
        JsonObject reply = new JsonObject();
        reply.add("msgId", request.get("msgId"));
        reply.addProperty("code", ok ? 0 : REFUSED);
        reply.addProperty("message", ok ? "success" : "value out of range");
        cloud.publish(topic + "_reply", reply.toString());
        if (ok) {
            hold(deviceId, values);
        }
    }

    private static void putValues(JsonObject params, Map<String, String> values) {
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            JsonElement v = e.getValue();
            values.put(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                    ? new BigDecimal(v.getAsString()).stripTrailingZeros().toPlainString() : v.getAsString());
        }
    }

    /** The device holds these values now (in the cloud's record). */
    private void hold(String deviceId, final Map<String, String> values) {
        records.update(deviceId, d -> {
            for (JsonElement e : d.getAsJsonArray("identifiers")) {
                JsonObject id = e.getAsJsonObject();
                String v = values.get(text(id, "identifier"));
                if (v != null) {
                    id.addProperty("value", v);
                }
            }
        });
    }

    /** Whether the product's property takes that value. */
    private static boolean allowed(JsonObject product, String identifier, String value) {
        if (product == null) {
            return false;
        }
        for (JsonElement e : product.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject();
            if (!identifier.equals(text(p, "identifier"))) {
                continue;
            }
            String type = text(p.getAsJsonObject("dataType"), "type");
            JsonObject specs = p.getAsJsonObject("dataType").getAsJsonObject("specs");
            if ("bool".equals(type) || "enum".equals(type)) {
                return specs.has(value);
            }
            if (specs.has("min")) {
                try {
                    BigDecimal v = new BigDecimal(value);
                    return v.compareTo(new BigDecimal(text(specs, "min"))) >= 0
                            && v.compareTo(new BigDecimal(text(specs, "max"))) <= 0;
                } catch (NumberFormatException notNumber) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** The cloud's records changed (under its lock): each device tells what changed. */
    private synchronized void played() {
        Map<String, State> now = now();
        for (Map.Entry<String, State> e : last.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                String type = resetting.remove(e.getKey()) ? "resetDevice" : "unbindDevice";
                for (String userId : e.getValue().users) {
                    notice(userId, type, e.getKey());
                }
            }
        }
        for (Map.Entry<String, State> e : now.entrySet()) {
            String deviceId = e.getKey();
            State is = e.getValue();
            State was = last.get(deviceId);
            if (was == null) {
                for (String userId : is.users) {
                    notice(userId, userId.equals(is.owner) ? "bindDevice" : "shareDevice", deviceId);
                }
                continue;
            }
            for (String userId : is.users) {
                if (!was.users.contains(userId)) {
                    notice(userId, "shareDevice", deviceId);
                }
            }
            for (String userId : was.users) {
                if (!is.users.contains(userId)) {
                    notice(userId, "unshareDevice", deviceId);
                }
            }
            if (!is.online.equals(was.online)) {
                for (String userId : is.users) {
                    notice(userId, "1".equals(is.online) ? "online" : "offline", deviceId);
                }
            }
            JsonObject params = new JsonObject();
            for (Map.Entry<String, String> v : is.values.entrySet()) {
                if (!v.getValue().equals(was.values.get(v.getKey()))) {
                    JsonObject value = new JsonObject();
                    value.addProperty("value", v.getValue());
                    value.addProperty("time", System.currentTimeMillis());
                    params.add(v.getKey(), value);
                }
            }
            if (params.size() > 0) {
                JsonObject post = new JsonObject();
                post.addProperty("msgId", String.valueOf(msgIds.getAndIncrement()));
                post.addProperty("version", "1.0");
                post.addProperty("method", "thing.event.property.post");
                post.add("params", params);
                cloud.publish("/sys/" + is.productKey + "/" + deviceId + "/thing/event/property/post", post.toString());
            }
        }
        last = now;
    }

    /**
     * Sends the user a push notice about the device; a bindDevice notice is the bind result that a
     * configuring app shows (BindResult: deviceId, deviceName, deviceType, locationName).
     */
    private void notice(String userId, String type, String deviceId) {
        JsonObject notice = new JsonObject();
        notice.addProperty("deviceId", deviceId);
        JsonObject d = "bindDevice".equals(type) ? records.device(deviceId) : null;
        if (d != null) {
            notice.addProperty("deviceName", text(d, "deviceName"));
            notice.addProperty("deviceType", text(d, "deviceType"));
            notice.addProperty("locationName", text(d, "locationName"));
        }
        cloud.push(userId, type, notice);
    }

    private Map<String, State> now() {
        Map<String, State> now = new LinkedHashMap<>();
        for (String deviceId : records.deviceIds()) {
            JsonObject d = records.device(deviceId);
            if (d != null) {
                now.put(deviceId, State.of(d, records.users(deviceId)));
            }
        }
        return now;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** What a device shows: its users, whether it is online, its property values. */
    private static final class State {
        String productKey;
        String owner;
        List<String> users;
        String online;
        final Map<String, String> values = new LinkedHashMap<>();

        static State of(JsonObject d, List<String> users) {
            State s = new State();
            s.productKey = text(d, "productKey");
            s.owner = text(d, "masterId");
            s.users = users;
            s.online = text(d, "isOnline");
            if (d.has("identifiers")) {
                for (JsonElement e : d.getAsJsonArray("identifiers")) {
                    s.values.put(text(e.getAsJsonObject(), "identifier"), text(e.getAsJsonObject(), "value"));
                }
            }
            return s;
        }
    }
}
