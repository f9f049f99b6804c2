/*
 * Shows devices found by automatic discovery as pages of up to nine devices, and sends the user on
 * to configuration when a device is tapped. Creating the view binds the widgets, registers for
 * events, checks location services and builds the discovery presenter. Discovery runs from onStart
 * to onStop. Each UpdateSoftApEvent replaces the pages and posts a BadgeUpdateEvent with the
 * device count, which DeviceListActivity shows as a badge. Stopping clears the pages and posts a
 * count of zero.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.ui.PagingScrollHelper;
import com.ralsadex.tsmart.common.util.LocationUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.AutoConfigInfo;
import com.ralsadex.tsmart.confignet.bean.BadgeUpdateEvent;
import com.ralsadex.tsmart.confignet.bean.ConfigNetParam;
import com.ralsadex.tsmart.confignet.bean.SoftApDevice;
import com.ralsadex.tsmart.confignet.bean.UpdateSoftApEvent;
import com.ralsadex.tsmart.confignet.presenter.DiscoveryPresenterImpl;
import com.ralsadex.tsmart.confignet.presenter.IDiscoveryPresenter;
import com.ralsadex.tsmart.confignet.view.AntForestView;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备扫描
 *
 */
public class DevAutoListFragment extends Fragment {

    private final String TAG = DevAutoListFragment.class.getSimpleName();

    protected RecyclerView recyclerView;

    protected TextView tvHelp;
    protected ImageView imageMore;
    protected View rootView;
    private Context context;
    private IDiscoveryPresenter mPresenter;

    /**
     * Each adapter item is one page, a list of up to nine devices, not a single device.
     */
    private ViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.config_fragment_auto_list, container, false);
        initView(rootView);
        init();
        return rootView;
    }


    private void init() {
        // The guard matters because onCreateView can run again for the same fragment instance, and
        // EventBus throws if an already registered subscriber registers again. Unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        // If location services are off, this shows a hint and opens the system location settings
        // screen.
        checkGpsIsOpen();
        mPresenter = new DiscoveryPresenterImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        TLogUtils.dTag(TAG, "onStart");
        // Results come back as UpdateSoftApEvent and are handled by deviceList.
        mPresenter.startDiscovery(getContext());
    }

    private void clear() {
        // Null empties the adapter, and the zero badge that follows keeps the activity's count in
        // step with the empty list.
        adapter.setNewData(null);
        // 更新数量
        EventBus.getDefault().post(new BadgeUpdateEvent(0));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Discovery stops whenever the fragment stops and restarts in onStart, so results are
        // gathered only between those two calls.
        mPresenter.stopDiscovery();
        clear();
    }

    /**
     * 检查位置信息
     */
    private void checkGpsIsOpen() {
        if (!LocationUtils.isLocationEnabled(context.getApplicationContext())) {
            ToastUtil.showShort(context, getString(R.string.str_open_location));
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvHelp = view.findViewById(R.id.tv_help);
        imageMore = view.findViewById(R.id.image_more);
        adapter = new ViewAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Load animation and item animator are both switched off, so replacing the whole page set
        // does not animate each page.
        adapter.closeLoadAnimation();
        recyclerView.setItemAnimator(null);
        PagingScrollHelper pagingScrollHelper = new PagingScrollHelper();
        pagingScrollHelper.setUpRecycleView(recyclerView);

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started on the host activity, not the fragment. Code 100
                // therefore reaches DeviceListActivity.onActivityResult, which switches to the
                // manual tab when SearchHelpActivity returns RESULT_OK.
                Intent intent = new Intent(context, SearchHelpActivity.class);
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
    }


    /**
     * Type 1 devices open ConfigDeviceActivity with only their tid. Any other type goes to Wi-Fi
     * selection with a parameter object built from the device's auto-config data.
     */
    private void enterNextStep(SoftApDevice device) {
        if (device.type == 1) {
            ConfigDeviceActivity.show(getContext(), device.tid);
        } else {
            ChoseWifiActivity.enter(getContext(), buildConfigParam(device, device.type));
        }
    }

    /**
     * Copies the soft AP's SSID, password, protocol type and protocol parameters from the device's
     * AutoConfigInfo and the MAC from the device itself. It stores the given type as the config
     * type and flags the parameters as automatic.
     */
    private ConfigNetParam buildConfigParam(SoftApDevice device, int type) {
        ConfigNetParam configParam = new ConfigNetParam();
        AutoConfigInfo autoConfigInfo = device.getAutoConfigInfo();
        configParam.setProtocolParams(autoConfigInfo.getProtocolParams());
        configParam.setProtocolType(autoConfigInfo.getProtocolType());
        configParam.setApSSID(autoConfigInfo.getSsid());
        configParam.setApPwd(autoConfigInfo.getPwd());
        configParam.setApMac(device.mac);
        configParam.setConfigType(type);
        configParam.setAuto(true);
        return configParam;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceList(UpdateSoftApEvent event) {
        // The badge gets the full device count, not the number of pages: for 20 devices it is 20,
        // while update builds three pages.
        List<SoftApDevice> list = event.getList();
        update(list);
        // 更新数量
        EventBus.getDefault().post(new BadgeUpdateEvent(list.size()));
    }

    /**
     * 按每页9个设备分页
     */
    private synchronized void update(List<SoftApDevice> list) {
        int count = list.size() / 9;
        List<List<SoftApDevice>> sList = new ArrayList<>();
        if (count != 0) {
            for (int i = 0; i < count + 1; i++) {
                if (count + 1 != i + 1) {
                    // Pages are subList views backed by the event's list, not copies.
                    sList.add(list.subList(i * 9, i * 9 + 9));
                } else {
                    if (list.size() % 9 != 0) {
                        sList.add(list.subList(i * 9, i * 9 + list.size() % 9));
                    }
                }
            }
            if (imageMore != null) {
                // In this branch the list holds at least nine devices, so these two checks cover
                // every case. More than nine means a second page exists.
                if (list.size() > 9) {
                    imageMore.setVisibility(View.VISIBLE);
                } else if (list.size() == 9) {
                    imageMore.setVisibility(View.GONE);
                }
            }
        } else {
            sList.add(list);
            if (imageMore != null) {
                imageMore.setVisibility(View.GONE);
            }
        }
        adapter.setNewData(sList);
    }


    class ViewAdapter extends BaseQuickAdapter<List<SoftApDevice>, BaseViewHolder> {
        ViewAdapter(@Nullable List<List<SoftApDevice>> data) {
            super(R.layout.config_item_view_ant, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, List<SoftApDevice> item) {
            // Marking the holder non-recyclable keeps RecyclerView from reusing it, and its
            // AntForestView, for another page.
            holder.setIsRecyclable(false);
            AntForestView antForestView = holder.getView(R.id.antForestView);
            // Taps on a device inside the page are routed to enterNextStep.
            antForestView.setOnDeviceListener(new AntForestView.OnDeviceBeanListener() {
                @Override
                public void onDeviceClick(SoftApDevice device) {
                    enterNextStep(device);
                }
            });
            antForestView.setData(item);
        }
    }
}
