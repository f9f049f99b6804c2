/*
 * Adapts IVideoLayoutPresenter calls to BizPlayer's static native methods for one device.
 * addDevice must come first: it stores the numeric id and password that every later network call
 * reuses, registers the device and initializes the player. startPlay then connects on a cached
 * background thread. setSurface and playBackground move the player between a Surface and the
 * background. The remaining methods forward snapshot, recording, VOD and talk requests, mostly
 * mapping a 0 return to true.
 */
package com.ralsadex.video.biz.presenter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import com.blankj.utilcode.util.ThreadUtils;
import com.elnefen.player.BizPlayer;

public class BizPresenter implements IVideoLayoutPresenter {

    private static final String TAG = "BizPresenter_AppManager";
    /**
     * Both fields are set only by addDevice; before that, calls send id 0 and a null password.
     */
    private long uid;
    private String password;

    @Override
    public void setSurface(Surface msurface) {
        BizPlayer.BizPlayerForeground(msurface);
    }

    @Override
    public boolean addDevice(String uuid, String password) {
        this.uid = Long.valueOf(uuid);
        this.password = password;
        int ret = BizPlayer.BizNetAppAddDevice(uid, password);
        Log.e(TAG, "AppManager    BizNetAppAddDevice = " + ret);
        // Runs even if the add failed; the method returns true only when both calls return 0.
        int ret1 = BizPlayer.BizPlayerInit(15);
        Log.e(TAG, "AppManager    BizPlayerInit = " + ret1);
        return ret == 0 && ret1 == 0;
    }

    @Override
    public boolean startPlay(final int videoQuality) {
        // The connect result is only logged, and startPlay returns true at once, before the
        // connection is attempted.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
            @Nullable
            @Override
            public String doInBackground() throws Throwable {
                int ret = BizPlayer.BizNetAppConnect(uid, password, videoQuality);
                Log.e(TAG, "AppManager    BizNetAppConnect = " + ret + "    " + uid);
                return null;
            }

            @Override
            public void onSuccess(@Nullable String result) {

            }
        });
        return true;
    }

    @Override
    public void getDeviceStatus() {
    }

    @Override
    public void disConnect() {
        int ret = BizPlayer.BizNetAppClose(uid);
        Log.e(TAG, "AppManager    BizNetAppClose = " + ret);
    }

    @Override
    public void wakeUp() {
        Log.d(TAG, "BizNetAppVodConnect------>");
        BizPlayer.BizNetAppVodConnect(uid, password);
    }

    @Override
    public void disConnectVod() {
        Log.d(TAG, "BizNetAppVodClose------>");
        BizPlayer.BizNetAppVodClose(uid);
    }

    @Override
    public String takePhoto(String path) {
        int ret = BizPlayer.BizPlayerScreenshot(0, path, 50);
        Log.e(TAG, "AppManager    BizPlayerScreenshot = " + ret);
        if (ret == 0) {
            return path;
        }
        return null;
    }

    @Override
    public boolean recordVideo(boolean record, String path) {
        int ret;
        if (record) {
            ret = BizPlayer.BizPlayerRecordStart(0, path, 1, 1);
            Log.e(TAG, "AppManager    BizPlayerRecordStart = " + ret + "         " + path);
        } else {
            ret = BizPlayer.BizPlayerRecordStop();
            Log.e(TAG, "AppManager    BizPlayerRecordStop = " + ret);
        }
        return ret == 0;
    }

    public boolean intercomTalk() {
        int ret = BizPlayer.BizNetAppTalk(uid, password, 2);
        Log.e(TAG, "AppManager    BizNetAppTalk = 双向对讲" + ret);
        // The local mode is set even when the network talk call fails; only the network result
        // decides the return value.
        BizPlayer.BizPlayerTalkSetMode(2);
        return ret == 0;
    }

    public boolean singleTalk() {
        int ret = BizPlayer.BizNetAppTalk(uid, password, 1);
        Log.e(TAG, "AppManager    BizNetAppTalk = 开启单向对讲" + ret);
        return ret == 0;
    }

    public void switchTalk() {
        int ret = BizPlayer.BizPlayerTalkSwitchSay();
        Log.e(TAG, "AppManager    BizPlayerTalkSwitchSay = 单向对讲 只说模式" + ret);
    }

    public void switchListen() {
        int ret = BizPlayer.BizPlayerTalkSwitchListen();
        Log.e(TAG, "AppManager    BizPlayerTalkSwitchListen = 单向对讲 只听模式" + ret);
    }

    public boolean closeTalkAndListen() {
        Log.e(TAG, "AppManager    BizNetAppTalk = 关闭所有对讲及监听");
        int ret = BizPlayer.BizNetAppTalk(uid, password, 0);
        return ret == 0;
    }

    @Override
    public boolean talk(boolean singleOrIntercom) {
        // true selects two-way talk and false one-way.
        if(singleOrIntercom){
            return intercomTalk();
        } else {
            return singleTalk();
        }
    }

    @Override
    public void switchSound(boolean sound) {
        // Turning sound on opens one-way talk; turning it off closes all talk and listening with
        // mode 0.
        if(sound) {
            singleTalk();
        } else {
            closeTalkAndListen();
        }
    }

    @Override
    public void playBackground() {
        BizPlayer.BizPlayerBackground();
    }

    @Override
    public void onVideoStatusCallBack(int deviceType, byte[] id) {

    }
}
