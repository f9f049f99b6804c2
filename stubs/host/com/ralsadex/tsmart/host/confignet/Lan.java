// Host stand-in (test scope): the network the app's UDP requests to devices reach: a socket on a free loopback port that the system property softap.broadcast points them at, handing each request to the device stand-ins, whose answers go back to the app's reply port.
package com.ralsadex.tsmart.host.confignet;

import com.ralsadex.tsmart.sdk.softap.Const;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the broadcast address: every request the app sends to devices (search, sub-device
 * search, router info) comes here, and each device stand-in that hears it (one on the network the
 * phone is on) answers, to the sender's address on the port the app listens on for answers
 * (10074, fixed by the app).
 */
public final class Lan {

    private static Lan sLan;

    private final DatagramSocket socket;
    private final List<NewDevice> devices = new CopyOnWriteArrayList<>();

    private Lan() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread t = new Thread(this::serve, "lan");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the network once per JVM and points the app's requests to devices at it. */
    public static synchronized void start() {
        if (sLan == null) {
            try {
                sLan = new Lan();
            } catch (IOException e) {
                throw new IllegalStateException("LAN stand-in did not start", e);
            }
            System.setProperty(Const.PROP_BROADCAST, "127.0.0.1:" + sLan.socket.getLocalPort());
        }
    }

    static synchronized Lan get() {
        start();
        return sLan;
    }

    void add(NewDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    /** Takes every device off the network and out of range (the end of a test). */
    public static synchronized void clear() {
        if (sLan != null) {
            sLan.devices.clear();
        }
        ShadowWifiRadio.reset();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(in);
                String request = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).trim();
                for (NewDevice device : devices) {
                    for (String answer : device.answer(request)) {
                        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(out, out.length, in.getAddress(), Const.SELF_LISTEN_PORT_OLD));
                    }
                    device.afterAnswer();
                }
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }
}
