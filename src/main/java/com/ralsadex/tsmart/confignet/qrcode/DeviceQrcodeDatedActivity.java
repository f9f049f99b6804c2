package com.ralsadex.tsmart.confignet.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown once a scanned device code (extra shareCode or token) has been accepted by the server:
 * the device is now in the account, so the device list is told to reload, and "done" goes back to
 * the main screen.
 */
public class DeviceQrcodeDatedActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_qrcode_dated;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.config_str_net_add_dev));

        DevStateChangeCallbackEvent event = new DevStateChangeCallbackEvent();
        event.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        EventBus.getDefault().post(event);

        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/main")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
                finish();
            }
        });
    }
}
