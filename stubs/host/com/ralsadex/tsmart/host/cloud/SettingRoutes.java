// Host stand-in (test scope): the cloud stand-in's paths of the "me" tab: profile, head picture, safe code and its questions, door opening, rooms, notices, feedback, bind code, other platforms (and a plain stand-in for their OAuth sign-in page).
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The settings of the logged-in user, kept in {@link CloudData}. Safe codes arrive as the app's
 * md5 hex. Five wrong safe codes in a row lock the checks for an hour; a right one clears the
 * count. A safe-code check of /v1/auth/check_safety_code hands out a session for one door
 * opening.
 */
final class SettingRoutes {

    /** The safe code does not match; the failure carries {errorCount, lastErrorTime}. */
    static final int WRONG_SAFE_CODE = 10280;
    /** An answer to a security question does not match (the app shows it under the answers). */
    static final int WRONG_ANSWER = 10281;
    /** The checks are locked after too many wrong safe codes. */
    static final int SAFE_CODE_LOCKED = 10282;

    static final int MAX_SAFE_CODE_ERRORS = 5;
    static final long SAFE_CODE_LOCK_MS = 60L * 60 * 1000;

    /** The security questions the cloud offers. */
    private static final String[] QUESTIONS = {"您母亲的姓名是？", "您父亲的姓名是？", "您的出生地是？",
            "您小学的校名是？", "您最喜欢的颜色是？", "您的第一只宠物叫什么？"};
    /** The rooms the cloud offers to add (get_criterion_location). */
    private static final String[] PRESET_ROOMS = {"客厅", "卧室", "厨房", "书房", "餐厅", "卫生间", "阳台", "儿童房"};
    /** The other platforms a user may bind: label to name. */
    private static final String[][] PLATFORMS = {{"jdiot", "京东"}, {"hwiot", "华为"}};
    /** The platforms' sign-in pages: /oauth/&lt;label&gt;/authorize. */
    static final String OAUTH = "/oauth/";

    private final Cloud cloud;
    private final CloudData data;
    /** Door-opening sessions handed out by the new safe-code check: sessionId to userId. */
    private final Map<String, String> doorSessions = new HashMap<>();
    /** Doors opened: {userId, deviceId, randomCode}. */
    private final List<JsonObject> doorsOpened = new ArrayList<>();
    /** Feedback sent, by userId. */
    private final Map<String, List<String>> feedback = new HashMap<>();
    /** Platforms bound, by userId: label to {thirdUserId}; and the binds asked for (state to label). */
    private final Map<String, Map<String, JsonObject>> platforms = new HashMap<>();
    private final Map<String, String> pendingBinds = new HashMap<>();

    private SettingRoutes(Cloud cloud) {
        this.cloud = cloud;
        this.data = cloud.data;
    }

    static void install(Cloud cloud) {
        SettingRoutes r = new SettingRoutes(cloud);
        cloud.settings = r;
        cloud.route("/v1/auth/user_update", r::userUpdate);
        cloud.route("/v1/auth/pic_upload", r::picUpload);
        cloud.route("/v1/auth/set_safety_code", r::setSafetyCode);
        cloud.route("/v1/auth/safety_code_status", r::safetyCodeStatus);
        cloud.route("/v1/commons/check_safety_code", r::checkSafetyCode);
        cloud.route("/v1/auth/check_safety_code", r::checkSafetyCodeForDoor);
        cloud.route("/v1/slk/open_door", r::openDoor);
        cloud.route("/v1/auth/update_security_question", r::updateSafetyCode);
        cloud.route("/v1/common/get_verifycode", r::sendVerifyCode);
        cloud.route("/v1/auth/reset_safety_code", r::resetSafetyCode);
        cloud.route("/v1/auth/get_security_question", r::securityQuestions);
        cloud.route("/v1/auth/th_reset_safety_code", r::resetSafetyCodeByQuestions);
        cloud.route("/v1/thing/get_criterion_location", r::presetRooms);
        cloud.route("/v1/thing/add_customize_location", r::addRoom);
        cloud.route("/v1/thing/del_customize_location", r::deleteRoom);
        cloud.route("/v1/thing/update_location_name", r::renameRoom);
        cloud.route("/v1/commons/set_mes_switch", r::setMessageSwitch);
        cloud.route("/v1/common/feedback", r::feedback);
        cloud.route("/v1/auth/get_bind_code", r::bindCode);
        cloud.route("/v1/third/account_list", r::platformList);
        cloud.route("/v1/third/bind_params", r::bindParams);
        cloud.route("/v1/third/redirect_intercept", r::bindPlatform);
        cloud.route("/v1/third/unbind", r::unbindPlatform);
    }

