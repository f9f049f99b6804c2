/*
 * Tests an old-platform device's H5 page, HyBirdActivity: each test logs a user in with
 * DeviceSteps, opens the page through open(), and calls the page's android_handler bridge in place
 * of its script. Effects are checked where they land: the text the app last loaded into the web
 * view, activities and popups on the shadow application, stanzas and values held by LegacyDevices,
 * and records in the cloud. open() waits until the device's old-platform info is stored before
 * following the page, so every test starts from a page whose intent carries the chosen device.
 */
package com.ralsadex.tsmart.react.xmpph5;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ralsadex.tsmart.common.bean.UpdateVersionResultInfo;
import com.ralsadex.tsmart.confignet.ConfigSteps;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.device.views.DeviceSetActivity;
import com.ralsadex.tsmart.device.views.DeviceShareActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.host.device.LegacyDevices;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.ReactSteps;
import com.ralsadex.tsmart.react.reactnative.DynamicRnActivity;
import com.ralsadex.tsmart.react.xmpph5.interfaces.JsInterfaceImpl;
import com.ralsadex.tsmart.scenes.SceneListJobTest;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;
import com.ralsadex.tsmart.user.activity.UpdateVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.ralsadex.tsmart.device.DeviceSteps.cloud;
import static com.ralsadex.tsmart.device.DeviceSteps.devices;
import static com.ralsadex.tsmart.device.DeviceSteps.logInWith;
import static com.ralsadex.tsmart.react.ReactSteps.initialProps;
import static com.ralsadex.tsmart.react.ReactSteps.runApplication;
import static com.ralsadex.tsmart.react.xmpph5.H5Steps.bridge;
import static com.ralsadex.tsmart.react.xmpph5.H5Steps.lastLoaded;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static com.ralsadex.tsmart.user.UserSteps.followWhenOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R7: an old-platform device's H5 page, opened from the device list: the page's commands reach
 * the device over MQTT, the device's messages (convertXmpp) reach the page, and the page's other
 * android_handler calls end where the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class H5DevicePageJobTest {

    /**
     * logInWith binds devices in the order of the product keys given, which is why tests index
     * deviceIds by position.
     */
    private static final String AC = "pk_xac";

    @Test
    public void thePagesCommandReachesTheDeviceAndItsAnswerReachesThePage() throws Exception {
        DeviceSteps.User u = logInWith(AC);
        String ac = u.deviceIds.get(0);
        HyBirdActivity page = open(u, ac);
        // The page URL carries the user id twice (tid and masterid), the device id, login and
        // online flags of 1, and AC as both device type and category.
        assertTrue(lastLoaded(page), lastLoaded(page).contains("/web/h5/xac/index.html?apptype=xmpph5&tid=" + u.userId
                + "&did=" + ac + "&masterid=" + u.userId + "&loginstate=1&isonlineInt=1&devicetype=AC&category=AC"));
        LegacyDevices devices = LegacyDevices.of(cloud());
        // Counted before the command so the command's stanza can be read by index afterwards, past
        // any earlier ones.
        int received = devices.received().size();

        // the page's power button
        bridge(page).sendRemoteMessage(ac, "{\"msg\":{\"attr\":{\"cmd\":\"control\",\"type\":\"set\",\"seq\":\"1\"},"
                + "\"power\":\"1\"}}", "0");

        // Polls because the device's answer comes back asynchronously over MQTT.
        await("the device's status on the page", () -> lastLoaded(page).startsWith("javascript:onRemoteMessage('" + ac + "',"));
        String toPage = lastLoaded(page);
        // The page's command sent strings ("1"), but the status passed to the page has the device
        // id and power as bare numbers, and ends with the same '0' passed to sendRemoteMessage.
        assertTrue(toPage, toPage.contains("\"msg\":{\"cmd\":\"status\",\"type\":\"notify\",\"devid\":" + ac + ",\"power\":1}")
                && toPage.endsWith("','0')"));
        assertEquals("1", devices.value(ac, "power"));
        // The stanza is the device id, a space, then XML: the command's attr fields become msg
        // attributes, devid is added, and power becomes a child element.
        String stanza = devices.received().get(received);
        assertTrue(stanza, stanza.startsWith(ac + " <message ") && stanza.contains(" to=\"" + ac + "@ralsadex.com/AC-linux-zx01-1\"")
                && stanza.contains("from=\"" + u.userId + "@ralsadex.com/PH-android-zx01-2\"")
                && stanza.contains("<msg cmd=\"control\" type=\"set\" seq=\"1\" devid=\"" + ac + "\"><power>1</power></msg>"));
    }

    @Test
    public void thePageOpensTheDevicesScreensAndItsHomeModePageAndAsksTheUserForATime() throws Exception {
        // Two devices of the same product, so a second id exists for the refused-open check.
        DeviceSteps.User u = logInWith(AC, AC);
        String ac = u.deviceIds.get(0);
        HyBirdActivity page = open(u, ac);
        JsInterfaceImpl bridge = bridge(page);
        assertEquals(UserManger.getInstance().getAccessToken(), bridge.getStateInfo("accessToken"));
        assertEquals("老款空调", bridge.getStateInfo("title"));

        bridge.startDeviceSetActivity(ac);
        // The DEV_ID extra must name the page's own device.
        assertEquals(ac, follow(DeviceSetActivity.class).getIntent().getStringExtra("DEV_ID"));
        bridge.startDeviceShareActivity(ac);
        assertEquals(ac, follow(DeviceShareActivity.class).getIntent().getStringExtra("DEV_ID"));
        // another device's screens are not the page's to open
        bridge.startDeviceSetActivity(u.deviceIds.get(1));
        // Asking for the second device's settings must start nothing at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the page's home-mode page: the React Native sub-app the page fetched as it opened
        File homeMode = new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.homemode_xac", "main.jsbundle");
        // The home-mode bundle is fetched in the background as the page opens, so the test waits
        // for the file before asking for the page.
        await("the home-mode app fetched", homeMode::exists);
        bridge.startHomeModeActivity("homeMode", "{\"isNewAC\":0}");
        DynamicRnActivity homePage = follow(DynamicRnActivity.class);
        ShadowCatalystInstanceImpl js = ShadowCatalystInstanceImpl.of(ReactSteps.bridge(ReactSteps.rn(homePage)));
        // The React instance must load the bundle from exactly the fetched file.
        assertEquals(homeMode.getPath(), js.bundle());
        ShadowCatalystInstanceImpl.JsCall run = runApplication(js);
        // The app name is the last part of the bundle folder name com.ralsadex.homemode_xac.
        assertEquals("homemode_xac", run.args.get(0));
        assertEquals("homeMode", initialProps(run).get("whichPage"));
        // The numeric 0 from the page's JSON reaches the initial props as the string "0".
        assertEquals("0", initialProps(run).get("isNewAC"));

        // the page's timer: the user picks 07:30 as the start and confirms
        bridge.receiveH5Msg("setAirTimer", "{\"operation\":\"setTimer\",\"type\":\"startTime\",\"value\":\"07:30\"}");
        // The latest popup is the time picker opened by setAirTimer, preset to the 07:30 sent.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.rl_choosetime_yes).performClick();
        // Compared as exact text: in the reply the JSON keys come back with type before operation.
        assertEquals("javascript:receiveAppMsg('setAirTimer' , '{\"type\":\"startTime\",\"operation\":\"setTimer\",\"value\":\"07:30\"}')",
                lastLoaded(page));
        // Confirming must also dismiss the picker.
        assertFalse(picker.isShowing());
    }

    @Test
    public void thePageStartsTheCameraAppOrOffersToDownloadIt() throws Exception {
        DeviceSteps.User u = logInWith(AC);
        HyBirdActivity page = open(u, u.deviceIds.get(0));
        String camera = "com.ralsadex.smarthome.camera";

        // not installed: the app offers it, from the download server, on its update page
        bridge(page).startApp(camera, camera + ".LiveActivity", "{\"gid\":\"cam-7\"}");
        // Without the package installed, the update screen opens with the download offer as its
        // info extra.
        UpdateVersionResultInfo offer = (UpdateVersionResultInfo) follow(UpdateVersionActivity.class).getIntent().getSerializableExtra("info");
        assertTrue(offer.getIsThirdApp());
        assertTrue(offer.getUrl(), offer.getUrl().endsWith("/apk/app_annee.apk"));

        // installed: started with the page's parameters, the camera's default account filled in
        PackageInfo installed = new PackageInfo();
        installed.packageName = camera;
        // A PackageInfo with only a package name is enough for the shadow package manager to count
        // the app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        bridge(page).startApp(camera, camera + ".LiveActivity", "{\"gid\":\"cam-7\"}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(camera, camera + ".LiveActivity"), started.getComponent());
        // gid is copied from the page's JSON into an extra, and username and psw are both filled
        // in as "admin".
        assertEquals("cam-7", started.getStringExtra("gid"));
        assertEquals("admin", started.getStringExtra("username"));
        assertEquals("admin", started.getStringExtra("psw"));
    }

    @Test
    public void thePageSearchesThroughTheGatewayAndBindsTheSubDeviceFoundUnderIt() throws Exception {
        ConfigSteps.atHome();
        DeviceSteps.User u = logInWith(AC);
        HyBirdActivity page = open(u, u.deviceIds.get(0));
        // Only the gateway is put on the home LAN; the sensor reaches the app through the gateway
        // it joins.
        NewDevice gateway = ConfigSteps.device("GW01", "GW").onLan(ConfigSteps.HOME);
        NewDevice sensor = ConfigSteps.device("SN01", "SN");
        gateway.letJoin(sensor);

        // the page's search: the gateway reports the sensor joining, step by step; at the last the app binds it
        bridge(page).searchDevice("search", "{\"time\":\"60\",\"gateway\":\"" + gateway.deviceId + "\",\"randcode\":\"8421\"}");
        // Polls until the page receives the finished action with errorCode "0", sent once binding
        // is done.
        await("the bind's result on the page", () -> lastLoaded(page).equals(
                "javascript:receiveAppMsg('searchSubDevice' , '{\"action\":\"finished\",\"errorCode\":\"0\"}')"));
        JsonObject record = ConfigSteps.records().device(sensor.deviceId);
        // The bound sensor's cloud record must name the gateway as parent and the user as master.
        assertEquals(gateway.deviceId, record.get("parentId").getAsString());
        assertEquals(u.userId, record.get("masterId").getAsString());
    }

    @Test
    public void thePageRunsAScene() throws Exception {
        DeviceSteps.User u = logInWith(AC, "pk_lamp");
        String lamp = u.deviceIds.get(1);
        HyBirdActivity page = open(u, u.deviceIds.get(0));
        String home = SceneListJobTest.addedElsewhere(SceneListJobTest.manual("回家", lamp));
        // The lamp starts off, so the scene's effect can be seen.
        assertEquals("0", devices().value(lamp, "powerSwitch"));
        // Kept so the page's last loaded text can be checked as unchanged after the scene runs.
        String shown = lastLoaded(page);

        bridge(page).receiveH5Msg("setScene", "{\"sceneId\":\"" + home + "\",\"operation\":\"1\",\"masterId\":\"" + u.userId + "\"}");
        // Operation "1" is expected to run the scene, which shows up as the lamp's powerSwitch
        // turning to "1".
        await("the lamp switched on by the scene", () -> "1".equals(devices().value(lamp, "powerSwitch")));
        // the page is told nothing of the run
        assertEquals(shown, lastLoaded(page));
    }

    /** Opens the device's page from the device list: the list's JS asks, the app opens the H5 page of the product's app. */
    private static HyBirdActivity open(DeviceSteps.User u, String deviceId) throws Exception {
        ReactSteps.openFromList(u, deviceId);
        // The page opens only after the device's old-platform info is stored, so waiting for it
        // first avoids following too early.
        await("the device's old-platform categories", () -> RnSpUtil.getOldDeviceInfo(deviceId) != null);
        HyBirdActivity page = followWhenOpened(HyBirdActivity.class);
        Intent intent = page.getIntent();
        // The key_device extra must be the device asked for from the list.
        assertEquals(deviceId, ((RnDevice) intent.getParcelableExtra("key_device")).getDeviceId());
        return page;
    }
}
