/*
 * Displays a web authorization page in a Tencent X5 WebView, taking the page address and an
 * authorization type from the launching Intent's extras. onCreate finds the WebView; initData then
 * reads the extras, applies the settings, takes the shared Author2Callback from Author2Manager and
 * loads the address. The settings enable JavaScript and register an AuthorInterface bridge named
 * authInterface; when the page calls its exit method, an UPDATE_DEV_LIST event is posted on the
 * default EventBus and the screen closes. On destroy, all cookies are removed and the WebView is
 * detached and destroyed.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.presenter.Author2Callback;
import com.ralsadex.tsmart.user.util.Author2Manager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class AuthorWebViewActivity extends BaseAppCompatActivity {
    private static final String TAG = AuthorWebViewActivity.class.getSimpleName();
    private static final String AUTHOR_CODE = "authorization_code";
    private static final String AUTHOR_ERROR = "error_description";
    private String authortype = "";
    private String url = "";
    private WebView authorWebview;
    /**
     * Copied from Author2Manager in initData, so it may be null if the manager holds none at that
     * moment.
     */
    Author2Callback author2Callback;

    private static class SingletonHolder {
        private static final AuthorWebViewActivity instance = new AuthorWebViewActivity();
    }

    public static AuthorWebViewActivity getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_hwwebview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which configures and loads into authorWebview; if the
        // view is not found, the null checks skip both settings and loading.
        initView();
        initData();
    }

    private void initData() {
        authortype = getIntent().getStringExtra("authortype");
        url = getIntent().getStringExtra("url");
        initSettings();
        author2Callback = Author2Manager.getInstance().author2Callback;
        if (authorWebview != null) {
            authorWebview.loadUrl(url);
        }
    }

    private void initView() {
        authorWebview = (WebView) findViewById(R.id.author_webview);
    }

    @Override
    protected void onDestroy() {
        if (authorWebview != null) {
            // The cookie sync manager instance is created before CookieManager is used.
            CookieSyncManager.createInstance(this);
            // Clears every cookie, so a later authorization page starts with none of the state
            // this session stored.
            CookieManager.getInstance().removeAllCookie();
            // The WebView is detached from its parent before destroy(), since a WebView should be
            // out of the view hierarchy when it is destroyed.
            ViewGroup parent = (ViewGroup) authorWebview.getParent();
            if (parent != null) {
                parent.removeView(authorWebview);
            }
            authorWebview.removeAllViews();
            authorWebview.destroy();
        }
        super.onDestroy();
    }

    private void initSettings() {
        if (authorWebview == null) {
            return;
        }
        WebSettings webSettings = authorWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // A fixed default font size of 16 and a text zoom of 100 keep page text from following the
        // system font scale; the wide viewport and overview mode fit the page to the screen width.
        webSettings.setDefaultFontSize(16);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(true);
        // No cache is used, so the authorization page is always fetched fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        authorWebview.setWebChromeClient(new WebChromeClient());
        // With a default WebViewClient set, links open inside this WebView rather than in an
        // external browser.
        authorWebview.setWebViewClient(new WebViewClient());
        authorWebview.setHorizontalScrollBarEnabled(false); // 水平滚动条不显示
        authorWebview.setVerticalScrollBarEnabled(false); // 垂直滚动条不显示
        // Page scripts reach the bridge as authInterface; only its @JavascriptInterface methods
        // can be called from JavaScript.
        authorWebview.addJavascriptInterface(new AuthorInterface(), "authInterface");
    }

    class MyWebClicent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLogUtils.dTag(TAG, url);
            Uri uri = Uri.parse(url);
            String authorization_code = uri.getQueryParameter(AUTHOR_CODE);
            if (!TextUtils.isEmpty(authorization_code) && "hwiot".equals(authortype)) {
                Intent intent = new Intent();
                intent.putExtra(AUTHOR_CODE, authorization_code);
                intent.setFlags(-1);
                if (author2Callback != null) {
                    author2Callback.onResponse(true, authorization_code);
                }
                finish();
                return true;
            } else if (!TextUtils.isEmpty(url) && "hwiot".equals(authortype) && url.contains(AUTHOR_ERROR)) {
                finish();
                return true;
            }
            return false;
        }

    }

    /**
     * JavaScript bridge object; its only exposed method lets the page finish the flow and close
     * this screen.
     */
    class AuthorInterface {
        @JavascriptInterface
        public void exit() {
            DeviceListCallbackEvent event = new DeviceListCallbackEvent();
            // Tells EventBus subscribers to refresh the device list before the screen closes.
            event.setCloudRequestCMD(CloudRequestCMD.UPDATE_DEV_LIST);
            EventBus.getDefault().post(event);
            finish();
        }
    }

}
