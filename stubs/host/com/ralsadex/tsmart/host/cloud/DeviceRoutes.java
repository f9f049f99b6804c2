// Host stand-in (test scope): the cloud stand-in's device paths (thing models, weather, device settings, unbind, sharing) and its device records.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The device jobs of the cloud, and the device records that the device stand-in
 * (host.device.Devices) plays. A device record has the fields the app reads (common.bean.Device):
 * its property values are in "identifiers" [{identifier, value}], "isOnline" is "1" or "0",
 * "masterId" is the owner. The public methods read copies and change the records under the
 * cloud's lock; each change runs the cloud's change listeners (Cloud.onChange), through which the
 * device stand-in posts the new state and the notices.
 */
public final class DeviceRoutes {

    /** How long a share code lives. */
    static final long SHARE_CODE_LIFE_MS = 20 * 60 * 1000;

    private final Cloud cloud;
    private final CloudData data;
    private int nextDeviceId = 7000001;

    private DeviceRoutes(Cloud cloud) {
        this.cloud = cloud;
        this.data = cloud.data;
    }

    static DeviceRoutes install(Cloud cloud) {
        DeviceRoutes r = new DeviceRoutes(cloud);
        try (Reader in = new InputStreamReader(DeviceRoutes.class.getResourceAsStream("/cloud/products.json"), StandardCharsets.UTF_8)) {
            for (JsonElement p : new JsonParser().parse(in).getAsJsonArray()) {
                r.data.thingModels.put(p.getAsJsonObject().getAsJsonObject("profile").get("productKey").getAsString(), p.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("products.json", e);
        }
        cloud.route("/v1/dsltemplate/get", r::thingModel);
        cloud.route("/v1/common/getweather", r::weather);
        cloud.route("/v1/thing/set_device_info", r::setDeviceInfo);
        cloud.route("/v1/thing/unbind", r::unbind);
        cloud.route("/v1/user/get_users", r::usersOfDevice);
        cloud.route("/v1/user/get_user_list", r::shareContacts);
        cloud.route("/v1/user/get_account_info", r::accountInfo);
        cloud.route("/v1/share/master_share", r::share);
        cloud.route("/v1/share/unshare", r::unshare);
        cloud.route("/v1/share/get_code", r::shareCode);
        return r;
    }

    // ---- the records, for the device stand-in and tests ----

    /**
     * Binds a new device of the product to the user (its owner), in one of the user's rooms (or
     * none: ""), online, each property at its lowest value. deviceId null: the cloud picks one.
     * Returns the deviceId.
     */
    public String bind(String deviceId, String userId, String productKey, String roomId) {
        synchronized (data) {
            JsonObject product = data.thingModels.get(productKey);
            if (product == null) {
                throw new IllegalArgumentException("no product " + productKey);
            }
            String id = deviceId != null ? deviceId : String.valueOf(nextDeviceId++);
            JsonObject profile = product.getAsJsonObject("profile");
            String name = profile.get("productName").getAsString();
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", id);
            d.addProperty("productKey", productKey);
            d.addProperty("platform", "TCLIOT");
            d.addProperty("deviceName", name);
            d.addProperty("nickName", "");
            d.addProperty("showName", name);
            d.addProperty("headUrl", "");
            d.addProperty("type", "1");
            // A profile may give the product's kind and node type (2 a gateway, 3 a sub-device), as the catalogue shows them.
            d.addProperty("nodeType", profile.has("nodeType") ? text(profile, "nodeType") : "1");
            d.addProperty("masterId", userId);
            d.addProperty("parentId", "");
            d.addProperty("isOnline", "1");
            d.addProperty("ssid", "home");
            d.addProperty("bindTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            d.addProperty("deviceType", text(profile, "deviceType"));
            d.addProperty("firmwareVersion", "1.0.0");
            d.addProperty("openDisturb", "false");
            d.addProperty("TSLVersion", product.get("version").getAsString());
            d.addProperty("display", "0");
            // "1": the thing model's protocol; an old-platform (XMPP) product names its own ("protocol" in products.json).
            d.addProperty("protocol", product.has("protocol") ? product.get("protocol").getAsString() : "1");
            d.add("shortcuts", product.get("shortcuts").deepCopy());
            JsonArray values = new JsonArray();
            for (JsonElement p : product.getAsJsonArray("properties")) {
                JsonObject v = new JsonObject();
                v.add("identifier", p.getAsJsonObject().get("identifier"));
                v.addProperty("value", lowest(p.getAsJsonObject().getAsJsonObject("dataType")));
                values.add(v);
            }
            d.add("identifiers", values);
            data.devices.put(id, d);
            Set<String> users = new LinkedHashSet<>();
            users.add(userId);
            data.deviceUsers.put(id, users);
            setRoom(d, userId, roomId == null ? "" : roomId);
            cloud.changed();
            return id;
        }
    }

    /** A copy of the device's record, or null when the cloud has no such device. */
    public JsonObject device(String deviceId) {
        synchronized (data) {
            JsonObject d = data.devices.get(deviceId);
            return d == null ? null : d.deepCopy();
        }
    }

    /** The ids of all the devices the cloud holds. */
    public List<String> deviceIds() {
        synchronized (data) {
            return new ArrayList<>(data.devices.keySet());
        }
    }

    /** The users who see the device, its owner first; empty when there is no such device. */
    public List<String> users(String deviceId) {
        synchronized (data) {
            Set<String> users = data.deviceUsers.get(deviceId);
            return users == null ? new ArrayList<String>() : new ArrayList<>(users);
        }
    }

    /** A copy of the product's thing model, or null. */
    public JsonObject product(String productKey) {
        synchronized (data) {
            JsonObject p = data.thingModels.get(productKey);
            return p == null ? null : p.deepCopy();
        }
    }

    /** Changes the device's record in place (no-op for an unknown device). */
    public void update(String deviceId, Consumer<JsonObject> change) {
        synchronized (data) {
            JsonObject d = data.devices.get(deviceId);
            if (d != null) {
                change.accept(d);
                cloud.changed();
            }
        }
    }

    /** The user sees the device from now on (an accepted share). */
    public void addUser(String deviceId, String userId) {
        synchronized (data) {
            Set<String> users = data.deviceUsers.get(deviceId);
            if (users != null && users.add(userId)) {
                cloud.changed();
            }
        }
    }

    /** The device leaves the cloud: every user loses it (an unbind, or the device's reset). */
    public void remove(String deviceId) {
        synchronized (data) {
            data.devices.remove(deviceId);
            data.deviceUsers.remove(deviceId);
            cloud.changed();
        }
    }

    /** Sets the weather the cloud reports for the city: the temperature now, today's range and weather. */
    public void setWeather(String city, String temp, String todayTemperature, String todayWeather) {
        JsonObject sk = new JsonObject();
        sk.addProperty("temp", temp);
        JsonObject today = new JsonObject();
        today.addProperty("temperature", todayTemperature);
        today.addProperty("weather", todayWeather);
        JsonObject w = new JsonObject();
        w.add("sk", sk);
        w.add("today", today);
        synchronized (data) {
            data.weather.put(city, w);
        }
    }

    /** The device a share code (of a device's QR code) shares, or null when the cloud never gave that code. */
    public String sharedBy(String shareCode) {
        synchronized (data) {
            JsonObject held = data.shareCodes.get(shareCode);
            return held == null ? null : held.get("deviceId").getAsString();
        }
    }

    /** The users the user shared a device with, most recent first. */
    public List<String> shareContacts(String userId) {
        synchronized (data) {
            List<String> contacts = data.shareContacts.get(userId);
            return contacts == null ? new ArrayList<String>() : new ArrayList<>(contacts);
        }
    }

    /** Gives the user a room of their own (as rooms are kept: {locationId, locationName, dontDelete}); returns its id. */
    public String addRoom(String userId, String name) {
        synchronized (data) {
            List<JsonObject> rooms = data.rooms.get(userId);
            if (rooms == null) {
                rooms = new ArrayList<>();
                data.rooms.put(userId, rooms);
            }
            JsonObject room = data.newRoom(name, true);
            rooms.add(room);
            return room.get("locationId").getAsString();
        }
    }

    /** Sets the user's home address ("省 市 区"), whose city the device tab shows the weather of. */
    public void setAddress(String userId, String addressText) {
        JsonObject address = new JsonObject();
        address.addProperty("addressText", addressText);
        synchronized (data) {
            data.addresses.put(userId, address);
        }
    }

    // ---- the paths ----

    /** {productKey, version}: the product's thing model. */
    private JsonElement thingModel(Call call) throws CloudException {
        call.session();
        JsonObject p = data.thingModels.get(call.need("productKey"));
        if (p == null) {
            throw new CloudException(CloudException.BAD_PARAM, "产品不存在");
        }
        return p.deepCopy();
    }

    /** {city}: the city's weather. */
    private JsonElement weather(Call call) throws CloudException {
        call.session();
        JsonObject w = data.weather.get(call.need("city"));
        if (w == null) {
            throw new CloudException(CloudException.BAD_PARAM, "没有该城市的天气");
        }
        return w.deepCopy();
    }

    /** {deviceId, locationId?, sign?, openDisturb, nickName?}: the caller's settings of a device they see. */
    private JsonElement setDeviceInfo(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonObject d = seenBy(userId, call.need("deviceId"));
        String locationId = call.str("locationId");
        if (locationId != null && !locationId.isEmpty()) {
            setRoom(d, userId, locationId);
        }
        if (call.str("openDisturb") != null) {
            d.addProperty("openDisturb", String.valueOf(Boolean.parseBoolean(call.str("openDisturb"))));
        }
        String nickName = call.str("nickName");
        if (nickName != null) {
            d.addProperty("nickName", nickName);
            d.addProperty("showName", nickName.isEmpty() ? d.get("deviceName").getAsString() : nickName);
        }
        return null;
    }

    /** {deviceId}: the owner unbinds the device; its users lose it. */
    private JsonElement unbind(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        JsonObject d = seenBy(userId, deviceId);
        if (!userId.equals(text(d, "masterId"))) {
            throw new CloudException(CloudException.NOT_OWNER, "只有设备主人可以解绑");
        }
        data.devices.remove(deviceId);
        data.deviceUsers.remove(deviceId);
        return null;
    }

    /** {deviceId}: the users who see the device, owner first: {userId, nickName, headUrl, isWechatUser}. */
    private JsonElement usersOfDevice(Call call) throws CloudException {
        String deviceId = call.need("deviceId");
        seenBy(call.session().userId, deviceId);
        JsonArray list = new JsonArray();
        for (String userId : data.deviceUsers.get(deviceId)) {
            list.add(userInfo(userId));
        }
        return list;
    }

    /** The users the caller shared a device with, most recent first. */
    private JsonElement shareContacts(Call call) throws CloudException {
        List<String> contacts = data.shareContacts.get(call.session().userId);
        JsonArray list = new JsonArray();
        if (contacts != null) {
            for (String userId : contacts) {
                list.add(userInfo(userId));
            }
        }
        return list;
    }

    /** {account}: the account registered with that phone number. */
    private JsonElement accountInfo(Call call) throws CloudException {
        call.session();
        CloudData.Account a = data.findByAccount(call.need("account"));
        if (a == null) {
            throw new CloudException(CloudException.NO_ACCOUNT, "该账号未注册");
        }
        return userInfo(a.userId);
    }

    /**
     * {deviceId, shareUserId}: the owner asks another user to share the device: the other user
     * gets the share request in their messages (Cloud.requestShare), and becomes the owner's most
     * recent share contact.
     */
    private JsonElement share(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        String toId = call.need("shareUserId");
        JsonObject d = seenBy(userId, deviceId);
        if (!userId.equals(text(d, "masterId"))) {
            throw new CloudException(CloudException.NOT_OWNER, "只有设备主人可以分享");
        }
        if (!data.accounts.containsKey(toId) || toId.equals(userId)) {
            throw new CloudException(CloudException.NO_ACCOUNT, "不能分享给该用户");
        }
        if (data.deviceUsers.get(deviceId).contains(toId)) {
            throw new CloudException(CloudException.ALREADY_SHARED, "已分享给该用户");
        }
        List<String> contacts = data.shareContacts.get(userId);
        if (contacts == null) {
            contacts = new ArrayList<>();
            data.shareContacts.put(userId, contacts);
        }
        contacts.remove(toId);
        contacts.add(0, toId);

        MessageRoutes.requestShare(cloud, userId, deviceId, toId);
        return null;
    }

    /** {deviceId, users [{userId}]}: the owner stops sharing with those users, or a user leaves a device shared with them. */
    private JsonElement unshare(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        JsonObject d = seenBy(userId, deviceId);
        boolean owner = userId.equals(text(d, "masterId"));
        Set<String> users = data.deviceUsers.get(deviceId);
        JsonElement list = call.body.get("users");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new CloudException(CloudException.BAD_PARAM, "缺少参数 users");
        }
        for (JsonElement u : list.getAsJsonArray()) {
            String other = text(u.getAsJsonObject(), "userId");
            if (other.equals(text(d, "masterId")) || !(owner || other.equals(userId))) {
                throw new CloudException(CloudException.NOT_OWNER, "不能取消该用户的分享");
            }
            users.remove(other);
        }
        return null;
    }

    /** {deviceId}: a share code for the device's QR code: {shareCode, expiryDate (ms)}. */
    private JsonElement shareCode(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        JsonObject d = seenBy(userId, deviceId);
        if (!userId.equals(text(d, "masterId"))) {
            throw new CloudException(CloudException.NOT_OWNER, "只有设备主人可以分享");
        }
        String code = data.token();
        long expiry = System.currentTimeMillis() + SHARE_CODE_LIFE_MS;
        JsonObject held = new JsonObject();
        held.addProperty("deviceId", deviceId);
        held.addProperty("fromId", userId);
        held.addProperty("expiry", expiry);
        data.shareCodes.put(code, held);
        JsonObject o = new JsonObject();
        o.addProperty("shareCode", code);
        o.addProperty("expiryDate", String.valueOf(expiry));
        return o;
    }

    // ---- helpers ----

    /** The record of a device the user sees; refused otherwise. */
    private JsonObject seenBy(String userId, String deviceId) throws CloudException {
        Set<String> users = data.deviceUsers.get(deviceId);
        JsonObject d = data.devices.get(deviceId);
        if (d == null || users == null || !users.contains(userId)) {
            throw new CloudException(CloudException.NO_DEVICE, "设备不存在");
        }
        return d;
    }

    /** Puts the device in the user's room of that id ("" or an unknown id: no room). */
    private void setRoom(JsonObject d, String userId, String roomId) {
        String name = "";
        List<JsonObject> rooms = data.rooms.get(userId);
        if (rooms != null) {
            for (JsonObject room : rooms) {
                if (roomId.equals(text(room, "locationId"))) {
                    name = text(room, "locationName");
                }
            }
        }
        d.addProperty("locationId", name.isEmpty() ? "" : roomId);
        d.addProperty("locationName", name);
    }

    private JsonObject userInfo(String userId) {
        CloudData.Account a = data.accounts.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("nickName", nick(userId));
        o.addProperty("headUrl", a == null ? "" : a.headUrl);
        o.addProperty("isWechatUser", false);
        return o;
    }

    /** The user's nickname, or their phone number when they have none. */
    private String nick(String userId) {
        CloudData.Account a = data.accounts.get(userId);
        if (a == null) {
            return "";
        }
        return a.nickName != null && !a.nickName.isEmpty() ? a.nickName : (a.account == null ? "" : a.account);
    }

    /** The lowest value a property's data type allows: min, or the smallest key of a bool or enum. */
    private static String lowest(JsonObject dataType) {
        JsonObject specs = dataType.getAsJsonObject("specs");
        if (specs.has("min")) {
            return specs.get("min").getAsString();
        }
        return specs.keySet().iterator().next();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
