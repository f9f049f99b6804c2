/*
 * Hosts a device's H5 page in a web view and connects it to device messaging, push notices, app
 * events and location. onCreate reads the device and app info from the intent, builds the widgets,
 * registers for EventBus and push notices, and hands the intent and web view to the presenter. The
 * presenter then drives the page through the IHybridView callbacks implemented here. While the
 * screen is resumed, it subscribes to an MQTT topic keyed by the device (or its parent) and the
 * user, and forwards each payload to the page; onPause drops that subscription. Unbind and reset
 * notices for the current device close the screen, and an EventBus location request runs a
 * one-shot AMap fix whose city and district go to a page script.
 */
package com.ralsadex.tsmart.react.xmpph5;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.NetChangeEvent;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.xmpph5.bean.NeedCheckLocation;
import com.ralsadex.tsmart.react.xmpph5.interfaces.IHybridContract;
import com.ralsadex.tsmart.react.xmpph5.presenter.HybridPresenter;
import com.ralsadex.tsmart.react.xmpph5.widget.TclWebView;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IConnectStatusListener;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;
import com.ralsadex.tsmart.sdk.push.PushNoticeListener;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick also uses this ARouter path to open a second instance of this screen for the settings
 * URL.
 */
@Route(path = "/xmpph5/main")
public class HyBirdActivity extends BaseAppCompatActivity implements IHybridContract.IHybridView, View.OnClickListener, AMapLocationListener {

  private final static String TAG = "HyBirdActivity";

  private TclWebView webView;
  private LinearLayout titleBtnLL;
  private ImageButton settingsIB, chatIB;
  private IHybridContract.IHybridPresenter mHybridPresenter;
  private String settingUrl;
  /**
   * Any toolbar click sets this so the next onResume reloads the page once; onResume then clears
   * it.
   */
  private boolean isNeedReload = false;
  private ProgressDialog mProgressDialog;
  IConnectStatusListener iConnectStatusListener;
  /**
   * Non-null only while a location request is running. startLocation uses it to ignore repeat
   * requests, and onLocationChanged destroys and nulls it after the first result or error.
   */
  private AMapLocationClient mLocationClient;
  /**
   * 订阅主题：设备ID（或父设备ID）与用户ID
   */
  private String receiveTopic;
  /**
   * Read in initData and combined with a device ID to build receiveTopic.
   */
  private String userId;
  private RnDevice device;
  private AppInfos appInfos;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both extras are Parcelables; onClick writes the same keys when it reopens this screen for a
    // settings page.
    if (getIntent() != null && getIntent().hasExtra("key_device")) {
      device = getIntent().getParcelableExtra("key_device");
    }
    if (getIntent() != null && getIntent().hasExtra("key_appinfo")) {
      appInfos = getIntent().getParcelableExtra("key_appinfo");
    }


