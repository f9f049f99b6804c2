/*
 * Displays a web page in a com.tencent.smtt WebView, with the URL and an optional title passed as
 * intent extras by show. onCreate binds the progress bar, configures the web view, applies the
 * title and then loads the URL. The chrome and view clients drive the progress bar and, when no
 * title was passed, copy the page's own title into the toolbar. Back presses walk the page history
 * before leaving, and onDestroy releases the web view. Subclasses can reuse the extra keys and add
 * a right-hand toolbar action.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebActivity extends BaseAppCompatActivity {

    private static final String TAG = "CommonWebActivity";

    /**
     * Intent extra keys read in onCreate. They are protected, so subclasses can use the same keys.
     */
    protected static final String KEY_TITLE = "key_title";
    protected static final String KEY_LOAD_URL = "key_load_url";

    /**
     * Progress value at which loading counts as complete, on the 0 to 100 scale reported to
     * onProgressChanged.
     */
    private static final int MAX_PROGRESS = 100;

    private WebView mWebView;
    private ProgressBar mPbLoading;
    private String mTitle;

    /**
     * A null title lets the toolbar take the page's own title once it arrives.
     */
    public static void show(@NonNull Context context, @NonNull String url, @Nullable String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_LOAD_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_activity_common_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPbLoading = findViewById(R.id.pb_loading);
        // initWebView must run before loadUrl because it assigns mWebView. mTitle is set before
        // loading so onReceivedTitle can tell whether the caller supplied a title.
        initWebView();
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        setToolBarTitle(mTitle);
        String url = getIntent().getStringExtra(KEY_LOAD_URL);
        mWebView.loadUrl(url);
        TLogUtils.dTag(TAG, "loadUrl: " + url);
    }

    /**
     * Shows the tv_right_title view with the given text and click handler, giving subclasses a
     * toolbar action.
     */
    protected void addRightTitleEvent(String rightTitle, View.OnClickListener clickListener) {
        TextView tvRightTitle = findViewById(R.id.tv_right_title);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setText(rightTitle);
        tvRightTitle.setOnClickListener(clickListener);
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // Pages are fetched fresh each time instead of from the cache, and JavaScript is enabled
        // for the loaded page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // scales it to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // setMixedContentMode 兼容 https 和 http 混合请求，https 页面中不加载 http 脚本 (2 = compatibility mode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Only an empty or missing title from the intent is replaced, so a title supplied
                // by the caller always stays in the toolbar.
                if (TextUtils.isEmpty(mTitle)) {
                    setToolBarTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                mPbLoading.setProgress(i);
                // Hides the bar once progress reaches 100. onPageFinished also hides it, so
                // whichever callback arrives first is enough.
                if (i >= MAX_PROGRESS) {
                    mPbLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to the log together with its source and line, then
                // leaves the return value to the default handling.
                TLogUtils.iTag(TAG, "[console] message: " + consoleMessage.message()
                        + "\nsourceId: " + consoleMessage.sourceId()
                        + "\nlineNumber: " + consoleMessage.lineNumber());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each new page load shows the bar again after an earlier load hid it.
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                TLogUtils.dTag(TAG, "shouldOverrideUrlLoading: " + s);
                // Logs every navigation but keeps the default decision on whether to override it.
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the child views and destroys the web view, then drops the reference so the null
        // check in onBackPressed skips it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history and closes the activity only when there
        // is no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
