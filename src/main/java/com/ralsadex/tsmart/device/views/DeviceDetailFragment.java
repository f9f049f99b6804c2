/*
 * Shows the devices of one room, or of all rooms, as a two-column grid that ends in a single
 * footer row. Each incoming Device list is wrapped into DeviceShowBean rows, with item type 0 for
 * a device and 1 for the footer, and the result is handed to DeviceDetailAdapter. updateData
 * replaces the whole list and updateSingleData replaces one device in place. Both return at once
 * unless the given name equals the "key_args_name" argument. A device tap, if not throttled, looks
 * up app info for the device's product key and opens it through RnPathUtils.
 */
package com.ralsadex.tsmart.device.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.ui.GridSpacingItemDecoration;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DeviceDetailAdapter;
import com.ralsadex.tsmart.device.adapter.DeviceShowBean;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T-Smart设备展示页面
 * */
public class DeviceDetailFragment extends Fragment {

    private static final String TAG = "DeviceDetailFragment";
    private GridLayoutManager gridLayoutManager;
    /**
     * 设备数据适配器
     */
    private DeviceDetailAdapter mDeviceDetailAdapter;
    /**
     * 设备
     */
    private List<DeviceShowBean> mDevDatas = new ArrayList<>();
    private List<Device> deviceList = new ArrayList<>();
    private TextView mTxtDeviceName;
    private TextView mTxtPercent;
    private ProgressBar progressBar;
    private RecyclerView mRecyclerView;
    private Dialog bottomDialog;
    /**
     * Time in milliseconds of the last accepted device tap; it starts at 0, so the first tap
     * always passes the check.
     */
    private long firstTime = 0;
    private static final int DOUBLE_CLICK_TIME = 2000;
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Static, so every instance shares it and the most recent constructor or newInstance call sets
     * it; filtering and refreshes read the Bundle argument instead.
     */
    public static String sessionNameTag = "";
    public DeviceDetailFragment(){}

    @SuppressLint("ValidFragment")
    public DeviceDetailFragment(String session_name_tag) {
        sessionNameTag = session_name_tag;
    }

    public static DeviceDetailFragment newInstance(String session_name_tag) {
        sessionNameTag = session_name_tag;
        DeviceDetailFragment fragment = new DeviceDetailFragment(session_name_tag);
        TLogUtils.d("newInstance create fragment "+sessionNameTag);
        Bundle bundle = new Bundle();
        // The room name is kept in the arguments, which updateData and updateSingleData compare
        // against to decide whether a refresh is meant for this page.
        bundle.putString("key_args_name",session_name_tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLogUtils.d( "onCreateView");
        View view = inflater.inflate(R.layout.dev_fragment_device_bylocation, container, false);
        initViewData(view);
        return view;
    }

    private void initViewData(View view) {
        TLogUtils.d( "initViewData");
        String name = getArguments().getString("key_args_name");
        // 1.设置内容
        getFilterDeviceListClone(name, deviceList);

        addFooterView();
        sort();
        mDeviceDetailAdapter = new DeviceDetailAdapter(mDevDatas);
        mDeviceDetailAdapter.setHasStableIds(true);
        mDeviceDetailAdapter.setOnDeviceItemClickListener(new DeviceDetailAdapter.OnDeviceItemClickListener() {
            @Override
            public void onDeviceItemClick(Device device) {
                long nowTime = System.currentTimeMillis();
                // Taps within 2000 ms of the last accepted tap are only logged, and firstTime is
                // not moved; for example, an accepted tap at 10000, another at 11500 (gap 1500) is
                // ignored, and one at 12100 (gap 2100) goes through.
                if ((nowTime - firstTime) < DOUBLE_CLICK_TIME) {
                    TLogUtils.d( "initViewData OnDeviceItemClickListener  firstTime = " + firstTime + ", secondTime = " + nowTime);
                } else {
                    firstTime = nowTime;
                    TLogUtils.d("initViewData onDeviceItemClick protocol = " + device.getProtocol());
                    /**转换appInfos**/
                    TslTemplateBean tslTemplateBean = TslDB.getTSLByProductKey(device.getProductKey());
                    AppInfos appInfos = null;
                    // Only the first AppInfos of the template is used; with no template or an
                    // empty list, appInfos stays null and is still passed to go2H5AndRnActivity.
                    if (tslTemplateBean != null && tslTemplateBean.getAppInfos() != null && tslTemplateBean.getAppInfos().size() > 0) {
                        appInfos = tslTemplateBean.getAppInfos().get(0);
                    }
                    // In debug mode, the template's app info fields are overwritten with the
                    // values held by RnSpUtil before the page is opened.
                    if (RnSpUtil.getIsDebug() && appInfos != null) {
                        appInfos.setProductName(RnSpUtil.getAppInfoName());
                        appInfos.setAppType(RnSpUtil.getAppInfoType());
                        appInfos.setPackageName(RnSpUtil.getAppInfoPackageName());
                        appInfos.setParams(RnSpUtil.getAppInfoParams());
                        appInfos.setEventAppParams(RnSpUtil.getAppInfoEventParams());

                        appInfos.setLetAppVersion(RnSpUtil.getAppInfoLetAppVersion());
                        appInfos.setLetAppUrl(RnSpUtil.getAppInfoLetAppUrl());
                        TLogUtils.d("initViewData onDeviceItemClick appInfos = " + appInfos.getPackageName());
                    }
                    TLogUtils.d("initViewData onDeviceItemClick go2H5AndRnActivity");
                    RnPathUtils.go2H5AndRnActivity(CommonUtil.getRnDevice(device), appInfos, getContext());
                }
            }
        });
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = view.findViewById(R.id.devListView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        itemDecoration = new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), 0, 0, false);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mDeviceDetailAdapter);
        // Binds the adapter to this RecyclerView after setAdapter, before setEmptyView below is
        // given the same view.
        mDeviceDetailAdapter.bindToRecyclerView(mRecyclerView);

