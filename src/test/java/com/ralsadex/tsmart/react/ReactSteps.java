package com.ralsadex.tsmart.react;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.device.DeviceSteps;

import static com.ralsadex.tsmart.user.UserSteps.await;

/**
 * What the tests of device pages (React Native panels, H5 pages) do on the device tab: open a
 * device's page as the list's JS does.
 */
public final class ReactSteps {

    private ReactSteps() {
    }

    /**
     * The list's JS on a tap of the device's tile: once the app holds the device and its
     * product's thing model (fetched with the list), it asks the app to open the device's page.
     */
    public static void openFromList(DeviceSteps.User u, String deviceId) throws InterruptedException {
        await("the device's thing model", () -> DeviceDB.getDeviceByDeviceId(deviceId) != null
                && TslDB.getTSLByProductKey(DeviceDB.getDeviceByDeviceId(deviceId).getProductKey()) != null);
        DeviceSteps.js(u.main).triggerAppAction("startPanel", JavaOnlyMap.of("deviceId", deviceId));
    }
}
