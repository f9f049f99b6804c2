/*
 * Entry screen that sets the login state, picks the next screen and then closes. If the main
 * screen already exists in the stack, it closes at once. A stored user id and access token, both
 * non-empty, mark the user as logged in and start the log setup. A start-up count above zero opens
 * the main screen, while first use opens the intro and saves 1.
 */
package com.ralsadex.tsmart.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TFloatLogManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUploadManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

/**
 * 项目启动页面
 */
@Route(path = "/main/start")
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);

        // Avoids a second main screen. Login state and the start-up count are left unchanged here.
        if (ActivityUtils.isActivityExistsInStack(SmartMainActivity.class)) {
            this.finish();
            return;
        }

        final String userId = TclSmartManager.getUserManger().getUserId();
        final String access_token = TclSmartManager.getUserManger().getAccessToken();
        // Both values are needed. If only one is present, the user counts as not logged in.
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(access_token)){
            Global.setNoLoin(false);
            TFloatLogManager.setCheckLicense(TclSmartManager.getUserManger().getUserId());
            TLogUploadManager.getInstance().devLogRegister(false);
        }else{
            Global.setNoLoin(true);
        }

        if (ComSpUtil.getStartUpInfo() > 0) {
            TLogUtils.d("onCreate: SmartMainActivity.actionStart");
            SmartMainActivity.actionStart(this);
        } else {
            TLogUtils.d("onCreate: IntroActivity.actionStart");
            IntroActivity.actionStart(this);
            ComSpUtil.saveStartUpInfo(1);
        }
        this.finish();
    }
}
