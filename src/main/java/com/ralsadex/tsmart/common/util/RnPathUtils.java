/*
 * Manages local copies of React Native and H5 sub-app bundles and opens the matching device page.
 * Download directories and module names are cached in two app-private SharedPreferences stores,
 * keyed by the caller's package or product key. Entries are filled on first lookup, and
 * clearRnPathCache wipes both stores together. The download routines check for an existing
 * main.jsbundle and manifest.json and compare the manifest's letAppVersion with the server version
 * through isUpdateBundle. They fetch release_android.zip only when the bundle is absent or older,
 * unzip it in place and delete the archive, while isDownLoadingMap marks a key busy until
 * completion, unzip failure or error. Navigation first ensures old device info is cached, then
 * routes by app type to an H5 page, a permission-gated RN page or general settings.
 */
package com.ralsadex.tsmart.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.ralsadex.tsmart.common.bean.EnvironmentInfo;
import com.ralsadex.tsmart.common.dialog.RNLoadingDialog;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppRnInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.OldDeviceInfo;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.bean.SubApps;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:
 * <p>
 * Rn下载路径工具类
 */
public class RnPathUtils {

    private static final String TAG = "RnPathUtils";
    /**
     * Store for download directories, keyed by the packageName argument of getDownloadPath and
     * getSubDownloadPath; the download routines here pass the product key as that argument.
     */
    private static SharedPreferences spPath;
    /**
     * Store for module names written by getModuleName, keyed the same way as the path store.
     */
    private static SharedPreferences spModule;
    private static final String RN_PATH = "rn_path";
    private static final String RN_MODULE = "rn_module";
    /**
     * Archive name appended both to built download URLs and to the local directory to form the
     * temporary zip path, e.g. directory base/com.a.b/ gives base/com.a.b/release_android.zip.
     */
    private static final String defaultDownloadFileName = "release_android.zip";

    /**
     * A key is set to true once a sub-app archive for that product key has been unzipped, after
     * which getModuleName derives the name from the first sub-app instead of the app package; only
     * containsKey is checked and nothing here removes entries.
     */
    private static Map<String, Boolean> hasSubApp = new HashMap<>();
    /**
     * Busy flags per product key, shared by both flagged download routines, so an RN download and
     * a sub-app download under one key block each other; a key goes back to false after
     * completion, unzip failure or download error.
     */
    public static Map<String, Boolean> isDownLoadingMap = new HashMap<>();

