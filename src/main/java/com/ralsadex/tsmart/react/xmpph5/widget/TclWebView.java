/*
 * A Tencent X5 WebView that applies its page, zoom, storage and cache settings as soon as it is
 * constructed. Once init supplies the hybrid model and app info, it creates a JsInterfaceImpl
 * bridge and exposes it to page script as "android_handler". sendMsgToH5 and deviceMsgToH5 just
 * forward to that bridge, so init has to run before either of them, because the bridge field stays
 * null until then.
 */
package com.ralsadex.tsmart.react.xmpph5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.tsmart.react.xmpph5.interfaces.IHybridModel;
import com.ralsadex.tsmart.react.xmpph5.interfaces.JsInterfaceImpl;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

/**
 * 接入带有壳子的webView
 * webView 相关设置，js处理在这里完成
 */
public class TclWebView extends WebView {

    /**
     * Kept from the constructor; initSettings uses it for the cache directory and initJsApi passes
     * it on to the bridge.
     */
    private Context context;
    private IHybridModel hybridModel;
    private AppInfos appInfos;
    private JsInterfaceImpl jsInterfaceImpl;
    private final String TAG = TclWebView.class.getSimpleName();

    /**
     * Settings are applied here at construction, but the JavaScript bridge does not exist until
     * init is called.
     */
    public TclWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initSettings();

    }

    public TclWebView(Context context) {
        // Same setup as the XML constructor, with no attribute set.
        this(context,null);
    }


    /**
     * 外部完成参数的赋值，比如用户信息，当前设备信息。
     */
    public void init(IHybridModel hybridModel,AppInfos appInfos) {
        // Both values are stored before initJsApi runs, because the bridge is built from these
        // fields; reversing the order would hand it the previous values or null.
        this.hybridModel =  hybridModel;
        this.appInfos = appInfos;
        // 清除历史记录
        this.clearHistory();
        // Each call builds a fresh bridge and registers it under the same name, replacing the one
        // page script used before.
        initJsApi();
    }


    /**
     * 初始化js接口，H5和原生交互
     */
    @SuppressLint("JavascriptInterface")
    private void initJsApi() {
        jsInterfaceImpl = new JsInterfaceImpl(context,hybridModel,appInfos);
        jsInterfaceImpl.setWebView(this);
        // Page script reaches native code through the global object of this name, so renaming it
        // breaks existing pages.
        this.addJavascriptInterface(jsInterfaceImpl,"android_handler");
    }

    /**
     * 初始化配置
     */
    private void initSettings() {

        // H5开关
        WebSettings webSettings = this.getSettings();
        // Without JavaScript the page could never call the bridge registered in initJsApi.
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 字体大小
        webSettings.setDefaultFontSize(16);
        // 页面自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Text zoom is fixed at 100 percent, so page text keeps its CSS size.
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(true);
        /*
         * 优先使用缓存:
         * 1.LOAD_CACHE_ONLY: 不使用网络,只读取本地缓存数据
         * 2.LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
         * 3.LOAD_NO_CACHE: 不使用缓存,只从网络获取数据.
         * 4.LOAD_CACHE_ELSE_NETWORK，有缓存就用缓存,没有缓存才从网络获取.
         */
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // DOM Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the app-private directory if needed, and
        // its path becomes the app cache location below.
        String cacheDirPath = context.getDir("appcache", 0).getAbsolutePath();
        new File(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDirPath);
        this.setWebChromeClient(new MyWebChromeClient());
        this.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        this.setVerticalScrollBarEnabled(false);//垂直不显示小方块
    }


    /**
     * Forwards to the bridge created in init.
     */
    public void sendMsgToH5(String msgType,String data) {
        jsInterfaceImpl.sendMsgToH5(msgType,data);
    }


    public void deviceMsgToH5(String msg) {
        jsInterfaceImpl.deviceMsgToH5(msg);
    }

    public void stopFindDev() {

    }



    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int i) {
            //浏览器的进度条
            super.onProgressChanged(webView, i);
        }
    }


}
