/*
 * Runs soft access point provisioning end to end on Robolectric, driven through the app's pages. A
 * logged-in user with a room picks the simulated device from the add-device page and enters the
 * home Wi-Fi password. The test then checks that the device is online and bound to that user, sets
 * its room and nickname on the bind-success page, and waits for both values in the cloud record
 * before the device appears in the list.
 */
package com.ralsadex.tsmart.confignet;

import android.app.Dialog;
import android.widget.TextView;

import com.ralsadex.tsmart.confignet.auto.BindSuccessActivity;
import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static com.ralsadex.tsmart.user.UserSteps.followWhenOpened;
import static com.ralsadex.tsmart.user.UserSteps.tap;
import static com.ralsadex.tsmart.user.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoftApConfigJobTest {

    /**
     * Runs after every test, whether it passed or failed, so pages left open do not carry into the
     * next test.
     */
    @After
    public void leave() {
        closePages();
    }

    /**
     * C2 and C8: the device's access point is found, the phone joins it and hands over the home
     * Wi-Fi and a bind code; the device joins the router and binds itself; the push opens the
     * naming page, whose room and name go to the cloud, and the device list has the device.
     */
    @Test
    public void aDeviceInSoftApModeJoinsTheHomeWifiBindsAndIsNamed() throws Exception {
        // The room is created before the flow starts so that the location list opened later can
        // offer it.
        SmartMainActivity main = loggedInAtHomeWithRoom("书房");
        // Read while logged in, so the device's masterId can be compared with the account that
        // bound it.
        String userId = UserManger.getInstance().getUserId();
        NewDevice ac = device("AC01", "AC").softAp();
        DeviceListActivity hub = openAddDevice(main);
        tapFound(hub, "智能空调");

        // The password page leads to the bind-success page, which is returned only once binding
        // has finished.
        BindSuccessActivity named = awaitBound(enterHomePassword());
        assertTrue("the device is not on the home Wi-Fi", ac.isOnline());
        assertEquals(userId, records().device(ac.deviceId).get("masterId").getAsString());
        assertEquals("智能空调", text(named, R.id.tv_device_nick));

        tap(named, R.id.layout_show_location);
        // The user's rooms load asynchronously, so the test polls until the row exists before
        // tapping it.
        await("the user's rooms", 10000, () -> withText(named.findViewById(R.id.location_recycler), "书房") != null);
        tapItem(named.findViewById(R.id.location_recycler), "书房");
        assertEquals("书房", text(named, R.id.tv_location));
        tap(named, R.id.layout_change_name);
        // This is the rename dialog opened by the tap just before, because it is the most recent
        // dialog.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(com.ralsadex.tsmart.common.R.id.editText)).setText("客厅空调");
        rename.findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        assertEquals("客厅空调", text(named, R.id.tv_device_nick));
        tap(named, R.id.btn_go);
        // Name and room reach the cloud only after btn_go is tapped, so both fields are polled
        // together.
        await("the name and room in the cloud", 10000, () -> "客厅空调".equals(records().device(ac.deviceId).get("nickName").getAsString())
                && "书房".equals(records().device(ac.deviceId).get("locationName").getAsString()));
        followWhenOpened(SmartMainActivity.class);
        awaitInDeviceList(ac);
    }
}
