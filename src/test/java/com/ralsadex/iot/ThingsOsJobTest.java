package com.ralsadex.iot;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralsadex.tsmart.host.thingsos.ThingsOsFirmware;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThingsOsJobTest {

    @Test
    public void onAThingsOsDeviceTheNoticesComeThroughTheSystemIotCore() throws Exception {
        // A ThingsOS device: its firmware's IoT service is up, and the build says so.
        ThingsOsFirmware firmware = ThingsOsFirmware.install("dtoken", "tv1", "pk1");
        Global.isThingsos = true;

        register(openLogin(startApp()), newPhone(), "abc12345");
        String topic = "/sys/" + UserManger.getInstance().getUserId() + "/thing/event/notify";

        // The main screen's notice subscription goes to the IoT core, and to the home app's receiver.
        await("the notice topic at the IoT core", () -> firmware.topics().contains(topic));
        assertTrue(firmware.monitors().contains(
                "1 com.ralsadex.convergehome/.devices.receiver.MonitorReceiver [" + topic + "]"));

        // A notice from the cloud through the core becomes the app's notification.
        firmware.deliver(topic, "{\"showLocation\":\"notification\",\"message\":\"门已打开\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        await("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("门已打开", shadowOf(shown).getContentText().toString());
    }
}