    // Without a device, onCreate returns before any setup, so webView, the presenter and the
    // listeners stay null; onResume and onDestroy check for this case and skip their work.
    if (device == null) {
      Toast.makeText(this, getString(R.string.react_str_data_init_fail), Toast.LENGTH_SHORT).show();
      return;
    }
    initWidget();
    initData();
    initEvent();
    initTitle();
    // Runs after the presenter's initWebView, so this console-logging chrome client is the one
    // left installed on the web view.
    initConsoleLog();
  }

  private void initConsoleLog() {
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Page console output goes to the app log, and the superclass result is still returned.
        TLogUtils.i(consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
      }
    });
  }

  private void initWidget() {
    webView = findViewById(R.id.webview);
    titleBtnLL = findViewById(R.id.toolbar_webview_linearLayout);
    titleBtnLL.setVisibility(View.VISIBLE);
    chatIB = findViewById(R.id.toolbar_imgBtnChat);
    settingsIB = findViewById(R.id.toolbar_imgBtnSettings);
    chatIB.setVisibility(View.INVISIBLE);

    // Remote debugging of web contents is turned on only when the stored debug flag is set; the
    // switch is static and applies to the whole process.
    boolean isDebug = RnSpUtil.getWebViewDebug();
    TLogUtils.dTag(TAG, "isDebug = " + isDebug);
    if (isDebug) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  private void initData() {
    EventBus.getDefault().register(this);
    PushNoticeManager.get().registerListener(pushNoticeListener);
    userId = TclSmartManager.getUserManger().getUserId();
    mHybridPresenter = new HybridPresenter(this);
    mHybridPresenter.attachView(this);
    mHybridPresenter.setInitData(getIntent());
    mHybridPresenter.initWebView(webView);

  }

  private void initEvent() {
    chatIB.setOnClickListener(this);
    settingsIB.setOnClickListener(this);

    // Consumes only the back key's ACTION_UP, and only when the page history can go back.
    // Otherwise it returns false so the key continues through normal handling.
    webView.setOnKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        TLogUtils.dTag(TAG, "mWVUserGuide keyCode = " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          if (webView.canGoBack()) {
            TLogUtils.dTag(TAG, "onKey mWVUserGuide.goBack()");
            webView.goBack();
            return true;
          } else {
            TLogUtils.dTag(TAG, "onKey back->mWVUserGuide exit");
          }
        }
        return false;
      }
    });
  }

  private void initTitle() {
    // The toolbar starts with the device's display name in black; setToolbarTitle can replace it
    // later.
    getToolbarTitle().setText(device.getShowName());
    getToolbarTitle().setTextColor(Color.parseColor("#000000"));
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (mHybridPresenter != null) {
      mHybridPresenter.onRestart();
    }

  }

  private void initSubscribe() {
    // Uses the parent device ID when it is a valid string, else the device's own ID. Example:
    // parentId "p1" and userId "u9" give /sys/p1/u9/thing/convertXmpp; with no parent and deviceId
    // "d7" the topic is /sys/d7/u9/thing/convertXmpp.
    receiveTopic = String.format("/sys/%s/%s/thing/convertXmpp", BaseUtil.isValidString(device.getParentId()) ? device.getParentId() : device.getDeviceId(), userId);

    // QoS 1. This runs on every onResume and is undone in onPause, so the subscription exists only
    // while the screen is in the foreground.
    MqttManager.getInstance().subscribe(1, receiveTopic,
        new IMqttSubListenerCallBack() {
          @Override
          public void onMessageArrived(String topic, MqttMessage mqttMessage) {
            // Payload bytes are decoded with the platform default charset and passed to the page
            // unchanged.
            String content = new String(mqttMessage.getPayload());
            webView.deviceMsgToH5(content);
          }

          @Override
          public void onSuccess() {

          }

          @Override
          public void onFail(String topic, int errorCode) {

          }
        });
  }

  /**
   * Kept in a field so onDestroy can unregister the same instance it registered.
   */
  private PushNoticeListener pushNoticeListener = new PushNoticeListener() {
    @Override
    public void onPushNoticeReceived(String type, String payload, String attachData) {
      TLogUtils.dTag(TAG, "type = " + type + ", payLoad = " + payload);
      parsePushNotice(type, payload);
    }


  };

  /**
   * The payload must be a JSON object with a non-empty deviceId, or it is dropped; a parse failure
   * is only printed. Unbind and reset notices close the screen only when they name the presenter's
   * device. Online and offline notices for any device are forwarded as presence "1" or "0".
   */
  private void parsePushNotice(String type, String payload) {
    try {
      JSONObject jsonObject = new JSONObject(payload);
      String deviceId = jsonObject.optString("deviceId");
      if (!BaseUtil.isValidString(deviceId)) {
        return;
      }
      TLogUtils.dTag(TAG, "deviceId = " + deviceId);
      if (TextUtils.equals(type, "unbindDevice")) {
        if (deviceId.equals(mHybridPresenter.getDeviceId())) {
          finish();
        }
      } else if (TextUtils.equals(type, "online")) {
        mHybridPresenter.onPresenceNotice("1", deviceId);
      } else if (TextUtils.equals(type, "offline")) {
        mHybridPresenter.onPresenceNotice("0", deviceId);
      } else if (TextUtils.equals(type, "resetDevice")) {
        if (deviceId.equals(mHybridPresenter.getDeviceId())) {
          finish();
        }
      }
      // Every notice that has a deviceId reaches this line, including ones that just called
      // finish(), because finish() only schedules the close.
      mHybridPresenter.onMqttPushNotice(type, payload);
      return;
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDevModifyNickCallback(DevModifyAttributeEvent event) {
    TLogUtils.dTag(TAG, "onDevModifyNickCallback");
    if (event == null || TextUtils.isEmpty(event.getDevNick())) {
      return;
    }
    TLogUtils.dTag(TAG, "event deviceId = " + event.getDeviceId());
    TLogUtils.dTag(TAG, "mHybridPresenter deviceId = " + mHybridPresenter.getDeviceId());
    if (!event.getDeviceId().equals(mHybridPresenter.getDeviceId())) {
      return;
    }

    if (mHybridPresenter != null && mHybridPresenter.getDevice() != null) {
      mHybridPresenter.getDevice().setNickName(event.getDevNick());
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetChangeListener(NetChangeEvent netChangeEvent) {
    TLogUtils.dTag(TAG, "onNetChangeListener = " + netChangeEvent.isHasNet());
    JSONObject jsonObject = new JSONObject();
    try {
      // The page receives {"netstatus":true} or {"netstatus":false} through the same channel as
      // device messages.
      jsonObject.put("netstatus", netChangeEvent.isHasNet());
      webView.deviceMsgToH5(jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSelfUnbindCallBack(PushNoticeBean event) {
    TLogUtils.dTag(TAG, "onSelfUnbindCallBack");
    if (event == null) {
      return;
    }

    if (event.getNotice() == null) {
      return;
    }
    TLogUtils.dTag(TAG, "type = " + event.getType() + "curDeviceid = " + event.getNotice().getDeviceId());
    TLogUtils.dTag(TAG, "deviceId = " + mHybridPresenter.getDeviceId());


    if (!"unbindDevice".equals(event.getType())) {
      return;
    }

    if (event.getNotice().getDeviceId().equals(mHybridPresenter.getDeviceId())) {
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckLocationPermisson(NeedCheckLocation event) {
    TLogUtils.dTag(TAG, "onCheckLocationPermisson");
    // If permission is granted, startLocation begins a fix. If it is denied, a toast asks the user
    // to enable location permission in settings.
    checkPermission(120, new PermissionCallback() {
      @Override
      public void callBackSuccess(ComConstants.PermissionGrantRes permissionGrantRes) {
        TLogUtils.dTag(TAG, "REQUEST_LOCATION callBack Success");
        startLocation();
      }

      @Override
      public void callBackFail(List<String> deny) {
        TLogUtils.dTag(TAG, "REQUEST_LOCATION callBack Fail");
        Toast.makeText(HyBirdActivity.this, "定位权限申请失败，请去设置中开通权限方能正常定位", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void startLocation() {
    /**
     * 防止重复定位
     */
    if (mLocationClient == null) {
      mLocationClient = new AMapLocationClient(this);
      mLocationClient.setLocationListener(this);
      // Uses high accuracy, a 3000 ms interval, address info and no cache. The interval has no
      // repeating effect here, because onLocationChanged stops the client after its first
      // callback.
      AMapLocationClientOption locationOption = new AMapLocationClientOption();
      // 设置定位模式为高精度模式
      locationOption.setLocationMode(
          AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

      // 设置定位间隔,单位毫秒
      locationOption.setInterval(3000);
      // 需要返回地址信息
      locationOption.setNeedAddress(true);
      // 不使用定位缓存
      locationOption.setLocationCacheEnable(false);
      mLocationClient.setLocationOption(locationOption);
      mLocationClient.startLocation();
    }
  }






  /*
  UI 相关的
    */

  @Override
  protected int getLayoutId() {
    // This layout must contain the web view and toolbar button IDs that initWidget looks up.
    return R.layout.react_hybird_activty;
  }


  @Override
  public void setToolbarTitle(final String title) {
    // Posted with runOnUiThread so presenter callers on any thread can change the UI; the other
    // view methods here do the same.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getToolbarTitle().setText(title);
      }
    });

  }

  @Override
  public void loadUrlToTitle(String pageUrl) {
  }

  @Override
  public void setSettingUrl(String url) {
    this.settingUrl = url;
  }

  @Override
  public void setTitleColor(String beginColor, String endColor) {
    // The colours are only logged. The method switches to the white menu style, removes the web
    // view's BELOW rule so it extends under the toolbar, and makes the toolbar and status bar
    // transparent so the page shows behind them.
    TLogUtils.dTag(TAG, "startColor = " + beginColor + ", endColor = " + endColor);

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showWhiteBarMenu();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
            .getLayoutParams();
        lp.removeRule(RelativeLayout.BELOW);
        webView.setLayoutParams(lp);

        getToolbar().setBackgroundColor(Color.TRANSPARENT);
        StatusBarUtil.setTranslucentForImageView(HyBirdActivity.this,
            Color.TRANSPARENT, null);
      }
    });
  }

  @Override
  public void loadUrl(final String url, final boolean needReload) {

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // An empty URL is ignored. When needReload is true, reload() is called right after
        // loadUrl. onLocationChanged also uses this method to run javascript: scripts.
        if (TextUtils.isEmpty(url)) {
          return;
        }

        webView.loadUrl(url);
        if (needReload) {
          webView.reload();
        }
      }
    });
  }

  @Override
  public void reloadUrl() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Reloads by loading the current URL again, not by calling reload().
        String url = webView.getUrl();
        webView.loadUrl(url);
      }
    });
  }

  @Override
  public void stopFindDev() {
    webView.stopFindDev();
  }

  @Override
  public void webViewBack() {
    webView.goBack();
  }

  @Override
  public void clearWebView() {
    TLogUtils.dTag(TAG, "webviewClear  mWVUserGuide = " + webView);
    // Exceptions while removing and destroying the view are printed and swallowed. onDestroy calls
    // destroy on the same view again.
    try {

      if (webView != null) {
        webView.removeAllViews();
        webView.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void showProgressDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The dialog is created once and reused. The content view and "loading" text are applied
          // after each show(). ColorDrawable(0) makes the window background fully transparent.
          if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(HyBirdActivity.this);
            Window window = mProgressDialog.getWindow();
            if (window != null) {
              window.setBackgroundDrawable(new ColorDrawable(0));
            }
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override  //取消事件
              public void onCancel(DialogInterface arg0) {
                // Cancelling dismisses the dialog, unless the activity is already destroyed.
                if (isDestroyed()) {
                  return;
                }
                dismissProgressDialog();
              }
            });
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.comm_progress_dialog_layout);
            TextView progressTxv = mProgressDialog.findViewById(R.id.loading_progressbar_text);
            progressTxv.setText("加载中...");
          } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.comm_progress_dialog_layout);
            TextView progressTxv = mProgressDialog.findViewById(R.id.loading_progressbar_text);
            progressTxv.setText("加载中...");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  @Override
  public void dismissProgressDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
        }
      }
    });
  }

  @Override
  public void jumpActivity(String pageAction, Intent data) {

    // pageAction is ignored, and the given intent is started as it is.
    startActivity(data);
  }

  @Override
  public void goBack() {
    TLogUtils.eTag(TAG, "goBack");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onBackPressed();
      }
    });
  }

  private boolean canGoBack() {
    return webView.canGoBack();
  }

  @Override
  public void onBackPressed() {
    // With no presenter, because the device was missing at create, back simply closes the screen.
    if (mHybridPresenter == null) {
      finishActivity();
      return;
    }
    TLogUtils.dTag(TAG, "canGoBack() = " + canGoBack());

    // The presenter is told whether the web history can go back and returns true if it handled the
    // press; false closes the screen.
    boolean isConsume = mHybridPresenter.onBackPressed(canGoBack());
    if (!isConsume) {
      finishActivity();
    }
  }

  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  public void setSetViewVisibility(final int visibility) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (settingsIB != null) {
          settingsIB.setVisibility(visibility);
        }
      }
    });

  }

  @Override
  public void setMsgViewVisibility(final int visibility) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (chatIB != null) {
          chatIB.setVisibility(visibility);
        }
      }
    });
  }

  @Override
  protected void onResume() {
    // Subscription and presenter resume run before super.onResume. isNeedReload triggers a single
    // reload after returning from a screen opened from the toolbar.
    if (device == null) {
      super.onResume();
      return;
    }
    initSubscribe();
    mHybridPresenter.onResume();

    if (isNeedReload) {
      reloadUrl();
      isNeedReload = false;
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    TLogUtils.dTag(TAG, "onPause");
    // Unsubscribes the topic built in the last onResume, with no callback.
    MqttManager.getInstance().unSubscribe(receiveTopic, null);
    iConnectStatusListener = null;
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    TLogUtils.dTag(TAG, "onDestroy");
    // Cleanup depends on the presenter because the presenter exists only when onCreate received a
    // device. Unregistering must use the same pushNoticeListener instance that initData
    // registered.
    if (mHybridPresenter != null) {
      mHybridPresenter.detachView();
      mHybridPresenter.onDestroy();
      EventBus.getDefault().unregister(this);
      PushNoticeManager.get().unRegisterListener(pushNoticeListener);
      webView.destroy();
    }
    super.onDestroy();

  }

  @Override
  public void onClick(View v) {
    TLogUtils.dTag(TAG, "onClick");
    int viewId = v.getId();

    /**
     * 从打开的页面返回时重新加载url
     */
    isNeedReload = true;
    // Chat opens the message screen with the presenter's device ID and the display name.
    if (viewId == R.id.toolbar_imgBtnChat) {
      String title = device.getShowName();
      ARouter.getInstance().build("/message/msgtalk").withString("DEV_ID", mHybridPresenter.getDeviceId()).withString("name", title).navigation();


    } else if (viewId == R.id.toolbar_imgBtnSettings) {
      TclSmartManager.getUserManger().getUserId();
      //进入配置界面，传入的URL
      if (!BaseUtil.isValidString(settingUrl)) {
        ARouter.getInstance().build("/dev/generalset").withString("DEV_ID", mHybridPresenter.getDeviceId()).navigation();
      } else {
        TLogUtils.dTag(TAG, "settingUrl:" + settingUrl);
        ARouter.getInstance().build("/xmpph5/main")
            .withParcelable("key_device", device)
            .withParcelable("key_appinfo", appInfos)
            .withString("H5", settingUrl)
            .navigation();
      }
    }

  }

  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
    if (amapLocation == null) {
      return;
    }
    TLogUtils.dTag(TAG, "onLocationChanged");
    // A non-zero error code is logged and the client is destroyed, so a later request starts
    // fresh.
    if (amapLocation.getErrorCode() != 0) {
      TLogUtils.eTag(TAG, "location errorCode = " + amapLocation.getErrorCode() + ", errorInfo = " + amapLocation.getErrorInfo());
      if (mLocationClient != null) {
        mLocationClient.onDestroy();
        mLocationClient = null;
      }
      return;
    }
    amapLocation.getProvince();//省信息
    String city = amapLocation.getCity();//城市信息
    String district = amapLocation.getDistrict();//城区信息
    TLogUtils.dTag(TAG, "city = " + city + ", address = " + district);

    // City and district fill the third and fifth arguments, and the rest are empty. Example: city
    // "A" and district "B" give javascript:onCityRequestCallback('','','A','','B').
    String script = "javascript:onCityRequestCallback('','','" + city + "','','" + district + "')";
    TLogUtils.dTag(TAG, "onCityRequestCallback script: " + script);

    loadUrl(script, false);
    // Destroying the client after the first success makes each request produce at most one result.
    if (mLocationClient != null) {
      mLocationClient.onDestroy();
      mLocationClient = null;
    }
  }
}
