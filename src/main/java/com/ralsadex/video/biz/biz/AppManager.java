/*
 * Receives events from the native network layer and fans them out to listeners. init passes this
 * object to BizPlayer.BizNetAppInit and then sets the account uid. Each public OnBizNet* method
 * passes its arguments to the page listener and then to the global listener, skipping either if it
 * is null, and returns 0. An event that arrives before a listener is registered is logged at most
 * and is not queued. The connect event also updates the flag that isConnect() reads.
 */
package com.ralsadex.video.biz.biz;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elnefen.player.BizPlayer;

public class AppManager {

    protected static final String TAG = "AppManager";

    /**
     * Set by the first getInstance call; later calls ignore their context argument and return this
     * same object.
     */
    private static AppManager instance;

    private Context mContext;

    private boolean isConnect;

    /**
     * Page listener: each setOnDataEvent call replaces it, and setting null stops forwarding to
     * it.
     */
    private OnDataEvent mOnDataEvent;

    /**
     * Gets every event right after mOnDataEvent does.
     */
    private OnDataEvent mOnGlobalDataEvent;


    private AppManager(Context context) {
        // Storing the application context keeps the static singleton from holding a shorter-lived
        // Activity context.
        mContext = context.getApplicationContext();
    }


    public static AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    public void setOnDataEvent(OnDataEvent onDataEvent) {
        mOnDataEvent = onDataEvent;
    }

    public void setOnGlobalEvent(OnDataEvent globalEvent) {
        mOnGlobalDataEvent = globalEvent;
    }

    public void init(String account) {
        // Takes the parent of external storage, so a storage directory of /storage/emulated/0
        // gives basePath /storage/emulated and a native path of /storage/emulated/a/.
        String basePath = Environment.getExternalStorageDirectory().getParent();
        // The native return code is only logged, so the uid is set whatever init returns.
        int i = BizPlayer.BizNetAppInit(basePath + "/a/", this);
        BizPlayer.BizNetAppSetUid(account);
        Log.i(TAG, "AppManager BizNetAppTcpInit: " + i + " " + account);
    }

    // 回调事件
    public int OnBizNetAppNotify(String uuid, int type, byte[] msg) {
        // new String(msg) decodes with the platform default charset only for the log; listeners
        // receive the original bytes.
        Log.i(TAG, "AppManager OnBizNetAppNotify:  " + new String(msg) + " uuid: " + uuid + "  status: " + type);
        if(mOnDataEvent != null) {
            mOnDataEvent.OnAppNotify(uuid, type, msg);
        }
        if(mOnGlobalDataEvent != null) {
            mOnGlobalDataEvent.OnAppNotify(uuid, type, msg);
        }
        return 0;
    }

    //局域网搜索
    public int OnBizNetLanDetect(int count, int index, String ip, int port, String proto, long id) {
        Log.d(TAG, "AppManager count: " + count + " index: " + index + " ipv4: " + ip + " port: " + port + " pwd: " + proto + " did: " + id );
        if (mOnDataEvent != null) {
            mOnDataEvent.OnLanDetect(count, index, ip, port, proto, id);
        }
        if (mOnGlobalDataEvent != null) {
            mOnGlobalDataEvent.OnLanDetect(count, index, ip, port, proto, id);
        }
        return 0;
    }

    //远程连接事件，回调
    public int OnBizNetAppConnectEvent(long did, int type, int status) {
        // Only 2011 sets the flag and only 1007 or 2012 clear it; any other status leaves
        // isConnect as it was but still reaches the listeners.
        if(status == 2011){
            setConnect(true);
        }else if(status == 1007
                ||status == 2012)
        {
            setConnect(false);
        }
        if (mOnDataEvent != null) {
            // This log call sits inside the null check, so a connect event is not logged when no
            // page listener is set.
            Log.d(TAG, "AppManager OnBizNetAppConnectEvent status: " + status + " did: " + did + " vod: " + type);
            mOnDataEvent.OnAppConnectEvent(did, type,status);
        }
        if (mOnGlobalDataEvent!= null) {
            mOnGlobalDataEvent.OnAppConnectEvent(did,type, status);
        }
        return 0;
    }


    public int OnBizNetAppRecvData(long did, int svc, int type, byte[] data) {
        Log.d(TAG, "AppManager OnBizNetAppRecvData: " + new String(data) + " did: " + did + " vod: " + svc);
        if (mOnDataEvent != null) {
            mOnDataEvent.OnAppRecvData(did, svc, type, data);
        }
        if (mOnGlobalDataEvent != null) {
            mOnGlobalDataEvent.OnAppRecvData(did, svc, type, data);
        }
        return 0;
    }

    public int OnBizNetAppWakeup(long did, int status) {
        Log.d(TAG, "AppManager OnBizNetAppWakeup did: " + did + " status: " + status);
        if (mOnDataEvent != null) {
            mOnDataEvent.OnAppWakeup(did, status);
        }
        if (mOnGlobalDataEvent != null) {
            mOnGlobalDataEvent.OnAppWakeup(did, status);
        }
        return 0;
    }

    public  int OnBizNetAppDeviceStatus(long did, int status)
    {
        Log.d(TAG, "AppManager OnBizNetAppDeviceStatus did: " + did + " status: " + status);
        if (mOnDataEvent != null) {
            mOnDataEvent.OnAppDeviceStatus(did, status);
        }
        if (mOnGlobalDataEvent != null) {
            mOnGlobalDataEvent.OnAppDeviceStatus(did, status);
        }
        return 0;
    }

    public int OnBizNetAppTalk(long did, int type , int status )
    {
        Log.d(TAG, "AppManager OnBizNetAppTalk did: " + did + " status: " + status+ "  type:  "+type);
        if (mOnDataEvent != null) {
            mOnDataEvent.OnAppTalk(did ,type , status );
        }
        if (mOnGlobalDataEvent != null) {
            mOnGlobalDataEvent.OnAppTalk(did , type,  status);
        }
        return 0;
    }

    /**
     * False until the first 2011 status arrives.
     */
    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
