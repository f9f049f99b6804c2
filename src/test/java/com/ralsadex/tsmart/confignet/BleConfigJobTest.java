package com.ralsadex.tsmart.confignet;

import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BleConfigJobTest {

    @After
    public void leave() {
        closePages();
    }

    /**
     * C3: a device found by its BLE name gets the home Wi-Fi and the bind code written to its GATT
     * configuration service (it has no access point), answers by indication, joins the router and
     * binds itself.
     */
    @Test
    public void aBleDeviceTakesTheHomeWifiOverGattAndBinds() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice hm = device("HM01", "HM").advertising();
        DeviceListActivity hub = openAddDevice(main);
        tapFound(hub, "智能加湿器");

        awaitBound(enterHomePassword());
        assertTrue("the device is not on the home Wi-Fi", hm.isOnline());
        assertEquals(UserManger.getInstance().getUserId(), records().device(hm.deviceId).get("masterId").getAsString());
        awaitInDeviceList(hm);
    }
}
