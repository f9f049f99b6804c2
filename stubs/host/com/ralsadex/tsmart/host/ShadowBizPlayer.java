// Host part (test scope): plain stand-in for the doorbell camera's native library (libbizplayer.so) and the one camera it reaches.
package com.ralsadex.tsmart.host;

import com.elnefen.player.BizPlayer;
import com.ralsadex.video.biz.biz.AppManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Host stand-in (Robolectric shadow) for libbizplayer.so, a device protocol and a renderer that a
 * JVM cannot load; Robolectric drops BizPlayer's System.loadLibrary once the class is shadowed.
 * The library's set-up answers as done (0, the native methods not named here). It reaches one
 * doorbell camera, {@link #camera(long, String)}, and nothing else: the camera sleeps until woken,
 * and answers wake, status, connect and talk through the callback object the app handed to
 * BizNetAppInit, with the library's codes (an id it does not know gets "no device", a wrong
 * password the auth code). Once connected it reports its frames as the library reports buffering
 * (caching, then cache ok); a snapshot or a recording of them is a file with placeholder content
 * (a grey picture; a line of text). Declared in src/test/resources/robolectric.properties.
 */
@Implements(value = BizPlayer.class, isInAndroidSdk = false)
public class ShadowBizPlayer {

    /** The callback object of BizNetAppInit: it lives with the app's process, as the library's state does. */
    private static Object callbacks;
    private static Camera camera;

    /** The doorbell camera the library reaches: its id, its password, and what it is doing. */
    public static final class Camera {
        public final long id;
        public final String password;
        private boolean awake;
        private boolean connected;
        private int talkMode;
        private String recording;

        Camera(long id, String password) {
            this.id = id;
            this.password = password;
        }

        public synchronized boolean awake() {
            return awake;
        }

        /** The live stream is connected. */
        public synchronized boolean connected() {
            return connected;
        }

        /** The library's talk mode: 0 none, 1 one-way, 2 two-way. */
        public synchronized int talkMode() {
            return talkMode;
        }

        /** The file a recording is being written to, or null. */
        public synchronized String recording() {
            return recording;
        }
    }

    /** Puts the one camera the library reaches on the network, asleep. */
    public static synchronized Camera camera(long id, String password) {
        camera = new Camera(id, password);
        return camera;
    }

    @Resetter
    public static synchronized void reset() {
        camera = null;
    }

    /** 0, or the library's code: no such device, or the wrong password. */
    private static synchronized int check(long devid, String pswd) {
        if (camera == null || camera.id != devid) {
            return BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE;
        }
        return camera.password.equals(pswd) ? BizPlayer.BIZ_NET_APP_OK : BizPlayer.BIZ_NET_APP_E_AUTH;
    }

    private static AppManager app() {
        return callbacks instanceof AppManager ? (AppManager) callbacks : null;
    }

    private static void connectEvent(long devid, int vod, int... statuses) {
        AppManager app = app();
        for (int status : statuses) {
            if (app != null) {
                app.OnBizNetAppConnectEvent(devid, vod, status);
            }
        }
    }

    @Implementation
    protected static int BizNetAppInit(String key, Object api) {
        callbacks = api;
        return BizPlayer.BIZ_NET_APP_OK;
    }

    /** Reports 0 offline (an unknown id), 1 online or 2 asleep; a wrong password gets the auth code. */
    @Implementation
    protected static int BizNetAppGetDeviceStatus(long devid, String pswd) {
        int code = check(devid, pswd);
        int status;
        if (code == BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE) {
            status = BizPlayer.BIZ_NET_DEV_OFFLINE;
        } else if (code != BizPlayer.BIZ_NET_APP_OK) {
            status = code;
        } else {
            status = camera.awake() ? BizPlayer.BIZ_NET_DEV_ONLINE : BizPlayer.BIZ_NET_DEV_SLEEP;
        }
        if (app() != null) {
            app().OnBizNetAppDeviceStatus(devid, status);
        }
        return 1;
    }

    /** Wakes the camera; reported through OnBizNetAppWakeup (0, or the code). */
    @Implementation
    protected static int BizNetAppWakeupDevice(long devid, String pswd) {
        int code = check(devid, pswd);
        if (code == BizPlayer.BIZ_NET_APP_OK) {
            synchronized (ShadowBizPlayer.class) {
                camera.awake = true;
            }
        }
        if (app() != null) {
            app().OnBizNetAppWakeup(devid, code);
        }
        return code;
    }

