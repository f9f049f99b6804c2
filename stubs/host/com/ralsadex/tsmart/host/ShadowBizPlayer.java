// Host part (test scope): plain stand-in for the doorbell camera's native library (libbizplayer.so).
package com.ralsadex.tsmart.host;

import com.elnefen.player.BizPlayer;
import com.ralsadex.video.biz.biz.AppManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host stand-in (Robolectric shadow) for libbizplayer.so, a native library a JVM cannot load;
 * Robolectric drops BizPlayer's System.loadLibrary once the class is shadowed. The player and the
 * library's own set-up answer as done (0, the native methods not named here). No doorbell camera
 * exists on this machine: whatever has to reach one reports that it does not answer, through the
 * callback object the app handed to BizNetAppInit, as the library does, and nothing is captured.
 * Declared in src/test/resources/robolectric.properties.
 */
@Implements(value = BizPlayer.class, isInAndroidSdk = false)
public class ShadowBizPlayer {

    private static Object callbacks;

    @Resetter
    public static void reset() {
        callbacks = null;
    }

    @Implementation
    protected static int BizNetAppInit(String key, Object api) {
        callbacks = api;
        return BizPlayer.BIZ_NET_APP_OK;
    }

    @Implementation
    protected static int BizNetAppConnect(long devid, String pswd, int mode) {
        if (callbacks instanceof AppManager) {
            ((AppManager) callbacks).OnBizNetAppConnectEvent(devid, 0, BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE);
        }
        return BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE;
    }

    @Implementation
    protected static int BizNetAppWakeupDevice(long devid, String pswd) {
        if (callbacks instanceof AppManager) {
            ((AppManager) callbacks).OnBizNetAppWakeup(devid, BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE);
        }
        return BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE;
    }

    @Implementation
    protected static int BizNetAppGetDeviceStatus(long devid, String pswd) {
        if (callbacks instanceof AppManager) {
            ((AppManager) callbacks).OnBizNetAppDeviceStatus(devid, BizPlayer.BIZ_NET_DEV_OFFLINE);
        }
        return 1;
    }

    /** 1: the device is not online. */
    @Implementation
    protected static int BizNetAppVodConnect(long devid, String pswd) {
        return 1;
    }

    @Implementation
    protected static int BizNetAppTalk(long devid, String pswd, int mode) {
        return BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE;
    }

    @Implementation
    protected static int BizPlayerScreenshot(int channel, String file, int quality) {
        return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
    }

    @Implementation
    protected static int BizPlayerRecordStart(int channel, String file, int rtime, int rsize) {
        return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
    }
}
