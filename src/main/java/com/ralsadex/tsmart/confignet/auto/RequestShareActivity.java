/*
 * Lets the user request sharing of a device that has already been configured, passed in through
 * start. The device is read from the intent and bound to the layout. Tapping the request button
 * sends a share request for its tid, closing the screen on success and showing the returned
 * message on failure.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.SoftApDevice;
import com.ralsadex.tsmart.confignet.databinding.RequestShareBinding;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

/**
 * 配过网并且没有分享的设备进入此界面
 */
@Deprecated
public class RequestShareActivity extends BaseBindingActivity<RequestShareBinding> {

    private static final String KEY_SOFT_DEVICE = "soft_device";

    private SoftApDevice mDevice;

    /**
     * The device travels as a Parcelable extra under KEY_SOFT_DEVICE, which onCreate reads back.
     */
    public static void start(Context context, SoftApDevice device) {
        Intent intent = new Intent(context, RequestShareActivity.class);
        intent.putExtra(KEY_SOFT_DEVICE, device);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_dev_is_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.config_request_share);

        mDevice = getIntent().getParcelableExtra(KEY_SOFT_DEVICE);
        mBinding.setDev(mDevice);

        mBinding.tvRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShare();
            }
        });

    }

    private void requestShare() {
        TclSmartManager
                .getConfigNetManager()
                .requestShare(mDevice.tid, new IHttpBaseResponse<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showSafe("请求分享成功");
                        finish();
                    }

                    @Override
                    public void onFail(String message, int rtnCode) {
                        // super.onFail runs the base response's own failure handling before the
                        // toast shows the message.
                        super.onFail(message, rtnCode);
                        ToastUtil.showSafe(message);
                    }
                });
    }
}
