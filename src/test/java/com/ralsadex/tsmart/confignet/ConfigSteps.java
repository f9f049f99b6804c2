package com.ralsadex.tsmart.confignet;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.confignet.auto.BindSuccessActivity;
import com.ralsadex.tsmart.confignet.auto.ChoseWifiActivity;
import com.ralsadex.tsmart.confignet.auto.ConfigDeviceActivity;
import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.ConfigNetRoutes;
import com.ralsadex.tsmart.host.cloud.DeviceRoutes;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.host.confignet.ShadowWifiRadio;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;
import com.ralsadex.tsmart.user.UserSteps;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does to add devices, for the add-device jobs' tests: a phone at home on its Wi-Fi,
 * logged in, opening "add device" from the device tab; waits that let the phone's clock run.
 */
public final class ConfigSteps {

    public static final String HOME = "Home_2G";
    static final String HOME_PASSWORD = "home-pass-1";
    private static final Random RANDOM = new Random();

    /**
     * The add-device pages open, each with how far it got: created, started or resumed. Robolectric
     * leaves a page running under the next one; the system would stop it (its search with it).
     */
    private static final Map<Activity, String> OPEN = new LinkedHashMap<>();
    private static final Application.ActivityLifecycleCallbacks PAGES = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle state) {
            if (a.getClass().getName().startsWith("com.ralsadex.tsmart.confignet.")) {
                OPEN.put(a, "created");
            }
        }

        @Override
        public void onActivityStarted(Activity a) {
            OPEN.replace(a, "started");
        }

        /** As the system does, a page coming to the front pauses and stops the one it covers. */
        @Override
        public void onActivityResumed(Activity a) {
            Instrumentation system = new Instrumentation();
            for (Map.Entry<Activity, String> page : new ArrayList<>(OPEN.entrySet())) {
                if (page.getKey() != a && "resumed".equals(page.getValue())) {
                    system.callActivityOnPause(page.getKey());
                    system.callActivityOnStop(page.getKey());
                }
            }
            OPEN.replace(a, "resumed");
        }

        @Override
        public void onActivityPaused(Activity a) {
            OPEN.replace(a, "started");
        }

        @Override
        public void onActivityStopped(Activity a) {
            OPEN.replace(a, "created");
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            OPEN.remove(a);
        }
    };

    private ConfigSteps() {
    }

    /**
     * Closes the add-device pages still open, as the system does when the user leaves them (the
     * end of a test): their searches and configuration runs stop.
     */
    static void closePages() {
        List<Activity> pages = new ArrayList<>(OPEN.keySet());
        Collections.reverse(pages);
        Instrumentation system = new Instrumentation();
        for (Activity page : pages) {
            String state = OPEN.get(page);
            if ("resumed".equals(state)) {
                system.callActivityOnPause(page);
            }
            if (!"created".equals(state)) {
                system.callActivityOnStop(page);
            }
            system.callActivityOnDestroy(page);
        }
        OPEN.clear();
    }

    static ConfigNetRoutes cloud() {
        return TestApplication.cloud().configNet();
    }

    /** The devices the cloud holds. */
    public static DeviceRoutes records() {
        return TestApplication.cloud().devices();
    }

    public static NewDevice device(String productKey, String category) {
        return NewDevice.of(cloud(), productKey, category, "tcl");
    }

    /**
     * A phone with BLE, Bluetooth on, its location permission granted, on a home router; a new
     * account logged in: the main screen.
     */
    static SmartMainActivity loggedInAtHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(PAGES);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        atHome();
        return UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), "abc12345");
    }

    /** The phone on the home router (in range, joined). */
    public static void atHome() {
        Application app = RuntimeEnvironment.getApplication();
        // A router of its own each time, so that no password is remembered for it (by BSSID).
        String bssid = String.format("0c:11:22:33:%02x:%02x", RANDOM.nextInt(256), RANDOM.nextInt(256));
        ShadowWifiRadio.inRange(HOME, bssid, 2437, HOME_PASSWORD);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"" + HOME + "\"";
        home.BSSID = bssid;
        home.preSharedKey = "\"" + HOME_PASSWORD + "\"";
        wifi.enableNetwork(wifi.addNetwork(home), true);
        wifi.reconnect();
    }

    /** As loggedInAtHome, for an account that has a room of that name (made while logged out). */
    static SmartMainActivity loggedInAtHomeWithRoom(String room) throws Exception {
        SmartMainActivity first = loggedInAtHome();
        String userId = UserManger.getInstance().getUserId();
        TaccLoginActivity login = UserSteps.logOut(first);
        String roomId = records().addRoom(userId, room);
        SmartMainActivity main = UserSteps.logIn(login, "abc12345");
        await("the user's rooms loaded", 10000, () -> {
            for (RoomLocationBean r : BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao().loadAll()) {
                if (roomId.equals(r.getLocationId())) {
                    return true;
                }
            }
            return false;
        });
        return main;
    }

    /** The device tab's "+": the add-device screen. */
    static DeviceListActivity openAddDevice(SmartMainActivity main) {
        main.findViewById(com.ralsadex.tsmart.R.id.devAddImgBtn).performClick();
        return UserSteps.follow(DeviceListActivity.class);
    }

    /** Taps the device of that name once the automatic search shows it. */
    static void tapFound(DeviceListActivity hub, String name) throws InterruptedException {
        View found = hub.findViewById(R.id.recyclerView);
        await(name + " among the devices found", 20000, () -> withText(found, name) != null);
        tapItem(found, name);
    }

    /** The manual tab of the hub, once it lists the catalogue's categories. */
    static void openManualTab(DeviceListActivity hub) throws InterruptedException {
        tapItem(hub.findViewById(R.id.tab_title), "手动添加");
        await("the catalogue", 10000, () -> withText(hub.findViewById(R.id.lv_dev_category), "空调") != null);
    }

    /** Taps the item (the nearest tappable view) that shows that text under root. */
    static void tapItem(View root, String text) {
        View v = withText(root, text);
        while (v != null && !v.hasOnClickListeners() && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        v.performClick();
    }

    /**
     * The Wi-Fi page: the phone's network is offered; Next stays off until its password is typed;
     * Next opens the configuration page.
     */
    static ConfigDeviceActivity enterHomePassword() {
        ChoseWifiActivity wifi = UserSteps.follow(ChoseWifiActivity.class);
        assertEquals(HOME, UserSteps.text(wifi, R.id.tv_ssid));
        assertFalse("Next takes an empty password", wifi.findViewById(R.id.btn_next).isEnabled());
        UserSteps.type(wifi, R.id.edt_pass, HOME_PASSWORD);
        UserSteps.tap(wifi, R.id.btn_next);
        return UserSteps.follow(ConfigDeviceActivity.class);
    }

    /** Waits for a configuration page to end in the bind, which opens the naming page. */
    static BindSuccessActivity awaitBound(Activity config) throws InterruptedException {
        await("the device bound", 40000, config::isFinishing);
        return UserSteps.follow(BindSuccessActivity.class);
    }

    /** Waits for the device list (the app's DEVICE table) to have the device, as it reloads after a bind. */
    static void awaitInDeviceList(NewDevice device) throws InterruptedException {
        await(device.deviceId + " in the device list", 10000, () -> inDeviceTable(device.deviceId));
    }

    /** Whether the app's DEVICE table holds the device. */
    private static boolean inDeviceTable(String deviceId) {
        for (Device d : DeviceDB.getAllDevice()) {
            if (deviceId.equals(d.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The dialog showing that text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** The view under root showing that text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
