/*
 * Logs in an account that owns one lamp and one air conditioner. It then checks that the device
 * tab handed exactly those two ids to its React view, that the local table holds the product keys,
 * and that the React instance runs a list bundle present on disk.
 */
package com.ralsadex.tsmart.device;

import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceListJobTest {

    @Test
    public void theDeviceTabHandsTheUsersDevicesFromTheCloudToItsReactView() throws Exception {
        User u = logInWith("pk_lamp", "pk_ac");

        List<String> listed = listed(u.main);
        // A size of 2 together with containsAll means the list is exactly the user's two devices.
        assertEquals(2, listed.size());
        assertTrue(listed.containsAll(u.deviceIds));
        // deviceIds follows bind order, so index 1 is the pk_ac device.
        assertEquals("pk_ac", DeviceDB.getDeviceByDeviceId(u.deviceIds.get(1)).getProductKey());
        // the React view runs the list's bundle, unpacked from the app's asset
        String bundle = ShadowCatalystInstanceImpl.of(rn(u.main).getCurrentReactContext().getCatalystInstance()).bundle();
        // The bundle path is the assertion message, so a failure shows where it pointed.
        assertTrue(bundle, bundle.endsWith("com.ralsadex.panel_device_list/main.jsbundle") && new File(bundle).isFile());
    }
}
