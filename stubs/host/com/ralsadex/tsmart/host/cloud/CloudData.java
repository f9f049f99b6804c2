// Host stand-in (test scope): what the cloud stand-in holds, in memory: accounts, sessions, codes, devices, rooms, messages.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The cloud stand-in's state. Every request runs under the lock of this object, so the routes
 * read and change it freely.
 */
final class CloudData {

    /** The rooms a new account has, which it can't delete. */
    static final String[] DEFAULT_ROOMS = {"客厅", "卧室"};

    /** Failed password logins of an account after which it needs a picture code. */
    static final int CAPTCHA_AFTER_FAILURES = 3;

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 30000001;

    /** How long a new access token lives. */
    long accessTokenLifeMs = 2L * 60 * 60 * 1000;

    /** Accounts by userId. */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessionsByAccess = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    /** Picture codes handed out and not yet checked: key to answer. */
    final Map<String, String> captchas = new HashMap<>();
    /** SMS codes "sent" and not yet used: purpose + ":" + account to code. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** The last SMS code sent to each account, whatever its purpose. */
    final Map<String, String> lastSms = new HashMap<>();

    /** Devices by deviceId, with the fields the app reads (common.bean.Device); "masterId" is the owner. */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** The users who see each device: its owner and those it is shared with. */
    final Map<String, Set<String>> deviceUsers = new HashMap<>();
    /** Each user's own rooms: locationId, locationName, dontDelete. */
    final Map<String, List<JsonObject>> rooms = new HashMap<>();
    /** Messages to each user: fromId, message, displayType, msgTime, read. */
    final Map<String, List<JsonObject>> messages = new HashMap<>();
    /** Home-mode state by deviceId: deviceId, latitude, longitude, distance, turnOn, status. */
    final Map<String, JsonObject> homeModels = new LinkedHashMap<>();

    // Devices: the products' thing models, the weather, share codes, share contacts, home addresses.
    /** Thing models by productKey, with the quick control devices show (src/test/resources/cloud/products.json). */
    final Map<String, JsonObject> thingModels = new LinkedHashMap<>();
    /** Weather by city name: {sk {temp}, today {temperature, weather}}. */
    final Map<String, JsonObject> weather = new HashMap<>();
    /** Share codes of device QR codes: code to {deviceId, fromId, expiry (ms)}. */
    final Map<String, JsonObject> shareCodes = new HashMap<>();
    /** The users each user shared a device with, most recent first. */
    final Map<String, List<String>> shareContacts = new HashMap<>();
    /** Each user's home address, as user_info gives it: {addressText "省 市 区", ...}. */
    final Map<String, JsonObject> addresses = new HashMap<>();
    // Main screen, mall and message centre: the app release offered, the shop, the
    // files served outside the envelope, share requests not yet answered.
    /** The app release offered: versionCode, versionName, upgradeType, upgradeContent, url; null while none is. */
    JsonObject appRelease;
    /** The shop tab's banner entries (pictureUrl, detailsUrl, title) and products (productName, price, icon, detailsUrl). */
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    /** Web pages and packages served as they are, by path: content type and bytes. */
    final Map<String, Served> files = new HashMap<>();
    /** Share requests not yet answered, by deviceId + ":" + the invited user: the owner who shares. */
    final Map<String, String> shareRequests = new HashMap<>();
    private int nextMsgId = 1;
    private int nextDeviceId = 5000001;

    static final class Served {
        final String type;
        final byte[] bytes;

