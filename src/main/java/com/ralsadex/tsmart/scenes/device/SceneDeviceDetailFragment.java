/*
 * Lists the devices for one location tab and posts the tapped device on the default EventBus.
 * Devices come from the filtered list of the shared edit-scene model: the exact "all" tag keeps
 * every device, and any other tag keeps only devices whose location name equals it. The static
 * sessionNameTag is shared by every instance and holds the name given to the most recently built
 * fragment. updateData only refilters when its tag matches that static value.
 */
package com.ralsadex.tsmart.scenes.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.presenter.BaseEditSceneModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneDeviceDetailFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private SceneDeviceListAdapter mSceneDeviceListAdapter;
    /**
     * Replaced by a new list on each filter run, so the adapter receives a fresh reference through
     * setNewData rather than an edited one.
     */
    private List<Device> mDevDatas = new ArrayList<>();
    private static final String KEY_ARGS_NAME = "key_args_name";

    private Context context;

    /**
     * Static, so every instance sees the same value, and each construction overwrites it.
     */
    public static String sessionNameTag = "";

    public SceneDeviceDetailFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public SceneDeviceDetailFragment(String readableName) {
        sessionNameTag = readableName;
    }

    /**
     * Stores the name both in the static tag and in the arguments bundle, which is what
     * initViewData reads back.
     */
    public static SceneDeviceDetailFragment newInstance(String readableName) {
        sessionNameTag = readableName;
        SceneDeviceDetailFragment fragment = new SceneDeviceDetailFragment(readableName);
        // Supply the location name as an argument.
        Bundle args = new Bundle();
        args.putString(KEY_ARGS_NAME, readableName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout
                .scene_device_list_bylocation, container, false);
        initViewData(view);
        // Assigned after initViewData has run, so nothing in initViewData can rely on this field.
        context = getActivity();
        return view;
    }

    private void initViewData(View view) {
        // Expects the arguments bundle written by newInstance; a fragment built without it has no
        // name to filter by.
        Bundle args = getArguments();
        String readableName = args.getString(KEY_ARGS_NAME);
        // Filtering runs before the adapter is created, so the first setNewData already receives
        // the filtered list.
        getFilterDeviceListClone(readableName);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.scene_devListView);
        mSceneDeviceListAdapter = new SceneDeviceListAdapter();
        mSceneDeviceListAdapter.setNewData(mDevDatas);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mSceneDeviceListAdapter);
        mSceneDeviceListAdapter.bindToRecyclerView(mRecyclerView);
        mSceneDeviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks the position against mDevDatas so a tap on a stale row cannot index past
                // the current list.
                if (BaseUtil.isValidData(mDevDatas) && position < mDevDatas.size()) {
                    EventBus.getDefault().post(mDevDatas.get(position));
                }
            }
        });
    }

    /**
     * devList is not read; the data is always pulled again from the shared model. Example: with
     * sessionNameTag "Kitchen", a call for "Bedroom" returns at once and leaves this page
     * unchanged.
     */
    public void updateData(String readableNameTag, List<Device> devList) {
        if (!readableNameTag.equals(sessionNameTag)) {
            return;
        }
        getFilterDeviceListClone(readableNameTag);
        // The adapter is null until onCreateView has run, so an early call only rebuilds
        // mDevDatas.
        if (mSceneDeviceListAdapter != null) {
            TLogUtils.d("mDevDatas = " + mDevDatas);
            mSceneDeviceListAdapter.setNewData(mDevDatas);
        }
    }

    /**
     * Callers ignore the result and rely on the mDevDatas side effect. When the model is missing,
     * the method returns an empty list and leaves mDevDatas as it was.
     */
    private List<Device> getFilterDeviceListClone(String readableNameTag) {
        if (BaseEditSceneModel.getIBaseEditSceneModel() != null) {
            List<Device> list = BaseEditSceneModel.getIBaseEditSceneModel().getFilterDevList();
            mDevDatas = new ArrayList<>();
            // An empty or null source leaves mDevDatas as the new empty list, so the page shows no
            // rows.
            if (list == null || list.size() == 0) {
                TLogUtils.d("list == null || list.size() == 0");
            } else {
                // The "all" tab shows every device
                if (readableNameTag.equals("\u5168\u90e8")) {
                    for (Device mDevice : list) {
                        mDevDatas.add(mDevice);
                        TLogUtils.d("getFilterDeviceList name = " + mDevice.getShowName() + " , isonline = " + mDevice
                                .getIsOnline() + ", device = " + mDevice);
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (readableNameTag.equals(list.get(i).getLocationName())) {
                            mDevDatas.add(list.get(i));
                        }
                    }
                }
            }
        } else {
            return new ArrayList<>();
        }
        return mDevDatas;
    }
}
