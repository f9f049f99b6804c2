package com.ralsadex.tsmart.react.xmpph5;


import com.google.gson.Gson;
import com.ralsadex.tcastsdk.mediacontroller.ITCLDeviceObserver;
import com.ralsadex.tcastsdk.mediacontroller.TCLDeviceManager;
import com.ralsadex.tcastsdk.mediacontroller.TCLRemoteControlProxy;
import com.ralsadex.tcastsdk.mediacontroller.TvSteps;
import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;
import com.ralsadex.tcastsdk.mediacontroller.device.protocol.InputStrRequest;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.TvRoutes;
import com.ralsadex.tsmart.host.tv.Tv;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.react.xmpph5.interfaces.JsInterfaceImpl;
import com.ralsadex.tsmart.react.xmpph5.utils.TclTvDeviceManager;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tcastsdk.mediacontroller.TvSteps.tv;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static com.ralsadex.tsmart.user.UserSteps.followWhenOpened;
import static com.ralsadex.tsmart.user.UserSteps.logOut;
import static com.ralsadex.tsmart.user.UserSteps.newPhone;
import static com.ralsadex.tsmart.user.UserSteps.openLogin;
import static com.ralsadex.tsmart.user.UserSteps.register;
import static com.ralsadex.tsmart.user.UserSteps.startApp;
import static com.ralsadex.tsmart.user.UserSteps.tap;
import static com.ralsadex.tsmart.user.UserSteps.type;
import static com.ralsadex.tsmart.react.xmpph5.H5Steps.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * T1: a TV's H5 page finds the user's TV on the LAN, connects it and sends the keys the page
 * presses (android_handler.operateTvByTcast), behind the SDK's app-id check.
 */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteJobTest {

    private static final String PASSWORD = "abc12345";
    private static final String CONNECTED = "电视已连接";

    @Test
    public void theTvPageFindsTheTvConnectsItAndSendsThePagesKeys() throws Exception {
        HyBirdActivity page = openTvPage();
        checkGranted();
        await("the page telling the TV is connected", () -> CONNECTED.equals(ShadowToast.getTextOfLatestToast()));
        // (a search that took long begins the page's check again, which no app id passes: the keys go from behind it)
        TvSteps.checkGranted();

        List<Integer> keys = tv().keys();
        JsInterfaceImpl bridge = bridge(page);
        bridge.operateTvByTcast("0", "{\"remotekey\":\"9\"}");
        bridge.operateTvByTcast("0", "{\"remotekey\":\"4\"}");
        bridge.operateTvByTcast("0", "{\"remotekey\":\"2\"}");
        keys.addAll(Arrays.asList(15, 21, 45)); // OK, volume up, home (the TV has a home key)
        await("the keys on the TV", () -> tv().keys().equals(keys));

        // Pointer and text go through the same proxy, on the connection the page made.
        int[] pointer = tv().pointer();
        TCLRemoteControlProxy.getInstance().sendMouseAction(40, -25);
        TCLRemoteControlProxy.getInstance().sendInputStr("新闻联播");
        await("the text typed on the TV", () -> tv().typed().endsWith("新闻联播"));
        assertEquals(pointer[0] + 40, tv().pointer()[0]);
        assertEquals(pointer[1] - 25, tv().pointer()[1]);
    }

    @Test
    public void withNoAppIdConfirmedTheCheckRefusesAndThePagesKeysReachNothing() throws Exception {
        HyBirdActivity page = openTvPage();
        // The page still finds and connects its TV: the SDK does not gate that.
        await("the TV connected", () -> TCLDeviceManager.getInstance().isConnected());
        assertFalse(TCLDeviceManager.getInstance().getCheckPackageFlag());

        int keys = tv().keys().size();
        bridge(page).operateTvByTcast("0", "{\"remotekey\":\"9\"}");
        // A text sent straight on the link after the key: the TV takes frames in order.
        InputStrRequest after = new InputStrRequest();
        after.text = "after " + System.nanoTime();
        ReflectionHelpers.<DeviceConnection>getField(TCLDeviceManager.getInstance(), "current").send(after);
        await("the text sent after the key", () -> tv().typed().endsWith(after.text));
        assertEquals(keys, tv().keys().size());
        // Nor was the page told of the connection: the check left its observer out.
        assertNotEquals(CONNECTED, ShadowToast.getTextOfLatestToast());
    }

    /**
     * A new user with a TV, logged in, opens the TV's page from the device list. (The device
     * list's JS opens a panel with the product's app, from its thing model; the test plays that
     * step with the TV product's H5 app.)
     */
    private static HyBirdActivity openTvPage() throws Exception {
        SmartMainActivity first = register(openLogin(startApp()), newPhone(), PASSWORD);
        String userId = UserManger.getInstance().getUserId();
        TaccLoginActivity login = logOut(first);
        String tvId = TvRoutes.bindTv(TestApplication.cloud(), userId, Tv.MAC);
        type(login, R.id.edt_pass, PASSWORD);
        tap(login, R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        SmartMainActivity main = follow(SmartMainActivity.class);
        await("the TV in the device list", () -> DeviceDB.getDeviceByDeviceId(tvId) != null);

        AppInfos tvApp = new Gson().fromJson("{\"appType\":\"0\",\"letAppUrl\":\"/h5/tv/index.html\","
                + "\"packageName\":\"com.ralsadex.h5_tv\",\"subApps\":[]}", AppInfos.class);
        RnPathUtils.go2H5AndRnActivity(CommonUtil.getRnDevice(DeviceDB.getDeviceByDeviceId(tvId)), tvApp, main);
        await("the TV's categories", () -> TestApplication.cloud().requests().contains("/v1/auth/get_old_info 0"));
        return followWhenOpened(HyBirdActivity.class);
    }

    /**
     * The state that the page's check listener (TclTvDeviceManager.init) leaves when the SDK
     * grants the app id: the check's flag set, the page's TV observer registered and the
     * remote-control proxy added. Test code only, after the page's last init (which refuses
     * here), once the page searches for its TV.
     */
    private static void checkGranted() throws InterruptedException {
        await("the page's search for its TV",
                () -> Tv.MAC.equals(ReflectionHelpers.getStaticField(TclTvDeviceManager.class, "curMac")));
        TvSteps.checkGranted();
        TCLDeviceManager.getInstance().register(ReflectionHelpers.<ITCLDeviceObserver>getStaticField(TclTvDeviceManager.class, "observer"));
        TCLDeviceManager.getInstance().addProxy(TCLRemoteControlProxy.getInstance());
    }
}
