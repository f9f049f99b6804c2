/*
 * Bridges a camera video view to React Native JavaScript: setting the device identity, checking
 * online status, playing and stopping the stream, waking the device, switching audio and
 * microphone, taking snapshots and recording. Most calls act on a VideoLayout cached from the
 * ReactVideoManager and reject with an empty message when none is cached. checkDeviceStatus and
 * playVideo always refresh that cache, and wakeupDevice refreshes it only when it is empty, so one
 * of them must run before the other calls. Results return either as the JSON string {"ok":"ok"}
 * through the promise, or as "onRemoteMessage" events whose msgBody holds a JSON string under
 * topic "stateInfoChange".
 */
package com.ralsadex.tsmart.react.reactnative.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;
import com.ralsadex.video.biz.door.AppConsts;
import com.ralsadex.video.biz.door.VideoHelper;
import com.ralsadex.video.biz.door.VideoLayout;

import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.annotation.Nonnull;

class VideoViewModule extends ReactContextBaseJavaModule {
  private static String TAG = "AppManager_" + VideoViewModule.class.getSimpleName();
  /**
   * Cached view shared by every bridge method and by the permission callback; it stays null until
   * a refreshing call finds a layout.
   */
  private VideoLayout videoLayout;
  private ReactVideoManager reactVideoManager;
  private ReactApplicationContext mContext;
  private String photoDir;
  /**
   * Computed once per module instance with a millisecond timestamp, so every recording started by
   * this instance uses the same directory.
   */
  private String videoDir;
  /**
   * Request codes passed to requestPermission to choose which action runs once the permission is
   * granted.
   */
  private static final int AUDIO_ON = 1;
  private static final int MIC_ON = 2;

  VideoViewModule(ReactApplicationContext reactContext, ReactVideoManager manager) {
    super(reactContext);
    mContext = reactContext;
    reactVideoManager = manager;

    // The helper is initialised before any bridge call can reach the video layer.
    VideoHelper.getInstance().init(mContext, VideoHelper.TYPE_BIZ);
    photoDir = FileUtils.getPicturePath(mContext);
    videoDir =
        FileUtils.getFilePath(
            mContext, Environment.DIRECTORY_MOVIES, "video" + System.currentTimeMillis());
  }

  @Override
  @Nonnull
  public String getName() {
    // JavaScript reaches this module under this name through NativeModules.
    return "RNVideoView";
  }

  @ReactMethod
  public void setConfig(ReadableMap config, Promise promise) {
    Log.d(TAG, "setConfig--->");
    // Absent keys leave the previous static values in place, and those values are shared across
    // the whole process rather than held per module.
    if (config.hasKey("bizCameraUidKey")) {
      AppConsts.uid = config.getString("bizCameraUidKey");
    }

    if (config.hasKey("bizCameraPasswordKey")) {
      AppConsts.psd = config.getString("bizCameraPasswordKey");
    }

    Log.d(TAG, "uid--->" + AppConsts.uid);
    JSONObject result = new JSONObject();
    // The resolved JSON holds whatever values are stored after the update, including older ones
    // when a key was absent.
    result.put("uid", AppConsts.uid);
    result.put("pwd", AppConsts.psd);
    promise.resolve(result.toString());
  }