    /**
     * The device-side connection, which wakes the camera: it receives the connection and completes
     * the handshake (1001, 1010); a failed check is reported as its code. Returns 0, 1 (not online)
     * or 2 (wrong password).
     */
    @Implementation
    protected static int BizNetAppVodConnect(long devid, String pswd) {
        int code = check(devid, pswd);
        if (code != BizPlayer.BIZ_NET_APP_OK) {
            connectEvent(devid, 1, code);
        }
        if (code == BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE) {
            return 1;
        }
        if (code != BizPlayer.BIZ_NET_APP_OK) {
            return 2;
        }
        synchronized (ShadowBizPlayer.class) {
            camera.awake = true;
        }
        connectEvent(devid, 1, BizPlayer.BIZ_NET_DEV_PROCESS_RECVCONNECT, BizPlayer.BIZ_NET_DEV_PROCESS_HAND_OK);
        return 0;
    }

    /**
     * The live stream of an awake camera: the connection's steps, the media join, then its frames
     * (caching, cache ok). A sleeping camera does not answer.
     */
    @Implementation
    protected static int BizNetAppConnect(long devid, String pswd, int mode) {
        int code = check(devid, pswd);
        if (code == BizPlayer.BIZ_NET_APP_OK && !camera.awake()) {
            code = BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE;
        }
        if (code != BizPlayer.BIZ_NET_APP_OK) {
            connectEvent(devid, 0, code);
            return code;
        }
        synchronized (ShadowBizPlayer.class) {
            camera.connected = true;
        }
        connectEvent(devid, 0, BizPlayer.BIZ_NET_APP_PROCESS_CREATE, BizPlayer.BIZ_NET_APP_PROCESS_START,
                BizPlayer.BIZ_NET_APP_PROCESS_CONNECTED, BizPlayer.BIZ_NET_APP_MEDIA_DEVICE_JOIN,
                BizPlayer.BIZ_NET_APP_CACHING, BizPlayer.BIZ_NET_APP_CACHE_OK);
        return BizPlayer.BIZ_NET_APP_OK;
    }

    /** Ends the live stream (media disconnect), its talk and its recording. */
    @Implementation
    protected static int BizNetAppClose(long devid) {
        synchronized (ShadowBizPlayer.class) {
            if (camera == null || camera.id != devid || !camera.connected) {
                return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
            }
            camera.connected = false;
            camera.talkMode = 0;
            camera.recording = null;
        }
        connectEvent(devid, 0, BizPlayer.BIZ_NET_APP_MEDIA_DISCONNECT);
        return BizPlayer.BIZ_NET_APP_OK;
    }

    /** Sets the talk mode (0 off, 1 one-way, 2 two-way) of the connected camera; reported through OnBizNetAppTalk. */
    @Implementation
    protected static int BizNetAppTalk(long devid, String pswd, int mode) {
        int code = check(devid, pswd);
        if (code == BizPlayer.BIZ_NET_APP_OK && !camera.connected()) {
            code = BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE;
        }
        if (code == BizPlayer.BIZ_NET_APP_OK) {
            synchronized (ShadowBizPlayer.class) {
                camera.talkMode = mode;
            }
        }
        if (app() != null) {
            app().OnBizNetAppTalk(devid, mode, code);
        }
        return code;
    }

    /** Writes a picture of the stream into the file (its folder must exist): a grey placeholder. */
    @Implementation
    protected static int BizPlayerScreenshot(int channel, String file, int quality) {
        if (!streaming() || !new File(file).getAbsoluteFile().getParentFile().isDirectory()) {
            return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
        }
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        try {
            return ImageIO.write(image, "png", new File(file)) ? BizPlayer.BIZ_NET_APP_OK : BizPlayer.BIZ_NET_APP_E_SYS_ERROR;
        } catch (IOException e) {
            return BizPlayer.BIZ_NET_APP_E_SYS_ERROR;
        }
    }

    /** Starts recording the stream into the file (its folder must exist); its content is a placeholder line. */
    @Implementation
    protected static int BizPlayerRecordStart(int channel, String file, int rtime, int rsize) {
        synchronized (ShadowBizPlayer.class) {
            if (!streaming() || camera.recording != null) {
                return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("placeholder recording of camera " + camera.id + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
            }
            camera.recording = file;
            return BizPlayer.BIZ_NET_APP_OK;
        }
    }

    @Implementation
    protected static int BizPlayerRecordStop() {
        synchronized (ShadowBizPlayer.class) {
            if (camera == null || camera.recording == null) {
                return BizPlayer.BIZ_NET_APP_E_NOT_FIND;
            }
            camera.recording = null;
            return BizPlayer.BIZ_NET_APP_OK;
        }
    }

    private static synchronized boolean streaming() {
        return camera != null && camera.connected;
    }
}
