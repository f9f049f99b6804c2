// Host stand-in (test scope): the cloud's MQTT broker, Moquette 0.17 (a served package) inside the JVM on loopback.
package com.ralsadex.tsmart.host.cloud;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.function.BiConsumer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The broker that the login reply names (loadBalance): Moquette on 127.0.0.1, telemetry and
 * persistence off. The app connects as user = userId, password = accessToken; the broker lets in
 * only the token of that user's current session (a login elsewhere shuts the old one out).
 */
final class Broker {

    private final Server server;
    private final int port;
    /** The topics clients have subscribed to so far. */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    private Broker(Server server, int port) {
        this.server = server;
        this.port = port;
    }

    static Broker start(final CloudData data) throws IOException {
        IAuthenticator auth = new IAuthenticator() {
            @Override
            public boolean checkValid(String clientId, String username, byte[] password) {
                if (username == null || password == null) {
                    return false;
                }
                synchronized (data) {
                    CloudData.Session s = data.sessionsByAccess.get(new String(password, StandardCharsets.UTF_8));
                    return s != null && !s.replaced && s.userId.equals(username);
                }
            }
        };
        IOException last = null;
        // Moquette 0.17 reports the port bound for port=0 only later (and racily): pick a free one
        // first, and try again if another process took it meanwhile.
        for (int attempt = 0; attempt < 5; attempt++) {
            int port = freeLoopbackPort();
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", Integer.toString(port));
            p.setProperty("websocket_port", "disabled");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            p.setProperty("allow_anonymous", "false");
            Server server = new Server();
            try {
                server.startServer(new MemoryConfig(p), Collections.<InterceptHandler>emptyList(), null, auth, null);
                final Broker broker = new Broker(server, port);
                server.addInterceptHandler(new AbstractInterceptHandler() {
                    @Override
                    public String getID() {
                        return "cloud";
                    }

                    @Override
                    public void onSubscribe(InterceptSubscribeMessage msg) {
                        broker.subscribed.add(msg.getTopicFilter());
                    }

                    @Override
                    public void onSessionLoopError(Throwable error) {
                    }
                });
                return broker;
            } catch (IOException | RuntimeException e) {
                last = e instanceof IOException ? (IOException) e : new IOException(e);
                try {
                    server.stopServer();
                } catch (RuntimeException ignored) {
                    // it did not start
                }
            }
        }
        throw last;
    }

    private static int freeLoopbackPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    String uri() {
        return "tcp://127.0.0.1:" + port;
    }

    /** Publishes from the broker's side (as the cloud does), QoS 1, to the clients subscribed to the topic. */
    void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "cloud");
    }

    /** Hands the listener each message published here, clients' and internal ones, on Moquette's interceptor thread. */
    void onPublish(final BiConsumer<String, String> listener) {
        server.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "publish-listener-" + listener.hashCode();
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                try {
                    listener.accept(msg.getTopicName(), msg.getPayload().toString(StandardCharsets.UTF_8));
                } finally {
                    msg.getPayload().release();
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    /** Whether a client has subscribed to the topic (since the broker started). */
    boolean subscribed(String topic) {
        return subscribed.contains(topic);
    }

    void stop() {
        server.stopServer();
    }
}
