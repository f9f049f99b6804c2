/*
 * Connects to a user-center service in package com.ralsadex.usercenter through Android service
 * binding and relays its login events to one OnLoginStatusChangeCallBack. A single shared instance
 * holds a ServiceState with the connection and the IUserCenterService proxy. bindService swaps in
 * a fresh ServiceState and binds, and onServiceConnected fills in the proxy and registers a
 * UserCenterListener. Request methods call the proxy only once it is present; otherwise they start
 * a bind and return, and getIsLogin alone repeats itself after connecting. Replies never come back
 * as return values but arrive later through the listener.
 */
package com.ralsadex.tsmart.sdk.module.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.tsmart.sdk.module.login.interf.IUserCenterProxy;
import com.ralsadex.tsmart.sdk.module.login.interf.OnLoginStatusChangeCallBack;
import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.IUserCenterService;

public class UserCenterProxy implements IUserCenterProxy {
    private static final String TAG = "UserCenterProxy";
    /**
     * Sent as the app id with addListener and with every IUserCenterService request made here.
     */
    public static final String USERCERTER_APPID = "611";

    private static UserCenterProxy instance = null;
    private Context mContext;
    /**
     * Receives the events that UserCenterListener forwards; the listener calls it without a null
     * check, so getInstance must be given a non-null callback.
     */
    private OnLoginStatusChangeCallBack onLoginStatusChangeCallBack;

    /**
     * 之前是否未绑定服务
     */
    private boolean shouldgetLoginStatus = false;

    /**
     * Checked first by the retry runnable, which returns without binding when it is true; it
     * starts false.
     */
    private boolean hasDisconnect = false;

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that first calls getInstance, and that thread must have a Looper.
     */
    private Handler mHandler;

    /**
     * Replaced by bindService and set to null by a direct clearServiceConnection call, after which
     * the next request rebinds.
     */
    private ServiceState serviceState = new ServiceState();

    /**
     * A new listener is built and registered on each onServiceConnected.
     */
    UserCenterListener userCenterListener;

