/*
 * Drives a lock's alarm events through the device fake and watches the event box's React instance,
 * read by reflection from MsgBoxManager's private mReactInstanceManager field. The lock's panel is
 * opened once first so that the lock app's bundle is on disk. The first alarm readies an instance
 * whose runApplication props carry that alarm. The box's JS then asks for the modal, and the app
 * starts MsgBoxRnActivity. A second alarm arriving while the box is shown is emitted to the same
 * instance, and only after the activity is closed and destroyed does a new instance appear,
 * started with the second alarm.
 */
package com.ralsadex.tsmart.react.reactnative;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.react.reactnative.msgbox.MsgBoxManager;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static com.ralsadex.tsmart.device.DeviceSteps.devices;
import static com.ralsadex.tsmart.device.DeviceSteps.logInWith;
import static com.ralsadex.tsmart.react.ReactSteps.bodies;
import static com.ralsadex.tsmart.react.ReactSteps.bridge;
import static com.ralsadex.tsmart.react.ReactSteps.js;
import static com.ralsadex.tsmart.react.ReactSteps.openPanel;
import static com.ralsadex.tsmart.react.ReactSteps.initialProps;
import static com.ralsadex.tsmart.react.ReactSteps.runApplication;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R4: a lock's alarm over MQTT reaches the event box (MsgBoxManager, through RnService's
 * dispatchMsg), which readies the lock app's box with the alarm; the box's JS shows it
 * (/react/msg_box) and closes it, and an alarm that comes meanwhile waits its turn.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBoxJobTest {

    @Test
    public void aLocksAlarmsAreShownOneAfterTheOtherInTheEventBox() throws Exception {
        // The user's first device is the lock that the alarms are raised on.
        DeviceSteps.User u = logInWith("pk_lock");
        String lock = u.deviceIds.get(0);
        // the user has looked at the lock's panel: the lock's app (with its box) is on the phone
        openPanel(u, lock).finish();
        // The alarm's topic, expected both in the first instance's initial props and as the topic
        // of the second alarm's event.
        String topic = "/sys/pk_lock/" + lock + "/thing/event/alarm/post";

        // Alarm types 1 and 2 tell the two alarms apart, so the assertions can show which one
        // reached which instance.
        alarm(lock, 1);
        ReactInstanceManager first = box();
        ShadowCatalystInstanceImpl js = ShadowCatalystInstanceImpl.of(bridge(first));
        // The box runs the same main.jsbundle that opening the panel put in the download folder.
        assertEquals(new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_lock", "main.jsbundle").getPath(), js.bundle());
        ShadowCatalystInstanceImpl.JsCall run = runApplication(js);
        assertEquals("panel_lock", run.args.get(0));
        Map<?, ?> props = initialProps(run);
        assertEquals(topic, props.get("topic"));
        // The data prop is a JSON string, not a map, so it is parsed before params.alarmType is
        // read.
        assertEquals(1, new JSONObject((String) props.get("data")).getJSONObject("params").getInt("alarmType"));

        // the box's JS shows it
        js(first).triggerAppAction("showModal", null);
        ActivityController<MsgBoxRnActivity> shown = showing();
        // The activity's content holds the manager's own root view as its first child, rather than
        // a view built by the activity.
        assertSame(ReflectionHelpers.getField(MsgBoxManager.getInstance(), "mRnRootView"),
                ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0));

        // a second alarm while it shows: told to the box on screen, and kept for later
        alarm(lock, 2);
        // The second alarm reaches the running instance as an onRemoteMessage event on the same
        // topic, with its JSON body matched as text.
        await("the second alarm in the box on screen", () -> bodies(first, topic).stream().anyMatch(b -> b.contains("\"alarmType\":2")));
        // Because the field is already set, box() returns at once, and the same instance shows
        // that no new box was readied while one is shown.
        assertSame(first, box());

        js(first).triggerAppAction("closeModal", null);
        assertTrue(shown.get().isFinishing());
        // The controller drives the rest of the lifecycle by hand, and only after destroy is the
        // next instance read.
        shown.pause().stop().destroy();
        ReactInstanceManager second = box();
        assertNotSame(first, second);
        Map<?, ?> next = initialProps(runApplication(ShadowCatalystInstanceImpl.of(bridge(second))));
        // The queued alarm now arrives as the new instance's initial props, not as an event.
        assertEquals(2, new JSONObject((String) next.get("data")).getJSONObject("params").getInt("alarmType"));

        // The second box goes through the same show, close and teardown cycle as the first.
        js(second).triggerAppAction("showModal", null);
        ActivityController<MsgBoxRnActivity> again = showing();
        js(second).triggerAppAction("closeModal", null);
        again.pause().stop().destroy();
    }

    private static void alarm(String lock, int type) {
        JsonObject params = new JsonObject();
        params.addProperty("alarmType", type);
        // The fake reports whether it accepted the event, and a rejected event fails the test here
        // instead of during a later wait.
        assertTrue(devices().event(lock, "alarm", params));
    }

    /** The React instance of the box the event box readied. */
    private static ReactInstanceManager box() throws InterruptedException {
        // The field is polled, because the manager sets it some time after the alarm is sent.
        await("the event box readied", () -> ReflectionHelpers.getField(MsgBoxManager.getInstance(), "mReactInstanceManager") != null);
        return ReflectionHelpers.getField(MsgBoxManager.getInstance(), "mReactInstanceManager");
    }

    /** The box the app opened, on screen. */
    private static ActivityController<MsgBoxRnActivity> showing() throws InterruptedException {
        // A one-element array lets the lambda hand the intent back to this method.
        Intent[] opened = new Intent[1];
        await("the box opened", () -> {
            // Drains every started intent and keeps the last one for MsgBoxRnActivity, so other
            // activities in the queue are consumed along the way.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (MsgBoxRnActivity.class.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        // setup() runs create, start and resume, and the controller is returned so the test can
        // later pause, stop and destroy the activity.
        return Robolectric.buildActivity(MsgBoxRnActivity.class, opened[0]).setup();
    }
}
