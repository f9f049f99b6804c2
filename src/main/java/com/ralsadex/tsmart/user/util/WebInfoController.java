/*
 * Holds details of a loaded web page (URL, title, touch icon URL and one picked image URL) and
 * provides static helpers for sharing images. parseHtmlStr injects a script that hands the page
 * body's HTML back to InJavaScriptLocalObj.getSource, which uses Jsoup to pick a JPEG-like img
 * source. downloadBitmap fetches an image into memory. The private compressToFile shrinks that
 * image to a thumbnail and saves it under the app thumb path, returning both as a NewImage.
 */
package com.ralsadex.tsmart.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.CloseUtils;
import com.ralsadex.tsmart.common.util.head.PathUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 网页信息处理控制
 */
public class WebInfoController {

    private static final String TAG = "WebInfoController";

    private String titleStr;

    private String urlStr;

    // 网页中的图片地址
    private String webImageURL;

    Context mContext;

    String touchIconUrlStr;

    // 得到网页地址
    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public void setTouchIconUrl(String url) {
        touchIconUrlStr = url;
    }

    // 得到touch icon的地址
    public String getTouchIconUrl() {
        return touchIconUrlStr;
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            TLogUtils.dTag(TAG, "html length: " + html.length());
            Document doc = Jsoup.parse(html);
            Element body = doc.body();
            Elements elements = body.getElementsByTag("img");

            // Each img src matching the pattern (.jpg, .jpeg, .JPG, .JPEG or .fid, in exactly
            // those cases) overwrites webImageURL. The loop stops at the first match without
            // "pfpghc"; otherwise the last match wins. The log prints the previous value.
            for (Element element : elements) {
                String src = element.attr("src");
                Pattern pattern = Pattern.compile(".*\\.((jpe?g)|(JPE?G)|(fid))");
                Matcher matcher = pattern.matcher(src);
                if (matcher.matches()) {
                    TLogUtils.dTag(TAG, "webImage: " + getWebImageURL());
                    setWebImageURL(src);
                    if (!src.contains("pfpghc")) {
                        break;
                    }
                }
            }

        }
    }

    // 解析网页内容，得到内容中的webImage图片
    public void parseHtmlStr(WebView webView) {
        TLogUtils.dTag(TAG, "start parse.");
        // The bridge object must be registered under java_android_obj before the script that calls
        // it runs.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_android_obj");
        // Passes the inner HTML of the first body element, wrapped in head tags, to getSource.
        webView.loadUrl("javascript:window.java_android_obj.getSource('<head>'+document.getElementsByTagName('body')[0].innerHTML+'</head>');");
    }

    /**
     * 读取输入流的数据
     */
    private static byte[] readInputStream(InputStream inputStream) throws IOException {
        // Reads the whole stream in 1 KB chunks until end of stream, so the full response is held
        // in memory.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            TLogUtils.dTag(TAG, "len: " + len);
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getWebImageURL() {
        return webImageURL;
    }

    public void setWebImageURL(String webImageURL) {
        this.webImageURL = webImageURL;
    }

    // 压缩后的图片及其保存路径
    public static class NewImage {

        /**
         * bitmap is the 100x100 thumbnail; path stays null when no file was written.
         */
        public Bitmap bitmap;
        public String path;
    }

    // 压缩图片到固定大小并保存图片到本地路径
    private static NewImage compressToFile(Bitmap bitmap) {
        NewImage image = new NewImage();

        TLogUtils.dTag(TAG, "start compress.");
        String localUrl = getBitmapLocalName();
        // Crops and scales to 100x100; OPTIONS_RECYCLE_INPUT lets the passed bitmap be recycled,
        // so callers must not reuse it.
        image.bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        compressToFile(image.bitmap, localUrl);
        if (new File(localUrl).exists()) {
            image.path = localUrl;
        }

        return image;
    }

    public static String getBitmapLocalName() {
        // The name is the thumb path plus "share" and the current millisecond time, with no file
        // extension; two calls in the same millisecond give the same name.
        String bitmap_path = PathUtil.getAppThumbPath() + File.separator + "share" + System.currentTimeMillis();
        return bitmap_path;
    }

    // 压缩图片到文件
    public static void compressToFile(Bitmap bitmap, String fileName) {
        BufferedOutputStream bos = null;
        try {
            // Writes JPEG at quality 100. On any exception the stream is closed quietly and the
            // partial file deleted, so a failed save leaves no file.
            bos = new BufferedOutputStream(new FileOutputStream(fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            CloseUtils.closeIOQuietly(bos);
            new File(fileName).delete();
        } catch (Exception e) {
            e.printStackTrace();
            CloseUtils.closeIOQuietly(bos);
            new File(fileName).delete();
        }
    }

    // 从网络下载图片文件
    public static Bitmap downloadBitmap(String bitmapPath) {
        Bitmap bitmap = null;

        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // Uses GET with a 5000 ms read timeout. Returns null on a malformed URL, an I/O error
            // or data BitmapFactory cannot decode; the stream and connection are released in every
            // case.
            url = new URL(bitmapPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            conn.setDoInput(true);

            is = conn.getInputStream();
            byte[] data = readInputStream(is);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIOQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;

    }

    // 在网页加载完成后返回结果
    public interface OnLoadFinish {

        /**
         * Reports the page URL and title once the page has finished loading.
         */
        void onLoadFinish(String urlStr, String titleStr);
    }

    // 网页加载完成的回调处理
    OnLoadFinish onLoadFinishCallback;
}
