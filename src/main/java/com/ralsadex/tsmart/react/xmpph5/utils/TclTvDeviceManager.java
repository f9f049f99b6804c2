/*
 * Finds a TV on the local network through the SDK device manager, connects to the device whose MAC
 * matches a stored MAC, and relays remote-control key presses requested by an H5 page. getInstance
 * stores the context and listener in static fields and initialises the SDK again on each call.
 * When initialisation succeeds, the static observer and the remote-control proxy are registered.
 * start begins monitoring and polls the discovered-device list through a Handler, retrying every
 * three seconds until a match is connected or three empty polls report no device. A key request
 * that arrives while the SDK reports no connection is kept and a reconnect dialog is shown;
 * jumpSceneApp can replay a kept jump-to-app request.
 */
package com.ralsadex.tsmart.react.xmpph5.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.ralsadex.tcastsdk.mediacontroller.BaseDeviceObserver;
import com.ralsadex.tcastsdk.mediacontroller.ITCLDeviceObserver;
import com.ralsadex.tcastsdk.mediacontroller.TCLDeviceManager;
import com.ralsadex.tcastsdk.mediacontroller.TCLRemoteControlProxy;
import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;
import com.ralsadex.tcastsdk.util.CheckPkgListener;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.xmpph5.interfaces.JsInterfaceImpl;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;

import java.util.ArrayList;

public class TclTvDeviceManager {

    public static final int TV_CONNETCT_STATE_TOAST = 10015;
    public static final int TV_CONNETCT_STATE_CON = 10016;
    public static final int TV_CONNETCT_STATE_DIS = 10017;
    public static final int TV_CONNETCT_STATE_NONE = 10018;
    public static final int TV_CONNETCT_STATE_ON = 10019;
    public static final int TV_CONNETCT_STATE_OFF = 10020;

    private static final String TAG = "TclTvDeviceManager";
    /**
     * Passed to the SDK's init call in init().
     */
    private static final String appid = "YOUR_APP_ID";
    /**
     * Fetched again by every init call; the Handler also reads the discovered-device list from it.
     */
    private static TCLDeviceManager mTCLDeviceManager;
    /**
     * One listener shared by all callers: each getInstance call replaces it, releaseRes clears it,
     * and every observer and init callback checks it for null first.
     */
    private static ITclTvCallBack mITclTvCallBack;
    /**
     * Set by the Handler when a discovered MAC matches curMac; conTV connects to it, or starts a
     * new search when it is null.
     */
    private static TCLDeviceInfo mCurTCLDeviceInfo;
    private static TclTvDeviceManager mTclTvDeviceManager;
    private static Context context;
    /**
     * Local connection flag, reset by init and set by observer events and jumpSceneApp;
     * remoteTvByKey checks the SDK's own isConnected() instead of this flag.
     */
    private static boolean isConnected;
    /**
     * MAC of the target TV, compared case-insensitively in the Handler and in the lost and
     * disconnect events; it starts empty until setCurMac sets it.
     */
    private static String curMac = "";
    /**
     * Saved with jsonStr when a key request arrives while disconnected, so jumpSceneApp can send
     * the same request again.
     */
    private JsInterfaceImpl jsInterface;
    private String jsonStr;

    /**
     * isGoToApp is true when the latest key request was the jump-to-app key, and is cleared once
     * that key is actually handled.
     */
    private boolean isGoToApp, shouldLoadDuoping;
    private Dialog mDialog;

    private final int GET_RESULT = 0x300;
    /**
     * Number of polls that may return an empty device list before onNoFindDeviceCallBack is fired.
     */
    private int TOTAL_SERACH_NUM = 3;
    /**
     * Remaining polls; start resets it to TOTAL_SERACH_NUM.
     */
    private int searchNum = TOTAL_SERACH_NUM;
    /**
     * Overwritten for each device the Handler examines, so after a match they hold the matched
     * device's values; the jump-to-app URI is built from them.
     */
    private String mac = "", ip = "";

