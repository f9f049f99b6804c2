/*
 * Drives a hybrid device page in a WebView. setInitData reads the device, app info and page URL
 * from the launching Intent, adds device query parameters to that URL and asks ModelCallBack to
 * load it, and initWebView attaches the link-routing client. setInitData must run first, because
 * toasts, Activity casts and intent launches all read mContext. JS bridge messages reach
 * onJsMessage, which either drives the progress dialog or hands them to JsMessageFactory handlers
 * that receive this model. Back, restart and resume read shared flags to choose a dialog, a page
 * message, a reload or exit. TV-category devices get a TclTvDeviceManager whose callbacks post
 * toast messages to the handler.
 */
package com.ralsadex.tsmart.react.xmpph5.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.xmpph5.bean.DevExpandInfoBean;
import com.ralsadex.tsmart.react.xmpph5.bean.DevExpandInfoList;
import com.ralsadex.tsmart.react.xmpph5.interfaces.IHybridContract;
import com.ralsadex.tsmart.react.xmpph5.interfaces.IHybridModel;
import com.ralsadex.tsmart.react.xmpph5.interfaces.JsInterfaceImpl;
import com.ralsadex.tsmart.react.xmpph5.model.JsMessage.JsMessageFactory;
import com.ralsadex.tsmart.react.xmpph5.utils.ITclTvCallBack;
import com.ralsadex.tsmart.react.xmpph5.utils.TclTvDeviceManager;
import com.ralsadex.tsmart.react.xmpph5.widget.TclWebView;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.OldDeviceInfo;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class HybridModel implements IHybridModel, ITclTvCallBack {

    private static final String TAG = HybridModel.class.getSimpleName();

    /**
     * Device from the "key_device" extra. When it is null, initData stops early, but onRestart,
     * getDeviceInfo and initH5 dereference it without a check.
     */
    public RnDevice smartDevice;
    public ModelCallBack modelCallBack;
    /**
     * Same object as this, kept so the anonymous response in initTvManager can pass the outer
     * model on, since this would mean the callback there.
     */
    private HybridModel mHybridModel;
    private Context mContext;
    private JsMessageFactory jsMessageFactory;
    private AppInfos appInfos; //rn传入h5的信息
    /**
     * Created only for TV-category devices by initTvManager and released in onDestroy, so every
     * use checks it for null first.
     */
    private TclTvDeviceManager mTclTvDeviceManager;

    /**
     * A back-dialog flag equal to this value turns the dialog off; see setShowBackDialog.
     */
    public static final String REMOTE_TAG_RESULT = "0";

    /**
     * Full page URL built by initH5. It is reloaded by a pending refresh on restart or resume, and
     * by a back press when backType is 0.
     */
    public String currUrl = "";
    public String currTitle; //子界面的title
    public String userId = "";
    public String deviceId = "";
    private String productKey = "";
    public String forwardUrl; //上一次的url
    /**
     * Base page URL from the "H5" extra or from getPageInfo; initH5 rewrites it to add apptype
     * when it has no query string.
     */
    private String h5Url;

    public boolean isOnBackPressed = false;
    public boolean isNeedRefresh = false; //返回是否刷新
    private boolean showBackDialog = false; //返回时是否弹出提示框
    private boolean stopAppGoBack = false; //返回不销毁H5
    private String dialogContent; //返回的提示
    public int backType = 1; //1 h5返回 0 reload
    public String isReceivePushNotice = ""; // 1 接受推送
    /**
     * Passed as the second argument of every webViewLoadUrl call made by loadUrlAndReport. While
     * it is true, onResume skips its refresh, though onRestart still reloads.
     */
    boolean nereload;
    /**
     * Set by JS message 10033 when the page takes over its own loading indicator. No code here
     * clears it, so from then on onPageFinished leaves the dialog open and message 10035 closes
     * it.
     */
    private boolean isH5Loading = false; //h5 loading label

    /**
     * Filled in asynchronously by initTvManager's expand-info response and read by onInitComplete;
     * it stays empty until that response arrives.
     */
    private String mac = "";

    public String titleColor = "#ffffff"; //title color
    /** Tells the user the TV's state (TclTvDeviceManager.TV_CONNETCT_STATE_*), as the TV callbacks below send it. */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler gets no Looper, so messages run on the thread that constructed this
            // model; messages with any other what are dropped.
            if (msg.what != TclTvDeviceManager.TV_CONNETCT_STATE_TOAST) {
                return;
            }
            int text;
            switch (msg.arg1) {
                case TclTvDeviceManager.TV_CONNETCT_STATE_CON:
                    text = R.string.tv_state_con;
                    break;
                case TclTvDeviceManager.TV_CONNETCT_STATE_DIS:
                    text = R.string.tv_state_dis;
                    break;
                case TclTvDeviceManager.TV_CONNETCT_STATE_NONE:
                    text = R.string.tv_state_none;
                    break;
                case TclTvDeviceManager.TV_CONNETCT_STATE_ON:
                    text = R.string.tv_state_on;
                    break;
                // Any arg1 not matched above, including unknown codes, shows the off-state text.
                default:
                    text = R.string.tv_state_off;
                    break;
            }
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Web schemes stay in the WebView and other schemes become system intents. Page start, finish
     * and SSL-error events open or close the progress dialog through ModelCallBack, where 1 opens
     * it and 2 closes it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // URL of the page most recently started, compared in shouldOverrideUrlLoading so that a
        // redirect back to it is loaded directly.
        private String startUrl;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            TLogUtils.dTag(TAG, "shouldOverrideUrlLoading url = " + url);
            // startUrl is set in onPageStarted. A redirect back to it is reloaded here and
            // handled, so the checks below do not run for that url.
            if (TextUtils.equals(startUrl, url)) {
                // 重定向回起始地址时直接重新加载
                webView.loadUrl(url);
                return true;
            }

            //1.处理所有的跳转链接如: https：或http：开头的连接
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                // Returning false lets the WebView load http, https and ftp links itself.
                return false;
            }

            //2 其他scheme的链接交给系统处理
            Intent intent;
            // Parses intent: URIs and any other scheme into an Intent. An unparsable URL returns
            // false and is left to the WebView.
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                TLogUtils.eTag(TAG, "URISyntaxException: " + ex.getLocalizedMessage());
                return false;
            }
            // Requiring the browsable category, clearing the component and selector, and dropping
            // the URI-grant flags make a page-supplied link resolve like a plain browsable link.
            // It cannot name a specific activity or pass URI permissions to the receiving app.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            try {
                // Returning true tells the WebView the URL was handled. If no app accepts the
                // intent or the launch throws, false is returned and the WebView attempts the
                // load.
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                TLogUtils.eTag(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                return false;
            } catch (Exception e) {
                TLogUtils.eTag(TAG, "shouldOverrideUrlLoading Exception : " + e.getLocalizedMessage());
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded first, so a later redirect back to this URL is caught by
            // shouldOverrideUrlLoading.
            startUrl = url;
            // Reapplies the sub-page title on each page start; an empty or invalid currTitle
            // leaves the bar unchanged.
            if (BaseUtil.isValidString(currTitle)) {
                modelCallBack.setTitle(currTitle);
            }
            TLogUtils.dTag(TAG, "onPageStarted url : " + url + " , title : " + currTitle);
            //loading label 恢复
            modelCallBack.controlProgressDialog(1);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // The load is cancelled, so the dialog opened by onPageStarted or loadUrlAndReport is
            // closed here as well.
            TLogUtils.dTag(TAG, "onReceivedSslError");
            // 证书错误时不继续加载
            handler.cancel();
            //网页loading label 取消
            modelCallBack.controlProgressDialog(2);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TLogUtils.dTag(TAG, "onPageFinished");
            // mContext is cast to Activity, so it must be one; once it is destroyed, the dialog is
            // left alone.
            super.onPageFinished(view, url);
            //若是activity已销毁 不再处理
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
            //h5自行控制loading时由js回调处理 否则在此关闭
            TLogUtils.dTag(TAG, "isH5Loading --->" + isH5Loading);
            // When isH5Loading is true, the page owns the indicator and closes it through JS
            // message 10035.
            if (!isH5Loading) {
                modelCallBack.controlProgressDialog(2);
            }
        }
    };

    @Override
    public void setInitData(Intent intent, IHybridContract.IHybridView iHybridView) {
        // mContext is set first because initData may show a toast. initTvManager comes after
        // initData because it looks up the deviceId that initData sets.
        mContext = iHybridView.getContext();
        initData(intent);
        initTvManager();
    }

    /**
     * Only stores the callback; no context exists until setInitData runs.
     */
    public HybridModel(ModelCallBack modelCallBack) {
        this.modelCallBack = modelCallBack;
        mHybridModel = this;
    }

    private void initData(Intent intent) {
        jsMessageFactory = new JsMessageFactory();

        userId = TclSmartManager.getUserManger().getUserId();
        // When key_device is missing, a toast is shown and nothing is loaded. deviceId stays
        // empty, so the following initTvManager call looks up an empty id.
        smartDevice = intent.getParcelableExtra("key_device");
        if (intent.hasExtra("key_appinfo")) {
            appInfos = intent.getParcelableExtra("key_appinfo");
            TLogUtils.dTag(TAG, "appInfos = " + appInfos);
        }

        if (smartDevice == null) {
            Toast.makeText(mContext, mContext.getString(R.string.react_str_data_init_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        deviceId = smartDevice.getDeviceId();
        TLogUtils.iTag(TAG, "deviceId = " + deviceId);

        productKey = smartDevice.getProductKey();
        TLogUtils.iTag(TAG, "productKey = " + productKey);

        // An explicit "H5" extra wins. getPageInfo builds a URL only when it is absent or invalid
        // and app info was given; with neither, loadUrlForUpdate loads nothing.
        h5Url = intent.getStringExtra("H5");

        getPageInfo();
        loadUrlForUpdate();
    }

    // 未传入url时由环境配置拼接
    private void getPageInfo() {
        // The environment's H5 base, its port and the app path are joined as they are, with no
        // separator added, so each part must carry its own.
        if (!BaseUtil.isValidString(h5Url) && appInfos != null) {
            h5Url = EnvironmentUtil.getCurEnv().getH5Url() + EnvironmentUtil.getCurEnv().getPort() + appInfos.getLetAppUrl();
        }

    }

    @Override
    public void initWebView(TclWebView webView) {
        // Hands this model and the app info to the WebView, then installs the client above so that
        // link routing and progress handling apply to every load.
        webView.init(this, appInfos);

        webView.setWebViewClient(webViewClient);
        //创建出下载 listener
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void onJsMessage(Message msg) {
        TLogUtils.dTag(TAG, "onJsMessage");

        // 10033 opens the dialog and marks loading as page-controlled. 10034 passes the same
        // titleBarTransparent string as both colour and translucency. 10035 closes the dialog.
        if (msg.what == 10033) {
            TLogUtils.dTag(TAG, "loadWindow SHOW_PROGRESS_DIALOG----->");
            modelCallBack.controlProgressDialog(1);
            isH5Loading = true;
        } else if (msg.what == 10034) {
            String titleColor = msg.getData().getString("titleBarTransparent");
            TLogUtils.dTag(TAG, "TITLE_BAR_TRANSPARENT----->" + titleColor);
            modelCallBack.setTitleColor(titleColor, titleColor);
        } else if (msg.what == 10035) {
            TLogUtils.dTag(TAG, "stopWindow SHOW_PROGRESS_DIALOG----->");
            modelCallBack.controlProgressDialog(2);
        } else {
            // Every other code is looked up in JsMessageFactory, and its handler runs with the
            // context and this model, so it may set public fields such as isNeedRefresh, backType
            // or currTitle.
            jsMessageFactory.getJsMessage(msg.what).execJsMessage(mContext, mHybridModel, msg);
        }
    }


    @Override
    public void onRestart() {
        // Sends the page a restart event through receiveAppMsg. It carries the device title and
        // the URL saved by the exit branch of onBackPressed.
        currTitle = smartDevice.getShowName();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("value", "restart");
        jsonObject.put("level", "1");
        jsonObject.put("title", currTitle);
        jsonObject.put("forwardUrl", forwardUrl);
        TLogUtils.eTag(TAG, "title = " + currTitle + ", forUrl = " + forwardUrl);
        callJsReceiveAppMsg("Page", jsonObject.toString());
        // Clearing the flag here also keeps onResume from reloading a second time if it runs
        // afterwards.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            TLogUtils.dTag(TAG, "onRestart isNeedRefresh url" + currUrl);
            loadUrlAndReport(currUrl);
        }
    }

    @Override
    public void onResume()
    {
        TLogUtils.dTag(TAG, "isNeedRefresh = " + isNeedRefresh + ", nereload = " + nereload);
        // Reloads only when a refresh is pending and nereload is false, then calls
        // controlWebView(1) and clears the flag.
        if (isNeedRefresh && !nereload) {
            loadUrlAndReport(currUrl);
            modelCallBack.controlWebView(1);
            isNeedRefresh = false;
        }
        // Runs on every resume, but initTvManager does nothing once a manager is held.
        initTvManager();
    }

    /**
     * Uses the device's show name as the title; an empty name keeps the existing title.
     */
    private void initTitleText() {
        if (smartDevice != null) {
            currTitle = smartDevice.getShowName();
            if (!TextUtils.isEmpty(currTitle)) {
                modelCallBack.setTitle(currTitle);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the field after release makes every later TV callback skip the manager and lets
        // initTvManager build a new one.
        if (mTclTvDeviceManager != null) {
            mTclTvDeviceManager.releaseRes();
            mTclTvDeviceManager = null;
        }
    }

    @Override
    public boolean onBackPressed(boolean canGoBack) {
        // Checked in priority order: a pending confirm dialog, then a page-controlled back, then
        // WebView history, then exit. Returning true consumes the press; false lets the caller go
        // on to exit.
        if (showBackDialog) {
            BaseDialogUtils.getDefaultDialog(mContext, dialogContent, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(View v, BaseDialog baseDialog) {
                    // After the user confirms, later back presses skip the dialog until the page
                    // enables it again through setShowBackDialog.
                    baseDialog.dismiss();
                    showBackDialog = false;
                    modelCallBack.msgForBack();
                }
            }).show();
            return true;
        } else if (stopAppGoBack) {
            // The page receives a stopAppGoBack event with a fixed content string and decides what
            // to do; no navigation happens here.
            callJsReceiveAppMsg("stopAppGoBack", "123456");
            return true;
        } else if (canGoBack) {
            TLogUtils.dTag(TAG, "onBackPressed mWVUserGuide.goBack() backType : " + backType);
            // backType 0 reloads currUrl instead of stepping back; any other value passes 3 to
            // controlWebView, which the log describes as goBack.
            if (backType != 0) {
                modelCallBack.controlWebView(3);
                return true;
            } else {
                loadUrlAndReport(currUrl);
                return true;
            }
        } else {
            TLogUtils.dTag(TAG, "onBackPressed mWVUserGuide exit");
            // Records the exit and saves currUrl as forwardUrl, which onRestart later sends back
            // to the page.
            isOnBackPressed = true;
            forwardUrl = currUrl;
            return false;
        }
    }

    @Override
    public void onInitComplete(Boolean isSuc) {
        TLogUtils.dTag(TAG, "onInitComplete isSuc = " + isSuc + ", mac = " + mac);
        if (smartDevice == null) {
            return;
        }

        // The manager starts only once a MAC is known. If this callback arrives before
        // initTvManager's response has set mac, nothing starts here. Dashes become colons, so
        // AA-BB-CC is passed to setCurMac as AA:BB:CC.
        if (mTclTvDeviceManager != null && !TextUtils.isEmpty(mac)) {
            mTclTvDeviceManager.start();
            mac = mac.replaceAll("-", ":");
            TLogUtils.dTag(TAG, "onInitComplete setCurMac mac = " + mac);
            mTclTvDeviceManager.setCurMac(mac);
        }
    }

    @Override
    public void onNoFindDeviceCallBack() {
        TLogUtils.dTag(TAG, "onNoFindDeviceCallBack ");
        // Each TV callback posts a message with what 10015 and its own arg1 code. The handler
        // chooses the text by comparing these with the TclTvDeviceManager constants, so the codes
        // must match them.
        Message message = new Message();
        message.what = 10015;
        message.arg1 = 10018;
        handler.sendMessage(message);
    }

    @Override
    public void onFindDeviceCallBack(TCLDeviceInfo info) {
        TLogUtils.dTag(TAG, "onFindDeviceCallBack ");
        Message message = new Message();
        message.what = 10015;
        message.arg1 = 10019;
        handler.sendMessage(message);
    }

    @Override
    public void onLostDeviceCallBack(TCLDeviceInfo info) {
        TLogUtils.dTag(TAG, "onLostDeviceCallBack ");
        Message message = new Message();
        message.what = 10015;
        message.arg1 = 10020;
        handler.sendMessage(message);
    }

    @Override
    public void onDeviceConnectedCallBack(TCLDeviceInfo info) {
        TLogUtils.dTag(TAG, "onDeviceConnectedCallBack");
        Message message = new Message();
        message.what = 10015;
        message.arg1 = 10016;
        handler.sendMessage(message);
        if (mTclTvDeviceManager != null) {
            mTclTvDeviceManager.jumpSceneApp();
        }
    }

    @Override
    public void onDeviceDisConnectCallBack(TCLDeviceInfo info) {
        TLogUtils.dTag(TAG, "onDeviceDisConnectCallBack");
        Message message = new Message();
        message.what = 10015;
        message.arg1 = 10017;
        handler.sendMessage(message);
    }

    @Override
    public void setShowBackDialog(String content, String dialogContent) {
        TLogUtils.eTag(TAG, "setShowBackDialog show = " + content + ", content" + dialogContent);
        // Any value other than "0" turns the dialog on. For example, "1" shows dialogContent on
        // the next back press and "0" turns it off. content must not be null.
        showBackDialog = !content.equals(REMOTE_TAG_RESULT);
        this.dialogContent = dialogContent;
    }

    @Override
    public void setIsReceivePushNotice(String notice) {
        isReceivePushNotice = notice;
    }

    @Override
    public void setTitleColor(String colorHex, String isTranslucency) {
        modelCallBack.setTitleColor(colorHex, isTranslucency);
    }

    @Override
    public void setTVCast(String address, String packageName, JsInterfaceImpl jsInterface) {
        TLogUtils.dTag(TAG, "handleMessage OPERATE_TV_TCAST type = " + address + ", data = " + packageName + ", mTclTvDeviceManager = " + mTclTvDeviceManager);
        // Ignored when no TV manager is held, which is the case for non-TV devices and after
        // onDestroy.
        if (mTclTvDeviceManager != null) {
            mTclTvDeviceManager.operateTVFromH5(address, packageName, jsInterface);
        }
    }

    @Override
    public void stopAppGoBack(boolean flag) {
        // While this is true, every back press goes to the page instead of navigating; see
        // onBackPressed.
        stopAppGoBack = flag;
    }

    @Override
    public void onNeedFinish() {
    }

    @Override
    public void modifyNickName(String type, String name, String deviceId) {
        "0".equals(type);
    }

    @Override
    public void delGWSubDev(String deviceId, String devList) {
        //not used in xmpp h5
    }

    @Override
    public void modifyDevLocation(String type, String lroomid, String hroomid, String lnewroomname, String hnewroomname) {
        // not used in xmpp h5
    }


    @Override
    public OldDeviceInfo getDeviceInfo() {
        // A sub-device, meaning one with a parent id, reads its parent's stored info; any other
        // device reads the info saved under its own deviceId.
        if (BaseUtil.isValidString(smartDevice.getParentId())) {
            return RnSpUtil.getOldDeviceInfo(smartDevice.getParentId());
        }

        return RnSpUtil.getOldDeviceInfo(deviceId);
    }

    @Override
    public RnDevice getDevice() {
        return smartDevice;
    }

    @Override
    public String getProductKey() {
        return productKey;
    }

    private void initH5() {
        String isOnline = smartDevice.getIsOnline();

        // Only a URL without ? gets apptype, which also opens the query string so that the &
        // parameters below can follow.
        if (!h5Url.contains("?")) {
            //link里没有参数时 添加apptype参数
            h5Url = h5Url + "?apptype=" + "xmpph5";
        }

        StringBuilder index = new StringBuilder();

        // Each key is skipped when its text appears anywhere in the URL, so a value the caller
        // supplied is kept. loginstate and isonlineInt are matched without the equals sign.
        if (!h5Url.contains("tid=")) {
            index.append("&tid=").append(userId);
        }

        if (!h5Url.contains("did=")) {
            // A sub-device reports its parent as did and its own id later as subdeviceid.
            if (BaseUtil.isValidString(smartDevice.getParentId())) {
                index.append("&did=").append(smartDevice.getParentId());
            } else {
                index.append("&did=").append(deviceId);
            }
        }

        // 判断是否已经含有masterid如果未含有 将主设备id 默认带上
        if (!h5Url.contains("masterid=")) {
            index.append("&masterid=").append(smartDevice.getMasterId());
        }

        // 判断是否已经含有loginstate如果未含有 默认带上
        if (!h5Url.contains("loginstate")) {
            index.append("&loginstate=").append("1");
        }
        // 判断是否已经含有isonlineInt如果未含有 将在线状态 默认带上
        if (!h5Url.contains("isonlineInt")) {
            index.append("&isonlineInt=").append(isOnline);
        }

        // Unlike the keys above, these three are appended whenever stored info exists, even if the
        // URL already has them. The lookup uses deviceId, not the parent id.
        OldDeviceInfo oldDeviceInfo = RnSpUtil.getOldDeviceInfo(deviceId);
        if (null != oldDeviceInfo) {
            index.append("&devicetype=").append(oldDeviceInfo.getDeviceType());
            index.append("&category=").append(oldDeviceInfo.getBigCategory());
            index.append("&childctp=").append(oldDeviceInfo.getSmallCategory());
        }

        // isMqttApp=1 is always added; sub-devices also get subdeviceid and sourceType=1.
        index.append("&").append("isMqttApp").append("=1");
        if (BaseUtil.isValidString(smartDevice.getParentId())) {
            index.append("&").append("subdeviceid").append("=").append(deviceId);
            index.append("&").append("sourceType").append("=1");
        }

        currUrl = h5Url + index.toString();
        if (!BaseUtil.isValidString(currUrl)) {
            TLogUtils.dTag(TAG, "initH5 load URL error, urlStrNew = " + currUrl);
        }
        initTitleText();
    }


    private void loadUrlForUpdate() {
        // Nothing is built or loaded when neither the Intent nor the environment supplied a URL.
        if (BaseUtil.isValidString(h5Url)) {
            initH5();
            loadUrlAndReport(currUrl);
        }
    }

    private void callJsReceiveAppMsg(String type, String content) {
        TLogUtils.dTag(TAG, "callJsReceiveAppMsg  action = " + type + ",  json = " + content);
        // 转义后放入js单引号字符串
        String escaped = content.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped. The reverse order would double the
        // backslash added for each quote and end the JS string early. For example, a'b\c becomes
        // a\'b\\c. type is inserted without escaping, so callers pass fixed names.
        String metod = "javascript:receiveAppMsg('" + type + "' , '" + escaped + "')";
        modelCallBack.webViewLoadUrl(metod, false);
    }

    private void loadUrlAndReport(String url) {
        // Opens the progress dialog before loading; onPageFinished, onReceivedSslError or JS
        // message 10035 closes it.
        modelCallBack.controlProgressDialog(1);
        modelCallBack.webViewLoadUrl(url, nereload);
    }


    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            TLogUtils.dTag(TAG, "download url = " + url);
            // Downloads are not handled inside the WebView. The URL goes to whichever app handles
            // ACTION_VIEW for it, started through ActivityUtils.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtils.startActivity(intent);
        }
    }

    private void initTvManager() {
        OldDeviceInfo oldDeviceInfo = RnSpUtil.getOldDeviceInfo(deviceId);
        // Runs only when stored info exists for deviceId and no manager is held, so repeated calls
        // from onResume do nothing once a manager exists.
        if (oldDeviceInfo != null && mTclTvDeviceManager == null) {
            String category = oldDeviceInfo.getBigCategory();
            String company = oldDeviceInfo.getCompany();
            TLogUtils.dTag(TAG, "initTvManager category = " + category + ", company = " + company + ", deviceId = " + deviceId);
            if ("TV".equalsIgnoreCase(category)) {
                //category  就是旧版bigcategory类型
                if (!TextUtils.isEmpty(deviceId)) {
                    List<String> list = new ArrayList<>();
                    list.add(deviceId);
                    // Requests the device's expanded info to learn its MAC. The call returns at
                    // once and onSuccess runs later.
                    TclSmartManager.getIotManager().getDevExpandInfo(list, new IHttpBaseResponse<DevExpandInfoList>() {

                        @Override
                        public void onSuccess(DevExpandInfoList o) {
                            if (o != null && o.getDevices() != null) {
                                for (DevExpandInfoBean devExpandInfoBean : o.getDevices()) {
                                    // Only entries whose id matches deviceId, ignoring case, are
                                    // used; if several match, the last one wins.
                                    if (deviceId.equalsIgnoreCase(devExpandInfoBean.getDeviceId())) {
                                        mac = devExpandInfoBean.getMac();

                                        String did = devExpandInfoBean.getDid();
                                        // With no MAC, the part of did before the first # is used,
                                        // so did ABC#1 gives ABC. A did with no #, or one starting
                                        // with #, is used whole.
                                        if (TextUtils.isEmpty(mac) && !TextUtils.isEmpty(did)) {

                                            try {
                                                int index = did.indexOf("#");
                                                TLogUtils.dTag(TAG, "initTvManager (getDevExpandInfo)  index = " + index);

                                                if (index > 0) {
                                                    mac = did.substring(0, index);
                                                } else {
                                                    mac = devExpandInfoBean.getDid();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }
                            if (!TextUtils.isEmpty(mac)) {
                                mac = mac.replaceAll("-", ":");
                            }

                            TLogUtils.dTag(TAG, "initTvManager (getDevExpandInfo)  TclTvDeviceManager init , mac = " + mac);

                            // The page may have closed while the request was in flight, and
                            // creating the manager is then skipped.
                            if (((Activity) mContext).isDestroyed()) {
                                return;
                            }
                            // mHybridModel is passed because this would mean the response object
                            // here.
                            mTclTvDeviceManager = TclTvDeviceManager.getInstance(mContext, mHybridModel);
                        }

                        @Override
                        public void onFail(String s, int i) {
                            TLogUtils.dTag(TAG, "getDevExpandInfo onFail");
                            super.onFail(s, i);
                        }
                    });
                }
            }
            String tvCategory = oldDeviceInfo.getBigCategory();
            oldDeviceInfo.getCompany();
            // The manager is also created right away for TV devices, without waiting for the
            // response, so it exists before mac is known; onSuccess later calls getInstance again.
            if ("TV".equalsIgnoreCase(tvCategory)) {
                TLogUtils.dTag(TAG, "initBundler TclTvDeviceManager init");
                mTclTvDeviceManager = TclTvDeviceManager.getInstance(mContext, this);
            }
        }
    }
}
