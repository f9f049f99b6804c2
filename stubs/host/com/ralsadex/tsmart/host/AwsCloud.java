// Host stand-in (test scope): AWS's servers for the AWS IoT SDK, a plain stand-in on loopback over TLS: Cognito identity credentials and IoT Data (publish, thing shadows), reached through the SDK's own endpoint setting.
package com.ralsadex.tsmart.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * AWS's servers as the app's AWS IoT SDK calls them, on 127.0.0.1 over HTTPS (the SDK speaks only
 * HTTPS to them): Cognito identity's GetCredentialsForIdentity gives session credentials to an
 * identity that comes with a login token, and IoT Data takes publishes signed with such credentials
 * and keeps, a thing, the last document published to its shadow's update topic. The SDK finds it
 * through its own endpoint setting, the regions file that RegionUtils reads (system property
 * com.amazonaws.regions.RegionUtils.fileOverride); test runs trust this stand-in's certificate
 * (javax.net.ssl.trustStore), which is for 127.0.0.1 only.
 */
public final class AwsCloud {

    public static final String PROP_REGIONS = "com.amazonaws.regions.RegionUtils.fileOverride";
    private static final String KEYSTORE = "/standin-tls.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String REGION = "ap-south-1";
    private static final String SHADOW_UPDATE = "$aws/things/%s/shadow/update";

    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "aws-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** Identity id to the access key id of the credentials last given to it. */
    private final Map<String, String> credentials = new HashMap<>();
    /** Access key ids given out. */
    private final Map<String, String> keys = new HashMap<>();
    /** Publishes taken, oldest first: {topic, payload}. */
    private final List<String[]> published = new ArrayList<>();
    /** Thing name to its shadow document. */
    private final Map<String, String> shadows = new HashMap<>();

    private AwsCloud(HttpsServer https) {
        this.https = https;
    }

    /**
     * Starts on a free loopback port, writes the regions file naming it for Cognito identity and
     * IoT Data in ap-south-1, and sets the two system properties; call before the SDK's first use.
     */
    public static AwsCloud start() {
        try {
            File store = File.createTempFile("standin-tls", ".p12");
            store.deleteOnExit();
            try (InputStream in = AwsCloud.class.getResourceAsStream(KEYSTORE)) {
                Files.copy(in, store.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.toPath())) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);

            AwsCloud s = new AwsCloud(HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0));
            s.https.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.https.setExecutor(s.pool);
            s.https.createContext("/", s::serve);
            s.https.start();

            String host = "127.0.0.1:" + s.https.getAddress().getPort();
            File regions = File.createTempFile("aws-regions", ".xml");
            regions.deleteOnExit();
            try (OutputStream out = new FileOutputStream(regions)) {
                out.write(("<XmlFile><Regions><Region><Name>" + REGION + "</Name><Domain>amazonaws.com</Domain>"
                        + endpoint("cognito-identity", host) + endpoint("iotdata", host)
                        + "</Region></Regions></XmlFile>").getBytes(StandardCharsets.UTF_8));
            }
            System.setProperty(PROP_REGIONS, regions.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return s;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("AWS stand-in did not start", e);
        }
    }

    private static String endpoint(String service, String host) {
        return "<Endpoint><ServiceName>" + service + "</ServiceName><Http>false</Http><Https>true</Https><Hostname>"
                + host + "</Hostname></Endpoint>";
    }

    public void stop() {
        https.stop(0);
        pool.shutdownNow();
    }

    /** The access key id last given to that identity, or null. */
    public synchronized String credentialsOf(String identityId) {
        return credentials.get(identityId);
    }

    /** The payloads published to that topic so far, oldest first. */
    public synchronized List<String> publishedTo(String topic) {
        List<String> found = new ArrayList<>();
        for (String[] p : published) {
            if (p[0].equals(topic)) {
                found.add(p[1]);
            }
        }
        return found;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = read(ex.getRequestBody());
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            String path = ex.getRequestURI().getRawPath();
            synchronized (this) {
                if (target != null && target.endsWith(".GetCredentialsForIdentity")) {
                    credentialsForIdentity(ex, new String(body, StandardCharsets.UTF_8));
                } else if (!signedByKnownKey(ex.getRequestHeaders().getFirst("Authorization"))) {
                    error(ex, 403, "ForbiddenException", "The security token included in the request is invalid");
                } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/topics/")) {
                    publish(ex, URLDecoder.decode(path.substring("/topics/".length()), "UTF-8"), body);
                } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/things/") && path.endsWith("/shadow")) {
                    shadow(ex, URLDecoder.decode(path.substring("/things/".length(), path.length() - "/shadow".length()), "UTF-8"));
                } else {
                    error(ex, 404, "ResourceNotFoundException", "no such resource");
                }
            }
        } finally {
            ex.close();
        }
    }

    /** {IdentityId, Logins}: session credentials for an identity logged in with a token. */
    private void credentialsForIdentity(HttpExchange ex, String request) throws IOException {
        JsonObject in = new JsonParser().parse(request).getAsJsonObject();
        String identityId = in.has("IdentityId") ? in.get("IdentityId").getAsString() : "";
        JsonObject logins = in.has("Logins") ? in.getAsJsonObject("Logins") : new JsonObject();
        if (identityId.isEmpty() || logins.size() == 0) {
            error(ex, 400, "NotAuthorizedException", "Unauthenticated access is not supported for this identity");
            return;
        }
        String keyId = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        keys.put(keyId, identityId);
        credentials.put(identityId, keyId);
        JsonObject c = new JsonObject();
        c.addProperty("AccessKeyId", keyId);
        c.addProperty("SecretKey", UUID.randomUUID().toString());
        c.addProperty("SessionToken", UUID.randomUUID().toString());
        c.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
        JsonObject out = new JsonObject();
        out.addProperty("IdentityId", identityId);
        out.add("Credentials", c);
        send(ex, 200, out.toString());
    }

    private void publish(HttpExchange ex, String topic, byte[] payload) throws IOException {
        String text = new String(payload, StandardCharsets.UTF_8);
        published.add(new String[]{topic, text});
        String prefix = SHADOW_UPDATE.substring(0, SHADOW_UPDATE.indexOf("%s"));
        String suffix = SHADOW_UPDATE.substring(SHADOW_UPDATE.indexOf("%s") + 2);
        if (topic.startsWith(prefix) && topic.endsWith(suffix)) {
            shadows.put(topic.substring(prefix.length(), topic.length() - suffix.length()), text);
        }
        send(ex, 200, "{}");
    }

    private void shadow(HttpExchange ex, String thing) throws IOException {
        String doc = shadows.get(thing);
        if (doc == null) {
            error(ex, 404, "ResourceNotFoundException", "No shadow exists with name: '" + thing + "'");
        } else {
            send(ex, 200, doc);
        }
    }

    /** SigV4: "AWS4-HMAC-SHA256 Credential=KEYID/date/region/service/aws4_request, ...". */
    private boolean signedByKnownKey(String authorization) {
        String mark = "Credential=";
        int at = authorization == null ? -1 : authorization.indexOf(mark);
        if (at < 0) {
            return false;
        }
        int end = authorization.indexOf('/', at);
        return end > 0 && keys.containsKey(authorization.substring(at + mark.length(), end));
    }

    private static void error(HttpExchange ex, int status, String type, String message) throws IOException {
        ex.getResponseHeaders().set("x-amzn-ErrorType", type);
        JsonObject o = new JsonObject();
        o.addProperty("__type", type);
        o.addProperty("message", message);
        send(ex, status, o.toString());
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