    /** {nickName?, headUrl?, address?}: changes the fields given. */
    private JsonElement userUpdate(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String nickName = call.str("nickName");
        String headUrl = call.str("headUrl");
        JsonObject address = call.obj("address");
        if (nickName == null && headUrl == null && address == null) {
            throw new CloudException(CloudException.BAD_PARAM, "没有要修改的内容");
        }
        if (nickName != null) {
            if (nickName.trim().isEmpty()) {
                throw new CloudException(CloudException.BAD_PARAM, "昵称不能为空");
            }
            a.nickName = nickName;
        }
        if (headUrl != null) {
            a.headUrl = headUrl;
        }
        if (address != null) {
            data.addresses.put(a.userId, address);
        }
        return null;
    }

    /** A multipart upload of one picture: {url} where the cloud serves it. */
    private JsonElement picUpload(Call call) throws CloudException {
        call.session();
        byte[] picture = firstPart(call);
        if (picture == null || picture.length == 0) {
            throw new CloudException(CloudException.BAD_PARAM, "没有上传的图片");
        }
        String path = Cloud.FILES + data.token() + ".jpg";
        data.files.put(path, new CloudData.Served("image/jpeg", picture));
        JsonObject o = new JsonObject();
        o.addProperty("url", cloud.baseUrl() + path);
        return o;
    }

    /** {safeCode, params?: [{id, answer}] x3}: the first safe code, with the security questions if given. */
    private JsonElement setSafetyCode(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String safeCode = md5(call, "safeCode");
        if (a.safeCode != null) {
            throw new CloudException(CloudException.BAD_PARAM, "安全码已设置");
        }
        List<JsonObject> questions = null;
        if (call.str("params") != null) {
            questions = answers(call, 3);
            for (JsonObject q : questions) {
                if (text(q, "answer").trim().isEmpty()) {
                    throw new CloudException(CloudException.BAD_PARAM, "请填写密保答案");
                }
            }
        }
        a.safeCode = safeCode;
        if (questions != null) {
            a.questions = questions;
        }
        a.safeCodeErrors = 0;
        return null;
    }

    /** {status ("1" locked), lockedTime (ms left)}. */
    private JsonElement safetyCodeStatus(Call call) throws CloudException {
        CloudData.Account a = call.account();
        long left = lockLeft(a);
        JsonObject o = new JsonObject();
        o.addProperty("status", left > 0 ? "1" : "0");
        o.addProperty("lockedTime", String.valueOf(left));
        return o;
    }

    /**
     * {safetyCode, sessionId, deviceId}: checks the safe code; with a device and the lock's
     * session, the check opens that door.
     */
    private JsonElement checkSafetyCode(Call call) throws CloudException {
        CloudData.Account a = call.account();
        checkSafeCode(a, md5(call, "safetyCode"));
        String deviceId = call.str("deviceId");
        if (deviceId != null && !deviceId.isEmpty()) {
            opened(a.userId, ownDevice(a.userId, deviceId), call.need("sessionId"));
        }
        return null;
    }

