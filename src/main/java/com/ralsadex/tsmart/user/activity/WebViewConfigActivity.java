/*
 * Lets the user switch a stored debug flag and, while it is on, edit seven app-info text values
 * kept in RnSpUtil. onCreate binds the views, fills them from the stored values and then wires the
 * listeners. The two option rows only change visibility, and whether the open option's check image
 * is visible is the state the confirm button reads. On confirm, the open state needs six fields
 * filled before the flag and all seven values are written, while the closed state writes only the
 * flag. The activity finishes after either save.
 */
package com.ralsadex.tsmart.user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.user.R;

/*
* Web配置页
* */
public class WebViewConfigActivity extends BaseAppCompatActivity {
    private static final String TAG = "WebViewConfigActivity";

    private RelativeLayout rlCloseConfig;
    private RelativeLayout rlOpenConfig;
    private LinearLayout rlAppInfoConfig;
    private ImageView mImageCloseConfig;
    private ImageView mImageOpenConfig;

    private EditText eTextName;
    private EditText eTextAppType;
    private EditText eTextPackageName;
    private EditText eTextParams;
    private EditText eTextEventAppParams;
    private EditText eTextLetAppVersion;
    private EditText eTextLetAppUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWidget must run first, because initData and initEvent both dereference the view
        // fields it assigns and would throw NullPointerException if called before it.
        initWidget();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_webview_config;
    }

    private void initWidget() {
        rlCloseConfig = findViewById(R.id.config_close_rl);
        rlOpenConfig = findViewById(R.id.config_open_rl);
        rlAppInfoConfig = findViewById(R.id.rl_appinfo_config);
        mImageCloseConfig = findViewById(R.id.image_config_close_choose);
        mImageOpenConfig = findViewById(R.id.image_config_open_choose);
        eTextName = findViewById(R.id.eText_config_name);
        eTextAppType = findViewById(R.id.eText_config_appType);
        eTextPackageName = findViewById(R.id.eText_config_packageName);
        eTextParams = findViewById(R.id.eText_config_params);
        eTextEventAppParams = findViewById(R.id.eText_config_eventAppParams);
        eTextLetAppVersion = findViewById(R.id.eText_config_letAppVersion);
        eTextLetAppUrl = findViewById(R.id.eText_config_letAppUrl);
    }

    private void initData() {
        // The flag is read for each view. When it is off, every text field gets an empty string
        // instead of the stored value, so stored values are hidden here but not cleared.
        mImageCloseConfig.setVisibility(RnSpUtil.getIsDebug() ? View.GONE : View.VISIBLE);
        mImageOpenConfig.setVisibility(RnSpUtil.getIsDebug() ? View.VISIBLE : View.GONE);
        rlAppInfoConfig.setVisibility(RnSpUtil.getIsDebug() ? View.VISIBLE : View.GONE);
        eTextName.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoName() : "");
        eTextAppType.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoType() : "");
        eTextPackageName.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoPackageName() : "");
        eTextParams.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoParams() : "");
        eTextEventAppParams.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoEventParams() : "");
        eTextLetAppVersion.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoLetAppVersion() : "");
        eTextLetAppUrl.setText(RnSpUtil.getIsDebug() ? RnSpUtil.getAppInfoLetAppUrl() : "");
        setToolBarTitle(getString(R.string.user_str_appinfo_config));

    }

    private void initEvent() {
        rlCloseConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close and open handlers keep the two check images mutually exclusive. The
                // confirm handler depends on this, because the open image's visibility is the only
                // record of which option is chosen.
                mImageCloseConfig.setVisibility(View.VISIBLE);
                mImageOpenConfig.setVisibility(View.GONE);
                rlAppInfoConfig.setVisibility(View.GONE);
            }
        });

        rlOpenConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageCloseConfig.setVisibility(View.GONE);
                mImageOpenConfig.setVisibility(View.VISIBLE);
                rlAppInfoConfig.setVisibility(View.VISIBLE);
            }
        });

        showConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick-->");
                // Incomplete fields block saving only while the open option is chosen. With the
                // close option, whatever is typed in the fields is ignored.
                if (!isAppInfoAllWritten() && mImageOpenConfig.getVisibility() == View.VISIBLE) {
                    Toast.makeText(WebViewConfigActivity.this, "信息未填写完全", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mImageOpenConfig.getVisibility() == View.VISIBLE) {
                    RnSpUtil.setIsDebug(true);
                    RnSpUtil.setAppInfoName(eTextName.getText().toString());
                    RnSpUtil.setAppInfoType(eTextAppType.getText().toString());
                    RnSpUtil.setAppInfoPackageName(eTextPackageName.getText().toString());
                    RnSpUtil.setAppinfoParams(eTextParams.getText().toString());
                    RnSpUtil.setAppinfoEventParams(eTextEventAppParams.getText().toString());
                    RnSpUtil.setAppInfoLetAppVersion(eTextLetAppVersion.getText().toString());
                    RnSpUtil.setAppInfoLetAppUrl(eTextLetAppUrl.getText().toString());
                } else {
                    // Only the flag is cleared here. The app-info values stored earlier stay in
                    // RnSpUtil and show up again the next time debug is turned on.
                    RnSpUtil.setIsDebug(false);
                }
                finish();
            }
        });
    }

    /**
     * Returns true only when six fields pass BaseUtil.isValidString. The event-params field is not
     * checked, so it can be saved empty.
     */
    private boolean isAppInfoAllWritten() {
        return BaseUtil.isValidString(eTextName.getText().toString())
                && BaseUtil.isValidString(eTextAppType.getText().toString())
                && BaseUtil.isValidString(eTextPackageName.getText().toString())
                && BaseUtil.isValidString(eTextParams.getText().toString())
                && BaseUtil.isValidString(eTextLetAppVersion.getText().toString())
                && BaseUtil.isValidString(eTextLetAppUrl.getText().toString());
    }

}
