package com.ralsadex.tcastsdk.mediacontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;
import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;
import com.ralsadex.tcastsdk.mediacontroller.protocol.ProtocolSink;
import com.ralsadex.tcastsdk.util.CheckPkgListener;
import com.ralsadex.tcastsdk.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the TVs on the network, connects to one, and tells the registered observers and the
 * added proxies about it, on the main thread.
 *
 * The search: every period the phone sends "170" by UDP to the search address (the broadcast
 * address, port 9031; the system property tcast.search, "host:port", points it elsewhere). A TV
 * answers "171>>port>>name>>mac>>bluetoothMac>>deviceType>>functionCode>>protocolVersion>>tvType
 * >>tvDeviceNum", port being its control port. A TV that has not answered for three periods is
 * lost.
 */
public class TCLDeviceManager {

    private static final String TAG = "TCLDeviceManager";

    public static final String PROP_SEARCH = "tcast.search";
    private static final String SEARCH_HOST = "255.255.255.255";
    private static final int SEARCH_PORT = 9031;
    private static final String SEARCH_REQUEST = "170";
    private static final String SEARCH_ANSWER = "171";
    private static final int LOST_AFTER_PERIODS = 3;

    private static volatile TCLDeviceManager instance;
    private static final byte[] lock = new byte[0];

