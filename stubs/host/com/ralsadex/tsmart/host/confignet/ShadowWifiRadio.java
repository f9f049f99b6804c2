// Host part (test scope): the phone's Wi-Fi radio under Robolectric, over its WifiManager shadow: the networks in range (routers, and the access points that device stand-ins open), joining one, and falling back to a saved network when dropped, as a phone does.
package com.ralsadex.tsmart.host.confignet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the phone's Wi-Fi reaches. Networks come into range with {@link #inRange} (each is a scan
 * result, with the password a device checks when it joins it); the phone joins only a network in
 * range; when the app drops its network, the phone joins a saved network still in range and the
 * connectivity broadcast goes out. Declared in robolectric.properties.
 */
@Implements(WifiManager.class)
public class ShadowWifiRadio extends ShadowWifiManager {

    private static final Map<String, ScanResult> AIR = new ConcurrentHashMap<>();
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static volatile String sJoined;

    /** Puts a network in range: its SSID, BSSID, frequency (MHz) and password ("" for an open one). */
    public static void inRange(String ssid, String bssid, int frequency, String password) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.frequency = frequency;
        result.capabilities = password.isEmpty() ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
        result.level = -45;
        PASSWORDS.put(ssid, password);
        AIR.put(ssid, result);
    }

    public static void outOfRange(String ssid) {
        AIR.remove(ssid);
        PASSWORDS.remove(ssid);
    }

    /** Whether a network of that SSID is in range and takes that password (as a device joining it checks). */
    public static boolean accepts(String ssid, String password) {
        String own = ssid == null ? null : PASSWORDS.get(ssid);
        return own != null && own.equals(password == null ? "" : password);
    }

    /** The SSID of the network the phone is on, or null. */
    public static String joined() {
        return sJoined;
    }

    /** Nothing in range, not joined (Lan.clear calls it at the end of a test). */
    public static void reset() {
        AIR.clear();
        PASSWORDS.clear();
        sJoined = null;
    }

    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        return new ArrayList<>(AIR.values());
    }

    @Implementation
    @Override
    protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
        String ssid = unquoted(config.SSID);
        if (!AIR.containsKey(ssid)) {
            if (listener != null) {
                listener.onFailure(0); // WifiManager.ERROR
            }
            return;
        }
        super.connect(config, listener);
        // The Wi-Fi network as a phone reports it, with its type name (React Native's NetInfo reads it).
        ReflectionHelpers.setField(((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(), "mTypeName", "WIFI");
        sJoined = ssid;
        broadcast();
    }

    /** Drops the network; the phone then joins a saved network in range, if there is one. */
    @Implementation
    protected boolean disconnect() {
        sJoined = null;
        for (WifiConfiguration saved : getConfiguredNetworks()) {
            if (AIR.containsKey(unquoted(saved.SSID))) {
                connect(saved, null);
                return true;
            }
        }
        broadcast();
        return true;
    }

    private static void broadcast() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static String unquoted(String ssid) {
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
