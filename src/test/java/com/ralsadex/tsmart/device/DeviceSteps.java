package com.ralsadex.tsmart.device;

import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.Identifiers;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.views.RnDeviceHomeFragment;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.device.Devices;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static com.ralsadex.tsmart.user.UserSteps.*;

/**
 * What a user does around the device tab, for the device jobs' tests: an account whose devices
 * the cloud holds before it logs in, the device tab's list and what it hands to React Native.
 */
public final class DeviceSteps {

    public static final String PASSWORD = "abc12345";

    private DeviceSteps() {
    }

    public static Cloud cloud() {
        return TestApplication.cloud();
    }

    public static Devices devices() {
        return Devices.of(cloud());
    }

    /** An account: registered and logged out (login), then logged in (main). */
    public static final class User {
        public String phone;
        public String userId;
        public TaccLoginActivity login;
        public SmartMainActivity main;
        public final List<String> deviceIds = new ArrayList<>();

        /** Binds a new device of the product to the user in the cloud; returns its id. */
        public String bind(String productKey) {
            String id = devices().bind(userId, productKey, "");
            deviceIds.add(id);
            return id;
        }
    }

    /** A new account, registered and logged out: on the login screen. */
    public static User newUser() throws Exception {
        return newUser(openLogin(startApp()));
    }

    /** A new account registered from the login screen, then logged out. */
    public static User newUser(TaccLoginActivity from) throws Exception {
        User u = new User();
        u.phone = newPhone();
        SmartMainActivity first = register(from, u.phone, PASSWORD);
        u.userId = UserManger.getInstance().getUserId();
        u.login = logOut(first);
        return u;
    }

    /**
     * Logs the user in from the login screen: ends on the main screen once the device tab listed the user's devices
     * and the app has taken in every device list the cloud gave and rebuilt its topics after the last. (It asks again
     * on MQTT's login and on the list's first render: a list the cloud gave before a device's post, taken in after
     * it, puts the old value back in the table.)
     */
    public static User logIn(User u) throws Exception {
        ThreadPoolExecutor topics = ReflectionHelpers.getStaticField(DeviceModelImpl.class, "subscribeTopicThreadExecutor");
        int given = listsGiven();
        ListsTaken lists = new ListsTaken();
        EventBus.getDefault().register(lists);
        TaccLoginActivity login = u.login;
        type(login, R.id.edt_pass, PASSWORD);
        tap(login, R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        u.main = follow(SmartMainActivity.class);
        // The list's JS tells the app once it has rendered (the host runs no JS: the test plays it).
        js(u.main).triggerAppAction("RNInitRenderEnd", new WritableNativeMap());
        // (">=": a list given before may come in too)
        await("the device tab's list", () -> listed(u.main).containsAll(u.deviceIds) && u.deviceIds.stream().allMatch(DeviceSteps::heard)
                && lists.taken >= listsGiven() - given && topics.getCompletedTaskCount() == topics.getTaskCount());
        EventBus.getDefault().unregister(lists);
        return u;
    }

    private static int listsGiven() {
        return Collections.frequency(cloud().requests(), "/v1/user/get_things 0");
    }

    /** Counts the device lists the app takes in. */
    public static class ListsTaken {
        int taken;

        @Subscribe
        public void onList(DeviceListCallbackEvent event) {
            if (event.getCloudRequestCMD() == CloudRequestCMD.GET_DEVICE_LIST_OK) {
                taken++;
            }
        }
    }

    /** Whether the app has subscribed to the device's posts (on its own thread, after the list): what the device posts before is lost. */
    private static boolean heard(String deviceId) {
        Device d = DeviceDB.getDeviceByDeviceId(deviceId);
        return d != null && cloud().subscribed("/sys/" + d.getProductKey() + "/" + deviceId + "/thing/event/property/post");
    }

    /** A new account with a device of each product, logged in. */
    public static User logInWith(String... productKeys) throws Exception {
        User u = newUser();
        for (String productKey : productKeys) {
            u.bind(productKey);
        }
        return logIn(u);
    }

    public static RnDeviceHomeFragment deviceTab(SmartMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RnDeviceHomeFragment) {
                return (RnDeviceHomeFragment) f;
            }
        }
        throw new AssertionError("no device tab");
    }

    /** A view of the device tab. */
    public static <T extends View> T tabView(SmartMainActivity main, int id) {
        return deviceTab(main).getView().findViewById(id);
    }

    /** The value of the device's property in the app's DEVICE table, or null. */
    public static String stored(String deviceId, String identifier) {
        Device d = DeviceDB.getDeviceByDeviceId(deviceId);
        if (d != null) {
            for (Identifiers i : d.getIdentifiers()) {
                if (identifier.equals(i.getIdentifier())) {
                    return i.getValue();
                }
            }
        }
        return null;
    }

    /** The device tab's React Native instance. */
    public static ReactInstanceManager rn(SmartMainActivity main) {
        return ReflectionHelpers.getField(deviceTab(main), "mReactInstanceManager");
    }

    /** The app's native module that the device tab's JS calls, once its React context is up. */
    public static JsImpModule js(SmartMainActivity main) throws InterruptedException {
        ReactInstanceManager rn = rn(main);
        await("the device tab's React context", () -> rn.getCurrentReactContext() != null);
        return (JsImpModule) rn.getCurrentReactContext().getCatalystInstance().getNativeModule("JsImpModule");
    }

    /** The msgBody of each "onRemoteMessage" event the device tab sent to its React Native view, oldest first. */
    public static List<String> jsEvents(SmartMainActivity main) {
        ReactInstanceManager rn = rn(main);
        List<String> events = new ArrayList<>();
        if (rn.getCurrentReactContext() == null) {
            return events;
        }
        for (ShadowCatalystInstanceImpl.JsCall c : ShadowCatalystInstanceImpl.of(rn.getCurrentReactContext().getCatalystInstance()).jsCalls()) {
            if ("emit".equals(c.method) && "onRemoteMessage".equals(c.args.get(0))) {
                events.add((String) ((Map<?, ?>) c.args.get(1)).get("msgBody"));
            }
        }
        return events;
    }

    /** The device ids of the last device list the device tab sent to its React Native view. */
    public static List<String> listed(SmartMainActivity main) {
        List<String> ids = new ArrayList<>();
        List<String> events = jsEvents(main);
        try {
            for (int i = events.size() - 1; i >= 0; i--) {
                JSONObject body = new JSONObject(events.get(i));
                if (body.has("deviceList")) {
                    JSONArray list = body.getJSONArray("deviceList");
                    for (int j = 0; j < list.length(); j++) {
                        ids.add(list.getJSONObject(j).getString("deviceId"));
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }
}
