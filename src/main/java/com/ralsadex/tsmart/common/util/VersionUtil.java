/*
 * Checks the cloud for a newer app build once the storage permission is granted, then reports the
 * result to a caller and to EventBus. checkVersion stores the listener in a static field,
 * checkPermission asks for permission, and requestApi posts the local version code to the current
 * environment's upgrade URL. The response handler compares version codes. With a listener it hands
 * the result back, and without one it opens the update page itself. The static listener is cleared
 * at the end of every path, so overlapping checks share and overwrite one slot.
 */
package com.ralsadex.tsmart.common.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.UpdateVersionResultInfo;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VersionUtil {

    private final String TAG = VersionUtil.class.getSimpleName();
    /**
     * Shared across calls. Null means the check started without a listener, so a found update
     * opens the update page instead of being reported back.
     */
    private static VersionUtil.VersionCheckListener versionCheckListener;

    public interface VersionCheckListener {
        void requestVersionResult(boolean isSuccess);
    }

    public static void checkVersion(final VersionUtil.VersionCheckListener l) {
        versionCheckListener = l;
        checkPermission(new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes grantRes) {
                requestApi();
            }

            @Override
            public void callBackFail(List<String> deniedList) {
                // On denial no request is sent and the listener is dropped without being called,
                // so the caller receives no result.
                versionCheckListener = null;
            }
        });
    }

    private static void requestApi() {
        HashMap<String, String> datas = new HashMap<>(1);
        // The version code is sent as a decimal string.
        datas.put("versionCode", AppUtils.getAppVersionCode() + "");
        TLogUtils.dTag("VersionUtil", "local version:" + AppUtils.getAppVersionCode());
        datas.put("appId", "YOUR_APP_ID");
        String appUpgradeUrl = EnvironmentUtil.getCurEnv().getAppUpgradeUrl();
        TLogUtils.dTag("VersionUtil", "upgradeUtl:" + appUpgradeUrl);
        // Posts the map to the upgrade URL; the reply arrives as UpdateVersionResultInfo in
        // onSuccess, or as a message and error code in onFail.
        HttpManager.getInstance().request(HttpMethod.POSTURL, RequestEntity.post(appUpgradeUrl, datas),
                HttpResponseHelper.create(new IHttpBaseResponse<UpdateVersionResultInfo>() {
                    @Override
                    public void onSuccess(UpdateVersionResultInfo response) {
                        // A null body reports false to any listener but posts no EventBus event,
                        // unlike the other no-update paths.
                        if (response == null) {
                            if (versionCheckListener != null) {
                                versionCheckListener.requestVersionResult(false);
                            }
                            versionCheckListener = null;
                            return;
                        }
                        TLogUtils.dTag("VersionUtil", "UpdateVersionResultInfo: " + response.toString());
                        int localVerCode;
                        localVerCode = AppUtils.getAppVersionCode();

                        if (!TextUtils.isEmpty(response.getVersionCode())) {
                            // Parsed as a double and floored, so "12.0" and "12.7" both become 12.
                            // A non-numeric string makes Double.valueOf throw
                            // NumberFormatException out of onSuccess.
                            int versionCode = (int) Math.floor(Double.valueOf(response.getVersionCode()));
                            // Equal codes count as up to date: local 12 against cloud 12 shows the
                            // no-update toast and reports false.
                            if (localVerCode >= versionCode) {
                                TLogUtils.dTag("VersionUtil", "已是最新版本");
                                ToastUtil.showShort(BaseApplication.getmContext(), R.string.comm_str_setting_noupdate_hint);
                                if (versionCheckListener != null) {
                                    versionCheckListener.requestVersionResult(false);
                                }
                                EventBus.getDefault().post(CloudRequestCMD.APP_UPGRADE_NO_NOTIFY);
                            } else {
                                // Without a listener the method acts itself: it marks the info as
                                // the app's own package with a fixed file name and decides whether
                                // to open the update page.
                                if (versionCheckListener == null) {
                                    response.setIsThirdApp(false);
                                    response.setFileName("TSmart.apk");
                                    // upgrade type "4" opens the update page only from the About screen
                                    if (!"4".equalsIgnoreCase(response.getUpgradeType())) {
                                        ARouter.getInstance().build("/app/update").withSerializable("info", response).navigation();
                                    } else {
                                        // The top activity matches by substring of its local class
                                        // name, so any class whose name contains AboutActivity
                                        // qualifies; elsewhere only a hint toast appears.
                                        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getLocalClassName().contains("AboutActivity")) {
                                            ARouter.getInstance().build("/app/update").withSerializable("info", response).navigation();
                                        } else {
                                            ToastUtil.showShort(BaseApplication.getmContext(), R.string.comm_str_setting_update_hint);
                                        }
                                    }
                                    // Counted even when type "4" showed only the hint toast.
                                    ComSpUtil.recordUpgradePopwinCount();
                                } else {
                                    // With a listener no page opens; the caller only learns that
                                    // an update exists.
                                    versionCheckListener.requestVersionResult(true);
                                }


                                // Posted on both branches above, so subscribers hear of the update
                                // whether or not a listener was given.
                                EventBus.getDefault().post(CloudRequestCMD.APP_UPGRADE_NOTIFY);
                            }
                        } else {
                            // A null or empty cloud version code is treated as no update.
                            TLogUtils.dTag("VersionUtil", "cloud version is null");
                            if (versionCheckListener != null) {
                                versionCheckListener.requestVersionResult(false);
                            }
                            EventBus.getDefault().post(CloudRequestCMD.APP_UPGRADE_NO_NOTIFY);
                        }
                        // Cleared after every non-null response so the next check starts without a
                        // stale listener.
                        versionCheckListener = null;
                    }

                    @Override
                    public void onFail(String obj, int errCode) {
                        // A request failure takes the same path as no update: false to the
                        // listener and APP_UPGRADE_NO_NOTIFY on EventBus.
                        TLogUtils.eTag("VersionUtil", "code:" + errCode + " | msg:" + obj);
                        if (versionCheckListener != null) {
                            versionCheckListener.requestVersionResult(false);
                        }
                        EventBus.getDefault().post(CloudRequestCMD.APP_UPGRADE_NO_NOTIFY);
                        versionCheckListener = null;
                    }
                }));
    }

    /**
     * Requests the storage permission group; success passes null as the grant result, which the
     * callback in checkVersion does not read.
     */
    private static void checkPermission(final PermissionCallback callback) {
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        callback.callBackSuccess(null);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Forwards only the temporarily denied list; the forever-denied list is
                        // not passed on.
                        callback.callBackFail(permissionsDenied);
                    }
                }).request();
    }
}
