/*
 * Lists third-party platforms in a RecyclerView whose adapter reads the presenter's own data list.
 * The activity acts as the presenter's view: the presenter loads data, shows or hides the waiting
 * dialog, asks for a refresh or a toast, and may request navigation to JdIotDeviceActivity. Item
 * taps go straight back to the presenter. A device-list update event posted on EventBus reloads
 * the data through initData while the activity is alive.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.ThirdPlatformInfo;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.ThirdDeviceAdapter;
import com.ralsadex.tsmart.user.presenter.IThirdDeviceContract;
import com.ralsadex.tsmart.user.presenter.ThirdDevicePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/user/thirdDevice")
public class ThirdDeviceActivity extends BaseAppCompatActivity implements IThirdDeviceContract.IThirdDeviceView,
        ThirdDeviceAdapter.OnItemClickListener {

    private static final String TAG = ThirdDeviceActivity.class.getSimpleName();

    /**
     * Built in onCreate before initView, because the adapter is constructed over the list returned
     * by getAdapterData. Changes the presenter makes to that list appear only after
     * refreshAdapter.
     */
    private IThirdDeviceContract.IThirdDevicePresenter mThirdDevicePresenter;
    private ThirdDeviceAdapter mAdapter;
    private TipsDialog waitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_thirddevice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.dTag(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onDeviceUpdateCallback receives events
        // only between those two points.
        EventBus.getDefault().register(this);
        mThirdDevicePresenter = new ThirdDevicePresenter(this, this);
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is released and any waiting dialog is dismissed, so neither outlives the
        // window.
        mThirdDevicePresenter.onDestroy();
        dissmissWaitingDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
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
        getToolbarTitle().setText(R.string.user_str_menu_thirddevice_bind);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.thirddevice_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ThirdDeviceAdapter(this, LayoutInflater.from(this),
                mThirdDevicePresenter.getAdapterData());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // The dialog must exist before presenter.initData runs, since showWaitingDialog uses
        // waitDialog without creating it. Later reloads from the event handler reuse the same
        // dialog.
        if (waitDialog == null) {
            waitDialog = new TipsDialog(ThirdDeviceActivity.this);
        }
        mThirdDevicePresenter.initData();
    }

    @Override
    public void showWaitingDialog() {
        // A dialog that is already showing is left as is, so overlapping loads show a single
        // dialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            return;
        }
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.loadLoading(getString(R.string.comm_device_loading_content));
        waitDialog.showDialog();
    }

    @Override
    public void dissmissWaitingDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            TLogUtils.dTag(TAG, "waitDialog-dismiss");
            waitDialog.dismiss();
        }
    }

    @Override
    public void showToast(final int resId) {
        // Posted to the UI thread so the presenter can report from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(ThirdDeviceActivity.this, resId);
            }
        });
    }

    @Override
    public void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Redraws the whole list from the presenter-owned data. Posting keeps adapter
                // notifications on the UI thread, whichever thread calls this.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void jumpActivity(String thirdType, String bindCode) {
        // Does nothing if either value is null. The platform type and bind code travel as the
        // "thirdlabel" and "thirduserid" extras, with request code 1; this class does not handle
        // the result.
        if (thirdType != null && bindCode != null) {
            Intent intent = new Intent();
            intent.putExtra("thirdlabel", thirdType);
            intent.putExtra("thirduserid", bindCode);
            intent.setClass(ThirdDeviceActivity.this, JdIotDeviceActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onItemClick(ThirdPlatformInfo info) {
        mThirdDevicePresenter.handleClickEvent(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateCallback(DeviceListCallbackEvent event) {
        // Delivered on the main thread. Only UPDATE_DEV_LIST reloads the list; null events and
        // other commands are ignored.
        if (event != null && event.getCloudRequestCMD() == CloudRequestCMD.UPDATE_DEV_LIST) {
            initData();
        }
    }
}
