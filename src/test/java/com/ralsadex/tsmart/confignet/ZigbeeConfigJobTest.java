/*
 * Tests that a Zigbee sub-device joins through the user's gateway. The gateway is first bound over
 * the home LAN and shown in the device list. The sensor is then picked by hand from the manual
 * tab, and the Zigbee page's next step runs only after the gateway has been told to let it join.
 * The cloud record must then name the gateway as parent and the user as master.
 */
package com.ralsadex.tsmart.confignet;

import android.view.View;
import android.widget.ListView;

import com.ralsadex.tsmart.confignet.auto.BindSuccessActivity;
import com.ralsadex.tsmart.confignet.auto.ConfigDeviceActivity;
import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.confignet.auto.ZigbeeConfigActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static com.ralsadex.tsmart.user.UserSteps.followWhenOpened;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static com.ralsadex.tsmart.user.UserSteps.tap;
import static com.ralsadex.tsmart.user.UserSteps.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZigbeeConfigJobTest {

    @After
    public void leave() {
        // Runs after each test, pass or fail, so open pages do not leak into the next test.
        closePages();
    }

    /**
     * C7: with the user's gateway in the device list, a Zigbee product picked by hand goes to the
     * gateway's page; the gateway's UDP answers report the sub-device joining step by step, and at
     * the last step it is bound with the gateway as its parent.
     */
    @Test
    public void aZigbeeSubDeviceJoinsThroughTheUsersGatewayAndIsBoundUnderIt() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        // Unlike the sensor below, the gateway is on the home LAN, so the add-device page can find
        // it.
        NewDevice gateway = device("GW01", "GW").onLan(HOME);
        tapFound(openAddDevice(main), "智能网关");
        BindSuccessActivity named = awaitBound(follow(ConfigDeviceActivity.class));
        tap(named, R.id.btn_go);
        // btn_go returns to the main page, whose list must show the gateway before a sub-device
        // can use it.
        main = follow(SmartMainActivity.class);
        awaitInDeviceList(gateway);

        // The sensor gets no onLan, so it can only join through gateway.letJoin below.
        NewDevice sensor = device("SN01", "SN");
        DeviceListActivity hub = openAddDevice(main);
        openManualTab(hub);
        ListView categories = hub.findViewById(R.id.lv_dev_category);
        // Picks the third category row by position, which is where the sensor's product list must
        // be.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        View products = hub.findViewById(R.id.vp_dev_list);
        // The product list fills asynchronously, so the test waits for the row.
        await("the sensor", 10000, () -> withText(products, "门窗传感器") != null);
        tapItem(products, "门窗传感器");

        ZigbeeConfigActivity zigbee = followWhenOpened(ZigbeeConfigActivity.class);
        // The reset guide text shows that the product's details have loaded on the Zigbee page.
        await("the sensor's reset guide", 10000, () -> text(zigbee, R.id.tv_desc1).equals("用卡针长按复位孔5秒"));
        // Join is allowed before tapping next, so the gateway's answers already include the
        // sensor.
        gateway.letJoin(sensor);
        tap(zigbee, R.id.tv_next);
        awaitBound(zigbee);
        assertEquals(gateway.deviceId, records().device(sensor.deviceId).get("parentId").getAsString());
        assertEquals(UserManger.getInstance().getUserId(), records().device(sensor.deviceId).get("masterId").getAsString());
        awaitInDeviceList(sensor);
    }
}
