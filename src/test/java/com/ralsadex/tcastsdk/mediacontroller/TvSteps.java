package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.tv.Tv;

import org.robolectric.util.ReflectionHelpers;

import static com.ralsadex.tsmart.user.UserSteps.await;

/**
 * What the TV jobs' tests do with the TV-cast SDK: start from the state a granted app-id check
 * leaves, find and connect the TV stand-in.
 */
public final class TvSteps {

    private TvSteps() {
    }

    public static Tv tv() {
        return TestApplication.tv();
    }

    /**
     * The state that TCLDeviceManager.init leaves when it confirms the app id (which it cannot
     * here): the check's flag set. Test code only.
     */
    public static void checkGranted() {
        ReflectionHelpers.setField(TCLDeviceManager.getInstance(), "checkPackageFlag", true);
    }

    /**
     * From behind the check, as an app using the SDK does: adds the proxies, searches, connects
     * to the TV stand-in once found, and waits until the proxies are told.
     */
    static void connect(BaseProxy... proxies) throws InterruptedException {
        TCLDeviceManager manager = TCLDeviceManager.getInstance();
        checkGranted();
        for (BaseProxy proxy : proxies) {
            manager.addProxy(proxy);
        }
        manager.startMonitorDevice(3);
        await("the TV found", () -> tvFound() != null);
        TCLDeviceInfo tv = tvFound();
        manager.connectDevice(tv);
        // Set on the main thread as the proxies are told.
        await("the TV connected", tv::isConnected);
    }

    private static TCLDeviceInfo tvFound() {
        for (TCLDeviceInfo info : TCLDeviceManager.getInstance().getDeviceInfoList()) {
            if (Tv.MAC.equals(info.getMac())) {
                return info;
            }
        }
        return null;
    }
}
