/*
 * Covers property control of a simulated lamp from both sides. One test sends a set message the
 * way the list's JS does and expects the table, a JS event, the device's value and its last
 * recorded set to agree on 1. The other test uses the native quick control with a value the device
 * refuses, and expects the list to be told the old value, a failure toast, and 0 kept everywhere.
 */
package com.ralsadex.tsmart.device;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.host.device.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tsmart.user.UserSteps.latestToast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlJobTest {

    @Test
    public void theListsSwitchSetsTheDeviceWhichAnswersAndPostsItsNewState() throws Exception {
        User u = logInWith("pk_lamp");
        String lamp = u.deviceIds.get(0);

        // the list's JS, on a tap of the lamp's switch
        WritableNativeMap on = new WritableNativeMap();
        on.putInt("powerSwitch", 1);
        WritableNativeArray params = new WritableNativeArray();
        params.pushMap(on);
        // The topic is built as /sys/<productKey>/<deviceId>/thing/service/property/set, carrying
        // a one-map params array.
        js(u.main).sendMessage("/sys/pk_lamp/" + lamp + "/thing/service/property/set", params);

        // The table and the JS event update asynchronously, so both are polled together.
        await("the lamp's new state in the table and the list", () -> "1".equals(stored(lamp, "powerSwitch"))
                && jsEvents(u.main).contains("{\"deviceId\":\"" + lamp + "\",\"powerSwitch\":1}"));
        assertEquals("1", devices().value(lamp, "powerSwitch"));
        // The last set the device recorded takes the form "<id> powerSwitch=1 0", where a trailing
        // 0 appears and a refusal would show Devices.REFUSED instead.
        assertEquals(lamp + " powerSwitch=1 0", devices().sets().get(devices().sets().size() - 1));
    }

    @Test
    public void aChangeTheDeviceRefusesIsRolledBack() throws Exception {
        User u = logInWith("pk_lamp");
        String lamp = u.deviceIds.get(0);
        // Only events after this count are searched, so an earlier event with the same text cannot
        // satisfy the wait.
        int events = jsEvents(u.main).size();

        // the quick control of the native lists: 2 is no value of the lamp's switch
        DeviceModelImpl.getInstance().devicePropertySet(lamp, "pk_lamp", "powerSwitch", "0", 2, false);

        // The rollback tells the list the old value, 0, not the refused 2.
        String rolledBack = "{\"deviceId\":\"" + lamp + "\",\"powerSwitch\":0}";
        await("the list rolled back", () -> {
            List<String> now = jsEvents(u.main);
            return now.subList(events, now.size()).contains(rolledBack);
        });
        // The device did receive 2 and answered with REFUSED.
        assertEquals(lamp + " powerSwitch=2 " + Devices.REFUSED, devices().sets().get(devices().sets().size() - 1));
        assertEquals(u.main.getString(R.string.dev_item_ctrl_fail), latestToast());
        assertEquals("0", stored(lamp, "powerSwitch"));
        assertEquals("0", devices().value(lamp, "powerSwitch"));
    }
}