        Served(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    // Scenes (SceneRoutes): each user's scenes by sid, with SceneDataBean's fields; the recommended scenes
    // (SuggestSceneDataEntity's fields); each product's scene abilities, {version, options}, by productKey; the
    // public TSLs, {version, productKey, properties}, by productKey ("0" conditions, "1" actions).
    final Map<String, Map<String, JsonObject>> scenes = new HashMap<>();
    /** How many scene lists each user has been given. */
    final Map<String, Integer> sceneListsGiven = new HashMap<>();
    final Map<String, JsonObject> suggestScenes = new LinkedHashMap<>();
    final Map<String, JsonObject> sceneAbilities = new HashMap<>();
    final Map<String, JsonObject> publicTsls = new HashMap<>();
    /** The version of the products' scene abilities, which the app's config names: raised with each change of them. */
    int sceneAbilityVersion = 1;

    // The "me" tab (SettingRoutes): the bind codes handed out (code to userId, for a device that
    // binds with one), the next room id.
    final Map<String, String> bindCodes = new HashMap<>();
    int nextRoomId = 1;

    static final class Account {
        final String userId;
        /** The phone number (or e-mail) the account logs in with; null for a third-party account. */
        String account;
        /** md5 of the password, as the SDK sends it; null for a third-party account. */
        String passwordMd5;
        /** type + ":" + id of the third-party account it was made from, or null. */
        String thirdKey;
        String nickName = "";
        String headUrl = "";
        /** The safe code, once set; null when none. */
        String safeCode;
        int failedLogins;

        // The "me" tab (SettingRoutes): whether pushes are on, the security questions answered
        // {id, answer}, the wrong safe codes in a row and when the last came (ms).
        boolean messageSwitch = true;
        List<JsonObject> questions = new ArrayList<>();
        int safeCodeErrors;
        long lastSafeCodeError;

        Account(String userId) {
            this.userId = userId;
        }
    }

    static final class Session {
        final String userId;
        final String refreshToken;
        String accessToken;
        long expiry;
        final long loginTime;
        String phoneModel;
        /** Set when the user logs in again elsewhere: then its tokens are refused. */
        boolean replaced;
        /** The old phone passed check_old_validcode in this session. */
        boolean oldPhoneChecked;

        Session(String userId, String refreshToken, long loginTime) {
            this.userId = userId;
            this.refreshToken = refreshToken;
            this.loginTime = loginTime;
        }
    }

    Account newAccount() {
        Account a = new Account(String.valueOf(nextUserId++));
        accounts.put(a.userId, a);
        rooms.put(a.userId, new ArrayList<JsonObject>());
        for (String name : DEFAULT_ROOMS) {
            rooms.get(a.userId).add(newRoom(name, false));
        }
        return a;
    }

    Account findByAccount(String account) {
        for (Account a : accounts.values()) {
            if (account.equals(a.account)) {
                return a;
            }
        }
        return null;
    }

    Account findByThird(String thirdKey) {
        for (Account a : accounts.values()) {
            if (thirdKey.equals(a.thirdKey)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Logs the user in: a new session with fresh tokens. The user's earlier sessions are replaced,
     * so their tokens are refused from now on (one login per account).
     */
    Session newSession(String userId, String phoneModel) {
        for (Session s : sessionsByRefresh.values()) {
            if (s.userId.equals(userId)) {
                s.replaced = true;
            }
        }
        long now = System.currentTimeMillis();
        Session s = new Session(userId, token(), now);
        s.phoneModel = phoneModel;
        sessionsByRefresh.put(s.refreshToken, s);
        renewAccessToken(s);
        return s;
    }

    void renewAccessToken(Session s) {
        if (s.accessToken != null) {
            sessionsByAccess.remove(s.accessToken);
        }
        s.accessToken = token();
        s.expiry = System.currentTimeMillis() + accessTokenLifeMs;
        sessionsByAccess.put(s.accessToken, s);
    }

    /** The user's session that is not replaced, or null. */
    Session currentSession(String userId) {
        for (Session s : sessionsByRefresh.values()) {
            if (s.userId.equals(userId) && !s.replaced) {
                return s;
            }
        }
        return null;
    }

    /**
     * A room: {locationId, locationName, dontDelete}. The app (RoomLocationBean.canDelete) reads
     * dontDelete "1" as a room the user may delete, so a room of the user's own has "1".
     */
    JsonObject newRoom(String name, boolean own) {
        JsonObject room = new JsonObject();
        room.addProperty("locationId", "room" + nextRoomId++);
        room.addProperty("locationName", name);
        room.addProperty("dontDelete", own ? "1" : "0");
        return room;
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /** "Sends" a 6-digit SMS code to the account for one purpose; a new one replaces the last. */
    String sendSms(String purpose, String account) {
        String code = digits(6);
        smsCodes.put(purpose + ":" + account, code);
        lastSms.put(account, code);
        return code;
    }

    /** Checks and uses up the SMS code of that purpose; a wrong code leaves it for another try. */
    void useSms(String purpose, String account, String code) throws CloudException {
        String key = purpose + ":" + account;
        String sent = smsCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            throw new CloudException(CloudException.WRONG_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(key);
    }

    String newMsgId() {
        return String.valueOf(nextMsgId++);
    }

    String newDeviceId() {
        return String.valueOf(nextDeviceId++);
    }

    /** The devices the user sees, in the order they were added. */
    List<JsonObject> devicesOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : devices.entrySet()) {
            Set<String> users = deviceUsers.get(e.getKey());
            if (users != null && users.contains(userId)) {
                list.add(e.getValue());
            }
        }
        return list;
    }
}
