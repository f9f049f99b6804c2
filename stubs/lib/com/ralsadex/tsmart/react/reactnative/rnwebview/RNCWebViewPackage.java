package com.ralsadex.tsmart.react.reactnative.rnwebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the package of react-native-webview as the app names it (the library's Android part is partly
 * Kotlin, which this build does not compile): the native view "RNCWebView", a platform WebView that shows the
 * page named by its "source" prop ({uri} or {html, baseUrl}), with JavaScript on or off by "javaScriptEnabled".
 */
public class RNCWebViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new WebViewManager());
    }

    static class WebViewManager extends SimpleViewManager<WebView> {

        @Override
        public String getName() {
            return "RNCWebView";
        }

        @Override
        protected WebView createViewInstance(ThemedReactContext reactContext) {
            WebView webView = new WebView(reactContext);
            webView.setWebViewClient(new WebViewClient());
            return webView;
        }

        @ReactProp(name = "source")
        public void setSource(WebView view, ReadableMap source) {
            if (source == null) {
                return;
            }
            if (source.hasKey("html")) {
                String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : null;
                view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
            } else if (source.hasKey("uri")) {
                view.loadUrl(source.getString("uri"));
            }
        }

        @ReactProp(name = "javaScriptEnabled")
        public void setJavaScriptEnabled(WebView view, boolean enabled) {
            view.getSettings().setJavaScriptEnabled(enabled);
        }

        @Override
        public void onDropViewInstance(WebView view) {
            super.onDropViewInstance(view);
            view.destroy();
        }
    }
}