        // This layout shows only when mDevDatas has no rows, because the footer is never added to
        // an empty list.
        mDeviceDetailAdapter.setEmptyView(R.layout.comm_dev_null_layout, mRecyclerView);
        View emptyView = mDeviceDetailAdapter.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DoubleClickUtil.shakeClick is given the view and 800 before the ARouter
                    // route "/config/config_net" is opened.
                    DoubleClickUtil.shakeClick(v, 800);
                    ARouter.getInstance().build("/config/config_net").navigation(getContext());
                }
            });
        }
    }

    public void updateData(String name, List<Device> list) {
        TLogUtils.d("updateData name: " + name);

        /**只刷新与当前房间对应的页面**/
        if(!name.equals(getArguments().get("key_args_name"))){
            return;
        }

        // Rebuilds mDevDatas as a new list and keeps a reference to the given list as deviceList,
        // so the next onCreateView filters that same list.
        getFilterDeviceListClone(name, list);

        addFooterView();

        if (mDeviceDetailAdapter != null) {
            TLogUtils.d("mDeviceDetailAdapter.setNewData");
            // The adapter gets the newly built list, which is the same object later changed in
            // place by updateSingleData.
            mDeviceDetailAdapter.setNewData(mDevDatas);
        }
    }

    /**
     * 按房间名筛选设备，全部房间时取全部设备
     */
    private void getFilterDeviceListClone(String name, List<Device> list) {
        TLogUtils.d("getFilterDeviceListClone");
        // Stores the caller's list reference, not a copy.
        deviceList = list;
        mDevDatas = new ArrayList<>();
        if (list == null || list.size() == 0) {

            // For null or empty input this yields an empty list, so mDevDatas ends with no rows at
            // all.
            mDevDatas = getDeviceListBean(list);
            TLogUtils.d("getFilterDeviceListClone list == null || list.size() == 0 return");
            return;
        }

        //按房间
        if (name.equals(DeviceApplication.getmContext().getString(R.string.dev_allroom))) {
            for (Device device : list) {
                mDevDatas.add(getSmartDeviceBean(device));
            }
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            // Any other name keeps only devices whose location name equals it, in the order of the
            // source list.
            if (list.get(i).getLocationName().equals(name)) {
                mDevDatas.add(getSmartDeviceBean(list.get(i)));
            }
        }
    }

    /**
     * Converts every device, with no filtering, and returns an empty list for null.
     */
    private List<DeviceShowBean> getDeviceListBean(List<Device> list) {
        TLogUtils.d("getDeviceListBean");
        List<DeviceShowBean> deviceShowBeanList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                deviceShowBeanList.add(getSmartDeviceBean(list.get(i)));
            }
        }
        return deviceShowBeanList;
    }

    /**
     * 添加footerView
     */
    private void addFooterView() {
        TLogUtils.d("addFooterView");
        // itemType 1 为 footer
        if (mDevDatas != null && mDevDatas.size() > 0 && mDevDatas.get(mDevDatas.size() - 1).getItemType() != 1) {
            DeviceShowBean deviceShowBean = new DeviceShowBean();
            deviceShowBean.setDevice(null);
            deviceShowBean.setItemType(1);
            mDevDatas.add(deviceShowBean);
        }
    }

    /**
     * Every device row uses item type 0; the footer built in addFooterView is the only row with
     * type 1.
     */
    private DeviceShowBean getSmartDeviceBean(Device device) {
        TLogUtils.d("getSmartDeviceBean");
        DeviceShowBean mDeviceShowBean = new DeviceShowBean();
        mDeviceShowBean.setDevice(device);
        mDeviceShowBean.setItemType(0);
        return mDeviceShowBean;
    }

    private void sort() {
    }

    /**
     * 局部刷新ListView数据
     */
    public void updateSingleData(String name, Device device) {
        TLogUtils.d("updateSingleData name:" + name);
        /**只刷新与当前房间对应的页面**/
        if(!name.equals(getArguments().get("key_args_name"))){
            return;
        }

        // Nothing happens before onCreateView has created the adapter, or when
        // BaseUtil.isValidList rejects mDevDatas.
        if (mDeviceDetailAdapter == null || !BaseUtil.isValidList(mDevDatas)) {
            return;
        }
        for (int i = 0; i < mDevDatas.size(); i++) {
            // The footer row has no device and is skipped; rows are matched by device ID, and only
            // the first match is replaced.
            if (mDevDatas.get(i).getDevice() != null && mDevDatas.get(i).getDevice().getDeviceId().equals(device.getDeviceId())) {
                mDevDatas.get(i).setDevice(device);
                // Only the changed position is redrawn, using the index in mDevDatas as the
                // adapter position.
                mDeviceDetailAdapter.notifyItemChanged(i);
                TLogUtils.d("updateSingleData 刷新单个设备:fragment.name | device.name" + name + " | " + device.getShowName());
                return;
            }
        }
    }


}
