/*
 * Declares the operations a video view uses to drive a device player (registration, connection,
 * surface handling, capture, recording, talk and status callbacks), which BizPresenter implements
 * over BizPlayer.
 */
package com.ralsadex.video.biz.presenter;

import android.view.Surface;

public interface IVideoLayoutPresenter {

    void setSurface(Surface surface);

    boolean addDevice(String uuid, String password);

    boolean startPlay(int videoQuality);

    void getDeviceStatus();

    void disConnect();

    void wakeUp();

    void disConnectVod();

    String takePhoto(String path);

    boolean recordVideo(boolean record, String path);

    boolean talk(boolean intercom);

    void switchSound(boolean sound);

    void playBackground();

    void onVideoStatusCallBack(int deviceType, byte[] buf);
}
