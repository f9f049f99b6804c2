/*
 * Registered as activity lifecycle callbacks, it checks the MQTT link each time any activity
 * resumes and, when the network is up but MQTT is disconnected, validates the user's token and
 * asks the SDK to reconnect. All other lifecycle hooks only log.
 */
package com.ralsadex.tsmart.main.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.log.MqttLogger;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

public class MqttReconnectListener implements Application.ActivityLifecycleCallbacks{

	private final String TAG = "MqttReconnectListener";

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

		TLogUtils.d("activity = "+activity);

		// Without a network a reconnect could not succeed, so nothing further is attempted
		// offline.
		boolean netWork = NetWorkUtil.isNetworkAvailable();
		TLogUtils.d("onResume netWork = "+netWork);

		if(netWork){
			boolean isMqttConnect =  MqttManager.getInstance().isConnected();
			TLogUtils.d("onResume isMqttConnect = "+isMqttConnect);

			if(!isMqttConnect){

				/** 先验证token是否有效 无效时当前账号已经在其他设备登录 */
				TclSmartManager.getSettingManager().userInfo(new IHttpBaseResponse<String>() {
					@Override
					public void onSuccess(String response) {
					}

					@Override
					public void onFail(String msg, int statusCode) {
						MqttLogger.i(TAG,"onFail code = "+statusCode);
						// Either of these two failure codes routes the user to the login-conflict
						// screen; any other failure code is only logged.
						if(statusCode == 100402 || statusCode == 10021){
							ARouter.getInstance().build("/user/login_conflict").navigation();
						}
					}
				});

				// The reconnect is started right away and does not wait for the token check above,
				// so both requests run at the same time.
				TclSmartManager.getUserManger().connectMqtt(null);
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		TLogUtils.d("onActivityPaused");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		TLogUtils.d("onActivityStopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		TLogUtils.d("onActivitySaveInstanceState");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		TLogUtils.d("onActivityDestroyed");
	}
}
