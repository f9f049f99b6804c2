/*
 * Screen where the user picks abilities of one device, with the list and selection logic delegated
 * to a SelectDevAbilityImpl behind ISelectDevAbility. The adapter is bound to an empty list before
 * onActivityCreate runs. The logic pushes lists back through onUpdateDevItem, which swaps the data
 * on the UI thread and enables the confirm button once any ability has a selected key. Confirm
 * taps go to onClickAddBtn, and addDevItems ends the screen with result code 110.
 */
package com.ralsadex.tsmart.scenes.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.DevAbilityAdapter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;

import java.util.ArrayList;

/**
 * Lists the abilities of a device to pick from.
 */
public class SelectDevAbilityActivity extends BaseAppCompatActivity {
    private DevAbilityAdapter mDevAbilityAdapter;

    /**
     * Replaced, not copied, by onUpdateDevItem, so afterwards it is the same list object the logic
     * passed in.
     */
    private ArrayList<DeviceAbilityBean> deviceAbilityList = new ArrayList<>();

    private ISelectDevAbility mISelectDevAbility;
    private RecyclerView mRecyclerView;
    private Button btnTitleConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_dev_property;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = (RecyclerView) findViewById(R.id.dev_property_select_list1);
        btnTitleConfirm = (Button) findViewById(R.id.btnTitleConfirm);
        setToolBarTitle("");
        // Built before the adapter exists, but it is only notified through onActivityCreate, after
        // the adapter is attached.
        mISelectDevAbility = new SelectDevAbilityImpl(this, this);
        btnTitleConfirm.setText(getString(R.string.scene_str_add));
        // Hidden and shown as disabled at start; updateShowConfirmBtn only changes its colour and
        // clickability, not its visibility.
        btnTitleConfirm.setVisibility(View.GONE);
        updateShowConfirmBtn(false);
        try {
            String devName = getIntent().getStringExtra("devName");
            String productKey = getIntent().getStringExtra("productKey");
            TLogUtils.d("onCreate devName = " + devName + ", productKey = " + productKey);
            if (!TextUtils.isEmpty(devName)) {
                setToolBarTitle(devName);
            }
            // finish() does not stop onCreate, so the rest of the setup still runs when the
            // product key is missing.
            if (TextUtils.isEmpty(productKey)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDevAbilityAdapter = new DevAbilityAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mDevAbilityAdapter);
        mDevAbilityAdapter.bindToRecyclerView(mRecyclerView);
        mDevAbilityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickItem(position);

            }
        });
        // Binds the initial empty list so the adapter is ready before onActivityCreate can push
        // data.
        mDevAbilityAdapter.setNewData(deviceAbilityList);
        mISelectDevAbility.onActivityCreate(getIntent());

        btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mISelectDevAbility != null) {
                    mISelectDevAbility.onClickAddBtn();
                }
            }
        });
    }

    private void clickItem(int position) {
        // Guards against an empty list and a stale position after a list swap; null entries are
        // skipped.
        if (BaseUtil.isValidData(deviceAbilityList) && position < deviceAbilityList.size()) {
            DeviceAbilityBean mDeviceAbilityBean = deviceAbilityList.get(position);
            if (mDeviceAbilityBean == null) {
                return;
            }
            if (mISelectDevAbility != null) {
                mISelectDevAbility.clickDeviceAbilityItem(mDeviceAbilityBean);
            }
        }
    }

    /**
     * Changes only clickability and text colour; the button's enabled state is not touched.
     */
    private void updateShowConfirmBtn(boolean isEnable) {
        if (isEnable) {
            btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_4A4A4A));
            btnTitleConfirm.setClickable(true);
        } else {
            btnTitleConfirm.setClickable(false);
            btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_999999));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mISelectDevAbility != null) {
            mISelectDevAbility.onActivityDestroy();
        }
    }

    /**
     * Enables confirm on the first ability with a non-empty select key. An empty or null list, or
     * a list where no key is selected, keeps it disabled.
     */
    private void updateConfirmBtn() {
        if (!BaseUtil.isValidData(deviceAbilityList)) {
            updateShowConfirmBtn(false);
            return;
        }
        for (DeviceAbilityBean mDeviceAbilityBean : deviceAbilityList) {
            TLogUtils.d("updateConfirmBtn mDeviceAbilityBean = " + mDeviceAbilityBean.toStr());
            if (!TextUtils.isEmpty(mDeviceAbilityBean.getSelectKey())) {
                updateShowConfirmBtn(true);
                return;
            }
        }
        updateShowConfirmBtn(false);
    }

    /**
     * Posts to the UI thread, so the logic may call this from any thread; the list swap and button
     * update then happen together.
     */
    public void onUpdateDevItem(final ArrayList<DeviceAbilityBean> mDeviceAbilityList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceAbilityList = mDeviceAbilityList;
                mDevAbilityAdapter.setNewData(deviceAbilityList);
                updateConfirmBtn();
            }
        });
    }

    public void addDevItems() {
        Intent intent = new Intent();
        // Result code 110 is sent with an empty intent, so the caller receives no data beyond the
        // code.
        setResult(110, intent);
        finish();
    }
}
