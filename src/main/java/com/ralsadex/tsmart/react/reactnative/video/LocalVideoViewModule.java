/*
 * Lets JavaScript download pictures and videos, save them to the device album, and play, pause or
 * stop a video in the current LocalVideoView. Each file's local path is derived from its URL:
 * pictures by their given name and videos by the URL's MD5. A file already on disk is therefore
 * used without being downloaded again. Every download runs through startDownload, whose completion
 * callback either plays the file or saves it, then settles the promise. The view is fetched lazily
 * from LocalVideoManager and cached in mLocalVideoView until stopMovie or pauseMovie clears it.
 */
package com.ralsadex.tsmart.react.reactnative.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.FileDownloaderManager;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;
import com.ralsadex.video.biz.door.VideoHelper;
import com.ralsadex.video.biz.presenter.Md5Util;

import java.io.File;

import javax.annotation.Nonnull;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.LocalVideoView;

/**
 * 本地播放视频的业务类
 */
class LocalVideoViewModule extends ReactContextBaseJavaModule {

    private static String TAG = "AppManager_" + LocalVideoViewModule.class.getSimpleName();

    /**
     * Application context, used for file paths, the content resolver and string resources.
     */
    private Context myContext;

    private LocalVideoManager localVideoManager;

    /**
     * Cached view. It is null until playMovie or a playing download fetches it, and stopMovie and
     * pauseMovie reset it to null so the next play picks up the manager's newest view.
     */
    private LocalVideoView mLocalVideoView;

    LocalVideoViewModule(ReactApplicationContext reactContext, LocalVideoManager videoManager) {
        super(reactContext);
        this.myContext = reactContext;
        this.localVideoManager = videoManager;
    }

    @Nonnull
    @Override
    public String getName() {
        // Same name as LocalVideoManager's view, so JavaScript reaches this module and that view
        // under one name.
        return "RNMovieView";
    }

    // 图片类：download AssetTypeKey 0
    @ReactMethod
    public void downloadAsset(ReadableMap readableMap, final Promise promise) {
        // Both keys are optional: a missing type means a picture, and a missing URL is rejected
        // below.
        int typeKey = 0;// 下载图片，0：图片（jpeg）1：视频
        String assetUrlKey = "";// 资源url
        if (readableMap.hasKey("AssetTypeKey")) {
            typeKey = readableMap.getInt("AssetTypeKey");
        }
        if (readableMap.hasKey("AssetUrlKey")) {
            assetUrlKey = readableMap.getString("AssetUrlKey");
        }
        Log.e(TAG, "downloadAsset typeKey = " + typeKey + ", assetUrlKey = " + assetUrlKey);
        if (TextUtils.isEmpty(assetUrlKey)) {
            promise.reject("");
            return;
        }
        // A picture's URL key is used as its file name, so a name with a ".." path segment is
        // logged and nothing is downloaded or saved.
        if (typeKey == 0 && hasParentSegment(assetUrlKey)) {
            Log.e(TAG, "downloadAsset invalid file name = " + assetUrlKey);
            return;
        }
        String filePath;
        if (typeKey == 0) {
            filePath = FileUtils.getFilePath(myContext, Environment.DIRECTORY_PICTURES, assetUrlKey);
        } else {
            // Videos are named by the URL's MD5, the same path playMovie uses, so a video fetched
            // here is later played without downloading, and the reverse.
            filePath = FileUtils.getFilePath(myContext, Environment.DIRECTORY_MOVIES, Md5Util.md5(assetUrlKey));
        }
        // 本地已有则直接保存, 否则提交下载
        if (new File(filePath).exists()) {
            // An existing file is registered with the album as a finished download is (a picture
            // as an image) and reported as success without downloading it again.
            if (typeKey == 0) {
                VideoHelper.getInstance().noticeAlbum(myContext, filePath, FileUtils.getPicturePath(myContext));
            } else {
                saveToPicture(filePath);
            }
            returnSuc(promise);
            Log.d(TAG, "本地已有文件，直接保存到相册");
            return;
        }
        // Not on disk yet: download it, then save it rather than play it.
        startDownload(typeKey, filePath, assetUrlKey, promise, false);
    }

