// Host stand-in (test scope): a TV on the LAN for the TV-cast SDK, a plain stand-in: answers its search, its control link and its voice stream on a loopback address.
package com.ralsadex.tsmart.host.tv;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A TV that the SDK (com.ralsadex.tcastsdk) finds and drives. It lives on a loopback address of
 * its own (127.x.y.z, picked at start, so that runs of other JVMs on this machine keep clear of its
 * fixed voice port) and listens there: the search by UDP on a free port ("170" is answered
 * "171>>controlPort>>name>>mac>>bluetoothMac>>deviceType>>functionCode>>protocolVersion>>tvType
 * >>tvDeviceNum"), the control link by TCP on a free port, and the phone's voice (raw PCM) on the
 * SDK's port 4332. On the link each frame is a 4-byte big-endian length and that many bytes of
 * UTF-8 text, fields split by ">>". The TV keeps what it is sent (keys, pointer, typed text,
 * voice) and answers from its state: the PlayV6 handshake (159), each command "150>>..." by
 * sending its text back and then what the command changes or asks (player state 145, duration
 * 146 when the phone follows the playing again, position 147, the app list 223, install progress
 * 239). An online video in an app the TV lacks
 * first installs the app (from the apk named, which this stand-in does not fetch).
 */
public final class Tv {

    /** The port of the voice stream, fixed by the SDK (VoiceControlProxy). */
    public static final int VOICE_PORT = 4332;
    public static final String NAME = "客厅电视";
    public static final String MAC = "02:1A:2B:3C:4D:5E";
    public static final String BLUETOOTH_MAC = "02:1A:2B:3C:4D:5F";
    public static final String MODEL = "L55C2";
    public static final String DEVICE_NUM = "TV0001";
    /** One digit a feature: control, home key, live video, doc, voice, crawler video. */
    public static final String FUNCTION_CODE = "111010";
    public static final String PROTOCOL_VERSION = "6";
    /** The length of every video the player plays, in ms. */
    public static final int VIDEO_MS = 90 * 1000;

    private final InetAddress ip;
    private final DatagramSocket search;
    private final ServerSocket control;
    private final ServerSocket voiceServer;
    private volatile boolean running = true;

    private final List<Integer> keys = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private int pointerX;
    private int pointerY;
    private final StringBuilder typed = new StringBuilder();
    private final ByteArrayOutputStream voice = new ByteArrayOutputStream();
    private boolean voiceOn;
    private int voiceStreams;
    private final Map<String, String[]> apps = new LinkedHashMap<>();
    private String foreground = "com.tv.launcher";
    private String onlineVideo;
    private String playerState = "STOPPED";
    private String playing;
    private int position;
    private long playingSince;

    private Tv(InetAddress ip) throws IOException {
        this.ip = ip;
        voiceServer = new ServerSocket(VOICE_PORT, 5, ip);
        control = new ServerSocket(0, 5, ip);
        search = new DatagramSocket(new InetSocketAddress(ip, 0));
        app("com.tv.launcher", "桌面", "0");
        app("com.tv.settings", "设置", "0");
        app("com.tv.mediacenter", "媒体中心", "1");
    }

    /** Starts a TV on a free loopback address. */
    public static Tv start() {
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            try {
                Tv tv = new Tv(InetAddress.getByAddress(new byte[]{127, (byte) (1 + random.nextInt(254)),
                        (byte) random.nextInt(256), (byte) (1 + random.nextInt(254))}));
                tv.thread("search", tv::answerSearches);
                tv.thread("control", () -> tv.accept(tv.control, tv::serveControl));
                tv.thread("voice", () -> tv.accept(tv.voiceServer, tv::takeVoice));
                return tv;
            } catch (BindException taken) {
                if (attempt > 20) {
                    throw new IllegalStateException("no free loopback address for the TV", taken);
                }
            } catch (IOException e) {
                throw new IllegalStateException("TV stand-in did not start", e);
            }
        }
    }

    /** "host:port" of the search, the value of the SDK's tcast.search. */
    public String searchAddress() {
        return ip.getHostAddress() + ":" + search.getLocalPort();
    }

    public String ip() {
        return ip.getHostAddress();
    }

    public void stop() {
        running = false;
        search.close();
        close(control);
        close(voiceServer);
    }

    // ---- what the TV was sent and shows ----

    /** The remote keys pressed, oldest first. */
    public synchronized List<Integer> keys() {
        return new ArrayList<>(keys);
    }

    /** The commands taken ("150>>" left off), oldest first. */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Where the pointer is: the sum of the moves. */
    public synchronized int[] pointer() {
        return new int[]{pointerX, pointerY};
    }

    /** The text typed into the focused input. */
    public synchronized String typed() {
        return typed.toString();
    }

    /** The voice (PCM) taken so far. */
    public synchronized byte[] voice() {
        return voice.toByteArray();
    }

    /** Whether the phone has started voice control (and not stopped it). */
    public synchronized boolean voiceOn() {
        return voiceOn;
    }

    /** Whether a voice stream is coming in. */
    public synchronized boolean voiceStreaming() {
        return voiceStreams > 0;
    }

    /** The app in front. */
    public synchronized String foreground() {
        return foreground;
    }

    /** What the online video app in front was asked to play (the request's extra). */
    public synchronized String onlineVideo() {
        return onlineVideo;
    }

    /** The player's state: STOPPED, TRANSITIONING, PLAYING or PAUSED_PLAYBACK. */
    public synchronized String playerState() {
        return playerState;
    }

    /** What the player plays (URL), or null. */
    public synchronized String playing() {
        return playing;
    }

    /** The player's position, in ms. */
    public synchronized int position() {
        if ("PLAYING".equals(playerState)) {
            return (int) Math.min(VIDEO_MS, position + System.currentTimeMillis() - playingSince);
        }
        return position;
    }

    // ---- the search ----

    private void answerSearches() {
        byte[] buf = new byte[512];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                search.receive(p);
                if ("170".equals(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim())) {
                    byte[] answer = String.join(">>", "171", String.valueOf(control.getLocalPort()), NAME, MAC,
                            BLUETOOTH_MAC, "0", FUNCTION_CODE, PROTOCOL_VERSION, MODEL, DEVICE_NUM)
                            .getBytes(StandardCharsets.UTF_8);
                    search.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (running) {
                    System.err.println("TV search: " + e);
                }
            }
        }
    }

    // ---- the control link ----

    private interface Serve {
        void serve(Socket s) throws IOException;
    }

    private void accept(ServerSocket server, Serve serve) {
        while (running) {
            try {
                Socket s = server.accept();
                thread("link", () -> {
                    try (Socket socket = s) {
                        serve.serve(socket);
                    } catch (IOException ended) {
                        // the phone went away
                    }
                });
            } catch (IOException e) {
                if (running) {
                    System.err.println("TV accept: " + e);
                }
            }
        }
    }

    private void serveControl(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        while (true) {
            int length = in.readInt();
            if (length < 0 || length > 1 << 20) {
                throw new IOException("bad frame length " + length);
            }
            byte[] data = new byte[length];
            in.readFully(data);
            for (String reply : take(new String(data, StandardCharsets.UTF_8))) {
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                synchronized (out) {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                }
            }
        }
    }

    /** Takes one message; returns the frames to send back, in order. */
    private synchronized List<String> take(String text) {
        List<String> replies = new ArrayList<>();
        String[] f = text.split(">>", -1);
        switch (f[0]) {
            case "111":
                keys.add(Integer.parseInt(f[1]));
                break;
            case "112":
                pointerX += Integer.parseInt(f[1]);
                pointerY += Integer.parseInt(f[2]);
                break;
            case "113":
                typed.append(text.substring(5));
                break;
            case "115":
                playOnline(f, replies);
                break;
            case "159":
                replies.add(String.join(">>", "159", f[2], ip() + ":" + control.getLocalPort(), "", "0", "H264", "0",
                        PROTOCOL_VERSION));
                break;
            case "150":
                replies.add(text);
                command(text.substring(5), f, replies);
                break;
            default:
                System.err.println("TV: unknown message " + text);
        }
        return replies;
    }

    private void command(String command, String[] f, List<String> replies) {
        commands.add(command);
        switch (f[1]) {
            case "STOP":
                if (!"STOPPED".equals(playerState)) {
                    playerState = "STOPPED";
                    playing = null;
                    position = 0;
                    replies.add("145>>STOPPED");
                }
                break;
            case "PLAY":
                if (f.length > 2 && !f[2].isEmpty()) {
                    playing = f[2];
                    position = 0;
                    replies.add("145>>TRANSITIONING");
                    player("PLAYING", replies);
                } else if ("PAUSED_PLAYBACK".equals(playerState)) {
                    player("PLAYING", replies);
                }
                break;
            case "PAUSE":
                if ("PLAYING".equals(playerState)) {
                    player("PAUSED_PLAYBACK", replies);
                }
                break;
            case "SEEK":
                position = Math.max(0, Math.min(VIDEO_MS, Integer.parseInt(f[2])));
                playingSince = System.currentTimeMillis();
                replies.add("147>>" + position);
                break;
            case "PROGRESS":
            case "GETPOSITION":
                replies.add("147>>" + position());
                break;
            case "RESUME":
            case "GETDURATION":
                replies.add("146>>" + (playing == null ? 0 : VIDEO_MS));
                break;
            case "GET":
                List<String> list = new ArrayList<>();
                for (Map.Entry<String, String[]> app : apps.entrySet()) {
                    list.add(app.getKey() + "::" + String.join("::", app.getValue()));
                }
                replies.add("223>>GET>>" + String.join(">", list));
                break;
            case "PACKAGEINFO":
                String[] app = apps.get(f[2]);
                if (app != null) {
                    replies.add("223>>PACKAGEINFO>>" + f[2] + ">>" + String.join(">>", app));
                }
                break;
            case "OPEN":
                replies.add("239>>0>>0>>0");
                break;
            case "VOICE":
                voiceOn = "start".equals(f[2]);
                break;
            default:
                break;
        }
    }

    /** The player's new state, with its position kept as of now. */
    private void player(String state, List<String> replies) {
        position = position();
        playingSince = System.currentTimeMillis();
        playerState = state;
        replies.add("145>>" + state);
    }

    /**
     * 115>>runType>>playerName>>apkUrl>>packageName>>className>>action>>extra>>playerType: opens
     * the player app with the extra, installing it first when the TV lacks it.
     */
    private void playOnline(String[] f, List<String> replies) {
        String pkg = f[4];
        if (!apps.containsKey(pkg)) {
            for (int percent = 25; percent <= 100; percent += 25) {
                replies.add("239>>1>>" + percent + ">>100");
            }
            app(pkg, f[2], "1");
            replies.add("223>>INSTALL>>" + pkg + ">>" + f[3] + ">>installed");
        }
        foreground = pkg;
        onlineVideo = f[7];
        replies.add("223>>OPEN>>" + pkg);
    }

    /** An installed app: name::icon::versionCode::versionName::cache::data::code::systemFlag (0: system). */
    private void app(String pkg, String name, String systemFlag) {
        apps.put(pkg, new String[]{name, "/icons/" + pkg + ".png", "1", "1.0", "1024", "2048", "4096", systemFlag});
    }

    private void takeVoice(Socket s) throws IOException {
        synchronized (this) {
            voiceStreams++;
        }
        try {
            InputStream in = s.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                synchronized (this) {
                    voice.write(buf, 0, n);
                }
            }
        } finally {
            synchronized (this) {
                voiceStreams--;
            }
        }
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, "tv-" + name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(ServerSocket s) {
        try {
            s.close();
        } catch (IOException e) {
            // closing anyway
        }
    }
}