    private final List<BaseProxy> proxies = new CopyOnWriteArrayList<BaseProxy>();
    /** The TVs found, by address, with when each last answered. */
    private final Map<String, DeviceConnection> found = new LinkedHashMap<String, DeviceConnection>();
    private final Map<String, Long> lastSeen = new LinkedHashMap<String, Long>();
    private final Events events = new Events();
    private volatile boolean checkPackageFlag;
    private volatile DeviceConnection current;
    private Monitor monitor;

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static TCLDeviceManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TCLDeviceManager();
                }
            }
        }
        return instance;
    }

    private TCLDeviceManager() {
    }

    /**
     * Checks the app id under which the caller may drive a TV, and tells the listener the result
     * on the main thread. The id is a licence issued for the app's package by the SDK's issuer,
     * whose register of issued ids is no part of this product: no id can be confirmed here, so
     * the check fails and every proxy command stays refused. Searching and connecting are not
     * gated by it.
     */
    public void init(Context context, String appId, final CheckPkgListener listener) {
        checkPackageFlag = false;
        Log.w(TAG, "app id not confirmed for " + context.getPackageName());
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallBackComplete(checkPackageFlag);
                }
            }
        });
    }

    /** Whether the app id given to init was accepted. */
    public boolean getCheckPackageFlag() {
        return checkPackageFlag;
    }

    public void register(ITCLDeviceObserver observer) {
        events.register(observer);
    }

    /** Adds a proxy; if a TV is connected it is told so at once. */
    public void addProxy(final BaseProxy proxy) {
        if (!proxies.contains(proxy)) {
            proxies.add(proxy);
        }
        final DeviceConnection d = current;
        if (d != null && d.isConnected()) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    proxy.onDeviceConnected(d);
                }
            });
        }
    }

    public void removeProxy(BaseProxy proxy) {
        proxies.remove(proxy);
    }

    /** Starts searching every periodSeconds (or searches now if already searching). */
    public synchronized void startMonitorDevice(int periodSeconds) {
        int periodMs = Math.max(1, periodSeconds) * 1000;
        if (monitor == null || !monitor.isAlive()) {
            monitor = new Monitor(periodMs);
            monitor.start();
        } else {
            monitor.searchNow(periodMs);
        }
    }

    /** The TVs found so far. */
    public List<TCLDeviceInfo> getDeviceInfoList() {
        ArrayList<TCLDeviceInfo> list = new ArrayList<TCLDeviceInfo>();
        synchronized (found) {
            for (DeviceConnection d : found.values()) {
                list.add(d.getInfo());
            }
        }
        return list;
    }

    /** Connects to a TV found by the search, leaving any other one. */
    public void connectDevice(TCLDeviceInfo info) {
        DeviceConnection d;
        synchronized (found) {
            d = info == null ? null : found.get(info.getIp());
        }
        if (d == null) {
            Log.w(TAG, "not a TV found by the search: " + (info == null ? null : info.getIp()));
            return;
        }
        DeviceConnection previous = current;
        if (previous != null && previous != d) {
            previous.close();
        }
        current = d;
        if (!d.isConnected()) {
            d.getInfo().setStateConnecting();
            d.connect();
        }
    }

    public boolean isConnected() {
        DeviceConnection d = current;
        return d != null && d.isConnected();
    }

    /** Stops searching, ends the connection and forgets TVs, observers, proxies and the check. */
    public void release() {
        synchronized (this) {
            if (monitor != null) {
                monitor.finish();
                monitor = null;
            }
        }
        DeviceConnection d = current;
        current = null;
        if (d != null) {
            d.close();
        }
        synchronized (found) {
            found.clear();
            lastSeen.clear();
        }
        proxies.clear();
        events.clear();
        checkPackageFlag = false;
    }

    /** The search address: the broadcast address, or what the system property tcast.search names. */
    private static InetSocketAddress searchTarget() {
        String setting = System.getProperty(PROP_SEARCH);
        int colon = setting == null ? -1 : setting.lastIndexOf(':');
        if (colon > 0) {
            return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
        }
        return new InetSocketAddress(SEARCH_HOST, SEARCH_PORT);
    }

    /** Takes a TV's search answer; tells of a TV not known before. */
    private void onAnswer(InetAddress from, String text, long now) {
        String[] f = text.split(">>", -1);
        if (f.length < 10 || !SEARCH_ANSWER.equals(f[0])) {
            return;
        }
        String ip = from.getHostAddress();
        DeviceConnection d;
        synchronized (found) {
            lastSeen.put(ip, now);
            if (found.containsKey(ip)) {
                return;
            }
            TCLDeviceInfo info = new TCLDeviceInfo();
            info.setIp(ip);
            info.setName(f[2]);
            info.setMac(f[3]);
            info.setBluetoothMac(f[4]);
            try {
                info.setDeviceType(Integer.parseInt(f[5]));
            } catch (NumberFormatException e) {
                info.setDeviceType(TCLDeviceInfo.T_CAST);
            }
            info.setFunctionCode(f[6]);
            info.setProtocolVersion(f[7]);
            info.setTVType(f[8]);
            info.setTvDeviceNum(f[9]);
            try {
                Link link = new Link();
                d = new DeviceConnection(info, Integer.parseInt(f[1]), link);
                link.d = d;
                d.addMessageListener(link);
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad search answer from " + ip + ": " + text);
                lastSeen.remove(ip);
                return;
            }
            found.put(ip, d);
        }
        Logger.log(TAG, "found " + d.getInfo().getName() + " at " + ip);
        events.onDeviceChanged(d);
    }

    /** Forgets the TVs that have not answered for a while. */
    private void dropLost(long now, long periodMs) {
        List<DeviceConnection> lost = new ArrayList<DeviceConnection>();
        synchronized (found) {
            for (Iterator<Map.Entry<String, Long>> it = lastSeen.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Long> seen = it.next();
                if (now - seen.getValue() > LOST_AFTER_PERIODS * periodMs) {
                    it.remove();
                    lost.add(found.remove(seen.getKey()));
                }
            }
        }
        for (DeviceConnection d : lost) {
            events.onDeviceRemoved(d);
        }
    }

    /** The search, in a thread of its own. */
    private final class Monitor extends Thread {
        private volatile int periodMs;
        private volatile boolean running = true;
        private volatile long nextSearch;
        private DatagramSocket socket;

        Monitor(int periodMs) {
            super("TCastSearch");
            this.periodMs = periodMs;
        }

        void searchNow(int periodMs) {
            this.periodMs = periodMs;
            nextSearch = 0;
        }

        void finish() {
            running = false;
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
        }

        @Override
        public void run() {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                InetSocketAddress target = searchTarget();
                byte[] request = SEARCH_REQUEST.getBytes("utf-8");
                byte[] buffer = new byte[2048];
                while (running) {
                    long now = System.currentTimeMillis();
                    if (now >= nextSearch) {
                        try {
                            socket.send(new DatagramPacket(request, request.length, target));
                        } catch (IOException e) {
                            Log.w(TAG, "search request not sent: " + e);
                        }
                        nextSearch = now + periodMs;
                        dropLost(now, periodMs);
                    }
                    socket.setSoTimeout((int) Math.max(1, Math.min(nextSearch - now, 500)));
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(answer);
                        onAnswer(answer.getAddress(),
                                new String(answer.getData(), 0, answer.getLength(), "utf-8"),
                                System.currentTimeMillis());
                    } catch (SocketTimeoutException e) {
                        // nothing came in time: the next round
                    }
                }
            } catch (IOException e) {
                if (running) {
                    Log.e(TAG, "search stopped: " + e);
                }
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }
    }

    /** Hears one TV's connection and hands what it tells to the events. */
    private final class Link implements ProtocolSink.ProtocolCallback, DeviceConnection.MessageListener {
        DeviceConnection d;

        @Override
        public void onReady() {
            events.onConnected(d);
        }

        @Override
        public void onStopped() {
            events.onDisconnected(d);
        }

        @Override
        public void onError(int code, Exception cause) {
            Log.w(TAG, "connection error " + code + " with " + d.getIp() + ": " + cause);
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onMessage(String message) {
            int end = message.indexOf(">>");
            int code;
            try {
                code = Integer.parseInt(end < 0 ? message : message.substring(0, end));
            } catch (NumberFormatException e) {
                code = -1;
            }
            events.onMessage(d, code, message);
        }
    }

    /** Hands what the connections and the search tell to proxies and observers, on the main thread. */
    private final class Events extends DeviceEventListener {
        private final List<ITCLDeviceObserver> observers = new CopyOnWriteArrayList<ITCLDeviceObserver>();

        @Override
        public void register(ITCLDeviceObserver o) {
            if (!observers.contains(o)) {
                observers.add(o);
            }
        }

        @Override
        public void unRegister(ITCLDeviceObserver o) {
            observers.remove(o);
        }

        void clear() {
            observers.clear();
        }

        @Override
        protected void onConnected(final DeviceConnection d) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    d.getInfo().setConnected(true);
                    for (BaseProxy proxy : proxies) {
                        proxy.onDeviceConnected(d);
                    }
                    for (ITCLDeviceObserver o : observers) {
                        o.onDeviceConnected(d.getInfo());
                    }
                }
            });
        }

        @Override
        protected void onMessage(DeviceConnection d, int type, String msg) {
            Logger.log(TAG, "from " + d.getIp() + ": " + msg);
        }

        @Override
        protected void onDisconnected(final DeviceConnection d) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    boolean wasConnected = d.getInfo().isConnected();
                    d.getInfo().setConnected(false);
                    if (wasConnected) {
                        for (BaseProxy proxy : proxies) {
                            proxy.onDeviceDisconnected(d);
                        }
                    }
                    for (ITCLDeviceObserver o : observers) {
                        o.onDeviceDisConnect(d.getInfo());
                    }
                }
            });
        }

        @Override
        protected void onDeviceChanged(final DeviceConnection d) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (ITCLDeviceObserver o : observers) {
                        o.onFindDevice(d.getInfo());
                    }
                }
            });
        }

        @Override
        protected void onDeviceRemoved(final DeviceConnection d) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (ITCLDeviceObserver o : observers) {
                        o.onLostDevice(d.getInfo());
                    }
                }
            });
        }
    }
}
