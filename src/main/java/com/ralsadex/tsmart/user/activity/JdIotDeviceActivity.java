/*
 * Shows the devices bound through a third-party platform identified by the "thirdlabel" extra and
 * lets the user unbind that account. JdIotDevicePresenter owns loading and unbinding: the activity
 * hands it the intent and label in initData. The presenter then calls back through the view
 * interface to show or hide the waiting dialog, show toasts, refresh the list and close the
 * screen. Unbinding goes from the unbind button through a confirmation dialog to unbindThirdInfo.
 * After that, closeForUnbind broadcasts a device-list update, sets a result and finishes.
 */
package com.ralsadex.tsmart.user.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.JdIotDeviceAdapter;
import com.ralsadex.tsmart.user.presenter.IJdIotDeviceContract;
import com.ralsadex.tsmart.user.presenter.JdIotDevicePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 京东设备绑定界面 *********

/**
 * 设备列表
 *
 */
public class JdIotDeviceActivity extends BaseAppCompatActivity implements IJdIotDeviceContract.IJdIotDeviceView,
        View.OnClickListener {

    /**
     * Replaced as a whole by refreshAdapter with whatever the presenter returns.
     */
    private List<Device> list = new ArrayList<>();
    private JdIotDeviceAdapter mAdapter;
    /**
     * Created lazily by showWaitingDialog and reused for later shows.
     */
    private ProgressDialog waitDialog;

    private JdIotDevicePresenter mJdIotDevicePresenter;
    /**
     * Passed to the presenter both when loading data and when unbinding, and used to pick the
     * platform name in the unbind prompt.
     */
    private String label; //设备绑定类型

    private static final String TAG = JdIotDeviceActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_thirddevice_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.dTag(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The presenter is created before initData, which calls it.
        mJdIotDevicePresenter = new JdIotDevicePresenter(this);
        label = getIntent().getStringExtra("thirdlabel");
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released, then the dialog dismissed, both before super.onDestroy, so no
        // showing dialog window outlives the activity.
        mJdIotDevicePresenter.onDestroy();
        dissmissWaitingDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes through onBackPressed so both exits share the same
            // handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        TLogUtils.dTag(TAG, "onBackPressed");
        super.onBackPressed();
    }

    private void initView() {
        getToolbarTitle().setText(R.string.user_str_menu_thirddevice_device_list);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.thirddevice_label_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter starts with no data; refreshAdapter supplies the list once the presenter has
        // it.
        mAdapter = new JdIotDeviceAdapter(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.user_thirddevice_item_divider);
        // The custom divider is applied only when the drawable resolves; otherwise the decoration
        // keeps its default divider.
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        findViewById(R.id.thirddevice_label_btn_unbind).setOnClickListener(this);

    }

    private void initData() {
        // setIntentData runs before initData so the presenter has the intent's extras when it
        // loads.
        mJdIotDevicePresenter.setIntentData(getIntent());
        mJdIotDevicePresenter.initData(this, label);
    }

    /**
     * The first call builds a cancelable dialog with a transparent window whose cancel listener
     * dismisses it. Later calls only reshow it, and a call while it is showing does nothing.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void showWaitingDialog() {
        try {
            if (waitDialog == null) {
                waitDialog = new ProgressDialog(this);
                Window window = waitDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                waitDialog.setCancelable(true);
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TLogUtils.dTag(TAG, "waitDialog-onCancel");
                        dissmissWaitingDialog();
                    }
                });
                waitDialog.show();
                // The custom layout is set after show(), replacing the ProgressDialog content, and
                // its text is set again on every show.
                waitDialog.setContentView(R.layout.comm_progress_dialog_layout);
                TextView progressText = (TextView) waitDialog.findViewById(R.id.loading_progressbar_text);
                progressText.setText(getResources().getString(R.string.comm_device_loading_content));
                TLogUtils.dTag(TAG, "waitDialog-show");
            } else if (!waitDialog.isShowing()) {
                waitDialog.show();
                waitDialog.setContentView(R.layout.comm_progress_dialog_layout);
                TextView progressText = (TextView) waitDialog.findViewById(R.id.loading_progressbar_text);
                progressText.setText(getResources().getString(R.string.comm_device_loading_content));
                TLogUtils.dTag(TAG, "waitDialog-show");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dissmissWaitingDialog() {
        // Does nothing unless the dialog exists and is showing, so repeated calls are harmless.
        if (waitDialog != null && waitDialog.isShowing()) {
            TLogUtils.dTag(TAG, "waitDialog-dismiss");
            waitDialog.dismiss();
        }

    }

    @Override
    public void showToast(final int sId) {
        // Posted to the UI thread so the presenter can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(JdIotDeviceActivity.this, sId);
            }
        });
    }

    /**
     * Subscribers to DeviceListCallbackEvent receive UPDATE_DEV_LIST to reload their device list;
     * result code 9 tells the caller that an unbind finished.
     */
    @Override
    public void closeForUnbind() {
        DeviceListCallbackEvent message = new DeviceListCallbackEvent();
        message.setCloudRequestCMD(CloudRequestCMD.UPDATE_DEV_LIST);
        EventBus.getDefault().post(message);
        setResult(9);
        finish();
    }


    @Override
    public void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reading the presenter's data inside the runnable keeps the read and setNewData
                // together on the UI thread.
                list = mJdIotDevicePresenter.getAdapterData();
                mAdapter.setNewData(list);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.thirddevice_label_btn_unbind) {
            TLogUtils.dTag(TAG, "label:" + label);
            // Stays empty when the label matches neither case, so the prompt is formatted with an
            // empty name.
            String platformName = "";
            // Matching is case-insensitive, so "JDIOT" and "jdiot" take the same branch.
            switch (label.toLowerCase()) {
                case "jdiot":
                    platformName = getString(R.string.user_jingdong);
                    break;
                case "hwiot":
                    platformName = getString(R.string.user_huawei);
                    break;
            }
            String title = String.format(getString(R.string.user_third_unbind_account_tip), platformName);
            DialogUtil.getUnbindAccountDialog(this, title, new DialogCallBack() {
                @Override
                public void onClick(ComConstants.ButtonClick buttonClick, int checkedItem, String editText) {
                    // Only the OK button starts the unbind; any other button does nothing here.
                    if (ComConstants.ButtonClick.OK == buttonClick) {
                        mJdIotDevicePresenter.unbindThirdInfo(label);
                    }
                }
            }).show();
        }
    }
}