    @ReactMethod
    public void playMovie(ReadableMap params, final Promise promise) {
        final String url = params.getString("AssetUrlKey");
        Log.d(TAG, "playMovie----->url = " + url);
        if (TextUtils.isEmpty(url)) {
            promise.reject("");
            return;
        }
        // No view is known until React Native has created one; without a view the call is
        // rejected.
        if (mLocalVideoView == null) {
            mLocalVideoView = localVideoManager.getVideoLayout();
        }
        if (mLocalVideoView == null) {
            promise.reject("");
            return;
        }

        // 在UI线程中设置下载按钮的点击事件
        RxUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLocalVideoView.setOnDownloadClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipsDialog tipsDialog = new TipsDialog(v.getContext());
                        tipsDialog.loadSuccess(myContext.getString(R.string.react_str_download_finish));
                        tipsDialog.showDialog();
                    }
                });
            }
        });

        final String filePath = FileUtils.getFilePath(myContext, Environment.DIRECTORY_MOVIES, Md5Util.md5(url));
        // 本地已有则直接播放, 否则提交下载
        if (new File(filePath).exists()) {
            mLocalVideoView.playLocalVideo(filePath);
            returnSuc(promise);
            Log.d(TAG, "视频已下载，播放本地视频");
            return;
        }
        // Type 1 with isPlay set, so the completion callback plays the file instead of saving it.
        startDownload(1, filePath, url, promise, true);
    }

    @ReactMethod
    public void stopMovie(ReadableMap params) {
        if (mLocalVideoView != null) {
            // Dropping the reference makes the next playMovie fetch the current view from the
            // manager.
            mLocalVideoView.stop();
            mLocalVideoView = null;
        }

        // 关闭本地所有媒体资源
        boolean destroy = false;
        if (params.hasKey("destroy")) {
            destroy = params.getBoolean("destroy");
        }
        Log.e(TAG, "是否回收全部播放资源 = " + destroy);
        // destroy is optional and defaults to false; only true also calls
        // IjkMediaPlayer.native_profileEnd().
        if (destroy) {
            IjkMediaPlayer.native_profileEnd();
        }
    }

    @ReactMethod
    public void pauseMovie(ReadableMap params) {
        if (mLocalVideoView != null) {
            // Pausing also forgets the view, as stopMovie does.
            mLocalVideoView.onPause();
            mLocalVideoView = null;
        }
    }

    /**
     * Splits on either slash or backslash and looks for a piece that is exactly "..": "a/../b"
     * gives true, and "a..b" gives false.
     */
    private static boolean hasParentSegment(String name) {
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves with the JSON text {"success":"success"} rather than with a map.
     */
    private void returnSuc(Promise promise) {
        com.ralsadex.tsmart.sdk.global.json2.JSONObject object = new com.ralsadex.tsmart.sdk.global.json2.JSONObject();
        object.put("success", "success");
        promise.resolve(object.toString());
    }

    /**
     * 开始下载
     * @param type （0:图片 1:视频）
     * @param filePath (本地文件路径)
     * @param url (网络URL)
     * @param promise
     * @param isPlay （是否播放）
     */
    public void startDownload(final int type, final String filePath, final String url, final Promise promise,final boolean isPlay) {
        FileDownloaderManager.getInstance().startDownLoadFileSingle(url,
                filePath, new FileDownloaderManager.FileDownLoaderCallBack() {
                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Logs the percentage only: 512 of 2048 bytes logs 25.
                        Log.d(TAG, "progress----->" + (int) ((float) soFarBytes / totalBytes * 100));
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        TLogUtils.dTag(TAG, "download completed----->");
                        // A play request uses the downloaded path reported by the task, and
                        // fetches the view again if it was dropped while downloading.
                        if (isPlay){
                            if(mLocalVideoView == null){
                                mLocalVideoView = localVideoManager.getVideoLayout();
                            }
                            if (mLocalVideoView == null) {
                                promise.reject("");
                                return;
                            }
                            mLocalVideoView.playLocalVideo(task.getPath());
                            returnSuc(promise);
                            return;
                        }
                        // Pictures, and any file ending in "jpeg", resolve and notify the album. A
                        // video is saved to the album and resolves when the task has a path.
                        if ((type == 0) || (task.getPath().endsWith("jpeg"))) {
                            returnSuc(promise);
                            VideoHelper.getInstance().noticeAlbum(myContext, filePath,
                                    FileUtils.getPicturePath(myContext));
                        } else if (type == 1) {
                            if(task.getPath() == null){
                                promise.reject("");
                                return;
                            }
                            saveToPicture(filePath);
                            returnSuc(promise);
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        TLogUtils.eTag(TAG, "error:" + e.getMessage());
                        // Any download error rejects with the cause attached.
                        promise.reject("", e);
                    }

                });
    }

    /**
     * Inserts a row into the external video table that points at the file's path; the file itself
     * stays where it was downloaded.
     */
    private void saveToPicture(String filePath) {
        ContentResolver resolver = myContext.getContentResolver();
        File file = new File(filePath);
        ContentValues values = getVideoContentValues(myContext, file, System.currentTimeMillis());
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // The MIME type is fixed, whatever the file's real format.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        // All three dates get the same millisecond time passed in by saveToPicture.
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // File.length() is 0 for a file that does not exist.
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }
}
