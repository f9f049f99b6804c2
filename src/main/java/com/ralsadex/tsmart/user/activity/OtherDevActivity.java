/*
 * Shows the other-devices page. When its add action runs, it requests permission code 104 and
 * opens ThirdDeviceActivity once the permission is granted.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.user.R;

import java.util.List;

/*
 * 个人中心其他设备页面
 */
public class OtherDevActivity extends BaseAppCompatActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_other_dev;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_other_dev_device));
    }

    //点击添加设备
    public void onAddOtherDev(View view) {
        // Nothing happens if the permission is refused; ThirdDeviceActivity opens only from
        // callBackSuccess.
        checkPermission(104, new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes res) {
                OtherDevActivity.this.startActivity(new Intent(OtherDevActivity.this, ThirdDeviceActivity.class));
            }

            @Override
            public void callBackFail(List<String> failList) {

            }
        });

    }
}
