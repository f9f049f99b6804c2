/*
 * Robolectric tests of the add-device hub's automatic search and the checks it makes first. The
 * first places one simulated device on each discovery path (on the LAN, as an access point, as a
 * BLE advertiser) and expects exactly their three cloud-given names. The second turns Wi-Fi and
 * Bluetooth off and refuses location before the hub opens, then answers each prompt and checks the
 * intent or toast it leads to. The third carries the search help's result back into the hub's
 * pager.
 */
package com.ralsadex.tsmart.confignet;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.confignet.auto.SearchHelpActivity;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryJobTest {

    @After
    public void leave() {
        closePages();
    }

    /**
     * C1: the hub lists what the UDP search (a device on the LAN), the Wi-Fi scan (an access point)
     * and the BLE scan (an advertiser) find, each named by the cloud.
     */
    @Test
    public void theHubListsDevicesFoundByUdpWifiAndBleUnderTheCloudsNames() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        // onLan(HOME) puts the gateway on the network the phone joined in atHome, so the UDP
        // search can reach it.
        device("GW01", "GW").onLan(HOME);
        device("AC01", "AC").softAp();
        device("HM01", "HM").advertising();
        DeviceListActivity hub = openAddDevice(main);

        View found = hub.findViewById(R.id.recyclerView);
        // The wait needs exactly three shown texts, so an extra label or a duplicate entry keeps
        // it from ending within 20 seconds.
        await("three devices found", 20000, () -> texts(found).size() == 3);
        // Compared as sets, so the order in which the three searches report does not matter.
        assertEquals(new HashSet<>(Arrays.asList("智能加湿器", "智能空调", "智能网关")), new HashSet<>(texts(found)));
        List<String> asked = TestApplication.cloud().requests();
        // Each logged request is its path followed by a result code; both lookups must appear with
        // 0.
        assertTrue(asked.contains("/v1/thing/get_network_info 0") && asked.contains("/v1/user/get_device 0"));
    }

    /**
     * C1's checks: with Wi-Fi off the hub shows its banner and dialog; with Bluetooth off it offers
     * to turn it on, and a refusal is told; a refused location permission leads to the app's
     * settings.
     */
    @Test
    public void withTheRadiosOffAndLocationRefusedTheHubSaysWhatIsMissing() throws Exception {
        // loggedInAtHome turns Bluetooth on and grants location, so these are undone after it and
        // before the hub opens, which then finds all three missing.
        SmartMainActivity main = loggedInAtHome();
        Application app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(false);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DeviceListActivity hub = openAddDevice(main);

        assertTrue(hub.findViewById(R.id.lay_net_state).isShown());
        // dialogWith matches only dialogs still showing, so the no-Wi-Fi dialog must be up at this
        // point.
        assertNotNull(dialogWith(app.getString(com.ralsadex.tsmart.common.R.string.comm_no_wifi)));

        Dialog ble = dialogWith(app.getString(com.ralsadex.tsmart.common.R.string.comm_tip_open_ble));
        // The prompt's right button must start the system's enable request for a result; answering
        // it with RESULT_CANCELED must then produce the not-open toast.
        ble.findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        ShadowActivity.IntentForResult askBle = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, askBle.intent.getAction());
        shadowOf(hub).receiveResult(askBle.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.config_tip_ble_notopen), UserSteps.latestToast());

        ShadowActivity.PermissionsRequest askLocation = shadowOf(hub).getLastRequestedPermission();
        int[] refused = new int[askLocation.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Every requested permission is refused, one entry per name, through the activity's own
        // callback as the system would call it.
        hub.onRequestPermissionsResult(askLocation.requestCode, askLocation.requestedPermissions, refused);
        dialogWith(app.getString(R.string.config_open_gps)).findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        Intent settings = shadowOf(hub).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /** C10: "no device found?" opens the search help, whose "add by hand" turns to the manual tab. */
    @Test
    public void theSearchHelpLeadsToAddingByHand() throws Exception {
        DeviceListActivity hub = openAddDevice(loggedInAtHome());
        UserSteps.tap(hub, R.id.tv_help);
        // The help page's intent is kept before following it, because receiveResult needs that
        // same intent to find the request.
        Intent asked = shadowOf(hub).peekNextStartedActivityForResult().intent;
        SearchHelpActivity help = UserSteps.follow(SearchHelpActivity.class);
        UserSteps.tap(help, R.id.tv_go);
        assertTrue(help.isFinishing());
        // Robolectric does not pass a finished activity's result back, so the help page's code and
        // data are handed to the hub here.
        shadowOf(hub).receiveResult(asked, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.device_pager)).getCurrentItem());
    }
}
