// Host part (test scope): the system WebView under Robolectric fetches the page it is asked to load and reports it to its clients, rendering nothing.
package com.ralsadex.tsmart.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView keeps the URL it is asked to load and nothing more. This one (the engine
 * that the X5 library's system-WebView fallback runs on) also fetches an http(s) page on a worker
 * thread and, on the main thread, tells its clients as a browser does: page started, the
 * document's title, progress 100 and page finished; a page that cannot be fetched gives
 * onReceivedError before page finished. getTitle gives the loaded page's title. It runs no script
 * and draws nothing.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject
    private WebView webView;
    /** The title of the page loaded last (its URL when it has none or failed). */
    private String pageTitle;

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                String title = null;
                String error = null;
                try {
                    title = titleOf(url);
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                }
                final String pageTitle = title;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loaded(url, pageTitle, failure);
                    }
                });
            }
        }, "webview-load");
        fetch.setDaemon(true);
        fetch.start();
    }

    @SuppressWarnings("deprecation")
    private void loaded(String url, String title, String failure) {
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        pageTitle = failure == null && title != null ? title : url;
        if (client != null) {
            client.onPageStarted(webView, url, null);
        }
        if (failure != null) {
            if (client != null) {
                client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, failure, url);
            }
        } else if (chrome != null) {
            chrome.onReceivedTitle(webView, title != null ? title : url);
        }
        if (chrome != null) {
            chrome.onProgressChanged(webView, 100);
        }
        if (client != null) {
            client.onPageFinished(webView, url);
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return pageTitle;
    }

    /** The document's title (null when it has none); an answer other than 200 is a failure. */
    private static String titleOf(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
            }
            Matcher m = TITLE.matcher(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1).trim() : null;
        } finally {
            c.disconnect();
        }
    }
}
