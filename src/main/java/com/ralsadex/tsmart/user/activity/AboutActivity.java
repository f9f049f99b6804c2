/*
 * Drives the About page, which shows the app name and version with a non-release environment tag
 * and runs a version check on creation that sets the red dot and tip text. Taps on the logo are
 * counted, and from the fifth consecutive tap a license and app-type check gates the floating log
 * window. Other clicks and destruction reset the count. Starting the float log goes through the
 * overlay permission: if not yet granted, checkWindowPermission opens the system settings, and
 * onActivityResult starts logging once the permission is present.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.common.util.VersionUtil;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TFloatLogManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.databinding.AboutActivityBinding;
import com.ralsadex.tsmart.user.helper.SettingHelper;

/**
 * 关于
 */
public class AboutActivity extends BaseBindingActivity<AboutActivityBinding> {

    /**
     * Set only by the version check started in onCreate; the upgrade row reads it to decide
     * whether to toast.
     */
    private boolean newVersion = false;
    /**
     * Consecutive logo taps; reset by the upgrade, service and privacy rows and by onDestroy.
     */
    private int changeVerCnt = 0;

    /**
     * Once set, further taps past the threshold do not restart the permission check for this
     * activity instance.
     */
    private boolean isShow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.user_str_about_us);
        VersionUtil.checkVersion(new VersionUtil.VersionCheckListener() {
            @Override
            public void requestVersionResult(boolean hasNew) {
                TLogUtils.dTag("VersionUtil", "hasVersion:" + hasNew);
                newVersion = hasNew;
                int visible = hasNew ? View.VISIBLE : View.GONE;
                mBinding.imgRedPoint.setVisibility(visible);
                if (hasNew) {
                    mBinding.txtVersionTip.setText(getString(R.string.user_app_new_version_detect));
                } else {
                    mBinding.txtVersionTip.setText(getString(R.string.user_app_newest_already));
                }
            }
        });
        findViewById(R.id.upgradeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener means this check does not update newVersion, so the toast below
                // uses the result from onCreate.
                VersionUtil.checkVersion(null);
                initVerCnt();
                if (!newVersion) {
                    ToastUtil.showShort(BaseApplication.getmContext(), getString(R.string.user_app_newest_already));
                }
            }
        });

        findViewById(R.id.about_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVerCnt();
            }
        });

        //设置版本名称
        StringBuilder versionSb = new StringBuilder()
                .append(AppUtils.getAppName())
                .append(AppUtils.getAppVersionName());
        // Example: app name "App", version "1.2" and env tag "test" show as "App1.2_test"; the
        // "release" tag adds nothing.
        String env = EnvironmentUtil.getCurEnv().getTag();
        if (!"release".equals(env)) {
            versionSb.append("_").append(env);
        }
        mBinding.txtVersion.setText(versionSb.toString());

        //客户服务
        mBinding.itemService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingHelper.startServicePage(AboutActivity.this);
                initVerCnt();
            }
        });
        //隐私
        mBinding.itemSecrete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingHelper.startPrivatePage(AboutActivity.this);
                initVerCnt();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
        initVerCnt();
    }

    private void requestWindowPermission() {
        // Below API 23 there is no runtime overlay permission, so nothing is requested;
        // checkWindowPermission starts logging directly in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores request and result codes. Logging starts only if the permission is now granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            TFloatLogManager.start(this, getApplication());
        }
    }

    private void checkWindowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                requestWindowPermission();
            } else {
                TFloatLogManager.start(this, getApplication());
            }
        } else {
            TFloatLogManager.start(this, getApplication());
        }
    }

    private void updateVerCnt() {
        changeVerCnt++;
        // Every tap from the fifth on re-enters this block until the counter is reset.
        if (changeVerCnt >= 5) {
            // A failed check also resets the counter, so five more taps are needed before the
            // check runs again.
            if (!TFloatLogManager.isCheckLicense() || Global.getAppType() == 0) { //判断是否有权限开启悬浮日志
                ToastUtil.showSafe("您没有权限执行这个操作！");
                initVerCnt();
                return;
            }

            if (!isShow) {
                isShow = true;
                checkWindowPermission();
            }
        }
    }

    private void initVerCnt() {
        changeVerCnt = 0;
    }
}
