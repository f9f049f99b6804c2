/*
 * Checks that live device changes pushed from the cloud reach both the local device table and the
 * main screen's list and its JavaScript events. Each step changes the device through the cloud
 * helpers and then waits for the app's copy to catch up. One test covers a property post, going
 * offline, a device newly shared with the user, and a reset that removes the lamp. The other
 * checks that a device's open settings page closes once the cloud unbinds that device.
 */
package com.ralsadex.tsmart.device;

import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.device.views.DeviceSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tsmart.user.UserSteps.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveStateJobTest {

    @Test
    public void theDevicesPostsAndNoticesReachTheTableAndTheList() throws Exception {
        // The account is bound to one device of product pk_lamp, so index 0 is that lamp.
        User u = logInWith("pk_lamp");
        String lamp = u.deviceIds.get(0);

        devices().set(lamp, "powerSwitch", "1");
        await("the lamp's post", () -> "1".equals(stored(lamp, "powerSwitch")));
        // The event carries powerSwitch as the number 1, although the post sent the string "1".
        assertTrue(jsEvents(u.main).contains("{\"deviceId\":\"" + lamp + "\",\"powerSwitch\":1}"));

        devices().setOnline(lamp, false);
        // The table stores the online flag as a string, so going offline reads "0".
        await("the lamp offline", () -> "0".equals(DeviceDB.getDeviceByDeviceId(lamp).getIsOnline()));
        assertTrue(jsEvents(u.main).contains("{\"deviceId\":\"" + lamp + "\",\"offline\":1}"));

        // another user's air conditioner, shared with this one
        String ac = devices().bind("30999999", "pk_ac", "");
        cloud().devices().addUser(ac, u.userId);
        // Both the list and the table must hold the shared device before the test goes on, since
        // either may be filled first.
        await("the shared device listed", () -> listed(u.main).contains(ac) && DeviceDB.getDeviceByDeviceId(ac) != null);

        devices().reset(lamp);
        // A reset must drop the lamp from the table and from the list, and then show the reset
        // toast checked below.
        await("the reset lamp gone", () -> DeviceDB.getDeviceByDeviceId(lamp) == null && !listed(u.main).contains(lamp));
        assertEquals("智能灯已复位", latestToast());
    }

    @Test
    public void aDevicesSettingsPageClosesWhenTheDeviceIsUnbound() throws Exception {
        User u = logInWith("pk_lamp");
        String lamp = u.deviceIds.get(0);
        // The settings page must be open before the unbind, or there is nothing to close.
        DeviceSetActivity settings = DeviceSettingsJobTest.openSettings(u, lamp);

        cloud().devices().remove(lamp);
        // isFinishing turns true once the page has called finish in answer to the removal.
        await("the settings page closed", settings::isFinishing);
    }
}
