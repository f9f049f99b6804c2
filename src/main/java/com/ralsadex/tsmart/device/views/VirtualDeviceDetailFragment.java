/*
 * Shows a two-column grid of devices for one location name, or every device when that name equals
 * the "all rooms" string resource. The name is stored in the fragment arguments under
 * "key_args_name" by newInstance, and is also written to a static field that all instances share.
 * onCreateView filters the held device list into display beans and binds them to the adapter.
 * updateData re-filters a whole new list, and updateSingleData swaps one device in place. Both
 * ignore calls whose name differs from the fragment's own argument. Tapping the empty placeholder
 * opens the /config/config_net route.
 */
package com.ralsadex.tsmart.device.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.ui.GridSpacingItemDecoration;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DeviceShowBean;
import com.ralsadex.tsmart.device.adapter.VirtualDeviceDetailAdapter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class VirtualDeviceDetailFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private VirtualDeviceDetailAdapter mVirtualDeviceDetailAdapter;
    private GridLayoutManager gridLayoutManager;
    private List<DeviceShowBean> mDevDatas = new ArrayList<>();
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Static, so all instances share it; its value is the name from the most recent newInstance or
     * one-argument constructor call, not necessarily this instance's name.
     */
    public static String sessionNameTag = "";
    /**
     * Holds the last list passed to getFilterDeviceListClone; initViewData re-filters it, so data
     * handed to updateData before the view exists is still shown once the view is created.
     */
    private List<Device> deviceList = new ArrayList<>();

    public VirtualDeviceDetailFragment() {
    }

    /**
     * When the framework recreates a fragment it uses the no-argument constructor, so after
     * recreation the name is available only from the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public VirtualDeviceDetailFragment(String sessionName) {
        sessionNameTag = sessionName;
    }

    /**
     * The arguments must be set because initViewData, updateData and updateSingleData call
     * getArguments() without a null check.
     */
    public static VirtualDeviceDetailFragment newInstance(String name) {
        sessionNameTag = name;
        VirtualDeviceDetailFragment fragment = new VirtualDeviceDetailFragment(name);
        TLogUtils.d("newInstance create fragment " + name);
        Bundle args = new Bundle();
        args.putString("key_args_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLogUtils.d("onCreateView");
        View view = inflater.inflate(R.layout.dev_fragment_device_bylocation, container, false);
        initViewData(view);
        return view;
    }

    private void initViewData(View view) {
        TLogUtils.d("initViewData");
        String name = getArguments().getString("key_args_name");
        getFilterDeviceListClone(name, deviceList);
        // The adapter starts with the list built just above; later refreshes replace mDevDatas
        // with a new list and hand it over through setNewData.
        mVirtualDeviceDetailAdapter = new VirtualDeviceDetailAdapter(mDevDatas);
        mVirtualDeviceDetailAdapter.setHasStableIds(true);

        //控制设备列显示
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.devListView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置Item间距
        itemDecoration = new GridSpacingItemDecoration(2, 0, 0, false);

        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mVirtualDeviceDetailAdapter);
        mVirtualDeviceDetailAdapter.bindToRecyclerView(mRecyclerView);
        mVirtualDeviceDetailAdapter.setEmptyView(R.layout.comm_dev_null_layout, mRecyclerView);

        // The empty view is null-checked before the click listener that opens network
        // configuration is attached.
        View emptyView = mVirtualDeviceDetailAdapter.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoubleClickUtil.shakeClick(v, 800);
                    ARouter.getInstance()
                            .build("/config/config_net")
                            .navigation(VirtualDeviceDetailFragment.this.getContext());
                }
            });
        }
    }

    public void updateData(String name, List<Device> list) {
        TLogUtils.d("updateData name: " + name);
        // A non-null name is required; a fragment created for "Kitchen" silently ignores an update
        // addressed to "Bedroom".
        if (!name.equals(getArguments().get("key_args_name"))) {
            return;
        }
        // Rebuilds mDevDatas even when the adapter is not built yet; in that case the list stays
        // in deviceList for initViewData to use.
        getFilterDeviceListClone(name, list);
        if (mVirtualDeviceDetailAdapter != null) {
            TLogUtils.d("mVirtualDeviceDetailAdapter.setNewData");
            mVirtualDeviceDetailAdapter.setNewData(mDevDatas);
        }
    }


    /**
     * @description 按位置名筛选设备列表，生成展示用的数据
     */
    private void getFilterDeviceListClone(String name, List<Device> list) {
        TLogUtils.d("getFilterDeviceListClone");
        this.deviceList = list;
        // A fresh list is built on each call, so the list the adapter currently holds is not
        // changed during filtering.
        mDevDatas = new ArrayList<>();

        // Null and empty input both produce an empty bean list, so the grid shows its empty view.
        if (list == null || list.size() == 0) {
            mDevDatas = getDeviceListBean(list);
            TLogUtils.d("getFilterDeviceListClone list == null || list.size() == 0 return");
            return;
        }
        //全部房间时展示所有设备，否则只展示当前房间设备
        if (name.equals(DeviceApplication.getmContext().getString(R.string.dev_allroom))) {
            for (Device d : list) {
                mDevDatas.add(getSmartDeviceBean(d));
            }
        } else {
            // Keeps the input order and uses exact string matching: for devices A(Kitchen),
            // B(Bedroom), C(Kitchen) and the name "Kitchen", the result is [A, C]. Each device
            // needs a non-null location name here.
            for (int i1 = 0; i1 < list.size(); i1++) {
                if (list.get(i1).getLocationName().equals(name)) {
                    mDevDatas.add(getSmartDeviceBean(list.get(i1)));
                }
            }
        }
    }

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

    private DeviceShowBean getSmartDeviceBean(Device device) {
        TLogUtils.d("getSmartDeviceBean");
        DeviceShowBean deviceShowBean = new DeviceShowBean();
        deviceShowBean.setDevice(device);
        // Every bean gets item type 0, so all cells use the same layout type.
        deviceShowBean.setItemType(0);
        return deviceShowBean;
    }

    public void updateSingleData(String name, Device device) {
        TLogUtils.d("updateSingleData name:" + name);
        if (!name.equals(getArguments().get("key_args_name"))) {
            return;
        }
        // Nothing happens before the view is built or while BaseUtil.isValidList rejects the
        // current list.
        if (mVirtualDeviceDetailAdapter == null || !BaseUtil.isValidList(mDevDatas)) {
            return;
        }
        for (int i = 0; i < mDevDatas.size(); i++) {
            // Matches on device id and replaces only the device inside the existing bean. Only the
            // first match is updated, and only that position is notified, so other cells are not
            // rebound.
            if (mDevDatas.get(i).getDevice().getDeviceId().equals(device.getDeviceId())) {
                mDevDatas.get(i).setDevice(device);
                mVirtualDeviceDetailAdapter.notifyItemChanged(i);
                TLogUtils.d("updateSingleData 刷新单个设备:fragment.name | device.name" + name + " | " + device.getShowName());
                break;
            }
        }
    }
}
