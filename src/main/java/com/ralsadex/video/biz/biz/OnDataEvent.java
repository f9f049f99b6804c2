/*
 * Listener for the seven events AppManager forwards, each called on both its page and global
 * listener when that listener is set.
 */
package com.ralsadex.video.biz.biz;

public interface OnDataEvent {

    void OnAppNotify(String uuid, int type, byte[] msg);

    void OnLanDetect(int count, int index, String ip, int port, String proto, long id);

    /*局域网、互联网下的监控*/
    void OnAppConnectEvent(long did, int type, int status);

    void OnAppRecvData(long did, int rcv_svc,int src_id, byte[] data);

    void OnAppWakeup(long did, int status);

    void OnAppTalk(long did, int type, int status);

    void OnAppDeviceStatus(long did, int status);



}
