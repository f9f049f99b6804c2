// Host stand-in (test scope): the users' old-platform (XMPP) devices, played on the cloud stand-in's broker.
package com.ralsadex.tsmart.host.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.cloud.DeviceRoutes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The devices of the old platform (a device record whose "protocol" is not "1"): the app speaks
 * XMPP stanzas to them over MQTT, on /sys/{deviceId}/{userId}/thing/convertMqtt, and they answer on
 * /sys/{deviceId}/{userId}/thing/convertXmpp.
 * <ul>
 * <li>A chat message ({@code <message ...><body><msg ...>...</msg></body></message>}): the device
 * takes the value of each element of the body that holds only text (e.g. {@code <power>1</power>})
 * and tells each of its users its values in a status message ({@code <msg cmd="status"
 * type="notify">}), from the address the app wrote to it.</li>
 * <li>An IQ: "set" takes its values as a message does; "get" and "set" are answered with a
 * "result" of the same id, "get" with the device's values.</li>
 * </ul>
 * An offline device, or one the sender does not see, answers nothing. One per cloud: {@link #of}.
 */
public final class LegacyDevices {

    private static final Map<Cloud, LegacyDevices> PLAYED = new HashMap<>();

    private final Cloud cloud;
    private final DeviceRoutes records;
    private final AtomicInteger ids = new AtomicInteger(1);
    /** The values each device holds, from its record's values on. */
    private final Map<String, Map<String, String>> values = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private LegacyDevices(Cloud cloud) {
        this.cloud = cloud;
        this.records = cloud.devices();
    }

    /** The old-platform devices of that cloud, playing from the first call on. */
    public static synchronized LegacyDevices of(Cloud cloud) {
        LegacyDevices d = PLAYED.get(cloud);
        if (d == null) {
            d = new LegacyDevices(cloud);
            cloud.onPublish(d::received);
            PLAYED.put(cloud, d);
        }
        return d;
    }

    /** The value the device holds under that name, or null. */
    public synchronized String value(String deviceId, String name) {
        Map<String, String> held = values.get(deviceId);
        return held == null ? null : held.get(name);
    }

    /** The stanzas the devices took, oldest first: "deviceId stanza". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void received(String topic, String payload) {
        String[] t = topic.split("/");
        if (t.length != 6 || !topic.endsWith("/thing/convertMqtt")) {
            return;
        }
        String deviceId = t[2];
        String userId = t[3];
        JsonObject d = records.device(deviceId);
        if (d == null || "1".equals(text(d, "protocol")) || !"1".equals(text(d, "isOnline"))
                || !records.users(deviceId).contains(userId)) {
            return;
        }
        Element stanza;
        try {
            stanza = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(payload))).getDocumentElement();
        } catch (Exception notXml) {
            return;
        }
        received.add(deviceId + " " + payload);
        String self = stanza.getAttribute("to");
        String reply;
        synchronized (this) {
            Map<String, String> held = held(deviceId, d);
            if ("message".equals(stanza.getTagName())) {
                take(stanza, held);
                for (String user : records.users(deviceId)) {
                    String status = "<message id=\"dev_" + ids.getAndIncrement() + "\" to=\"" + user
                            + "@ralsadex.com/PH-android-zx01-2\" from=\"" + self + "\" type=\"chat\"><body>"
                            + "<msg cmd=\"status\" type=\"notify\" devid=\"" + deviceId + "\">" + leaves(held)
                            + "</msg></body></message>";
                    cloud.publish("/sys/" + deviceId + "/" + user + "/thing/convertXmpp", status);
                }
                return;
            }
            if (!"iq".equals(stanza.getTagName())) {
                return;
            }
            String type = stanza.getAttribute("type");
            if ("set".equals(type)) {
                take(stanza, held);
            }
            reply = "<iq id=\"" + stanza.getAttribute("id") + "\" type=\"result\" from=\"" + self + "\" to=\""
                    + stanza.getAttribute("from") + "\">" + ("get".equals(type) ? leaves(held) : "") + "</iq>";
        }
        cloud.publish("/sys/" + deviceId + "/" + userId + "/thing/convertXmpp", reply);
    }

    /** The device's values, from its record's the first time. */
    private Map<String, String> held(String deviceId, JsonObject record) {
        Map<String, String> held = values.get(deviceId);
        if (held == null) {
            held = new LinkedHashMap<>();
            JsonElement ids = record.get("identifiers");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    held.put(text(e.getAsJsonObject(), "identifier"), text(e.getAsJsonObject(), "value"));
                }
            }
            values.put(deviceId, held);
        }
        return held;
    }

    /** Takes the text of each element under the node that holds only text. */
    private static void take(Node node, Map<String, String> held) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() != Node.ELEMENT_NODE || "x".equals(c.getNodeName())) {
                continue;
            }
            boolean leaf = true;
            for (Node g = c.getFirstChild(); g != null; g = g.getNextSibling()) {
                leaf &= g.getNodeType() != Node.ELEMENT_NODE;
            }
            if (leaf) {
                held.put(c.getNodeName(), c.getTextContent().trim());
            } else {
                take(c, held);
            }
        }
    }

    private static String leaves(Map<String, String> held) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> v : held.entrySet()) {
            String value = v.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(v.getKey()).append('>').append(value).append("</").append(v.getKey()).append('>');
        }
        return sb.toString();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
