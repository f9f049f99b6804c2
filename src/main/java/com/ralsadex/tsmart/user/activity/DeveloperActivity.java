/*
 * Developer settings screen. Two toggles persist WebView debugging and a shake flag through
 * RnSpUtil, a row opens WebViewConfigActivity, a status line shows 手动 or 关闭 depending on
 * RnSpUtil.getIsDebug, and tapping the code row fetches a bind code from the IoT manager and puts
 * it in the edit field. onCreate binds the views, then sets the title and status, then wires the
 * listeners; onResume refreshes the status so any change made on a screen opened from here shows
 * up on return.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.module.login.bean.BindCodeBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;

public class DeveloperActivity extends BaseAppCompatActivity {

    private static final String TAG = "DeveloperActivity";

    private ToggleButton toggleButtonWebViewDebug;
    private ToggleButton toggleButtonShake;
    private TextView mTxtStatus;
    private EditText mEditCode;
    private RelativeLayout webViewConfigRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLogUtils.dTag(TAG, "onCreate");
        // initWidget must come first, because initData and initEvent use the fields it assigns.
        initWidget();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        TLogUtils.dTag(TAG, "onResume");
        super.onResume();
        // onResume always follows onCreate, so the field is null only if the layout lacks that
        // view.
        if (mTxtStatus == null){
            return;
        }
        mTxtStatus.setText(RnSpUtil.getIsDebug() ? "手动" : "关闭");
    }

    private void initWidget() {
        toggleButtonWebViewDebug = findViewById(R.id.btnWebViewDebug);
        toggleButtonShake = findViewById(R.id.btnShakeLayout);
        webViewConfigRl = findViewById(R.id.webViewConfig);
        mTxtStatus = findViewById(R.id.tv_cache_size);
        mEditCode = findViewById(R.id.edit_code);
        findViewById(R.id.lay_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBindCode();
            }
        });
    }

    private void initData() {
        setToolBarTitle(getString(R.string.user_str_developer));
        mTxtStatus.setText(RnSpUtil.getIsDebug() ? "手动" : "关闭");
    }

    private void initEvent() {
        // The saved value is applied before the listener is attached, so restoring it does not
        // trigger a write back to RnSpUtil.
        toggleButtonWebViewDebug.setChecked(RnSpUtil.getWebViewDebug());

        toggleButtonWebViewDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RnSpUtil.setWebViewDebug(isChecked);
            }
        });

        // Same order as the WebView toggle: restore the stored value first, then listen for user
        // changes.
        toggleButtonShake.setChecked(RnSpUtil.getShake());
        toggleButtonShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RnSpUtil.setShakeOpen(isChecked);
            }
        });

        webViewConfigRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeveloperActivity.this, WebViewConfigActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_developer;
    }

    /**
     * Asks the IoT manager for a bind code; on success the returned code replaces the edit field's
     * text.
     */
    private void getBindCode() {
        TclSmartManager.getIotManager()
                .getBindCode(new IHttpBaseResponse<BindCodeBean>() {
                    @Override
                    public void onSuccess(BindCodeBean bindCodeBean) {
                        String bindCode = bindCodeBean.getBindCode();
                        mEditCode.setText(bindCode);
                    }
                });
    }
}
