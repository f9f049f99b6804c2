package com.ralsadex.tsmart.react.xmpph5;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.host.amap.Places;
import com.ralsadex.tsmart.host.cloud.ReactRoutes;
import com.ralsadex.tsmart.host.device.LegacyDevices;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static com.ralsadex.tsmart.device.DeviceSteps.cloud;
import static com.ralsadex.tsmart.device.DeviceSteps.logIn;
import static com.ralsadex.tsmart.device.DeviceSteps.newUser;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * R6: the home/away geofence. The main screen loads the homes of the user's devices with home
 * mode and starts the home service, which follows the phone's position: leaving a home's fence
 * reports "away", again after 11 minutes, and coming back reports "home" — to the cloud for a
 * device of the thing model, in an XMPP message over MQTT for an old-platform device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGeofenceJobTest {

    private static final String HOME = "海湾花园";
    private static final String STATUS = "/v1/ac/homemodel/status 0";

    @Test
    public void leavingAndComingHomeIsReportedForEachDeviceWithHomeMode() throws Exception {
        DeviceSteps.User u = newUser();
        String ac = u.bind("pk_ac");
        String oldAc = u.bind("pk_xac");
        JsonObject home = Places.named(HOME);
        for (String device : new String[] {ac, oldAc}) {
            cloud().setHomeModel(device, home.get("latitude").getAsString(), home.get("longitude").getAsString());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        logIn(u);
        homeService();
        await("both homes kept on the phone", () -> RnSpUtil.getHomeStatus() != null && RnSpUtil.getHomeStatus().size() == 2);
        assertEquals(home.get("formatAddress").getAsString(), RnSpUtil.getHomeAddress(ac));
        moveTo(HOME);
        LegacyDevices old = LegacyDevices.of(cloud());
        int posts = Collections.frequency(cloud().requests(), STATUS);
        int messages = old.received().size();

        moveTo("科技园");
        // (and the app has the cloud's answer: until then each fix would tell the cloud again)
        await("away, told", () -> "0".equals(status(ac)) && "0".equals(old.value(oldAc, "homestatus")) && "0".equals(kept(ac)));
        assertEquals(posts + 1, Collections.frequency(cloud().requests(), STATUS));
        String away = old.received().get(messages);
        assertEquals(oldAc + " <message", away.substring(0, away.indexOf(' ', oldAc.length() + 1)));
        assertEquals(messages + 1, old.received().size());

        // still away 11 minutes later: told again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        await("away, told again", () -> Collections.frequency(cloud().requests(), STATUS) == posts + 2
                && old.received().size() == messages + 2);

        moveTo(HOME);
        await("home, told", () -> "1".equals(status(ac)) && "1".equals(old.value(oldAc, "homestatus")));
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The home service the app started (Robolectric starts none: the test makes it, as the system would). */
    private static void homeService() throws InterruptedException {
        Intent[] started = new Intent[1];
        await("the home service started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (LocationService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        Robolectric.buildService(LocationService.class, started[0]).create().startCommand(0, 1);
    }

    /** The phone is at that place a minute later (the home service asks for a fix a minute). */
    private static void moveTo(String place) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        JsonObject p = Places.named(place);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(p.get("latitude").getAsDouble());
        fix.setLongitude(p.get("longitude").getAsDouble());
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home status the app keeps for the device. */
    private static String kept(String deviceId) {
        for (HomeStatusBean b : RnSpUtil.getHomeStatus()) {
            if (deviceId.equals(b.getDeviceId())) {
                return b.getStatus();
            }
        }
        return null;
    }

    private static String status(String deviceId) {
        return ReactRoutes.homeModel(cloud(), deviceId).get("status").getAsString();
    }
}
