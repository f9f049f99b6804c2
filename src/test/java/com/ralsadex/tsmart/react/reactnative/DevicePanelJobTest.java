package com.ralsadex.tsmart.react.reactnative;

import com.facebook.react.ReactInstanceManager;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.blankj.utilcode.util.FileUtils;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static com.ralsadex.tsmart.device.DeviceSteps.cloud;
import static com.ralsadex.tsmart.device.DeviceSteps.devices;
import static com.ralsadex.tsmart.device.DeviceSteps.logInWith;
import static com.ralsadex.tsmart.react.ReactSteps.bodies;
import static com.ralsadex.tsmart.react.ReactSteps.bridge;
import static com.ralsadex.tsmart.react.ReactSteps.openPanel;
import static com.ralsadex.tsmart.react.ReactSteps.rn;
import static com.ralsadex.tsmart.react.ReactSteps.runApplication;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * R1: a device's React Native panel, opened from the device list: its product's app is
 * downloaded from the cloud once and kept with its version, the panel runs it in a React instance
 * with the app's packages, and the device's MQTT messages reach its JS.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePanelJobTest {

    static final String FAN_APP = "/download/rn/panel_fan/release_android.zip 200";

    @Test
    public void theListOpensTheDevicesPanelWithItsDownloadedAppAndRelaysTheDevice() throws Exception {
        // a fresh install keeps no panel app (the app's download folder is a static, shared by this JVM's tests)
        File app = new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_fan");
        FileUtils.delete(app);
        int before = fetches();
        DeviceSteps.User u = logInWith("pk_fan");
        String fan = u.deviceIds.get(0);

        DynamicRnActivity panel = openPanel(u, fan);
        // fetched, ahead by the list or on the tap
        int fetched = fetches();
        assertTrue(fetched > before);
        assertEquals("/* com.ralsadex.panel_fan 1.0.0 */\n", read(new File(app, "main.jsbundle")));
        assertEquals("1.0.0", version(app));
        ReactInstanceManager rn = rn(panel);
        ShadowCatalystInstanceImpl js = ShadowCatalystInstanceImpl.of(bridge(rn));
        assertEquals(new File(app, "main.jsbundle").getPath(), js.bundle());
        assertEquals("panel_fan", runApplication(js).args.get(0));
        // the app's own module and those of the packages the panel adds
        for (String module : new String[] {"JsImpModule", "RNGestureHandlerModule", "RNVideoView", "RNMovieView", "RNC_AsyncSQLiteDBStorage", "ReactLocalization"}) {
            assertNotNull(module, bridge(rn).getNativeModule(module));
        }

        String post = "/sys/pk_fan/" + fan + "/thing/event/property/post";
        devices().set(fan, "speed", "3");
        await("the fan's new speed in the panel", () -> !bodies(rn, post).isEmpty());
        assertEquals(3, new JSONObject(bodies(rn, post).get(0)).getJSONObject("params").getJSONObject("speed").getInt("value"));

        // opened again: the kept app of the same version, not fetched again
        panel.finish();
        DynamicRnActivity again = openPanel(u, fan);
        assertEquals(fetched, fetches());
        assertEquals(new File(app, "main.jsbundle").getPath(), ShadowCatalystInstanceImpl.of(bridge(rn(again))).bundle());

        // an older version kept from an earlier release: the tap fetches the cloud's (with the loading dialog)
        again.finish();
        Files.write(new File(app, "manifest.json").toPath(), "{\"letAppVersion\":\"0.9.0\"}".getBytes(StandardCharsets.UTF_8));
        openPanel(u, fan);
        assertTrue(fetches() > fetched);
        assertEquals("1.0.0", version(app));
    }

    /** The requests of the fan's app the cloud answered (the downloader asks more than once for one download). */
    private static int fetches() {
        return Collections.frequency(cloud().requests(), FAN_APP);
    }

    private static String version(File app) throws Exception {
        return new JSONObject(read(new File(app, "manifest.json"))).getString("letAppVersion");
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
