/*
 * Shows the account security page, filling the phone item once in onCreate from the repository's
 * cached user info passed through UserUtil.replacePhoneNum, so it is not refreshed when the user
 * returns. Two public click callbacks taking a View open the password change flow and the first
 * step of the phone change flow.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.util.UserUtil;

/**
 * 账号安全页面
 */

public class AccountSecurityActivity extends BaseAppCompatActivity{
    private static final String TAG = AccountSecurityActivity.class.getSimpleName();
    private Context mCtx = this;
    private ItemView itPhoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_setting_account_security;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLogUtils.dTag(TAG,"onCreate");
        initView();
        getToolbarTitle().setText(getResources().getString(R.string.user_str_security_setting));
    }

    private void initView(){
        itPhoneNum = (ItemView)findViewById(R.id.it_change_phone);
        // Set only here, so a phone changed through ModifyTelOneActivity shows after the activity
        // is recreated.
        itPhoneNum.setContent(UserUtil.replacePhoneNum(SettingRepository.getInstance().getUserInfo().getPhone()));
    }


    /**
     * 修改密码 点击回调
     */
    public void onModifyPsw(View view) {
        // Delegates navigation to TaccModifyPasswordActivity.enter, passing this activity.
        TaccModifyPasswordActivity.enter(AccountSecurityActivity.this);
    }

    /**
     * 修改电话号码 点击回调
     */
    public void onModifyMobile(View view) {
        // Starts the phone change flow at its first screen through ModifyTelOneActivity.enter.
        ModifyTelOneActivity.enter(this);
    }
}
