// Host stand-in (test scope): the remote-log service (device registration, task list, upload address) and the storage its uploads go to, a plain stand-in on loopback that records what it gets.
package com.ralsadex.tsmart.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The log service the SDK's TLogUploadManager talks to (SettingManager's log paths), on
 * 127.0.0.1: a device registers and gets a token; with "Authorization: app TOKEN" it reads the
 * task list the service holds for it and asks where to put a file; the answer is an address of
 * this server's storage, which keeps what is PUT there. Replies come in the service's envelope
 * {"error_code":0,"error_des":...,"data":...}. Every request is recorded, in order.
 */
public final class LogService {

    private static final String REGISTER = "/api/v1/auth/device/register";
    private static final String TASKS = "/api/v1/device/tasks";
    private static final String FILES = "/api/v1/device/file-manager/";
    private static final String STORAGE = "/storage/";

    /** One request as the service got it. */
    public static final class Request {
        public final String method;
        /** Path and query, as sent. */
        public final String uri;
        public final String authorization;
        public final byte[] body;

        Request(String method, String uri, String authorization, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.authorization = authorization;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "log-service");
        t.setDaemon(true);
        return t;
    });
    private final List<Request> received = new ArrayList<>();
    /** Issued token to the registering device's dnum. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private JsonArray tasks = new JsonArray();

    private LogService(HttpServer http) {
        this.http = http;
    }

    /** Starts on a free loopback port. */
    public static LogService start() {
        try {
            LogService s = new LogService(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0));
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("log service stand-in did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The task list (JSON array of tasks) handed to registered devices from now on. */
    public synchronized void setTasks(String json) {
        tasks = new JsonParser().parse(json).getAsJsonArray();
    }

    /** The last token issued to a device registering with that dnum (the user id), or null. */
    public synchronized String tokenFor(String dnum) {
        String last = null;
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(dnum)) {
                last = e.getKey();
            }
        }
        return last;
    }

    /** The requests got so far, oldest first. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            byte[] body = read(ex.getRequestBody());
            JsonObject reply;
            synchronized (this) {
                received.add(new Request(ex.getRequestMethod(), ex.getRequestURI().toString(), auth, body));
                if (path.startsWith(STORAGE) && "PUT".equals(ex.getRequestMethod())) {
                    send(ex, 200, new byte[0]);
                    return;
                }
                reply = answer(path, auth, new String(body, StandardCharsets.UTF_8));
            }
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, String auth, String body) throws IOException {
        JsonObject data = new JsonObject();
        if (REGISTER.equals(path)) {
            JsonObject params = new JsonParser().parse(body).getAsJsonObject();
            if (!params.has("dnum") || !params.has("sign")) {
                return error(400, "dnum and sign are required");
            }
            String token = "lt" + (tokens.size() + 1);
            tokens.put(token, params.get("dnum").getAsString());
            data.addProperty("token", token);
            return ok(data);
        }
        String token = auth != null && auth.startsWith("app ") ? auth.substring(4) : null;
        if (token == null || !tokens.containsKey(token)) {
            if (TASKS.equals(path) || path.startsWith(FILES)) {
                return error(401, "invalid token");
            }
            return error(404, "no such path");
        }
        if (TASKS.equals(path)) {
            data.add("tasks", tasks.deepCopy());
            return ok(data);
        }
        if (path.startsWith(FILES) && path.endsWith("/uploadurl")) {
            String fileId = path.substring(FILES.length(), path.length() - "/uploadurl".length());
            String url = baseUrl() + STORAGE + fileId + ".zip?dnum=" + tokens.get(token);
            data.addProperty("url", URLEncoder.encode(url, "UTF-8"));
            return ok(data);
        }
        return error(404, "no such path");
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("error_des", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String des) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_des", des);
        return o;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
