/*
 * Exercises JsImpModule calls made directly on a panel's native module and follows each to where
 * it ends up. The first test uses the fan: state queries through a promise, a property set that
 * round-trips through the device fake to a post event, stateInfoChange events, a token refresh, an
 * unknown action, home mode stored in RnSpUtil with LocationService started, a ringtone played on
 * a shadow MediaPlayer, and finally closing the panel. The second test uses an old-platform heater
 * behind LegacyDevices. There, JSON sent on the convertMqtt topic sets the device, and its replies
 * come back on convertXmpp. An IQ's type and recipient are checked in the raw stanza the fake
 * received.
 */
package com.ralsadex.tsmart.react.reactnative;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.host.device.LegacyDevices;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;
import com.ralsadex.tsmart.react.xmpph5.LocationService;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicReference;

import static com.ralsadex.tsmart.device.DeviceSteps.cloud;
import static com.ralsadex.tsmart.device.DeviceSteps.devices;
import static com.ralsadex.tsmart.device.DeviceSteps.logInWith;
import static com.ralsadex.tsmart.react.ReactSteps.bodies;
import static com.ralsadex.tsmart.react.ReactSteps.js;
import static com.ralsadex.tsmart.react.ReactSteps.openPanel;
import static com.ralsadex.tsmart.react.ReactSteps.rn;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R2: what a panel's JS asks of the app through JsImpModule, each ending where the app sends it:
 * the device (MQTT, or XMPP stanzas for an old-platform device), the cloud, the phone, the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelBridgeJobTest {

    /**
     * The topic under which the app's state updates reach the panel's JS, shared by several waits.
     */
    private static final String STATE = "stateInfoChange";

    @Test
    public void aPanelAsksTheAppSetsTheDeviceRefreshesTheTokenRingsAndCloses() throws Exception {
        DeviceSteps.User u = logInWith("pk_fan");
        String fan = u.deviceIds.get(0);
        DynamicRnActivity panel = openPanel(u, fan);
        ReactInstanceManager rn = rn(panel);
        JsImpModule js = js(rn);
        // Every answer is compared as a String, including the online and MQTT status, which come
        // back as "1" and "true".
        assertEquals(fan, ask(js, "deviceId"));
        assertEquals(u.userId, ask(js, "userId"));
        assertEquals("1", ask(js, "deviceOnlineStatus"));
        assertEquals("true", ask(js, "mqttStatus"));
        // The token is kept so that the refresh below can be detected as a change.
        String token = UserManger.getInstance().getAccessToken();
        assertEquals(token, ask(js, "accessToken"));

        // the panel's speed buttons: the fan takes the value, and the panel hears its new state
        String post = "/sys/pk_fan/" + fan + "/thing/event/property/post";
        // The params are an array of maps with one property each, sent on the property/set topic,
        // and the fake fan posts its new state on property/post.
        WritableNativeMap speed = new WritableNativeMap();
        speed.putInt("speed", 4);
        WritableNativeArray params = new WritableNativeArray();
        params.pushMap(speed);
        js.sendMessage("/sys/pk_fan/" + fan + "/thing/service/property/set", params);
        // The posted value is matched as the string "4" inside speed's value object.
        await("the fan's new speed in the panel", () -> bodies(rn, post).stream().anyMatch(b -> b.contains("\"speed\":{\"value\":\"4\"")));
        assertEquals("4", devices().value(fan, "speed"));

        js.setStateInfo("dispatchDialog", new JavaOnlyMap());
        // contains on the list needs one body to equal this whole JSON text, not just include it.
        await("the dispatched dialog in the panel", () -> bodies(rn, STATE).contains("{\"dispatchDialog\":\"true\"}"));

        // the panel's token has run out: the app gets a new one from the cloud and hands it on
        js.triggerAppAction("refreshToken", null);
        // The test waits for the stored token to change before reading it, so fresh is never the
        // old token.
        await("a new token", () -> !token.equals(UserManger.getInstance().getAccessToken()));
        String fresh = UserManger.getInstance().getAccessToken();
        await("the new token in the panel", () -> bodies(rn, STATE).stream().anyMatch(b -> b.contains(fresh)));

        // an action the app does not know changes nothing
        js.triggerAppAction("flyToTheMoon", JavaOnlyMap.of("deviceId", fan));
        // openPanel already drained the started-activity queue, so null here means the unknown
        // action started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(panel.isFinishing());

        // the panel turns home mode on: the app keeps the fan's home and starts the home service
        js.triggerAppAction("startLocation", JavaOnlyMap.of("latitude", "22.519", "longitude", "113.93", "distance", 500, "turnOn", 1));
        // get() throws if no home entry exists for the fan, which fails the test.
        HomeStatusBean home = RnSpUtil.getHomeStatus().stream().filter(h -> fan.equals(h.getDeviceId())).findFirst().get();
        assertEquals(1, home.getTurnOn());
        assertEquals(500, home.getDistance());
        // The latitude is kept as the string that was sent.
        assertEquals("22.519", home.getLatitude());
        Intent service;
        // Drains started services until it finds LocationService, and reaching the end of the
        // queue leaves service null.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !LocationService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("the home service started", service);

        // a doorbell ring: the phone's ringtone, looping until the panel stops it
        AtomicReference<MediaPlayer> ringer = new AtomicReference<>();
        // The create listener captures whichever MediaPlayer the app builds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ringer.set(player));
        // ShadowMediaPlayer needs media info registered for a data source before it can play it,
        // and here the default ringtone URI gets a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        js.triggerAppAction("playRingTone", JavaOnlyMap.of("value", true));
        // If the app created no player, ringer.get() is null and the test fails at this line.
        assertTrue(ringer.get().isPlaying() && ringer.get().isLooping());
        js.triggerAppAction("playRingTone", JavaOnlyMap.of("value", false));
        // END is the state the player reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringer.get()).getState());

        js.triggerAppAction("closeRNActivity", null);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void anOldPlatformPanelSpeaksXmppWithItsDevice() throws Exception {
        DeviceSteps.User u = logInWith("pk_xheater");
        String heater = u.deviceIds.get(0);
        DynamicRnActivity panel = openPanel(u, heater);
        ReactInstanceManager rn = rn(panel);
        JsImpModule js = js(rn);
        LegacyDevices legacy = LegacyDevices.of(cloud());
        // The panel sends on convertMqtt and hears the heater on convertXmpp, with both topics
        // built from the heater id and the user id.
        String fromDevice = "/sys/" + heater + "/" + u.userId + "/thing/convertXmpp";

        js.sendXmppMessage("/sys/" + heater + "/" + u.userId + "/thing/convertMqtt",
                "{\"msg\":{\"attr\":{\"cmd\":\"control\",\"type\":\"set\",\"seq\":\"1\"},\"power\":\"1\"}}");
        // The set sends power as the string "1", and the heater's status reply is expected to
        // carry it as the number 1.
        await("the heater's status in the panel", () -> bodies(rn, fromDevice).stream().anyMatch(b -> b.contains("\"power\":1")));
        assertEquals("1", legacy.value(heater, "power"));
        JSONObject status = new JSONObject(bodies(rn, fromDevice).get(0)).getJSONObject("message");
        // The reply's from field is the heater's full address, including its resource.
        assertEquals(heater + "@ralsadex.com/HEATER-linux-zx01-1", status.getString("from"));

        // an IQ the panel addresses: the app sends it to the device, as the panel's type and to
        int stanzas = legacy.received().size();
        String to = heater + "@ralsadex.com/HEATER-linux-zx01-1";
        // Only the type and to arguments are checked below.
        js.sendXmppIqMessage("unused", "{\"query\":{\"power\":\"\"}}", "get", to);
        await("the heater's answer in the panel", () -> bodies(rn, fromDevice).stream().anyMatch(b -> b.contains("\"type\":\"result\"")));
        String iq = legacy.received().get(stanzas);
        // Each received entry starts with the heater id and a space, followed by the stanza, whose
        // from field holds the user's address.
        assertTrue(iq, iq.startsWith(heater + " <iq ") && iq.contains(" type=\"get\"") && iq.contains(" to=\"" + to + "\"")
                && iq.contains(" from=\"" + u.userId + "@ralsadex.com/PH-android-zx01-2\""));
    }

    /** What the panel's JS gets for getStateInfo(key). */
    private static Object ask(JsImpModule js, String key) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Resolve stores the first argument, and reject stores it prefixed with "rejected ", so a
        // rejection shows up as a mismatched answer. A null resolve would keep the wait going
        // until await gives up.
        js.getStateInfo(key, new JavaOnlyMap(), new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected " + args[0])));
        await("the answer to " + key, () -> answer.get() != null);
        return answer.get();
    }
}