  private void sendEvent(String eventName, WritableMap params) {
    Log.d(TAG, "sendEvent");
    // Events go through RCTDeviceEventEmitter, so JavaScript listeners subscribe by event name,
    // here always "onRemoteMessage".
    mContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  @ReactMethod
  public void checkDeviceStatus(ReadableMap config, final Promise promise) {
    Log.d(TAG, "checkDeviceStatus --->");
    if (reactVideoManager != null) {
      videoLayout = reactVideoManager.getVideoLayout();
    }
    // With no layout, the device is reported offline through an event instead of through the
    // promise.
    if (videoLayout == null) {
      WritableMap params = new WritableNativeMap();
      JSONObject map = new JSONObject();
      params.putString("topic", "stateInfoChange");
      map.put("deviceOnlineStatus", "false");
      params.putString("msgBody", map.toString());
      sendEvent("onRemoteMessage", params);
      return;
    }
    videoLayout.getDeviceStatus(
        new VideoLayout.DeviceStatusCallBack() {
          @Override
          public void onGetDeviceStatus(int status) {
            Log.d(TAG, "status = " + status);
            // Only status 0 counts as offline; any other value, for example 1 or -1, sends
            // deviceOnlineStatus "true".
            if (status == 0) {
              WritableMap params = new WritableNativeMap();
              JSONObject map = new JSONObject();
              params.putString("topic", "stateInfoChange");
              map.put("deviceOnlineStatus", "false");
              params.putString("msgBody", map.toString());
              sendEvent("onRemoteMessage", params);
            } else {
              WritableMap params = new WritableNativeMap();
              JSONObject map = new JSONObject();
              params.putString("topic", "stateInfoChange");
              map.put("deviceOnlineStatus", "true");
              params.putString("msgBody", map.toString());
              sendEvent("onRemoteMessage", params);
            }
          }
        });
  }

  @ReactMethod
  public void playVideo(ReadableMap config, final Promise promise) {
    Log.d(TAG, "playVideo--->");
    if (reactVideoManager != null) {
      videoLayout = reactVideoManager.getVideoLayout();
    }

    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // The uid comes from the static value written by setConfig, so setConfig should run first.
    videoLayout.setUid(AppConsts.uid);
    videoLayout.startPlay(
        true,
        new VideoLayout.PlayCallBack() {

          @Override
          public void onPlayCallBack() {
            Log.d(TAG, "play success");
            returnSuc(promise);
          }

          @Override
          public void onPlayFail() {
            // Play failure is reported as an event with liveVedioPlayStatus "offline" rather than
            // by rejecting the promise.
            Log.e(TAG, "play fail");
            WritableMap params = new WritableNativeMap();
            JSONObject map = new JSONObject();
            params.putString("topic", "stateInfoChange");
            map.put("liveVedioPlayStatus", "offline");
            params.putString("msgBody", map.toString());
            sendEvent("onRemoteMessage", params);
          }
        });
  }

  @ReactMethod
  public void closeVideo(final ReadableMap config, final Promise promise) {
    Log.d(TAG, "CloseVideo--->");
    // Uses the cached layout without asking the manager again.
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // Stopping and optional destruction run on the UI thread, and the promise is resolved inside
    // the runnable, after both steps finish.
    RxUtils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            videoLayout.stopPlay();
            boolean needDestroy = false;
            try {
              // Without a "destroy" key the stream is only stopped and the layout is kept.
              if (config.hasKey("destroy")) {
                needDestroy = config.getBoolean("destroy");
              }
              Log.e(TAG, "closeVideo destroy = " + needDestroy);
              if (needDestroy) {
                videoLayout.onDestroy();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            returnSuc(promise);
          }
        });
  }

  @ReactMethod
  public void wakeupDevice(ReadableMap config, final Promise promise) {
    Log.d(TAG, "wakeupDevice--->");
    if (videoLayout == null) {
      videoLayout = reactVideoManager.getVideoLayout();
    }
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // The callback is registered before the wakeup is triggered, so it is in place when the device
    // answers.
    videoLayout.setWakeupCallBack(
        new VideoLayout.OnWakeUpCallBack() {
          @Override
          public void onWakeupComplete() {
            Log.d(TAG, "onWakeupComplete--->");
            returnSuc(promise);
          }

          @Override
          public void onWakeupFail() {
            Log.d(TAG, "onWakeupFail--->");
            promise.reject("");
          }
        });

    videoLayout.wakeupDevice();
  }

