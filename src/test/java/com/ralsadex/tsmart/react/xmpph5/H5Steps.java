package com.ralsadex.tsmart.react.xmpph5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsadex.tsmart.react.xmpph5.interfaces.JsInterfaceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of an H5 device page do in place of the page's script: call the android_handler
 * bridge, and read what the app last loaded into the page.
 */
final class H5Steps {

    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-f]{4})");

    private H5Steps() {
    }

    /** The web view of the page. */
    static WebView webView(HyBirdActivity page) {
        List<View> views = new ArrayList<>();
        views.add(page.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof WebView) {
                return (WebView) v;
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        throw new AssertionError("no web view on the page");
    }

    /** What the page's script calls as android_handler. */
    static JsInterfaceImpl bridge(HyBirdActivity page) {
        return (JsInterfaceImpl) shadowOf(webView(page)).getJavascriptInterface("android_handler");
    }

    /** The URL (or javascript: call) the app loaded into the page last, its \\uXXXX escapes undone. */
    static String lastLoaded(HyBirdActivity page) {
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        if (url == null) {
            return "";
        }
        Matcher m = ESCAPE.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(sb).toString();
    }
}
