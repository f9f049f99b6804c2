/*
 * Joins a given Wi-Fi network, the device's soft AP by default, and waits until the phone is
 * really on it. doAction asks WifiSupport to connect, then a background HandlerThread polls the
 * current SSID and requests the connection again whenever the phone is on another network. The
 * step ends once the SSID matches and Wi-Fi reports connected. Ten seconds in, a main-thread
 * message stops automatic reconnects and may ask the app, through the config callback, to turn off
 * mobile data. dispose stops both handlers and the thread.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.ConfigHelper;
import com.ralsadex.tsmart.sdk.softap.api.ConfigClient;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;
import com.ralsadex.tsmart.sdk.softap.wifi.WifiSupport;

public class ConnectApAction extends BaseAction implements Handler.Callback {

    private static final int SHOW_MANUAL_DIATLOG = 23;

    protected String ssid;
    protected String pwd;

    private boolean connected = false;
    /**
     * Written on the main thread by handleMessage and read on the polling thread, hence volatile.
     */
    private volatile boolean autoConnect = true;

    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private WifiManager mWifiManager;
    private Context mContext;

    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Bound to the main looper, so the ten-second message is handled on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper(), this);

    private static final String TAG = "ConnectApAction";

    public ConnectApAction() {
        super("连接设备热点", ConfigState.CONNECT_AP);
    }

    @Override
    public void onAttach(ConfigRequest request, MiddleWare web) {
        super.onAttach(request, web);
        this.ssid = request.apSSID;
        this.pwd = request.apPwd;
        this.mContext = web.context;
        this.mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void onActionStart() {
        super.onActionStart();
        TLogUtils.dTag("wj", ">>> 开始连接wifi" + " [" + ssid + " : ******]");
    }

    @Override
    protected void doAction() throws Exception {
        //先清除掉之前保存的热点名
        WifiSupport.clearSSID(mMiddleWare.context, ssid);

        connectWifi();

        startLoop();

        // Blocks the calling thread until checkCurWifi sees the target network connected.
        waitActionEnd();
    }

    protected boolean isConnectSoftAp() {
        return true;
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        if (!connected) {
            // Thrown if the latch was released without a confirmed connection.
            throw ConfigException.error("连接上了错误的wifi");
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (mHandler != null) {
            // Removes the pending poll so the runnable stops rescheduling itself before the thread
            // quits.
            mHandler.removeCallbacksAndMessages(null);
        }

        mMainHandler.removeCallbacksAndMessages(null);

        if (mThread != null) {
            mThread.quit();
        }
    }

    private void startLoop() {
        mThread = new HandlerThread("loop_wifi");
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), this);
        // The first check runs after 1 s, then every 1.5 s until one succeeds. For example, a
        // connection made at 4 s is seen by the check at 4.0 s (1 + 1.5 + 1.5).
        mHandler.postDelayed(mCheckWifiRunnable, 1000);
        // After ten seconds automatic reconnecting is switched off, whether or not a connection
        // has been made.
        mMainHandler.sendEmptyMessageDelayed(SHOW_MANUAL_DIATLOG, 10 * 1000);
    }

    private final Runnable mCheckWifiRunnable = new Runnable() {
        @Override
        public void run() {
            if (!checkCurWifi()) {
                // Rescheduling only on failure makes a successful check the last one.
                mHandler.postDelayed(this, 1500);
            }
        }
    };

    private String getCurrentWifiSSID() {
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        // Android reports the SSID wrapped in double quotes, for example "abc" with quotes becomes
        // abc, so it can be compared with the plain name.
        return connectionInfo.getSSID().replace("\"", "");
    }

    private boolean checkCurWifi() {
        String currentWifiSSID = getCurrentWifiSSID();
        TLogUtils.dTag("wj", "currentWifiSSID :" + currentWifiSSID);
        // While the phone has no known SSID, the check just retries.
        if (UNKNOWN_SSID.equals(currentWifiSSID) || TextUtils.isEmpty(currentWifiSSID)) {
            return false;
        }

        if (currentWifiSSID.equals(ssid)) {
            // A matching SSID alone is not enough; Wi-Fi must also report connected, otherwise the
            // check retries.
            if (isWifiConnected(mContext)) {
                TLogUtils.dTag("wj", "<<< wifi连接上了");
                connected = true;
                notifyActionEnd();
                return true;
            }
        } else {
            TLogUtils.dTag("wj", "<<< wifi连错了");
            connected = false;
            // Once autoConnect is off, the poll keeps watching but no longer requests the
            // connection again.
            if (autoConnect) connectWifi();
        }
        return false;
    }

    private boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    private void connectWifi() {
        WifiSupport.connectWifi(mContext, ssid, pwd);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SHOW_MANUAL_DIATLOG) {
            // From here on the poll stops reconnecting.
            autoConnect = false;

            ConfigClient.ConfigEventCallback callback = ConfigHelper.getCallback();
            if (callback == null) {
                return false;
            }

            // Nothing more happens while the phone is still on another network, so the step below
            // is only reached when the current SSID equals the target.
            if (isConnectError()) {
                return false;
            }

            // Only this compatibility case triggers a callback, and every path returns false.
            if (ConfigHelper.samSungCompat(mContext)) {
                callback.onCloseMobileData();
                return false;
            }
        }
        return false;
    }

    private boolean isConnectError() {
        // Compares the current SSID, with quotes removed, against the target; "<unknown ssid>"
        // also counts as an error.
        return !(getCurrentWifiSSID().equals(ssid));
    }

}