    static {
        // Runs when the class is first loaded, so the SDK context must already be available at
        // that moment.
        spPath = TclSmartSdk.getInstance().getContext().getSharedPreferences(RN_PATH, Context.MODE_PRIVATE);
        spModule = TclSmartSdk.getInstance().getContext().getSharedPreferences(RN_MODULE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached or derived module name only when the app carries non-empty event
     * parameters; otherwise it returns an empty string and leaves the cache untouched.
     */
    public static String getEventModuleName(String packageName, AppInfos appInfo) {
        if (isContainEventParam(appInfo)) {
            return getModuleName(packageName, appInfo);
        } else {
            return "";
        }
    }

    /**
     * Uses the same event-parameter gate, with the app's own package name as the directory name
     * when no path is cached yet for the key.
     */
    public static String getEventDownloadPath(String packageName, AppInfos appInfo) {
        if (isContainEventParam(appInfo)) {
            return getDownloadPath(packageName, appInfo.getPackageName());
        } else {
            return "";
        }
    }

    /**
     * The first call for a key fixes the directory, and later calls return it whatever
     * subPackageName they pass. Example: with an empty cache, ("pk1", "com.a.b") stores
     * RN_DOWNLOAD_FILE_PATH + "com.a.b/" under "pk1", and a later ("pk1", "com.c.d") still returns
     * the com.a.b directory.
     */
    public static String getDownloadPath(String packageName, String subPackageName) {
        String path;
        String pathSp = spPath.getString(packageName, "");
        TLogUtils.dTag(TAG, "pathSp = " + pathSp);
        if (TextUtils.isEmpty(pathSp)) {
            path = RnConst.RN_DOWNLOAD_FILE_PATH + subPackageName + "/";
            saveDownloadPath(packageName, path);
            TLogUtils.dTag(TAG, "path = " + path);
        } else {
            path = pathSp;
        }
        return path;
    }

    /**
     * H5子应用的下载路径
     */
    public static String getSubDownloadPath(String packageName, String subPackageName) {
        // Same logic and same store as getDownloadPath, so an RN app and a sub-app looked up under
        // one key share a single cached directory.
        String path;
        String pathSp = spPath.getString(packageName, "");
        TLogUtils.dTag(TAG, "pathSp = " + pathSp);
        if (TextUtils.isEmpty(pathSp)) {
            path = RnConst.RN_DOWNLOAD_FILE_PATH + subPackageName + "/";
            saveDownloadPath(packageName, path);
            TLogUtils.dTag(TAG, "path = " + path);
        } else {
            path = pathSp;
        }
        return path;
    }

    public static String getModuleName(String packageName, AppInfos appInfos) {
        String moduleName = "";
        // A cached name wins; otherwise the name is derived and stored, and a null appInfos yields
        // an empty string without storing anything.
        String moduleNameSp = spModule.getString(packageName, "");
        TLogUtils.dTag(TAG, "moduleNameSp = " + moduleNameSp);
        if (TextUtils.isEmpty(moduleNameSp)) {
            if (appInfos != null) {
                String pkg = appInfos.getPackageName();
                if (hasSubApp.containsKey(packageName)) {
                    TLogUtils.dTag(TAG, "hasSubApp----->");
                    // Once hasSubApp holds this key, the first sub-app's package replaces the app
                    // package, which needs getSubApps to contain at least one entry.
                    pkg = appInfos.getSubApps().get(0).getSubPackageName();
                }
                // Takes the third dot-separated part. Example: "com.x.light.app" gives "light",
                // which is saved; "com.x" has two parts, so "" is returned and nothing is stored,
                // making each later call derive again.
                String[] array = pkg.split("\\.");
                if (array.length > 2) {
                    moduleName = pkg.split("\\.")[2];
                    TLogUtils.dTag(TAG, "moduleName = " + moduleName);
                    saveModuleName(packageName, moduleName);
                }
            }
        } else {
            moduleName = moduleNameSp;
        }
        return moduleName;
    }

    /**
     * 本地没有资源文件或有新版本时下载，h5类型不处理
     */
    public static void preDownload(Context context, AppInfos appInfos, String productKey) {
        TLogUtils.dTag(TAG, "preDownload appInfo = " + appInfos.getProductName());
        if (appInfos.getAppType().equals("0")) {
            return;
        }
        //rn处理
        toDownLoad(context, productKey, appInfos, null);
    }

    public static int clickToDownload(String productKey,
                                   AppInfos appInfos, OnDownloadListener onDownloadListener) {
       // Returns the download manager's task id, or -1 when the product key is already
       // downloading; the listener gets progress, completion after unzip, or error.
       return downloadDataAndSave(productKey, appInfos, onDownloadListener);
    }

    private static void preDownloadH5SubApp(Context context, SubApps subApps, String productKey) {
        TLogUtils.dTag(TAG, "preDownloadH5SubApp");
        toDownLoad(context, productKey, null, subApps);
    }

    public static void preDownloadAppRn(AppRnInfos appRnInfos) {
        TLogUtils.dTag(TAG, "preDownloadAppRn appRnInfos = " + appRnInfos.getSubPackageName());
        // Bypasses the path cache and the busy map; the directory is always RN_DOWNLOAD_FILE_PATH
        // plus the sub-package name.
        String subPackageName = appRnInfos.getSubPackageName();
        if (!BaseUtil.isValidString(subPackageName)) {
            return;
        }
        String path = RnConst.RN_DOWNLOAD_FILE_PATH + subPackageName + "/main.jsbundle";
        String downloadPath = RnConst.RN_DOWNLOAD_FILE_PATH + subPackageName + "/";
        TLogUtils.dTag(TAG, "bundle path = " + path);
        File file = new File(path);
        boolean ifExist = file.exists();
        if (ifExist) {
            String manifestJsonPath = RnConst.RN_DOWNLOAD_FILE_PATH + subPackageName + "/manifest.json";
            TLogUtils.dTag(TAG, "manifestJsonPath = " + manifestJsonPath);
            File manifestFile = new File(manifestJsonPath);
            boolean exist = manifestFile.exists();
            // A bundle with no manifest is left as is: only a warning is logged and nothing is
            // downloaded.
            if (!exist) {
                TLogUtils.wTag(TAG, "manifest文件缺失");
                return;
            }
            String manifestJson = getDataFromFile(manifestJsonPath);
            TLogUtils.dTag(TAG, "manifestJson = " + manifestJson);
            try {
                JSONObject obj = new JSONObject(manifestJson);
                String ver = obj.getString("letAppVersion");
                // Downloads only when the server's subVersion is strictly newer; a manifest
                // without letAppVersion throws JSONException and also skips the download.
                if (isUpdateBundle(ver, appRnInfos.getSubVersion())) {
                    downloadDataAndSave(appRnInfos, downloadPath);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //本地不存在资源文件进行下载
            downloadDataAndSave(appRnInfos, downloadPath);
        }
    }


    private static void toDownLoad(Context context, String productKey,
                                   AppInfos appInfo, SubApps subApps) {
        //子应用使用子应用的包名
        String packageName = appInfo == null ? subApps.getSubPackageName() : appInfo.getPackageName();
        // Exactly one of appInfo and subApps is expected; a null appInfo selects the sub-app's
        // package and version, and the chosen package name also names the bundle directory checked
        // below.
        String version = appInfo == null ? subApps.getSubVersion() : appInfo.getLetAppVersion();
        if (!BaseUtil.isValidString(packageName)) {
            return;
        }
        String path = RnConst.RN_DOWNLOAD_FILE_PATH + packageName + "/main.jsbundle";
        TLogUtils.dTag(TAG, "bundle path = " + path);
        File file = new File(path);
        boolean ifExist = file.exists();
        TLogUtils.dTag(TAG, "ifExist = " + ifExist);
        if (ifExist) {
            String manifestJsonPath = RnConst.RN_DOWNLOAD_FILE_PATH + packageName
                    + "/manifest.json";
            TLogUtils.dTag(TAG, "manifestJsonPath = " + manifestJsonPath);
            File manifestFile = new File(manifestJsonPath);
            boolean exist = manifestFile.exists();
            // A missing manifest shows a toast and stops, so a bundle lacking its manifest is not
            // refreshed by this path.
            if (!exist) {
                ToastUtil.showShortForse(context, "manifest文件缺失");
                return;
            }
            // getDataFromFile returns an empty string when nothing could be read, which makes the
            // JSONObject constructor throw, so the update is skipped.
            String manifestJson = getDataFromFile(manifestJsonPath);
            TLogUtils.dTag(TAG, "manifestJson = " + manifestJson);
            try {
                JSONObject obj = new JSONObject(manifestJson);
                String ver = obj.getString("letAppVersion");
                if (isUpdateBundle(ver, version)) {
                    // The sub-app route needs the context for its completion toast; the app route
                    // runs with no listener.
                    if (subApps != null) {
                        downloadDataAndSave(context, productKey, subApps);
                    } else {
                        downloadDataAndSave(productKey, appInfo, null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //本地不存在资源文件进行下载
            if (subApps != null) {
                downloadDataAndSave(context, productKey, subApps);
            } else {
                downloadDataAndSave(productKey, appInfo, null);
            }
        }
    }

    /**
     * Unflagged download used only by preDownloadAppRn: the URL is the environment H5 URL, port,
     * subUrl and archive name joined in that order, with no AWS branch.
     */
    private static void downloadDataAndSave(AppRnInfos appRnInfos, String downloadPath) {
        EnvironmentInfo environmentInfo = EnvironmentUtil.getCurEnv();
        String h5Url = environmentInfo.getH5Url();
        String port = environmentInfo.getPort();
        String downloadUrl = h5Url + port + appRnInfos.getSubUrl() + defaultDownloadFileName;
        TLogUtils.dTag(TAG, "url ----->" + downloadUrl + ", path ----->" + downloadPath);
        String downloadPathName = downloadPath + defaultDownloadFileName;
        FileDownloaderManager.getInstance().startDownLoadFileSingle(
                downloadUrl, downloadPathName,
                new FileDownloaderManager.FileDownLoaderCallBack() {
                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The float ratio is truncated by the int cast, e.g. 512 of 2048 bytes
                        // gives 0.25 and then 25.
                        int percent = (int) ((soFarBytes / (float) totalBytes) * 100);
                        TLogUtils.dTag(TAG, "progress---->" + percent);
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        TLogUtils.dTag(TAG, "completed--->");
                        try {
                            // Unzips into the same directory, so main.jsbundle and manifest.json
                            // land where the existence checks look, then removes the archive; any
                            // failure is only printed.
                            FileUtils.unZipFile(downloadPath + defaultDownloadFileName, downloadPath);
                            File file = new File(downloadPathName);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        TLogUtils.dTag(TAG, "error--->" + e.getMessage());
                    }
                });
    }

    /**
     * 下载文件，带下载回调
     *
     * @return 下载任务id，正在下载时返回-1
     */
    private static int downloadDataAndSave(String productKey,
                                    AppInfos appInfos, final OnDownloadListener onDownloadListener) {
        // A key already marked true returns -1 without starting anything; otherwise the key stays
        // marked busy until one of the callbacks clears it.
        if (isDownLoadingMap.containsKey(productKey) && isDownLoadingMap.get(productKey)) {
            return -1;
        } else {
            isDownLoadingMap.put(productKey, true);
        }
        String downloadUrl = "";
        boolean isAws = TclSmartSdk.getInstance().isAwsApp();
        EnvironmentInfo environmentInfo = EnvironmentUtil.getCurEnv();
        if (isAws) { //aws直接使用下发的完整URL
            downloadUrl = appInfos.getLetAppUrl();
        } else {
            String h5Url = environmentInfo.getH5Url();
            String port = environmentInfo.getPort();
            // Outside AWS, the relative letAppUrl is prefixed with host and port and suffixed with
            // the archive name.
            downloadUrl = h5Url + port + appInfos.getLetAppUrl() + defaultDownloadFileName;
        }
        // The product key is the cache key, so the directory can be one stored by an earlier call
        // for this key rather than one built from this app's package.
        final String path = getDownloadPath(productKey, appInfos.getPackageName());
        TLogUtils.dTag(TAG, "url ----->" + downloadUrl + ", path ----->" + path);
        final String downloadFilePath = path + defaultDownloadFileName;
        int taskId = FileDownloaderManager.getInstance().startDownLoadFileSingle(
                downloadUrl, downloadFilePath, new FileDownloaderManager.FileDownLoaderCallBack() {

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The raw ratio goes to the listener alongside the truncated percent.
                        float progressRatio = soFarBytes / (float) totalBytes;
                        int percent = (int) (progressRatio * 100);
                        if (onDownloadListener != null) {
                            onDownloadListener.onProgress(progressRatio, percent);
                        }
                        TLogUtils.dTag(TAG, "progress---->" + percent);
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        TLogUtils.dTag(TAG, "completed--->");
                        try {
                            FileUtils.unZipFile(path + defaultDownloadFileName, path);
                            // The flag is cleared before onCompleted, so a download requested from
                            // inside that callback is not refused; the archive is deleted only
                            // after the callback returns.
                            isDownLoadingMap.put(productKey, false);
                            if (onDownloadListener != null) {
                                onDownloadListener.onCompleted();
                            }
                            File file = new File(downloadFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            // An unzip failure clears the flag and reports onError; an exception
                            // thrown by onCompleted also lands here, so onError then follows
                            // onCompleted.
                            e.printStackTrace();
                            isDownLoadingMap.put(productKey, false);
                            if (onDownloadListener != null) {
                                onDownloadListener.onError();
                            }
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        TLogUtils.dTag(TAG, "error--->" + e.getMessage());
                        isDownLoadingMap.put(productKey, false);
                        if (onDownloadListener != null) {
                            onDownloadListener.onError();
                        }
                    }
                });
        Log.d(TAG, "taskId = " + taskId);
        return taskId;
    }

    private static void downloadDataAndSave(Context context, String productKey,
                                            SubApps subApps) {
        // Same busy guard as the listener version, but it returns silently.
        if (isDownLoadingMap.containsKey(productKey) && isDownLoadingMap.get(productKey)) {
            return;
        } else {
            isDownLoadingMap.put(productKey, true);
        }
        //aws直接使用下发的完整URL，否则按当前环境拼接
        boolean isAws = TclSmartSdk.getInstance().isAwsApp();
        EnvironmentInfo environmentInfo = EnvironmentUtil.getCurEnv();
        // String concatenation binds tighter than ?:, so on AWS the raw subUrl is used as the URL,
        // and only the other branch adds host, port and archive name.
        String h5Url = isAws ? subApps.getSubUrl() : environmentInfo.getH5Url()
                + environmentInfo.getPort()
                + subApps.getSubUrl() + defaultDownloadFileName;
        final String path = getSubDownloadPath(productKey, subApps.getSubPackageName());
        TLogUtils.dTag(TAG, "url ----->" + h5Url + ", path ----->" + path);
        final String downloadFilePath = path + defaultDownloadFileName;
        FileDownloaderManager.getInstance().startDownLoadFileSingle(
                h5Url, downloadFilePath, new FileDownloaderManager.FileDownLoaderCallBack() {
                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        int percent = (int) ((soFarBytes / (float) totalBytes) * 100);
                        TLogUtils.dTag(TAG, "progress---->" + percent);
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        TLogUtils.dTag(TAG, "completed--->");
                        try {
                            FileUtils.unZipFile(path + defaultDownloadFileName, path);
                            // If the toast throws, the catch clears the busy flag but hasSubApp
                            // stays unset, so getModuleName keeps using the app package.
                            Toast.makeText(context, "预加载完成", Toast.LENGTH_SHORT).show();
                            isDownLoadingMap.put(productKey, false);
                            hasSubApp.put(productKey, true);
                            File file = new File(downloadFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isDownLoadingMap.put(productKey, false);
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        TLogUtils.dTag(TAG, "error--->" + e.getMessage());
                        isDownLoadingMap.put(productKey, false);
                    }
                });
    }

    /**
     * A single loading dialog is reused across calls and keeps the context it was first built
     * with.
     */
    private static TipsDialog tipsDialog;

    /**
     * 去处H5和RN页面
     */
    public static void go2H5AndRnActivity(final RnDevice device, final AppInfos appInfos, final Context context) {
        //获取父deviceId
        RnDevice p = RnSpUtil.getParentDevice(device.getDeviceId());
        // Old device info is looked up and stored under the parent's id when a parent exists, yet
        // go2DevicePage still receives the original device.
        final RnDevice currentDevice = p == null ? device : p;
        TLogUtils.dTag(TAG, "currentDeviceId = " + currentDevice.getDeviceId());
        //本地已有信息直接使用，否则先请求后保存
        if (RnSpUtil.getOldDeviceInfo(currentDevice.getDeviceId()) != null) {
            go2DevicePage(device, appInfos, context);
            TLogUtils.dTag(TAG, "本地已有六元组信息");
        } else {
            String[] pk = new String[1];
            pk[0] = currentDevice.getProductKey();
            showLoadingDialog("加载中", context);
            TclSmartManager.getIotManager().getOldDeviceInfo(pk, new IHttpBaseResponse<List<OldDeviceInfo>>() {
                @Override
                public void onSuccess(List<OldDeviceInfo> o) {
                    dismissDialog();
                    // Only the first result is kept, tagged with the id it is stored under;
                    // navigation follows whether or not anything was saved.
                    if (o.size() > 0) {
                        try {
                            TLogUtils.dTag(TAG, "onSuccess category = " + o.get(0).getBigCategory());
                            o.get(0).setDeviceId(currentDevice.getDeviceId());
                            RnSpUtil.saveOldDeviceInfo(currentDevice.getDeviceId(), o.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    go2DevicePage(device, appInfos, context);
                }

                @Override
                public void onFail(String msg, int code) {
                    dismissDialog();
                    Log.d(TAG, "onFail onFail = " + msg);
                    // A failed request still opens the page, just without cached device info.
                    go2DevicePage(device, appInfos, context);
                }

                @Override
                public void onTimeout() {
                    // A timeout only closes the dialog, and no page is opened.
                    dismissDialog();
                }
            });
        }

    }

    public static void preDownLoadOldDeviceInfo(List<RnDevice> list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        // Product keys and device ids share indexes so that results can be matched back by
        // position.
        String[] pk = new String[list.size()];
        Log.d(TAG, "pk.size = " + list.size());
        final String[] deviceIds = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pk[i] = list.get(i).getProductKey();
            deviceIds[i] = list.get(i).getDeviceId();
        }
        TclSmartManager.getIotManager().getOldDeviceInfo(pk, new IHttpBaseResponse<List<OldDeviceInfo>>() {
            @Override
            public void onSuccess(List<OldDeviceInfo> o) {
                Log.d(TAG, "result.size = " + o.size());
                if (o.size() > 0) {
                    try {
                        for (int i = 0; i < o.size(); i++) {
                            // Assumes the response keeps request order; a response longer than the
                            // device list throws inside the loop, and the entries saved before
                            // that point stay saved.
                            o.get(i).setDeviceId(deviceIds[i]);
                            RnSpUtil.saveOldDeviceInfo(deviceIds[i], o.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFail(String msg, int code) {
                Log.d(TAG, "onFail onFail = " + msg);
            }
        });
    }

    /**
     * 根据AppType类型去处不一样页面
     */
    private static void go2DevicePage(RnDevice device, AppInfos appInfos, Context context) {
        if (appInfos != null) {
            TLogUtils.dTag(TAG, "AppType = " + appInfos.getAppType());
            String type = appInfos.getAppType();
            if (TextUtils.equals("0", type)) {
                // The H5 route preloads only the first sub-app, keyed by the device's product key,
                // and navigates without waiting for that download.
                if (appInfos.getSubApps().size() > 0) {
                    TLogUtils.dTag(TAG, "subApp size = " + appInfos.getSubApps().size());
                    //子应用预加载
                    preDownloadH5SubApp(context, appInfos.getSubApps().get(0), device.getProductKey());
                }
                //跳转H5页面
                ARouter.getInstance().build("/xmpph5/main")
                        .withParcelable("key_appinfo", appInfos)
                        .withParcelable("key_device", device)
                        .navigation();
            } else if (TextUtils.equals("1", type)) {
                // Types "1" and "2" take the same path: storage permission first, then the bundle
                // check in jumpRNMqtt. A denial does nothing.
                PermissionUtils.permission(PermissionConstants.STORAGE)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                //跳转RN页面
                                jumpRNMqtt(context, appInfos, device);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            }
                        })
                        .request();

            } else if (TextUtils.equals("2", type)) {
                PermissionUtils.permission(PermissionConstants.STORAGE)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                //跳转RN页面
                                jumpRNMqtt(context, appInfos, device);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            }
                        })
                        .request();

            } else {
                //本地处理
                ARouter.getInstance().build("/dev/generalset")
                        .withString("DEV_ID", device.getDeviceId())
                        .navigation();
            }
        } else {
            //本地处理
            ARouter.getInstance().build("/dev/generalset")
                    .withString("DEV_ID", device.getDeviceId())
                    .navigation();
        }

    }

    private static void jumpRNMqtt(final Context context,
                                   final AppInfos appInfos, final RnDevice device) {
        // Reuses the existing RNLoadingDialog or builds one for this context; its startDownLoad is
        // the route taken whenever the bundle must be fetched.
        RNLoadingDialog rnLoadingDialog = RNLoadingDialog.getInstance();
        if (rnLoadingDialog == null) {
            rnLoadingDialog = RNLoadingDialog.createNewRNLoadingDialog(context);
        }
        String path = RnConst.RN_DOWNLOAD_FILE_PATH + appInfos.getPackageName()
                + "/main.jsbundle";
        TLogUtils.dTag(TAG, "download ath = " + path);
        File file = new File(path);
        boolean ifExist = file.exists();
        TLogUtils.dTag(TAG, "ifExist = " + ifExist);
        // Decision table: an up-to-date bundle with a manifest opens directly; a missing manifest
        // shows a toast and downloads; a newer server version downloads; an unparsable manifest
        // opens the existing bundle; a missing bundle downloads.
        if (ifExist) {
            String manifestJsonPath = RnConst.RN_DOWNLOAD_FILE_PATH + appInfos.getPackageName()
                    + "/manifest.json";
            TLogUtils.dTag(TAG, "manifestJsonPath = " + manifestJsonPath);
            File manifestFile = new File(manifestJsonPath);
            boolean exist = manifestFile.exists();
            if (!exist) {
                Toast.makeText(context, "manifest文件缺失", Toast.LENGTH_SHORT).show();
                rnLoadingDialog.startDownLoad(appInfos, device);
                return;
            }
            String manifestJson = getDataFromFile(manifestJsonPath);
            TLogUtils.dTag(TAG, "manifestJson = " + manifestJson);
            try {
                JSONObject obj = new JSONObject(manifestJson);
                String ver = obj.getString("letAppVersion");
                if (isUpdateBundle(ver, appInfos.getLetAppVersion())) {
                    rnLoadingDialog.startDownLoad(appInfos, device);
                } else {
                    jumpRNPage(context, appInfos, device);
                }
            } catch (Exception e) {
                jumpRNPage(context, appInfos, device);
            }
        } else {
            try {
                rnLoadingDialog.startDownLoad(appInfos, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * navigation casts context to Activity for request code 101, so a non-Activity context throws
     * ClassCastException; any loading dialog is dismissed after navigation is issued.
     */
    private static void jumpRNPage(Context context, AppInfos appInfos, RnDevice device) {
        //跳转RN页面
        ARouter.getInstance().build("/react/main")
                .withParcelable("key_device", device)
                .withParcelable("key_appinfo", appInfos)
                .navigation((Activity) context, 101);
        if (RNLoadingDialog.getInstance() != null) {
            RNLoadingDialog.getInstance().dismiss();
        }

    }


    /**
     * Clears both stores so the next lookups rebuild paths and module names; the in-memory
     * hasSubApp and busy flags are kept.
     */
    public static void clearRnPathCache() {
        SharedPreferences.Editor editor = spPath.edit();
        editor.clear();
        editor.apply();
        SharedPreferences.Editor editor2 = spModule.edit();
        editor2.clear();
        editor2.apply();
    }

    private static void saveDownloadPath(String packageName, String path) {
        SharedPreferences.Editor editor = spPath.edit();
        // apply updates the in-memory values at once, so a following getString on this store
        // already sees the new path.
        editor.putString(packageName, path);
        editor.apply();
    }

    private static void saveModuleName(String packageName, String moduleName) {
        SharedPreferences.Editor editor = spModule.edit();
        editor.putString(packageName, moduleName);
        editor.apply();
    }

    /**
     * Null app info and empty event params both count as absent.
     */
    private static boolean isContainEventParam(AppInfos appsInfo) {
        if (appsInfo != null) {
            return !TextUtils.isEmpty(appsInfo.getEventAppParams());
        }
        return false;
    }

    /**
     * Returns true only when the server version is strictly newer, comparing major, then minor,
     * then patch. Example: local "1.2.3" against server "1.3.0" has equal majors and 3 > 2, so
     * true; local "2.0.0" against server "1.9.9" gives false.
     */
    private static boolean isUpdateBundle(String version, String serverVer) {
        TLogUtils.dTag(TAG, "version = " + version + ", serverVer = " + serverVer);
        String[] verArray = version.split("\\.");
        String[] serverVerArray = serverVer.split("\\.");
        try {
            if (verArray.length > 2 && serverVerArray.length > 2) {
                if (Integer.parseInt(serverVerArray[0]) > Integer.parseInt(verArray[0])) {
                    TLogUtils.dTag(TAG, "serverVer first num--->");
                    return true;
                } else {
                    if (Integer.parseInt(serverVerArray[0]) == Integer.parseInt(verArray[0])) {
                        TLogUtils.dTag(TAG, "veersion first num equal--->");
                        if (Integer.parseInt(serverVerArray[1]) > Integer.parseInt(verArray[1])) {
                            TLogUtils.dTag(TAG, "serverVer second num--->");
                            return true;
                        }

                        if (Integer.parseInt(serverVerArray[1]) == Integer.parseInt(verArray[1])) {
                            TLogUtils.dTag(TAG, "veersion second num equal--->");
                            if (Integer.parseInt(serverVerArray[2]) > Integer.parseInt(verArray[2])) {
                                TLogUtils.dTag(TAG, "serverVer third num--->");
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Callbacks for the listener-based download started by clickToDownload.
     */
    public interface OnDownloadListener  {
       void onProgress(float progressRatio, int percent);
       void onCompleted();
       void onError();
    }

    /**
     * Reads a file as UTF-8 and joins its lines with no separator, dropping line breaks, which
     * JSON parsing tolerates between tokens. An unreadable file yields whatever was read so far,
     * empty if nothing was read.
     */
    public static String getDataFromFile(String urlFile) {
        String jsonData = "";
        BufferedReader reader = null;
        try {
            FileInputStream stream = new FileInputStream(urlFile);
            InputStreamReader streamReader = new InputStreamReader(stream, "UTF-8");
            reader = new BufferedReader(streamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                jsonData += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonData;
    }

    /**
     * Posts the work to the UI thread; the dialog is created on first use and reused afterwards.
     */
    public static void showLoadingDialog(final String msg, final Context context) {
        RxUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipsDialog == null) {
                    tipsDialog = new TipsDialog(context);
                }
                tipsDialog.loadLoading(msg).showDialog();
            }
        });
    }
    public static void dismissDialog() {
        RxUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only a dialog that exists and is showing, so a call with no open
                // dialog is a no-op.
                if (tipsDialog != null && tipsDialog.isShowing()) {
                    TLogUtils.dTag(TAG, "dialog dismiss...");
                    tipsDialog.dismiss();
                }
            }
        });
    }
}
