/*
 * Implements the main screen's model by fetching home status through the SDK's IoT manager and
 * handing the result or failure to a listener, and by turning a pushed message into an
 * unread-count event plus, when the payload asks for it, a system notification and a brief screen
 * wake. The fetch is asynchronous, so results arrive only through the OnRequestHomeModelListener
 * callbacks. Notification handling runs in one place: post the event, parse the payload, then
 * build the notification and wake the screen.
 */
package com.ralsadex.tsmart.main.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.ralsadex.tsmart.common.event.MsgNotifyCallbackEvent;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.main.R;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainModelImpl implements MainModel {

	private static final String TAG = "MainModelImpl";

	/**
	 * A null listener is allowed; the request is still sent and its outcome is only logged.
	 */
	@Override
	public void requestHomeModel(final OnRequestHomeModelListener onRequestHomeModelListener) {
		TLogUtils.d("requestHomeModel");
		TclSmartManager.getIotManager().getHomeStatus(new IHttpBaseResponse<List<HomeStatusBean>>() {
			@Override
			public void onSuccess(List<HomeStatusBean> response) {

				TLogUtils.d("requestHomeModel：onSuccess");
				if (onRequestHomeModelListener != null) {
					onRequestHomeModelListener.onRequestHomeModelSucc(response);
				}
			}

			@Override
			public void onFail(String msg, int statusCode) {
				TLogUtils.d("requestHomeModel onFail");

				if(onRequestHomeModelListener != null) {
					onRequestHomeModelListener.onRequestHomeModelFail(msg, statusCode);
				}
			}
		});
	}

	@Override
	public void handleNotifyMessage(Context context, String action,String message) {
		TLogUtils.d("handleNotifyMessage payload = "+message);

		// Any exception from parsing or from a null message is caught and logged, so a bad payload
		// never escapes to the caller.
		try {

			//通知未读消息
			MsgNotifyCallbackEvent unReadMsg = new MsgNotifyCallbackEvent(MsgNotifyCallbackEvent.MsgEventType.MSG_REC_NOTIFY);
			// The unread event is posted with a count of 1 before the payload is inspected, so
			// every call adds one unread message even if nothing is shown.
			unReadMsg.setUnreadMsgNum(1);
			EventBus.getDefault().post(unReadMsg);

			// A cheap substring check decides whether to parse at all; messages without the text
			// "showLocation" are never parsed as JSON.
			if(message.contains("showLocation")){
				JSONObject jsonObject = new JSONObject(message);
				String showLocation = jsonObject.optString("showLocation");
				String title = context.getString(R.string.main_msg_title);
				String msg = jsonObject.optString("message");
				TLogUtils.d("handleNotifyMessage showLocation = "+showLocation);
				// Substring matching means a value such as "notification,log" or "log" both
				// qualify, and a missing key gives an empty string that matches neither.
				if(showLocation.contains("notification") || showLocation.contains("log")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.MsgMainActivity");
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every
					// message, so each tap opens the activity bound to that action.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					createNotification(context,title,msg,pendingIntent);
					wakeUpScreen(context);
				}
			}
		} catch (Exception e) {
			TLogUtils.d("requestHomeModel：exception->"+e.getLocalizedMessage());
		}

	}


	/**
	 * Builds and shows the notification, taking vibration and sound choices from the stored
	 * settings at the moment of each call.
	 */
	private void createNotification(Context context,String title, String text,PendingIntent pendingIntent) {
		TLogUtils.d("createNotification");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean VIB = ServiceProvider.getSetting().getVibrationsWitch();
		boolean Voice = ServiceProvider.getSetting().getVoicesWitch();
		NotificationCompat.Builder builder;
		// Android O and above require a channel; re-creating a channel with the same id updates
		// only its name and description, so the vibration choice made at first creation stays in
		// force.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "channel";
			String description = "渠道";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel(id, description, importance);
			channel.setDescription(text);
			channel.enableVibration(VIB);
			channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

			if (manager != null) {
				manager.createNotificationChannel(channel);
			}
			builder = new NotificationCompat.Builder(context, id);
		}else{
			builder = new NotificationCompat.Builder(context);
		}
		builder.setSmallIcon(R.mipmap.comm_ic_launcher)
				.setContentTitle(title) //标题
				.setContentText(text)   //消息内容
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);

		TLogUtils.d("createNotification VIB = "+VIB);
		TLogUtils.d("createNotification Voice = "+Voice);

		// Each setDefaults call replaces the earlier flags rather than adding to them: vibration
		// alone gives DEFAULT_VIBRATE, sound alone gives DEFAULT_SOUND, and the combined check
		// below is what yields both.
		if(VIB){
			//震动
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		if(Voice){
			//声音
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}

		if(VIB && Voice){
			builder.setDefaults(Notification.DEFAULT_ALL);
		}

		Notification notification = builder.build();
		if (manager != null) {
			// The fixed id 1 makes each new notification replace the one already shown, so at most
			// one from this code is visible at a time.
			manager.notify(1, notification);
		}
	}

	/**
	 * ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; releasing it at once
	 * leaves the screen to its normal timeout.
	 */
	public void wakeUpScreen(Context context){
		TLogUtils.d("wakeUpScreen");
		//0.get PowerManger
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		//1.get WakeLock
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bright" );
		//2.acquire wake lock manually
		wl.acquire();
		//3. release wake lock
		wl.release();
	}

	public interface OnRequestHomeModelListener {
		void onRequestHomeModelSucc(List<HomeStatusBean> response);

		void onRequestHomeModelFail(String message, int code);
	}
}
