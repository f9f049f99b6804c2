package com.ralsadex.tsmart.react;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.react.reactnative.DynamicRnActivity;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of device pages (React Native panels, H5 pages) do: open a device's page as the
 * device list's JS does, call a React instance's native module as its JS does, and read what the
 * app sent to its JS.
 */
public final class ReactSteps {

    private ReactSteps() {
    }

    /**
     * The list's JS on a tap of the device's tile: once the app holds the device and its
     * product's thing model (fetched with the list), it asks the app to open the device's page.
     */
    public static void openFromList(DeviceSteps.User u, String deviceId) throws InterruptedException {
        await("the device's thing model", () -> DeviceDB.getDeviceByDeviceId(deviceId) != null
                && TslDB.getTSLByProductKey(DeviceDB.getDeviceByDeviceId(deviceId).getProductKey()) != null);
        DeviceSteps.js(u.main).triggerAppAction("startPanel", JavaOnlyMap.of("deviceId", deviceId));
    }

    /**
     * Opens the device's React Native panel from the list (the user has let the app use the storage
     * it keeps the apps in). While the app is still fetching the panel's app (the list fetches it
     * ahead) it says so, and the user taps again once it is done.
     */
    public static DynamicRnActivity openPanel(DeviceSteps.User u, String deviceId) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String productKey = DeviceDB.getDeviceByDeviceId(deviceId) == null ? null : DeviceDB.getDeviceByDeviceId(deviceId).getProductKey();
        int toasts = ShadowToast.shownToastCount();
        openFromList(u, deviceId);
        JsImpModule list = DeviceSteps.js(u.main);
        Intent[] found = new Intent[1];
        int[] seen = {toasts};
        await("the panel opened", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && DynamicRnActivity.class.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            // (after the app's "still fetching", or another toast of the app's while the list's own fetch ran)
            if (found[0] == null && ShadowToast.shownToastCount() > seen[0]
                    && !Boolean.TRUE.equals(RnPathUtils.isDownLoadingMap.get(productKey))) {
                seen[0] = ShadowToast.shownToastCount();
                list.triggerAppAction("startPanel", JavaOnlyMap.of("deviceId", deviceId));
            }
            return found[0] != null;
        });
        DynamicRnActivity panel = Robolectric.buildActivity(DynamicRnActivity.class, found[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /** The panel's React instance. */
    public static ReactInstanceManager rn(DynamicRnActivity panel) {
        return ReflectionHelpers.getField(panel, "mReactInstanceManager");
    }

    /** The bridge of the React instance, once its context is up. */
    public static CatalystInstance bridge(ReactInstanceManager rn) throws InterruptedException {
        await("the React context", () -> rn.getCurrentReactContext() != null);
        return rn.getCurrentReactContext().getCatalystInstance();
    }

    /** The app's native module that the instance's JS calls. */
    public static JsImpModule js(ReactInstanceManager rn) throws InterruptedException {
        return (JsImpModule) bridge(rn).getNativeModule("JsImpModule");
    }

    /** The {topic, msgBody} of each "onRemoteMessage" event the app sent to the instance's JS, oldest first. */
    public static List<Map<?, ?>> events(ReactInstanceManager rn) {
        List<Map<?, ?>> events = new ArrayList<>();
        if (rn.getCurrentReactContext() == null) {
            return events;
        }
        for (ShadowCatalystInstanceImpl.JsCall c : ShadowCatalystInstanceImpl.of(rn.getCurrentReactContext().getCatalystInstance()).jsCalls()) {
            if ("emit".equals(c.method) && "onRemoteMessage".equals(c.args.get(0))) {
                events.add((Map<?, ?>) c.args.get(1));
            }
        }
        return events;
    }

    /** The msgBody of the events of that topic, oldest first. */
    public static List<String> bodies(ReactInstanceManager rn, String topic) {
        List<String> bodies = new ArrayList<>();
        for (Map<?, ?> e : events(rn)) {
            if (topic.equals(e.get("topic"))) {
                bodies.add((String) e.get("msgBody"));
            }
        }
        return bodies;
    }

    /** AppRegistry.runApplication([module, {rootTag, initialProps}]), the start of the app's JS. */
    public static ShadowCatalystInstanceImpl.JsCall runApplication(ShadowCatalystInstanceImpl js) throws InterruptedException {
        await("the app's JS started", () -> js.jsCalls().stream().anyMatch(c -> "runApplication".equals(c.method)));
        return js.jsCalls().stream().filter(c -> "runApplication".equals(c.method)).findFirst().get();
    }

    /** The initial props the app's JS is started with. */
    public static Map<?, ?> initialProps(ShadowCatalystInstanceImpl.JsCall run) {
        return (Map<?, ?>) ((Map<?, ?>) run.args.get(1)).get("initialProps");
    }
}