    /**
     * Runs each GET_RESULT poll: it reads the SDK's current device list and either connects to the
     * device matching curMac or schedules another poll.
     */
    private Handler mHandler = new Handler() {
        private ArrayList<TCLDeviceInfo> mTCLDeviceInfoList = new ArrayList<TCLDeviceInfo>();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_RESULT) {

                // The SDK's list is cast to ArrayList, so the list must be an ArrayList or this
                // throws.
                mTCLDeviceInfoList = (ArrayList<TCLDeviceInfo>) mTCLDeviceManager.getDeviceInfoList();

                Log.v(TAG, "handleMessage mTCLDeviceInfoList = " + mTCLDeviceInfoList);

                // When devices are found but none matches curMac, the loop ends without scheduling
                // another poll and without using up an attempt.
                if (mTCLDeviceInfoList != null && mTCLDeviceInfoList.size() > 0) {

                    for (int i = 0; i < mTCLDeviceInfoList.size(); i++) {
                        TCLDeviceInfo mTCLDeviceInfo = mTCLDeviceInfoList.get(i);
                        if (mTCLDeviceInfo != null) {
                            mac = mTCLDeviceInfo.getMac();
                            ip = mTCLDeviceInfo.getIp();
                            Log.v(TAG, "handleMessage getName = " + mTCLDeviceInfo.getName() + ", getMac = " + mac + ",curMac = " + curMac + ",ip" + ip);

                            // The first case-insensitive match wins, and the return stops the scan
                            // so later devices do not overwrite mac and ip.
                            if (mac != null
                                    && curMac != null
                                    && mac.equalsIgnoreCase(curMac)) {
                                mCurTCLDeviceInfo = mTCLDeviceInfo;
                                Log.v(TAG, "handleMessage connectDevice start");
                                conTV();
                                Log.v(TAG, "handleMessage connectDevice end");
                                return;
                            }
                        }
                    }
                } else {

                    // Trace with three attempts: start queues a poll at 1 s; three empty lists
                    // bring searchNum to 2, 1 and then 0, so no device is reported about 7 s after
                    // start.
                    searchNum--;
                    if (searchNum <= 0) {

                        if (mITclTvCallBack != null) {
                            mITclTvCallBack.onNoFindDeviceCallBack();
                        }

                    } else {
                        // Dropping any queued poll first keeps at most one GET_RESULT message
                        // pending.
                        mHandler.removeMessages(GET_RESULT);
                        mHandler.sendEmptyMessageDelayed(GET_RESULT, 3 * 1000);
                    }
                }
            }
        }
    };

    /**
     * Static and shared, so it is registered once per successful init and forwards SDK events to
     * whichever listener is current.
     */
    static ITCLDeviceObserver observer = new BaseDeviceObserver() {
        @Override
        public void onFindDevice(TCLDeviceInfo device) {
            Log.v(TAG, "onFindDevice mac = " + device.getMac());
            if (mITclTvCallBack != null) {
                mITclTvCallBack.onFindDeviceCallBack(device);
            }
        }

        @Override
        public void onLostDevice(TCLDeviceInfo device) {
            Log.v(TAG, "onLostDevice ");
            // Only events for the target MAC are forwarded, and only while a listener is set;
            // otherwise isConnected is left unchanged.
            if (device != null
                    && device.getMac() != null
                    && device.getMac().equalsIgnoreCase(curMac)
                    && mITclTvCallBack != null) {
                mITclTvCallBack.onLostDeviceCallBack(device);

                isConnected = false;
            }
        }

        @Override
        public void onDeviceConnected(TCLDeviceInfo device) {
            Log.v(TAG, "onDeviceConnected ");
            // No MAC filter here, and the flag is set only when a listener is present.
            if (mITclTvCallBack != null) {
                mITclTvCallBack.onDeviceConnectedCallBack(device);

                isConnected = true;
            }
        }

        @Override
        public void onDeviceDisConnect(TCLDeviceInfo device) {
            Log.v(TAG, "onDeviceDisConnect ");
            if (device != null
                    && device.getMac() != null
                    && device.getMac().equalsIgnoreCase(curMac)
                    && mITclTvCallBack != null) {
                mITclTvCallBack.onDeviceDisConnectCallBack(device);

                isConnected = false;
            }
        }
    };

    /**
     * Each call replaces the static context and listener and runs init again, even when the
     * singleton already exists.
     */
    public static TclTvDeviceManager getInstance(Context mContext,
                                                 ITclTvCallBack iTclTvCallBack) {

        context = mContext;
        mITclTvCallBack = iTclTvCallBack;
        Log.v(TAG, "getInstance mTclTvDeviceManager = " + mTclTvDeviceManager);

        if (mTclTvDeviceManager == null) {
            mTclTvDeviceManager = new TclTvDeviceManager();
        }
        init();
        return mTclTvDeviceManager;
    }

    /**
     * The SDK reports the init result asynchronously; the observer and proxy are registered only
     * on success and only if a listener is still set at that moment.
     */
    private static void init() {
        mTCLDeviceManager = TCLDeviceManager.getInstance();
        mTCLDeviceManager.init(context, appid, new CheckPkgListener() {
            @Override
            public void onCallBackComplete(boolean arg0) {
                Log.v(TAG, "onCallBackComplete arg0 = " + arg0);
                if (mITclTvCallBack != null) {
                    mITclTvCallBack.onInitComplete(arg0);

                    if (arg0) {
                        Log.v(TAG, "onCallBackComplete register");

                        mTCLDeviceManager.register(observer);
                        mTCLDeviceManager.addProxy(TCLRemoteControlProxy
                                .getInstance());
                    }

                }
            }
        });
        // Reset right away, before the asynchronous init result arrives.
        isConnected = false;
    }

    /**
     * Needs init to have run first. Monitoring starts and the first poll of the device list
     * follows after one second.
     */
    public void start() {
        Log.v(TAG, "onCallBackComplete start");
        searchNum = TOTAL_SERACH_NUM;
        mTCLDeviceManager.startMonitorDevice(3);
        mHandler.sendEmptyMessageDelayed(GET_RESULT, 1 * 1000);
    }

    /**
     * Public entry to conTV: it connects to the matched device, or searches again when none has
     * been matched yet.
     */
    public void reConTV() {
        conTV();
    }

    /**
     * Replays the saved request only when the last request was the jump-to-app key. The replay
     * checks the SDK's connection itself, so the dialog appears again if the TV is still
     * disconnected.
     */
    public void jumpSceneApp() {

        if (isGoToApp
                && !TextUtils.isEmpty(jsonStr)) {
            isConnected = true;
            remoteTvByKey(jsonStr, jsInterface);
        }
    }

    public String getCurMac() {
        return curMac;
    }

    /**
     * Writes the static field, so the new MAC applies to every caller and to the shared observer.
     */
    public void setCurMac(String curMac) {
        this.curMac = curMac;
    }

    /**
     * Clears the matched device and the listener, detaches the proxy and releases the SDK; curMac
     * and isConnected are left as they were, and getInstance runs init again.
     */
    public void releaseRes() {
        Log.v(TAG, "releaseRes ");
        mCurTCLDeviceInfo = null;
        mITclTvCallBack = null;
        TCLDeviceManager.getInstance().removeProxy(
                TCLRemoteControlProxy.getInstance());
        TCLDeviceManager.getInstance().release();
    }

    /**
     * Only this type is routed by operateTVFromH5; it holds the same string as WAKE_UP_TV.
     */
    private final String OPERATE_TV_TYPE_REMOTE = "0";
    private final String WAKE_UP_TV = "0";

    /**
     * String codes matched against the "remotekey" field of the page's JSON.
     */
    private final String REMOTE_KEY_POWER = "1";//电源键
    private final String REMOTE_KEY_HOME = "2";//首页
    private final String REMOTE_KEY_MENU = "3";//菜单键
    private final String REMOTE_KEY_VOLUP = "4";//音量增大
    private final String REMOTE_KEY_VOLDOWN = "5";//音量减小
    private final String REMOTE_KEY_CHANNELUP = "6";//频道上
    private final String REMOTE_KEY_CHANNELDOWN = "7";//频道下
    private final String REMOTE_KEY_BACK = "8";//返回键
    private final String REMOTE_KEY_OK = "9";//确定键
    private final String REMOTE_KEY_DIRLEFT = "10";//方向键左
    private final String REMOTE_KEY_DIRUP = "11";//方向键上
    private final String REMOTE_KEY_DIRRIGHT = "12";//方向键右
    private final String REMOTE_KEY_DIRDOWN = "13";//方向键下
    private final String REMOTE_KEY_GOTVAPP = "14";//跳TV应用

    /**
     * A null type or any type other than "0" is ignored without a reply to the page.
     */
    public void operateTVFromH5(String type, String jsonStr, JsInterfaceImpl jsInterface) {
        Log.d(TAG, "operateTVFromH5 type = " + type + ", jsonStr = " + jsonStr);

        if (type == null) {
            return;
        }

        switch (type) {
            case OPERATE_TV_TYPE_REMOTE:
                remoteTvByKey(jsonStr, jsInterface);
                break;
        }
    }

    /**
     * Gson serialises it to a JSON object whose canOpen field is "0"; it is sent to the page when
     * the jump-to-app target is not installed.
     */
    class CanOpenData {
        private String canOpen;

        public String getCanOpen() {
            return canOpen;
        }

        public void setCanOpen(String canOpen) {
            this.canOpen = canOpen;
        }
    }

    /**
     * Example: {"remotekey":"9"} on a connected device calls okKeyAction. Any exception thrown
     * while parsing or dispatching is caught and logged below.
     */
    private void remoteTvByKey(String jsonStr, JsInterfaceImpl jsInterface) {

        if (jsonStr == null) {
            return;
        }
        try {
            JSONObject mJSONObject = new JSONObject(jsonStr);
            String key_type = mJSONObject.getString("remotekey");
            Log.d(TAG, "operateTVFromH5 remotekey = " + key_type + ", isConnected = " + TCLDeviceManager.getInstance().isConnected());
            if (key_type == null) {
                return;
            }

            // Set before the connection check so that a jump-to-app request deferred by the dialog
            // can later be replayed by jumpSceneApp.
            if (REMOTE_KEY_GOTVAPP.equals(key_type)) {
                //跳转电视应用需要做的处理
                isGoToApp = true;
            } else {
                isGoToApp = false;
            }

            // While disconnected, the request is saved and a dialog is shown instead; confirming
            // calls conTV and cancelling only closes it, and the key is not sent in either case.
            if (!TCLDeviceManager.getInstance().isConnected()) {
                this.jsonStr = jsonStr;
                this.jsInterface = jsInterface;
                mDialog = DialogUtil.getDoubleButtonDialog(context,
                        context.getResources().getString(R.string.tv_state_dis_need_recon),
                        context.getResources().getString(R.string.con_str),
                        context.getResources().getString(R.string.cancel),
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View v, BaseDialog dialog) {
                                conTV();
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            }
                        }, new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View v, BaseDialog dialog) {
                                mDialog.dismiss();
                            }
                        });
                mDialog.show();
                return;
            }

            // A value that matches no case is dropped without any action.
            switch (key_type) {
                case REMOTE_KEY_POWER:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_POWER ");
                    TCLRemoteControlProxy.getInstance().powerKeyAction();
                    break;
                case REMOTE_KEY_HOME:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_HOME ");
                    TCLRemoteControlProxy.getInstance().homeKeyAction();
                    break;
                case REMOTE_KEY_MENU:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_MENU ");
                    TCLRemoteControlProxy.getInstance().menuKeyAction();
                    break;
                case REMOTE_KEY_VOLUP:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_VOLUP ");
                    TCLRemoteControlProxy.getInstance().volUpKeyAction();
                    break;
                case REMOTE_KEY_VOLDOWN:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_VOLDOWN ");
                    TCLRemoteControlProxy.getInstance().volDownKeyAction();
                    break;
                case REMOTE_KEY_CHANNELUP:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_CHANNELUP ");
                    TCLRemoteControlProxy.getInstance().channelUpKeyAction();
                    break;
                case REMOTE_KEY_CHANNELDOWN:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_CHANNELDOWN ");
                    TCLRemoteControlProxy.getInstance().channelDownKeyAction();
                    break;
                case REMOTE_KEY_BACK:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_BACK ");
                    TCLRemoteControlProxy.getInstance().backKeyAction();
                    break;
                case REMOTE_KEY_OK:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_OK ");
                    TCLRemoteControlProxy.getInstance().okKeyAction();
                    break;
                case REMOTE_KEY_DIRLEFT:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_DIRLEFT ");
                    TCLRemoteControlProxy.getInstance().dirLeftKeyAction();
                    break;
                case REMOTE_KEY_DIRUP:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_DIRUP ");
                    TCLRemoteControlProxy.getInstance().dirUpKeyAction();
                    break;
                case REMOTE_KEY_DIRRIGHT:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_DIRRIGHT ");
                    TCLRemoteControlProxy.getInstance().dirRightKeyAction();
                    break;
                case REMOTE_KEY_DIRDOWN:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_DIRDOWN ");
                    TCLRemoteControlProxy.getInstance().dirDownKeyAction();
                    break;
                case REMOTE_KEY_GOTVAPP:
                    Log.d(TAG, "operateTVFromH5 REMOTE_KEY_GOTVAPP ");
                    // Cleared so that jumpSceneApp will not replay a request that has already been
                    // handled.
                    isGoToApp = false;
                    // If the package is installed, it is opened with a VIEW intent carrying the ip
                    // and mac from the last device scan; otherwise the page is told it cannot
                    // open.
                    if (CommonUtil.isExistByPkg(context, "com.tnscreen.main")) {

                        Uri uri = Uri.parse("tclapp://TCL_TV.app/openwith?type=100&ip=" + ip
                                + "&mac=" + mac);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory("android.intent.category.DEFAULT");
                        context.startActivity(intent);
                    } else {
                        CanOpenData data = new CanOpenData();
                        data.setCanOpen("0");
                        jsInterface.sendMsgToH5("screenMoreInteractive", new Gson()
                                .toJson(data));
                    }

                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "operateTVFromH5  Exception = " + e.toString());
            e.printStackTrace();
        }
    }

    public void setLoadDuoping(boolean shouldLoadDuoping) {
        this.shouldLoadDuoping = shouldLoadDuoping;
    }

    /**
     * Static and uses the singleton. When no device has been matched yet, it starts a new search,
     * and a later match in the Handler calls it again to connect.
     */
    private static void conTV() {
        Log.d(TAG, "conTV  mCurTCLDeviceInfo = " + mCurTCLDeviceInfo);
        if (mCurTCLDeviceInfo != null) {
            TCLDeviceManager.getInstance().connectDevice(mCurTCLDeviceInfo);
        } else {
            mTclTvDeviceManager.start();
        }
    }
}
