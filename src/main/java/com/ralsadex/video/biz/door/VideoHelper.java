/*
 * Lazily creates one shared instance that puts a single IVideoLayoutPresenter behind static
 * access, so callers never hold the presenter themselves. init must run first: it picks the
 * presenter from the sdk type, and every other operation forwards to that presenter. The helper
 * also keeps its own isConnect flag, which startPlay sets from its result and disConnect clears,
 * and which addDevice checks before it registers a device.
 */
package com.ralsadex.video.biz.door;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;

import com.ralsadex.video.biz.biz.AppManager;
import com.ralsadex.video.biz.presenter.BizPresenter;
import com.ralsadex.video.biz.presenter.IVideoLayoutPresenter;

import java.io.File;
import java.io.FileNotFoundException;

public class VideoHelper {
    private static String TAG = "VideoHelper";
    /**
     * Created on the first getInstance call and reused after that; it is public and non-final, so
     * code elsewhere can also assign it.
     */
    public static VideoHelper videoHelper;
    public static int TYPE_BIZ = 0x01;
    private int sdkType;
    private IVideoLayoutPresenter presenter;
    /**
     * Mirrors the last startPlay result; addDevice refuses to register while it is true.
     */
    private boolean isConnect=false;

    public static VideoHelper getInstance() {
        if (videoHelper == null) {
            videoHelper = new VideoHelper();
        }
        return videoHelper;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    /**
     * 设置sdk供应商
     *
     */
    public void init(Context context,int sdkType) {
        // Only a call made while presenter is null has any effect, so later calls with a different
        // sdkType are ignored; an unsupported type only logs and leaves presenter null.
        if (presenter == null) {
            this.sdkType = sdkType;
            if (this.sdkType == TYPE_BIZ) {
                AppManager.getInstance(context).init("123456");    //初始化
                presenter = new BizPresenter();
            } else {
                Log.i(TAG, "不支持");
            }
        }
    }

    /**
     * 添加设备
     *
     */
    public boolean addDevice(String uid, String psw) {
        // Returns false without touching the presenter when a stream is already marked connected.
        if(!isConnect){
            return presenter.addDevice(uid, psw);
        }
        return false;
    }

    /**
     * 播放实时视频
     *
     */
    public boolean startPlay(int type) {
        // Stores the presenter's result, so a failed start also clears the flag.
        isConnect = presenter.startPlay(type);
        return isConnect;
    }

    /**
     * 设置播放用的Surface
     *
     */
    public void setSurface(Surface surface) {
        presenter.setSurface(surface);
    }

    /**
     * 断开连接
     *
     */
    public void disConnect() {
        // The flag is cleared before the presenter call, so it already reads false while the
        // presenter disconnects.
        isConnect = false;
        presenter.disConnect();
    }

    /**
     * 音频后台
     *
     */
    public void playBackground() {
        presenter.playBackground();
    }

    /**
     * 扬声器开关
     *
     */
    public void switchSound(boolean isOn) {
        presenter.switchSound(isOn);
    }

    /**
     * 拍照
     *
     */
    public String takePhoto(String path) {
        return presenter.takePhoto(path);
    }

    /**
     * 录像
     *
     */
    public boolean recordVideo(boolean isRecord, String path) {
        return presenter.recordVideo(isRecord, path);
    }

    /**
     * 对讲
     *
     */
    public boolean talk(boolean isTalk) {
        return presenter.talk(isTalk);
    }

    /**
     * 唤醒
     *
     */
    public void wakeUp() {
        presenter.wakeUp();
    }

    /**
     * 停止拉取实时历史视频
     *
     */
    public void disConnectVod() {
        presenter.disConnectVod();
    }

    /**
     * 刷新系统相册
     */
    public void noticeAlbum(Context context, String photoPath, String dir) {
        // Inserts the picture into the media store under the file's own name, then broadcasts a
        // media scan for the same file URI; if insertImage throws FileNotFoundException, the stack
        // trace is printed and no broadcast is sent.
        File file = new File(photoPath);
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), photoPath,
                        file.getName(), "description");
            Intent scan = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
            context.sendBroadcast(scan);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
