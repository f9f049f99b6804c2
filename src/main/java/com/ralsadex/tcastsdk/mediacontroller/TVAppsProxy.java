/*
 * Singleton that mirrors the app list of a connected device and reports install, uninstall and
 * progress events. Commands go out through sendCommand, which sends only when connected with the
 * package-check flag set. Replies reach deviceListener as "code>>..." strings: code 223 for app
 * events and code 239 for progress values. App replies update the apps list, kept sorted by
 * appComparator, inside methods synchronized on the proxy, and changes are posted to the main
 * thread. onDeviceConnected attaches the listener and refreshes; onDeviceDisconnected detaches it
 * and clears the list and progress. ProxyUtils holds static helpers for audio JSON, the local IP
 * address and number parsing.
 */
package com.ralsadex.tcastsdk.mediacontroller;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;
import com.ralsadex.tcastsdk.mediacontroller.device.command.OpenCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.TextCommand;
import com.ralsadex.tcastsdk.mediacontroller.bean.AudioInfo;
import com.ralsadex.tcastsdk.mediacontroller.bean.TVAppsInfo;
import com.ralsadex.tcastsdk.mediacontroller.bean.TVAppsInfoComparator;
import com.ralsadex.tcastsdk.util.ClassTracker;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVAppsProxy extends BaseProxy {

    private static final String TAG = ClassTracker.getTag(TVAppsProxy.class);
    private static volatile TVAppsProxy instance;
    /**
     * Monitor for getInstance's double-checked locking; instance is volatile, so the unlocked
     * check sees a fully built proxy.
     */
    private static final byte[] lock = new byte[0];
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (apps.isEmpty() && isConnected()) {
                refreshApps();
            } else {
                handler.removeCallbacks(refreshTask);
            }
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Synchronized list; every mutation here runs inside a method or block synchronized on the
     * proxy, which keeps the clear-then-fill and sort steps from interleaving.
     */
    private List<TVAppsInfo> apps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the last values from a 239 reply whose second field is "1"; both are reset to 0 on
     * disconnect.
     */
    private float progressValue;
    private float progressMax;
    private List<Object> listeners = new ArrayList<>();
    private List<Object> observers = new ArrayList<>();
    /**
     * Applied after a full replace and after each newly added app.
     */
    private TVAppsInfoComparator appComparator = new TVAppsInfoComparator();

    /**
     * Messages are split on ">>"; for code 223 the second field names the event and later fields
     * carry its data, as in "223>>GET>>list".
     */
    private DeviceConnection.MessageListener deviceListener = new DeviceConnection.MessageListener() {

        @Override
        public void onMessage(String message) {
            if (message == null) {
                return;
            }
            String[] temp = message.split(">>");
            if (temp.length < 2) {
                return;
            }
            // A missing or non-numeric code parses to 0, which matches no branch, so the message
            // is ignored.
            int type = ProxyUtils.parseIntOrDefault(temp[0], 0);
            if (223 == type) {
                if ("PACKAGEINFO".equals(temp[1])) {
                    // Needs at least 10 fields, with the third and fourth non-empty; the fields
                    // from index 2 on (8 or more) are handed to TVAppsInfo.parseInfo and merged
                    // into the list.
                    if (temp.length >= 10 && !TextUtils.isEmpty(temp[2]) && !TextUtils.isEmpty(temp[3])) {
                        String[] strArr = new String[temp.length - 2];
                        System.arraycopy(temp, 2, strArr, 0, strArr.length);
                        upsertApp(TVAppsInfo.parseInfo(strArr));
                    }
                } else if ("GET".equals(temp[1])) {
                    // The third field holds the whole list, which replaces the current one.
                    if (temp.length > 2 && !TextUtils.isEmpty(temp[2])) {
                        replaceApps(TVAppsInfo.parseInfoList(temp[2]));
                    }
                } else if ("OPEN".equals(temp[1])) {
                    // Triggers a full refresh: a GET list request followed by an OpenCommand
                    // status request.
                    refreshApps();
                } else if ("UNINSTALL".equals(temp[1])) {
                    // The status is read from the fifth field; a reply with fewer than 5 fields,
                    // such as "223>>UNINSTALL>>pkg", keeps content empty and status "2", so it is
                    // treated as a failure.
                    String content = "";
                    String status = "2";
                    if (temp.length > 4) {
                        content = temp[2];
                        status = temp[4];
                    }
                    // Status "1" removes the package from the list (event 18) and re-requests
                    // status; "2" reports event 17, which also asks for that package's info;
                    // anything else is only logged.
                    if ("1".equals(status)) {
                        ClassTracker.info(TAG, "uninstall statues is success");
                        handleAppEvent(temp[1], content, 18);
                        requestStatus();
                    } else if ("2".equals(status)) {
                        ClassTracker.warn(TAG, "uninstall statues is failed");
                        handleAppEvent(temp[1], content, 17);
                    } else {
                        ClassTracker.warn(TAG, "uninstall statues is error");
                    }
                } else if ("INSTALL".equals(temp[1])) {
                    String content = "";
                    String status = "";
                    if (temp.length > 4) {
                        content = temp[2];
                        status = temp[4];
                    }
                    // Only "installed" counts as done (event 17, which fetches the package info,
                    // then status); any other status, including a short reply's empty one, is
                    // reported as installing (21).
                    if ("installed".equals(status)) {
                        ClassTracker.debug(TAG, "install statues is installed");
                        handleAppEvent(temp[1], content, 17);
                        requestStatus();
                    } else {
                        ClassTracker.debug(TAG, "install statues is installing");
                        handleAppEvent(temp[1], content, 21);
                    }
                } else if ("PROGRESS".equals(temp[1])) {
                    // Field 2 is passed as content, field 3 as key and field 4 as the numeric
                    // status; active defaults to -1 when a sixth field is missing and to 0 when it
                    // is present but not a number.
                    if (temp.length > 4) {
                        int size = ProxyUtils.parseIntOrDefault(temp[4], 0);
                        int active = -1;
                        if (temp.length > 5) {
                            active = ProxyUtils.parseIntOrDefault(temp[5], 0);
                        }
                        updateAppStatus(temp[3], temp[2], size, active);
                    }
                }
            } else if (239 == type) {
                if (temp.length > 3) {
                    if ("1".equals(temp[1])) {
                        progressValue = ProxyUtils.parseIntOrDefault(temp[2], 0);
                        progressMax = ProxyUtils.parseIntOrDefault(temp[3], 0);
                    }
                    notifyListeners();
                }
            }
        }
    };

    /**
     * If the base class already holds a device when the singleton is first built, the listener is
     * attached and a refresh is sent at once; otherwise this waits for onDeviceConnected.
     */
    private TVAppsProxy() {
        if (device != null) {
            device.addMessageListener(deviceListener);
            refreshApps();
        }
    }

    public static TVAppsProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TVAppsProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Static helpers usable without a proxy instance.
     */
    public static class ProxyUtils {
        public String key;
        public String value;
        private String author = "";
        private String path = "";
        private int level = 2;
        private String token = "";


        /**
         * A null list gives an empty string; otherwise the result is {"list":[...]} with one
         * object per entry holding name, url, singer, coverPath and album, where a null field
         * becomes the text "null". An empty list gives {"list":[]}, and a JSONException on an
         * entry drops only that entry.
         */
        public static String toAudioJson(List<AudioInfo> infoList) {
            String res = "";
            if (infoList != null) {
                int size = infoList.size();
                JSONObject contents = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; i++) {
                    AudioInfo info = infoList.get(i);
                    String name = info.getTitle();
                    if (name == null) {
                        name = "null";
                    }
                    String url = info.getUrl();
                    if (url == null) {
                        url = "null";
                    }
                    String singer = info.getArtist();
                    if (singer == null) {
                        singer = "null";
                    }
                    String coverPath = info.getCoverPath();
                    if (coverPath == null) {
                        coverPath = "null";
                    }
                    String album = info.getAlbum();
                    if (album == null) {
                        album = "null";
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", name);
                        jsonObject.put("url", url);
                        jsonObject.put("singer", singer);
                        jsonObject.put("coverPath", coverPath);
                        jsonObject.put("album", album);
                        array.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    contents.put("list", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                res = contents.toString();
            }

            return res;
        }


        /**
         * Returns at the first non-loopback address of any interface: the Wi-Fi address if it
         * differs from that interface address, else the interface address itself. It returns null
         * when there is no such address, and a SocketException is rethrown unchecked.
         */
        public static String getLocalIp(Context context) {
            try {
                if (NetworkInterface.getNetworkInterfaces() != null) {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                                        .getSystemService(Context.WIFI_SERVICE);
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                String obj2 = "";
                                int ipAddress = wifiInfo.getIpAddress();
                                if (ipAddress != 0) {
                                    // Wi-Fi reports the IPv4 address as an int with the first
                                    // octet in the lowest byte, so the bytes are printed from low
                                    // to high; a value of 0 leaves obj2 unset.
                                    obj2 = ((ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + ".") + (ipAddress >>> 24);
                                }
                                Log.e("xyz", "obj2>>" + obj2);
                                if (!inetAddress.getHostAddress().toString().equals(obj2)) {
                                    return obj2;
                                }
                                return inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                throw new RuntimeException(e);
            }
            return null;
        }

        /**
         * Null or empty input returns def without parsing. A malformed or out-of-range value such
         * as "12a", " 12" or "99999999999" prints a stack trace and also returns def.
         */
        public static int parseIntOrDefault(String str, int def) {
            int res = def;
            if (!TextUtils.isEmpty(str)) {
                try {
                    res = Integer.valueOf(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            return res;
        }

        /**
         * Same rules as parseIntOrDefault, applied to long values.
         */
        public static long parseLongOrDefault(String str, long def) {
            long res = def;
            if (!TextUtils.isEmpty(str)) {
                try {
                    res = Long.valueOf(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            return res;
        }
    }

    /**
     * synchronized covers only the posting; the loop runs later on the main thread.
     */
    private synchronized void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                }
            }
        });
    }

    private synchronized void notifyAppsChanged(final List<TVAppsInfo> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (Object obj : listeners) {
                    }
                }
            }
        });
    }

    private synchronized void notifyInstalled(final String content, final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (Object obj : listeners) {
                    }
                }
            }
        });
    }

    private synchronized void notifyUninstalled(final String content, final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (Object obj : listeners) {
                    }
                }
            }
        });
    }

    private synchronized void notifyProgress(final String key, final String content, final int status,
                                             final int active, final int resultStatus) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (Object obj : listeners) {
                    }
                }
            }
        });
    }

    /**
     * Event 18 removes every entry whose package name equals content, using the iterator so
     * removal during the walk is allowed. Event 17 asks the device for that package's info, whose
     * PACKAGEINFO reply upserts it. The key then selects the uninstall or install notification.
     */
    private synchronized void handleAppEvent(String key, String content, int status) {
        if (18 == status) {
            Iterator<TVAppsInfo> iterator = apps.iterator();
            while (iterator.hasNext()) {
                TVAppsInfo obj = iterator.next();
                if (obj.getPkgName() != null && obj.getPkgName().equals(content)) {
                    iterator.remove();
                }
            }
        } else if (17 == status) {
            requestAppInfo(content);
        }
        if ("UNINSTALL".equals(key)) {
            notifyUninstalled(content, status);
        } else if ("INSTALL".equals(key)) {
            notifyInstalled(content, status);
        }
    }

    /**
     * Maps device progress codes to event codes: 1 gives 20, 3 gives 21, 5 gives 17 and also
     * requests package info and status, and any other code, including 2 and 4, gives 18. For
     * example, status 5 for package p sends "PACKAGEINFO>>p" and then an OpenCommand.
     */
    private synchronized void updateAppStatus(String key, String content, int status, int active) {
        int resultStatus;
        if (1 == status) {
            resultStatus = 20;
        } else if (3 == status) {
            resultStatus = 21;
        } else if (5 == status) {
            requestAppInfo(content);
            requestStatus();
            resultStatus = 17;
        } else if (2 == status) {
            resultStatus = 18;
        } else if (4 == status) {
            resultStatus = 18;
        } else {
            resultStatus = 18;
        }

        notifyProgress(key, content, status, active, resultStatus);
    }

    /**
     * Clear, fill and sort happen under the proxy lock; the live list is passed on, not a copy.
     */
    private synchronized void replaceApps(List<TVAppsInfo> cache) {
        apps.clear();
        apps.addAll(cache);
        Collections.sort(apps, appComparator);
        notifyAppsChanged(apps);
    }

    /**
     * An existing entry is found with TVAppsInfo.equals and updated through TVAppsInfo.copy
     * without re-sorting, so it keeps its position; only a new entry triggers a sort.
     */
    private synchronized void upsertApp(TVAppsInfo newApp) {
        int index = apps.indexOf(newApp);
        if (index >= 0) {
            TVAppsInfo oldApp = apps.get(index);
            TVAppsInfo.copy(newApp, oldApp);
        } else {
            apps.add(newApp);
            Collections.sort(apps, appComparator);
        }

        notifyAppsChanged(apps);
    }

    private void refreshApps() {
        requestAppList();
        requestStatus();
    }

    private void requestAppList() {
        TextCommand cmd = new TextCommand();
        cmd.setContent("GET");
        sendCommand(cmd);
    }

    private void requestStatus() {
        sendCommand(new OpenCommand());
    }

    /**
     * Sends only when connected and the package-check flag is true; otherwise the command is
     * dropped with a warning.
     */
    private void sendCommand(DeviceConnection.Command cmd) {
        if (isConnected() && TCLDeviceManager.getInstance().getCheckPackageFlag()) {
            device.sendCommand(cmd);
        } else {
            ClassTracker.warn(TAG, "device is null,send command fail:" + cmd.getContent());
        }
    }

    /**
     * Builds "PACKAGEINFO>>" followed by the package name; a null or empty name sends nothing and
     * logs an error.
     */
    private void requestAppInfo(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            TextCommand cmd = new TextCommand();
            cmd.setContent("PACKAGEINFO>>" + packageName);
            sendCommand(cmd);
        } else {
            ClassTracker.error(TAG, "getAppInfo - the packageName is null");
        }
    }

    public final boolean isConnected() {
        return device != null && device.isConnected();
    }

    /**
     * A new device replaces the old one, whose listener is removed first. The listener is then
     * added and a refresh sent on every call, even when the same device connects again.
     */
    @Override
    public void onDeviceConnected(DeviceConnection device) {
        super.onDeviceConnected(device);
        ClassTracker.info(TAG, "device connected");
        if (this.device != device) {
            if (this.device != null) {
                this.device.removeMessageListener(deviceListener);
            }
            this.device = device;
        }
        this.device.addMessageListener(deviceListener);
        refreshApps();

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object observer : observers) {
                }
            }
        });
    }

    /**
     * Keeps the device reference but detaches the listener, so later replies from that device are
     * no longer parsed.
     */
    @Override
    public void onDeviceDisconnected(DeviceConnection device) {
        super.onDeviceDisconnected(device);
        ClassTracker.info(TAG, "device disconnected");
        if (this.device != null) {
            this.device.removeMessageListener(deviceListener);
        }
        // Cleared under the proxy lock, so the clear cannot interleave with the synchronized list
        // updates.
        synchronized (this) {
            apps.clear();
        }
        // Progress is zeroed before both notifications are posted, the app notification carrying
        // the emptied list.
        progressValue = 0;
        progressMax = 0;
        notifyListeners();
        notifyAppsChanged(apps);

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object observer : observers) {
                }
            }
        });
    }
}