  @ReactMethod
  public void audioOn(ReadableMap config, Promise promise) {
    Log.d(TAG, "audioOn--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // Without RECORD_AUDIO the action is deferred, and requestPermission then settles the promise.
    if (!checkPermission(Manifest.permission.RECORD_AUDIO)) {
      requestPermission(promise, AUDIO_ON);
      return;
    }
    videoLayout.audioOn();
    returnSuc(promise);
  }

  @ReactMethod
  public void audioOff(ReadableMap config, Promise promise) {
    Log.d(TAG, "audioOff--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    videoLayout.audioOff();
    returnSuc(promise);
  }

  @ReactMethod
  public void micOn(ReadableMap config, Promise promise) {
    Log.d(TAG, "micOn--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    if (!checkPermission(Manifest.permission.RECORD_AUDIO)) {
      requestPermission(promise, MIC_ON);
      return;
    }
    videoLayout.micOn();
    returnSuc(promise);
  }

  @ReactMethod
  public void micOff(ReadableMap config, Promise promise) {
    Log.d(TAG, "micOff--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    videoLayout.micOff();
    returnSuc(promise);
  }

  @ReactMethod
  public void screenShot(ReadableMap config, Promise promise) {
    Log.d(TAG, "screenShot--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // The snapshot is written to photoDir and read back from the returned path; a file that cannot
    // be decoded rejects the promise.
    String path = videoLayout.takePhoto(photoDir);
    TLogUtils.i("screeShot path " + path);
    Bitmap bitmap = ImageUtils.getBitmap(path);
    if (bitmap == null) {
      promise.reject("");
      return;
    }
    String imageBase64 = encodeImage(bitmap);
    JSONObject result = new JSONObject();
    result.put("ok", "ok");
    TLogUtils.i(imageBase64);
    result.put("base64Image", imageBase64);
    promise.resolve(result.toString());
  }

  /**
   * Compresses to PNG, which is lossless, so the quality argument of 100 has no effect;
   * Base64.DEFAULT inserts line breaks into long output.
   */
  private String encodeImage(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] byteArray = baos.toByteArray();
    String imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
    return imageBase64;
  }

  @ReactMethod
  public void filmStart(ReadableMap config, Promise promise) {
    Log.d(TAG, "filmStart--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // Recording is only queued on the UI thread, and success is returned at once, before record
    // has run.
    RxUtils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            videoLayout.record(videoDir);
          }
        });
    returnSuc(promise);
  }

  @ReactMethod
  public void filmStop(ReadableMap config, Promise promise) {
    Log.d(TAG, "filmStop--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    RxUtils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // Issues the same record call with the same directory as filmStart.
            videoLayout.record(videoDir);
          }
        });
    returnSuc(promise);
  }

  private void returnSuc(Promise promise) {
    JSONObject result = new JSONObject();
    result.put("ok", "ok");
    promise.resolve(result.toString());
  }

  /**
   * Below API 23 runtime permissions do not exist and are granted at install time, so the check
   * passes.
   */
  private boolean checkPermission(String permission) {
    return Build.VERSION.SDK_INT < 23
        || ContextCompat.checkSelfPermission(mContext, permission)
            == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Requests the whole microphone permission group; on grant, type AUDIO_ON runs audioOn and any
   * other value runs micOn, then the promise resolves.
   */
  private void requestPermission(final Promise promise, final int type) {
    PermissionUtils.permission("android.permission-group.MICROPHONE")
        .callback(
            new PermissionUtils.FullCallback() {
              @Override
              public void onGranted(List<String> permissionsGranted) {
                TLogUtils.dTag(TAG, "onGranted----->");
                if (type == AUDIO_ON) {
                  // The cached layout is read when the grant arrives, not when the request was
                  // made.
                  videoLayout.audioOn();
                } else {
                  videoLayout.micOn();
                }
                returnSuc(promise);
              }

              @Override
              public void onDenied(
                  List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                TLogUtils.dTag(TAG, "onDenied----->");
                // Both temporary and permanent denial reject the promise in the same way.
                promise.reject("");
              }
            })
        .request();
  }

  @ReactMethod
  public void setVisibility(ReadableMap config, Promise promise) {
    // The "Visibility" flag is read before the layout check.
    boolean visibility = config.getBoolean("Visibility");
    Log.d(TAG, "setVisibility--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    // false maps to GONE, which also frees the view's layout space, not just hides it.
    videoLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    returnSuc(promise);
  }

  @ReactMethod
  public void onResume(ReadableMap config, Promise promise) {
    Log.d(TAG, "onResume--->");
    if (videoLayout == null) {
      promise.reject("");
      return;
    }
    videoLayout.onResume();
    returnSuc(promise);
  }

  @ReactMethod
  public void setStateInfo(ReadableMap config, Promise promise) {
    Log.d(TAG, "setStateInfo--->");
    // Each flag is handled on its own: only a true value sends an event, so one call can send
    // zero, one or two events.
    if (config.hasKey("dispatchDialog")) {
      boolean dispatchDialog = config.getBoolean("dispatchDialog");
      Log.d(TAG, "dispatchDialog--->" + dispatchDialog);
      if (dispatchDialog) {
        WritableMap params = new WritableNativeMap();
        JSONObject map = new JSONObject();
        params.putString("topic", "stateInfoChange");
        map.put("dispatchDialog", "true");
        params.putString("msgBody", map.toString());
        sendEvent("onRemoteMessage", params);
      }
    }
    if (config.hasKey("onDialogClose")) {
      boolean onDialogClose = config.getBoolean("onDialogClose");
      Log.d(TAG, "onDialogClose--->" + onDialogClose);
      if (onDialogClose) {
        WritableMap params = new WritableNativeMap();
        JSONObject map = new JSONObject();
        params.putString("topic", "stateInfoChange");
        map.put("onDialogClose", "offline");
        params.putString("msgBody", map.toString());
        sendEvent("onRemoteMessage", params);
      }
    }
  }
}
