// Stand-in for the JD smart-cloud SDK's soft-AP sender, written from WifiConnectTask's calls: once the
// phone is on the device's AP a session is opened (a fresh session id handed back through sendConfig),
// and send() delivers the rule with the home network to the device over UDP, reporting through
// onSoftApResult whether the device answered within the timeout.
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.util.Base64;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.rule.RuleCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class WifiConfigSender {
    /** The stand-in's own choice of the device's config port. */
    static final int DEVICE_PORT = 10086;
    private static final int REPLY_TIMEOUT_MS = 5000;

    private WifiConfigSender() {
    }

    public interface ConfigCallback {
        void onSoftApResult(boolean success);

        void sendConfig(byte[] rule);
    }

    public static void startSession(ConfigCallback callback, JDSmartConfig config) {
        callback.sendConfig(RuleCodec.encode(UUID.randomUUID().toString()));
    }

    public static void send(final ConfigCallback callback, final byte[] rule, final String ip,
                            final String[] ssidPwd, JDSmartConfig config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean answered = false;
                DatagramSocket socket = null;
                try {
                    JSONObject packet = new JSONObject();
                    packet.put("rule", Base64.encodeToString(rule, Base64.NO_WRAP));
                    packet.put("ssid", ssidPwd[0]);
                    packet.put("pwd", ssidPwd[1]);
                    byte[] data = packet.toString().getBytes(Charset.forName("UTF-8"));
                    socket = new DatagramSocket();
                    socket.setSoTimeout(REPLY_TIMEOUT_MS);
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), DEVICE_PORT));
                    byte[] buffer = new byte[512];
                    socket.receive(new DatagramPacket(buffer, buffer.length));
                    answered = true;
                } catch (JSONException | java.io.IOException e) {
                    answered = false;
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                callback.onSoftApResult(answered);
            }
        }, "jd-softap-sender").start();
    }
}
