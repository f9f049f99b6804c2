// Host stand-in (test scope): the vendor's cloud on loopback, a plain stand-in: REST under /v1/... (/v2/... for AWS builds) and the MQTT broker its login names.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadFactory;
import java.util.function.BiConsumer;

/**
 * Stand-in for the vendor's cloud, on 127.0.0.1: the REST server the SDK's managers call (the
 * JDK's HTTP server, one route per path) and an in-JVM Moquette broker, the one that the login
 * reply names as loadBalance. Answers are computed from the request and from what the cloud holds
 * ({@link CloudData}); they come in the envelope the SDK unwraps:
 * {"code":"0","message":...,"data":...}, or a business error code with its message.
 * Each job's paths are installed by a routes class (see the constructor).
 */
public final class Cloud {

    /** The answer of one REST path: the reply's "data" (null gives {}), or a CloudException. */
    public interface Route {
        JsonElement answer(Call call) throws CloudException;
    }

    static final String CAPTCHA_IMAGES = "/captcha/";
    /** Files the cloud stores (a doorbell's clips and pictures), each at its own URL. */
    static final String FILES = "/files/";

    final CloudData data = new CloudData();
    SettingRoutes settings;
    private final Map<String, Route> routes = new HashMap<>();
    /** The routed requests answered so far, in order: "path code". */
    private final List<String> answered = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private Broker broker;
    /** Run after each change of what the cloud holds (see onChange). */
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private final DeviceRoutes devices;
    private final ConfigNetRoutes configNet;

    private Cloud() {
        AccountRoutes.install(this);
        HomeRoutes.install(this);
        SettingRoutes.install(this);
        AwsRoutes.install(this);
        devices = DeviceRoutes.install(this);
        MainRoutes.install(this);
        MallRoutes.install(this);
        MessageRoutes.install(this);
        SceneRoutes.install(this);
        TvRoutes.install(this);
        ReactRoutes.install(this);
        configNet = ConfigNetRoutes.install(this);
    }

