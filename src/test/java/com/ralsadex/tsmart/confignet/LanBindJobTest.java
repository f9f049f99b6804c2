/*
 * Robolectric tests of binding a gateway that the UDP search finds on the home network. The first
 * expects the configuration page to finish, the cloud to record this account as master and the
 * app's device table to gain the device. The second has the cloud hold another account's share
 * code for the device and expects the page to stay open with its error shown.
 */
package com.ralsadex.tsmart.confignet;

import com.ralsadex.tsmart.confignet.auto.ConfigDeviceActivity;
import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanBindJobTest {

    @After
    public void leave() {
        closePages();
    }

    /** C4: a device on the home network, found by the UDP search, is bound by its id. */
    @Test
    public void aDeviceOnTheLanIsBoundByItsId() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice gw = device("GW01", "GW").onLan(HOME);
        DeviceListActivity hub = openAddDevice(main);
        tapFound(hub, "智能网关");

        // No Wi-Fi page here: the tap leads straight to the configuration page, whose finishing is
        // taken as the bind.
        awaitBound(follow(ConfigDeviceActivity.class));
        assertEquals(UserManger.getInstance().getUserId(), records().device(gw.deviceId).get("masterId").getAsString());
        awaitInDeviceList(gw);
    }

    /** A device that another account has bound is refused by the cloud: the page shows the failure. */
    @Test
    public void aDeviceBoundToAnotherAccountIsTurnedAway() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice gw = device("GW01", "GW").onLan(HOME);
        cloud().shareCodeFromOtherAccount(gw.deviceId, "0123456789abcdef0123456789abcdef", 60000);
        DeviceListActivity hub = openAddDevice(main);
        tapFound(hub, "智能网关");

        ConfigDeviceActivity config = follow(ConfigDeviceActivity.class);
        await("the failure shown", 20000, () -> config.findViewById(R.id.ll_open_error).isShown());
        // Finishing is what awaitBound reads as a bind, so the page must stay open; the device
        // must keep exactly one user, not this one.
        assertFalse(config.isFinishing());
        assertTrue(records().users(gw.deviceId).size() == 1
                && !records().users(gw.deviceId).contains(UserManger.getInstance().getUserId()));
    }
}
