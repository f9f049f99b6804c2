/*
 * Safety-code settings screen. onStart reads from the cached user info whether a safety code
 * exists and binds that flag to the layout. The three public methods take a View, so they are
 * click handlers. Setting a code sends third-party accounts to the password-question page and
 * other accounts to SetSafeCodeActivity in mode 0. Modifying first asks the server for the code's
 * lock status and opens mode 2 only when it is not locked; forgetting goes to the verify-password
 * page.
 */
package com.ralsadex.tsmart.user.activity;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.ScStatusBean;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.databinding.SafeSettingActivityBinding;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.safecode.PwdSqSettingActivity;
import com.ralsadex.tsmart.user.safecode.SetSafeCodeActivity;

public class SafeSettingActivity extends BaseBindingActivity<SafeSettingActivityBinding> {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.user_str_setting_safe);
    }

    @Override protected int getLayoutId() {
        return R.layout.user_activity_safe_setting;
    }

    @Override protected void onStart() {
        super.onStart();
        // This is read in onStart rather than onCreate so the flag is refreshed after returning
        // from the page that sets the code.
        boolean hasSc = SettingRepository.getInstance().getUserInfo().hasSc();
        mBinding.setHasSc(hasSc);
    }

    public void startSetSafeCode(View v) {
        if (SettingHelper.isThirdAccount()) {
            ActivityUtils.startActivity(PwdSqSettingActivity.class);
        } else {
            SetSafeCodeActivity.show(this, 0, null, null);
        }
    }

    public void startModifyPwd(View v) {
        TclSmartManager.getSettingManager().safetyCodeStatus(new IHttpBaseResponse<ScStatusBean>() {
            @Override public void onSuccess(ScStatusBean data) {
                // While locked, a dialog shows the minutes left, derived from lockedTime, instead
                // of opening the modify page.
                if (data.isLocked()) {
                    BaseDialogUtils.forbidCheckScDialog(SafeSettingActivity.this,
                            SettingHelper.getRemainMinute(data.lockedTime), null);
                } else {
                    // Mode 2 opens the same activity as setting a code, but for modification.
                    SetSafeCodeActivity.show(SafeSettingActivity.this, 2, null, null);
                }
            }

            @Override public void onFail(String errorInfo, int errorType) {
                super.onFail(errorInfo, errorType);
                // The base failure handling runs first, then the server's error text is shown as a
                // toast.
                ToastUtil.showSafe(errorInfo);
            }
        });
    }

    public void startForgetPwd(View v) {
        SettingHelper.startVerifyPwdPage();
    }
}