    /** Starts the REST server and the broker, each on a free loopback port. */
    public static Cloud start() {
        Cloud cloud = new Cloud();
        try {
            cloud.broker = Broker.start(cloud.data);
            cloud.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            cloud.stop();
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
        cloud.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cloud-http");
                t.setDaemon(true);
                return t;
            }
        });
        cloud.http.setExecutor(cloud.pool);
        cloud.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cloud.serve(exchange);
            }
        });
        cloud.http.createContext(CAPTCHA_IMAGES, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cloud.serveCaptchaImage(exchange);
            }
        });
        cloud.http.createContext(SettingRoutes.OAUTH, cloud.settings::authorize);
        HttpHandler files = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cloud.serveFile(exchange);
            }
        };
        cloud.http.createContext(MainRoutes.WEB, files);
        cloud.http.createContext(MainRoutes.HELP, files);
        cloud.http.createContext(MainRoutes.DOWNLOAD, files);
        cloud.http.createContext(FILES, files);
        cloud.http.createContext(ReactRoutes.VIRTUAL, files);
        cloud.http.start();
        return cloud;
    }

    /** "http://127.0.0.1:PORT", the REST host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** "tcp://127.0.0.1:PORT", the broker that logins name. */
    public String brokerUri() {
        return broker.uri();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        if (broker != null) {
            broker.stop();
        }
    }

    /** Publishes a message on a topic from the broker's side, as the cloud sends pushes and device messages. */
    public void publish(String topic, String payload) {
        broker.publish(topic, payload);
    }

    /** The devices the cloud holds, their products, and the paths of the device jobs. */
    public DeviceRoutes devices() {
        return devices;
    }

    /**
     * Runs the listener after each routed request and each change made through devices(), under
     * the lock of the cloud's state, so that it sees the state the change left.
     */
    public void onChange(Runnable listener) {
        changeListeners.add(listener);
    }

    void changed() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    /** Hands the listener each message published on the broker (topic, UTF-8 payload), on the broker's thread. */
    public void onPublish(BiConsumer<String, String> listener) {
        broker.onPublish(listener);
    }

    // Main screen, mall and message centre.

    /**
     * Sends the user a push notice over MQTT, as the cloud does when something of the user's
     * changes: {"type": type, "notice": notice} on /sys/&lt;userId&gt;/thing/event/pushnotice, the
     * topic the SDK's PushNoticeManager subscribes after login, which hands it to the listeners of
     * that type (device list, scenes, config-net...). Types are PushNoticeManager's constants, e.g.
     * "bindDevice", "shareDevice", "unbindDevice", "unshareDevice", "online", "offline",
     * "addScene", "executeScene"; device notices carry {"deviceId": ...}. A message for the
     * message centre goes with {@link #sendMessage} instead (NotifyManager's topic).
     */
    public void push(String userId, String type, JsonObject notice) {
        JsonObject o = new JsonObject();
        // Each push has its own msgId: the SDK drops a message whose msgId it has had on that topic.
        o.addProperty("msgId", data.token());
        o.addProperty("type", type);
        o.add("notice", notice == null ? new JsonObject() : notice);
        publish(String.format("/sys/%s/thing/event/pushnotice", userId), o.toString());
    }

    /**
     * Sends the user a text message from a sender (a deviceId, or "9999" for the assistant): the
     * cloud keeps it, unread, for the message centre, and pushes it on
     * /sys/&lt;userId&gt;/thing/event/notify (NotifyManager's topic), shown as a system notification.
     * Returns its msgId.
     */
    public String sendMessage(String userId, String fromId, String text) {
        return MessageRoutes.sendMessage(this, userId, fromId, text);
    }

    /**
     * The owner invites the user to share a device they own: the cloud keeps the request (a new one
     * for the same device and user replaces the last) and sends the user the assistant's message
     * whose card accepts it.
     */
    public void requestShare(String ownerId, String deviceId, String userId) {
        MessageRoutes.requestShare(this, ownerId, deviceId, userId);
    }

    /** A new device owned by the user, in no room; returns its deviceId. */
    public String addDevice(String userId, String name) {
        return MainRoutes.addDevice(this, userId, name);
    }

    /** Sets the home-mode state of a device: its home's position, home mode on, status "1". */
    public void setHomeModel(String deviceId, String latitude, String longitude) {
        MainRoutes.setHomeModel(this, deviceId, latitude, longitude);
    }

    /**
     * Offers an app release: the update check answers it, and its package is served at the url it
     * answers (under /download/). A null package withdraws the release.
     */
    public void releaseApp(int versionCode, String versionName, String upgradeType, String content, byte[] apk) {
        MainRoutes.releaseApp(this, versionCode, versionName, upgradeType, content, apk);
    }

    /** Adds a shop banner entry; its page (under /web/) shows the title. Returns the page's URL. */
    public String addBanner(String title) {
        return MallRoutes.addBanner(this, title);
    }

    /** Adds a shop product; its page (under /web/) shows its name and price. Returns the page's URL. */
    public String addProduct(String name, String price) {
        return MallRoutes.addProduct(this, name, price);
    }

    /** Whether an app has subscribed to the topic, so that what the cloud publishes on it arrives. */
    public boolean subscribed(String topic) {
        return broker.subscribed(topic);
    }

    /** Stores a file (as a device uploads it) under that name; returns the URL it is downloaded from. */
    public String putFile(String name, byte[] content) {
        synchronized (data) {
            data.files.put(FILES + name, new CloudData.Served("application/octet-stream", content.clone()));
        }
        return baseUrl() + FILES + name;
    }

    /** The add-device paths, and the devices' side of them (coming online, binding with a code). */
    public ConfigNetRoutes configNet() {
        return configNet;
    }

    /** Installs the answer of one path (e.g. "/v1/auth/user_login"). */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The last SMS code "sent" to that phone number (or account), or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) {
            return data.lastSms.get(phone);
        }
    }

    /** The answer of a picture code not yet checked, or null. */
    public String captchaAnswer(String captchaKey) {
        synchronized (data) {
            return data.captchas.get(captchaKey);
        }
    }

    /** Sets how long access tokens issued from now on live (default 2 hours). */
    public void setAccessTokenLifetime(long ms) {
        synchronized (data) {
            data.accessTokenLifeMs = ms;
        }
    }

    /**
     * What the cloud holds for a user's "me" tab: nickName, headUrl, address, safeCode (md5),
     * questions, messageSwitch, rooms, feedback, platforms (label to binding), doorsOpened.
     */
    public JsonObject holdings(String userId) {
        synchronized (data) {
            return settings.holdings(userId);
        }
    }

    /** The routed requests answered so far, oldest first, each as "path code" (e.g. "/v1/auth/user_login 0"). */
    public List<String> requests() {
        synchronized (data) {
            return new ArrayList<>(answered);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            // An AWS build (appType 100) asks for the same calls under /v2/.
            boolean aws = path.startsWith("/v2/");
            if (route == null && aws) {
                route = routes.get("/v1/" + path.substring(4));
            }
            if (route == null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", "404");
                reply.addProperty("message", "no such path: " + path);
                send(exchange, 404, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = bytes(exchange.getRequestBody());
            Call call = new Call(data, path, body(raw), query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders().getFirst("accessToken"), raw,
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject reply = new JsonObject();
            int status = 200;
            synchronized (data) {
                try {
                    JsonElement answer = route.answer(call);
                    reply.addProperty("code", "0");
                    reply.addProperty("message", "success");
                    reply.add("data", answer == null ? new JsonObject() : answer);
                } catch (CloudException e) {
                    reply.addProperty("code", String.valueOf(e.code));
                    reply.addProperty("message", e.getMessage());
                    if (e.data != null) {
                        reply.add("data", e.data);
                    }
                    // The AWS cloud refuses a call without a valid token with HTTP 403, on which
                    // the SDK gets a new token and calls again.
                    if (aws && (e.code == CloudException.NOT_LOGGED_IN || e.code == CloudException.TOKEN_REFUSED)) {
                        status = 403;
                    }
                }
                answered.add(path + " " + reply.get("code").getAsString());
                changed();
            }
            send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A web page or package the cloud holds, as it is; recorded among the requests as "path 200" (or 404). */
    private void serveFile(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            CloudData.Served file;
            synchronized (data) {
                file = data.files.get(path);
                answered.add(path + (file == null ? " 404" : " 200"));
            }
            if (file == null) {
                send(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, file.type, file.bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private void serveCaptchaImage(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(CAPTCHA_IMAGES.length());
            String key = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
            String answer;
            synchronized (data) {
                answer = data.captchas.get(key);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such picture code".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", CaptchaImage.png(answer));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** The JSON object of the body; an empty object when the body is empty or not an object. */
    private static JsonObject body(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e;
        try {
            e = new JsonParser().parse(text);
        } catch (RuntimeException notJson) {
            e = JsonNull.INSTANCE;
        }
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}