    /**
     * 检查UsercenterService是否已经绑定, 如果没绑定尝试绑定
     */
    Runnable checkUsercenterServiceAliveRunnable = new Runnable() {

        // Both counters belong to the Runnable, so they keep their values across reposts.
        private long mTryTime = 0;
        private int mTryCount = 0;
        private static final int MAX_COUNT = 3;// 最多尝试的次数

        @Override
        public void run() {
            try {
                if (hasDisconnect) {
                    return;
                }
                if (serviceState != null && serviceState.serivce != null) {
                    return;
                }
                if (mContext != null && mTryCount < MAX_COUNT) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction("com.ralsadex.usercenter.UserCenterService");
                    serviceIntent.setPackage("com.ralsadex.usercenter");
                    // A null explicit intent ends this run with no repost.
                    Intent intent = LoginUtil.getExplicitIntent(mContext, serviceIntent);
                    if (intent == null) {
                        Log.e(TAG, "no SmartHomeService ,please installed ");
                        return;
                    }
                    // The service is started as well as bound, so its life is not tied to this
                    // binding alone.
                    mContext.startService(intent);
                    boolean isConnected = mContext.bindService(intent, serviceState.connection, Context.BIND_AUTO_CREATE);
                    Log.d(TAG, "connect: isConnected = " + isConnected);
                    // Only a false return from bindService schedules a retry. Trace: each failure
                    // adds 2000 ms, giving mTryCount 1, 2, 3 and reposts after 3000, 5000 and 7000
                    // ms; on the fourth run mTryCount is 3, so the check above skips binding.
                    if (!isConnected) {
                        mTryTime += 2000;
                        mTryCount ++;
                        Log.d(TAG, "connect: mTryTime = " + mTryTime + ",mTryCount = " + mTryCount);
                        if (mTryCount > MAX_COUNT) {
                            mTryCount = 0;
                            mTryTime = 0;
                        } else {
                            mHandler.postDelayed(this, 1000 + mTryTime);
                            Log.d(TAG, "connect: DelayedTime = " + (1000 + mTryTime));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the run without a repost.
                e.printStackTrace();
            }
        }
    };

    /**
     * Double-checked creation: the context and callback from the first call are kept, and the
     * arguments of later calls are ignored.
     */
    public static UserCenterProxy getInstance(Context context, OnLoginStatusChangeCallBack onLoginStatusChangeCallBack){
         if (instance == null){
             synchronized (UserCenterProxy .class){
                 if (instance == null){
                     instance = new UserCenterProxy(context, onLoginStatusChangeCallBack);
                 }
             }
         }
         return instance;
    }


    private UserCenterProxy(Context context, OnLoginStatusChangeCallBack onLoginStatusChangeCallBack){
        mContext = context;
        this.onLoginStatusChangeCallBack = onLoginStatusChangeCallBack;
        mHandler = new Handler();
    }

    @Override
    public void bindService() {
        // The previous connection is unbound before a fresh ServiceState is bound, so a repeated
        // call restarts a pending bind rather than adding a second one.
        clearServiceConnection();
        serviceState = new ServiceState();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.ralsadex.usercenter.UserCenterService");
        serviceIntent.setPackage("com.ralsadex.usercenter");
        // The boolean result is ignored; if binding fails, serivce stays null and the next request
        // made through connectedOrBind or getIsLogin binds again.
        mContext.bindService(serviceIntent, serviceState.connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Groups one ServiceConnection with the bound flag and the proxy it yields.
     */
    private class ServiceState {
        private final ServiceConnection connection = new UserCenterConnection();
        private boolean bound;
        private IUserCenterService serivce;

        private ServiceState() {
        }
    }

    private class UserCenterConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d(TAG, "onServiceConnected: ");
            // Writes into whatever serviceState the field holds when the callback runs, not into
            // an instance captured at bind time.
            serviceState.serivce = IUserCenterService.Stub.asInterface(service);
            serviceState.bound = true;
            userCenterListener = new UserCenterListener();
            try {
                serviceState.serivce.addListener(userCenterListener, USERCERTER_APPID);
                // Replays a getIsLogin call that arrived before the proxy existed; getIsLogin
                // clears the flag once it reaches the service.
                if (shouldgetLoginStatus) getIsLogin();//绑定失败, 初始状态是未绑定，绑定成功后再去拿登录状态
                Log.d(TAG, "UserCenterListener ");
            } catch (RemoteException e) {
                Log.d(TAG, "UserCenterListener " + "RemoteException");
                e.printStackTrace();
            }
            try {
                Log.d(TAG, "onServiceConnected: " + "result ");
            } catch (Exception e) {
                Log.d(TAG, "onServiceConnected: " + "Exception ");
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected: ");
            // Only bound is cleared and serivce keeps the old proxy, so connectedOrBind still
            // treats the service as present while getIsLogin rebinds.
            serviceState.bound = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.d(TAG, "onBindingDied: ");
            serviceState.bound = false;
        }
    }

    /**
     * 清除绑定
     */
    public void clearServiceConnection() {
        if (serviceState == null || serviceState.connection == null) {
            return;
        }
        Log.d(TAG, "clearServiceConnection");
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; that case is logged and ignored.
            mContext.unbindService(serviceState.connection);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "clearServiceConnection: connection not bound");
        }
        serviceState = null;
    }

    /**
     * Of these callbacks only isUserLogin, userDetail, onLoginFail and onAutoLoginSuccess reach
     * onLoginStatusChangeCallBack; the rest only log or do nothing.
     */
    public class UserCenterListener extends IUserCenterListener.Stub {

        @Override
        public void isUserLogin(boolean isLogin) throws RemoteException {
            Log.d(TAG, "isUserLogin" + isLogin);
            onLoginStatusChangeCallBack.onLoginState(isLogin);
        }

        @Override
        public void userDetail(String json) throws RemoteException {
            Log.d(TAG, " " + json);
            // The JSON string is passed to onSuccess unparsed.
            onLoginStatusChangeCallBack.onSuccess(json);
        }

        @Override
        public void onGetAddressSuccess(String json) throws RemoteException {
            Log.d(TAG, "onGetAddressSuccess");
        }

        @Override
        public void onGetAddressFail(String msg) throws RemoteException {
            Log.d(TAG, "onGetAddressFail");
        }

        @Override
        public void onEditAddressFinish() throws RemoteException {
            Log.d(TAG, "onEditAddressFinish");
        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            Log.d(TAG, "onLoginSuccess");
        }

        @Override
        public void onLoginFail() throws RemoteException {
            onLoginStatusChangeCallBack.onError();
            Log.d(TAG, "onLoginFail");
        }

        @Override
        public void onAutoLoginSuccess(String uid) throws RemoteException {
            onLoginStatusChangeCallBack.onAutoLoginsuccess(uid);
        }

        @Override
        public void onAutoLoginFail() throws RemoteException {
            Log.d(TAG, "onAutoLoginFail");
        }

        @Override
        public void onLogoutSuccess() throws RemoteException {
            Log.d(TAG, "onLogoutSuccess");
        }

        @Override
        public void onLogoutFail() throws RemoteException {
            Log.d(TAG, "onLogoutFail");
        }

        @Override
        public void onPaySuccess(String orderId, String productName)
                throws RemoteException {
        }

        @Override
        public void onPayFail(String orderId, String productName, String ext)
                throws RemoteException {
        }

        @Override
        public void onPayQRCodeSuccess(String orderId, String qrCodeUrl,
                                       String originUrl) throws RemoteException {

        }

        @Override
        public void onPayQRCodeFail(String orderId, String qrCodeUrl,
                                    String originUrl) throws RemoteException {

        }

        @Override
        public void onMemberExpires(String productName)
                throws RemoteException {

        }
    }

    /**
     * True with a connected service; without one a bind is started and the caller's request is
     * dropped.
     */
    private boolean connectedOrBind() {
        if (serviceState != null && serviceState.serivce != null) {
            return true;
        }
        // Binding is asynchronous, so false is returned at once and the proxy appears later in
        // onServiceConnected.
        bindService();
        return false;
    }

    /**
     * The reply arrives through UserCenterListener.userDetail.
     */
    @Override
    public void getLoginInfo() {
        try {
            if (!connectedOrBind()) return;
            serviceState.serivce.getUserDetailInfo(USERCERTER_APPID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterUserCenter() {
        try {
            if (!connectedOrBind()) return;
            serviceState.serivce.enterUsercenter(USERCERTER_APPID, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getIsLogin() {
        try {
            // Unlike connectedOrBind, this also requires bound, so a service that reported a
            // disconnection is bound again.
            if (serviceState == null || serviceState.serivce == null || !serviceState.bound) {
                shouldgetLoginStatus = true;
                bindService();
                Log.d(TAG, "serviceState.serivce = null");
                return;
            }
            shouldgetLoginStatus = false;
            Log.d(TAG, "getIsLogin serviceState != null && serviceState.serivce != null");
            // The answer comes back through UserCenterListener.isUserLogin.
            serviceState.serivce.getUserLoginStatus(USERCERTER_APPID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void autoLogin() {
        try {
            if (!connectedOrBind()) return;
            // Passes this app's package name; the outcome returns through onAutoLoginSuccess or
            // onAutoLoginFail.
            serviceState.serivce.autologin(USERCERTER_APPID, mContext.getPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