    /** {safetyCode}: checks the safe code; {sessionId} for one door opening. */
    private JsonElement checkSafetyCodeForDoor(Call call) throws CloudException {
        CloudData.Account a = call.account();
        checkSafeCode(a, md5(call, "safetyCode"));
        String sessionId = data.token();
        doorSessions.put(sessionId, a.userId);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sessionId);
        return o;
    }

    /**
     * {sessionId, deviceId, randomCode}: opens the user's door with the lock's random code, with a
     * session of the safe-code check, or none when the lock asks for no safe code.
     */
    private JsonElement openDoor(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = ownDevice(userId, call.need("deviceId"));
        String randomCode = call.need("randomCode");
        String sessionId = call.str("sessionId");
        if (sessionId != null && !sessionId.isEmpty() && !userId.equals(doorSessions.remove(sessionId))) {
            throw new CloudException(CloudException.BAD_PARAM, "请先验证安全码");
        }
        opened(userId, deviceId, randomCode);
        return null;
    }

    /** {safeCode (the new one), oldSafeCode}: changes the safe code. */
    private JsonElement updateSafetyCode(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String newCode = md5(call, "safeCode");
        checkSafeCode(a, md5(call, "oldSafeCode"));
        a.safeCode = newCode;
        return null;
    }

    /** {mobilePhone, optType}: an SMS code to the user's own phone for that purpose. */
    private JsonElement sendVerifyCode(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String phone = ownPhone(a, call.need("mobilePhone"));
        data.sendSms(call.need("optType"), phone);
        return null;
    }

    /** {mobilePhone, optType, verifyCode, safeCode}: sets a new safe code with the SMS code. */
    private JsonElement resetSafetyCode(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String phone = ownPhone(a, call.need("mobilePhone"));
        String safeCode = md5(call, "safeCode");
        data.useSms(call.need("optType"), phone, call.str("verifyCode"));
        a.safeCode = safeCode;
        a.safeCodeErrors = 0;
        return null;
    }

    /** {all}: "1" the questions offered, "0" the user's own: [{id, questionDesc}]. */
    private JsonElement securityQuestions(Call call) throws CloudException {
        CloudData.Account a = call.account();
        JsonArray list = new JsonArray();
        if ("1".equals(call.need("all"))) {
            for (int i = 0; i < QUESTIONS.length; i++) {
                list.add(question(String.valueOf(i + 1)));
            }
        } else {
            for (JsonObject q : a.questions) {
                list.add(question(text(q, "id")));
            }
        }
        return list;
    }

    /** {safeCode, params: [{id, answer}] x2} of the user's questions: sets a new safe code. */
    private JsonElement resetSafetyCodeByQuestions(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String safeCode = md5(call, "safeCode");
        for (JsonObject given : answers(call, 2)) {
            JsonObject own = null;
            for (JsonObject q : a.questions) {
                if (text(q, "id").equals(text(given, "id"))) {
                    own = q;
                }
            }
            if (own == null || !text(own, "answer").equals(text(given, "answer"))) {
                throw new CloudException(WRONG_ANSWER, "密保答案错误");
            }
        }
        a.safeCode = safeCode;
        a.safeCodeErrors = 0;
        return null;
    }

    /** The rooms a user may add: [{locationId, locationName, dontDelete}]. */
    private JsonElement presetRooms(Call call) throws CloudException {
        call.session();
        JsonArray list = new JsonArray();
        for (int i = 0; i < PRESET_ROOMS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("locationId", "preset" + (i + 1));
            o.addProperty("locationName", PRESET_ROOMS[i]);
            o.addProperty("dontDelete", "0");
            list.add(o);
        }
        return list;
    }

    /** {locationName}: a room of the user's own; the room. */
    private JsonElement addRoom(Call call) throws CloudException {
        String userId = call.session().userId;
        String name = call.need("locationName");
        checkNewRoomName(userId, name);
        JsonObject room = data.newRoom(name, true);
        data.rooms.get(userId).add(room);
        JsonObject o = room.deepCopy();
        o.addProperty("deviceCount", "0");
        return o;
    }

    /** {locationId}: deletes a room of the user's own that holds no device. */
    private JsonElement deleteRoom(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonObject room = ownRoom(userId, call.need("locationId"));
        for (JsonObject device : data.devicesOf(userId)) {
            if (text(room, "locationId").equals(text(device, "locationId"))) {
                throw new CloudException(CloudException.BAD_PARAM, "房间内有设备，不能删除");
            }
        }
        data.rooms.get(userId).remove(room);
        return null;
    }

    /** {locationId, locationName}: renames a room of the user's own. */
    private JsonElement renameRoom(Call call) throws CloudException {
        String userId = call.session().userId;
        JsonObject room = ownRoom(userId, call.need("locationId"));
        String name = call.need("locationName");
        checkNewRoomName(userId, name);
        room.addProperty("locationName", name);
        return null;
    }

    /** {messageSwitch}: whether the user gets pushed messages. */
    private JsonElement setMessageSwitch(Call call) throws CloudException {
        call.account().messageSwitch = Boolean.parseBoolean(call.need("messageSwitch"));
        return null;
    }

    /** {feedbackContent}: keeps the user's feedback. */
    private JsonElement feedback(Call call) throws CloudException {
        String userId = call.session().userId;
        String content = call.need("feedbackContent");
        if (!feedback.containsKey(userId)) {
            feedback.put(userId, new ArrayList<String>());
        }
        feedback.get(userId).add(content);
        return null;
    }

    /** A new bind code for a device to bind to the user with: {bindCode, expiryDate}. */
    private JsonElement bindCode(Call call) throws CloudException {
        String userId = call.session().userId;
        String code = data.digits(8);
        data.bindCodes.put(code, userId);
        JsonObject o = new JsonObject();
        o.addProperty("bindCode", code);
        o.addProperty("expiryDate", String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000));
        return o;
    }

    /** The platforms: [{thirdLabel, thirdName, authType, isValid ("1" bound), thirdUserId, thirdNickName}]. */
    private JsonElement platformList(Call call) throws CloudException {
        Map<String, JsonObject> bound = platformsOf(call.session().userId);
        JsonArray list = new JsonArray();
        for (String[] p : PLATFORMS) {
            JsonObject binding = bound.get(p[0]);
            JsonObject o = new JsonObject();
            o.addProperty("thirdLabel", p[0]);
            o.addProperty("thirdName", p[1]);
            o.addProperty("authType", "oauth2");
            o.addProperty("isValid", binding == null ? "0" : "1");
            o.addProperty("thirdUserId", binding == null ? "" : text(binding, "thirdUserId"));
            o.addProperty("thirdNickName", binding == null ? "" : p[1] + "用户");
            list.add(o);
        }
        return list;
    }

    /**
     * {thirdLabel}: what the platform's sign-in needs: {state "userId:label", clientId,
     * redirectUrl, authorizeUrl, scope, extend {access_type}}.
     */
    private JsonElement bindParams(Call call) throws CloudException {
        String userId = call.session().userId;
        String label = platform(call.need("thirdLabel"));
        String state = userId + ":" + label;
        pendingBinds.put(state, label);
        JsonObject extend = new JsonObject();
        extend.addProperty("access_type", "offline");
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("clientId", label + "-client");
        o.addProperty("redirectUrl", cloud.baseUrl() + "/v1/third/redirect_intercept");
        o.addProperty("authorizeUrl", cloud.baseUrl() + "/oauth/" + label + "/authorize");
        o.addProperty("scope", "devices");
        o.add("extend", extend);
        return o;
    }

    /**
     * GET {authorization_code, state}: binds the platform that bind_params was asked for to the user
     * the state names. The app calls it with its session; a sign-in page sends the web view here
     * without one.
     */
    private JsonElement bindPlatform(Call call) throws CloudException {
        String code = call.need("authorization_code");
        String state = call.need("state");
        String label = pendingBinds.get(state);
        if (label == null || call.accessToken != null && !state.startsWith(call.session().userId + ":")) {
            throw new CloudException(CloudException.BAD_PARAM, "授权已失效");
        }
        pendingBinds.remove(state);
        JsonObject binding = new JsonObject();
        binding.addProperty("thirdUserId", label + "-" + code.hashCode());
        platformsOf(state.substring(0, state.lastIndexOf(':'))).put(label, binding);
        return null;
    }

    /**
     * GET /oauth/&lt;label&gt;/authorize {client_id, redirect_uri, state, ...}: the platform's sign-in
     * page, a plain stand-in: for the client and a state that bind_params handed out it signs the
     * user in at once and sends the browser on to redirect_uri with an authorization code and the
     * state; anything else is a bad request.
     */
    void authorize(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = Cloud.query(exchange.getRequestURI().getRawQuery());
            String label = exchange.getRequestURI().getPath().split("/")[2];
            String state = q.get("state");
            boolean known;
            synchronized (data) {
                known = label.equals(pendingBinds.get(state)) && (label + "-client").equals(q.get("client_id"));
            }
            if (!known) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            exchange.getResponseHeaders().set("Location", q.get("redirect_uri") + "?authorization_code="
                    + data.token() + "&state=" + URLEncoder.encode(state, "UTF-8"));
            exchange.sendResponseHeaders(302, -1);
        } finally {
            exchange.close();
        }
    }

    /** {thirdLabel}: unbinds a bound platform. */
    private JsonElement unbindPlatform(Call call) throws CloudException {
        String userId = call.session().userId;
        if (platformsOf(userId).remove(platform(call.need("thirdLabel"))) == null) {
            throw new CloudException(CloudException.BAD_PARAM, "未绑定该平台");
        }
        return null;
    }

    /**
     * What the cloud holds for the user of this tab: nickName, headUrl, address, safeCode,
     * questions, messageSwitch, rooms, feedback, platforms, doorsOpened.
     */
    JsonObject holdings(String userId) {
        CloudData.Account a = data.accounts.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("nickName", a.nickName);
        o.addProperty("headUrl", a.headUrl);
        JsonObject address = data.addresses.get(userId);
        o.add("address", address == null ? null : address.deepCopy());
        o.addProperty("safeCode", a.safeCode);
        JsonArray questions = new JsonArray();
        for (JsonObject q : a.questions) {
            questions.add(q.deepCopy());
        }
        o.add("questions", questions);
        o.addProperty("messageSwitch", a.messageSwitch);
        JsonArray rooms = new JsonArray();
        for (JsonObject room : data.rooms.get(userId)) {
            rooms.add(room.deepCopy());
        }
        o.add("rooms", rooms);
        JsonArray sent = new JsonArray();
        if (feedback.containsKey(userId)) {
            for (String s : feedback.get(userId)) {
                sent.add(s);
            }
        }
        o.add("feedback", sent);
        JsonObject bound = new JsonObject();
        for (Map.Entry<String, JsonObject> e : platformsOf(userId).entrySet()) {
            bound.add(e.getKey(), e.getValue().deepCopy());
        }
        o.add("platforms", bound);
        JsonArray doors = new JsonArray();
        for (JsonObject d : doorsOpened) {
            if (userId.equals(text(d, "userId"))) {
                doors.add(d.deepCopy());
            }
        }
        o.add("doorsOpened", doors);
        return o;
    }

    private void checkSafeCode(CloudData.Account a, String md5) throws CloudException {
        if (a.safeCode == null) {
            throw new CloudException(CloudException.BAD_PARAM, "未设置安全码");
        }
        if (lockLeft(a) > 0) {
            throw new CloudException(SAFE_CODE_LOCKED, "安全码错误次数过多，请稍后再试", errors(a));
        }
        if (!a.safeCode.equalsIgnoreCase(md5)) {
            if (a.safeCodeErrors >= MAX_SAFE_CODE_ERRORS) {
                a.safeCodeErrors = 0;
            }
            a.safeCodeErrors++;
            a.lastSafeCodeError = System.currentTimeMillis();
            throw new CloudException(WRONG_SAFE_CODE, "安全码错误", errors(a));
        }
        a.safeCodeErrors = 0;
    }

    /** How long the safe-code checks stay locked, in ms; 0 when they are not. */
    private static long lockLeft(CloudData.Account a) {
        if (a.safeCodeErrors < MAX_SAFE_CODE_ERRORS) {
            return 0;
        }
        return Math.max(0, a.lastSafeCodeError + SAFE_CODE_LOCK_MS - System.currentTimeMillis());
    }

    private static JsonObject errors(CloudData.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCount", String.valueOf(a.safeCodeErrors));
        o.addProperty("lastErrorTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(a.lastSafeCodeError)));
        return o;
    }

    private void opened(String userId, String deviceId, String randomCode) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("deviceId", deviceId);
        o.addProperty("randomCode", randomCode);
        doorsOpened.add(o);
    }

    /** The id of a device the user sees. */
    private String ownDevice(String userId, String deviceId) throws CloudException {
        for (JsonObject device : data.devicesOf(userId)) {
            if (deviceId.equals(text(device, "deviceId"))) {
                return deviceId;
            }
        }
        throw new CloudException(CloudException.BAD_PARAM, "设备不存在");
    }

    private JsonObject ownRoom(String userId, String locationId) throws CloudException {
        for (JsonObject room : data.rooms.get(userId)) {
            if (locationId.equals(text(room, "locationId"))) {
                if (!"1".equals(text(room, "dontDelete"))) {
                    throw new CloudException(CloudException.BAD_PARAM, "默认房间不能修改");
                }
                return room;
            }
        }
        throw new CloudException(CloudException.BAD_PARAM, "房间不存在");
    }

    private void checkNewRoomName(String userId, String name) throws CloudException {
        for (JsonObject room : data.rooms.get(userId)) {
            if (name.equals(text(room, "locationName"))) {
                throw new CloudException(CloudException.BAD_PARAM, "房间名重复");
            }
        }
    }

    private Map<String, JsonObject> platformsOf(String userId) {
        if (!platforms.containsKey(userId)) {
            platforms.put(userId, new LinkedHashMap<String, JsonObject>());
        }
        return platforms.get(userId);
    }

    private static String platform(String label) throws CloudException {
        for (String[] p : PLATFORMS) {
            if (p[0].equals(label)) {
                return label;
            }
        }
        throw new CloudException(CloudException.BAD_PARAM, "不支持的平台");
    }

    private static String ownPhone(CloudData.Account a, String phone) throws CloudException {
        if (!phone.equals(a.account)) {
            throw new CloudException(CloudException.BAD_PARAM, "手机号与当前账号不符");
        }
        return phone;
    }

    private static JsonObject question(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("questionDesc", QUESTIONS[Integer.parseInt(id) - 1]);
        return o;
    }

    /** The "params" of the body: that many answers {id, answer} to distinct questions the cloud offers. */
    private static List<JsonObject> answers(Call call, int count) throws CloudException {
        JsonElement params = new JsonParser().parse(call.need("params"));
        List<JsonObject> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (params.isJsonArray()) {
            for (JsonElement e : params.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject q = e.getAsJsonObject();
                String id = text(q, "id");
                if (!id.matches("[1-9][0-9]*") || Integer.parseInt(id) > QUESTIONS.length || ids.contains(id)) {
                    throw new CloudException(CloudException.BAD_PARAM, "密保问题错误");
                }
                ids.add(id);
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.addProperty("answer", text(q, "answer"));
                list.add(answer);
            }
        }
        if (list.size() != count) {
            throw new CloudException(CloudException.BAD_PARAM, "密保问题错误");
        }
        return list;
    }

    private static String md5(Call call, String name) throws CloudException {
        String v = call.need(name);
        if (!v.matches("[0-9a-fA-F]{32}")) {
            throw new CloudException(CloudException.BAD_PARAM, "安全码格式错误");
        }
        return v.toLowerCase(Locale.ROOT);
    }

    /** The content of the first part of a multipart/form-data body, or null. */
    private static byte[] firstPart(Call call) {
        String type = call.contentType;
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = call.raw;
        int start = indexOf(raw, boundary, 0);
        int headersEnd = start < 0 ? -1 : indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = headersEnd < 0 ? -1 : indexOf(raw, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
        if (end < 0) {
            return null;
        }
        byte[] part = new byte[end - headersEnd - 4];
        System.arraycopy(raw, headersEnd + 4, part, 0, part.length);
        return part;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
