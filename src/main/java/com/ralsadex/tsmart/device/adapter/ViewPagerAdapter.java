/*
 * Pages VirtualDeviceDetailFragment instances in a ViewPager, with mDatas holding the
 * SessionEntity for each page by index. Because getItemPosition reports POSITION_NONE for every
 * page, each notifyDataSetChanged makes the pager drop and re-request all pages. refreshDatas and
 * refreshSingleDev push device data into the existing fragments and match each fragment by the
 * key_args_name string in its arguments. updateByPosition and refreshSingleDev change fragments in
 * place without a pager refresh.
 */
package com.ralsadex.tsmart.device.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.SessionEntity;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.views.VirtualDeviceDetailFragment;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = ViewPagerAdapter.class.getSimpleName();
    private Context context;
    private List<SessionEntity> mDatas = new ArrayList<>();
    private List<VirtualDeviceDetailFragment> fragmentList = new ArrayList<>();
    /**
     * The context is kept for string lookups, and mDatas stays empty until setNewData or
     * refreshDatas fills it.
     */
    public ViewPagerAdapter(Context context, FragmentManager fm, List<SessionEntity> data) {
        super(fm);
        this.context = context;
    }

    public void setFragmentList(List<VirtualDeviceDetailFragment> list) {
        TLogUtils.d("setFragmentList");
        // Keeps the caller's list by reference, so a later updateList or removeOldItem changes
        // that same list.
        fragmentList = list;
    }

    public void updateList(List<VirtualDeviceDetailFragment> list) {
        TLogUtils.d("updateList");
        fragmentList.clear();
        fragmentList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    private long baseId = 0;
    private void notifyChangeInPosition(int n) {
        baseId += getCount() + n;
    }

    /**
     * The position must be valid in both mDatas and fragmentList, since one index removes an entry
     * from each.
     */
    public synchronized void removeOldItem(int position) {
        TLogUtils.d("removeOldItem");
        mDatas.remove(position);
        fragmentList.remove(position);
        notifyChangeInPosition(1);
        notifyDataSetChanged();
    }

    public void setNewData(List<SessionEntity> data) {
        TLogUtils.d("setNewData");
        mDatas.clear();
        mDatas.addAll(data);
        notifyChangeInPosition(1);
        notifyDataSetChanged();
    }

    public void updateByPosition(int position, SessionEntity sessionEntity, List<Device> devices) {
        TLogUtils.d("updateByPosition");
        // The bound check covers only mDatas, so fragmentList must be at least as long or getItem
        // throws. The fragment is updated in place, with no pager refresh.
        if(position < 0 || mDatas.size() <= position) {
            return;
        }

        mDatas.set(position, sessionEntity);
        VirtualDeviceDetailFragment fragment = (VirtualDeviceDetailFragment)getItem(position);
        if(fragment != null){
            fragment.updateData(sessionEntity.name, devices);
        }
    }

    public void refreshDatas(List<VirtualDeviceDetailFragment> fragmentList, List<SessionEntity> sessionEntities, List<Device> devices) {
        this.fragmentList = fragmentList;
        this.mDatas = sessionEntities;
        TLogUtils.d("refreshDatas start");
        if(BaseUtil.isValidList(fragmentList)) {
            for(VirtualDeviceDetailFragment fragment : fragmentList) {
                // Each fragment must carry arguments with key_args_name; its own name is passed
                // back with the new device list so it reloads under the same name.
                fragment.updateData(fragment.getArguments().getString("key_args_name"), devices);
                TLogUtils.d("refreshDatas fragment. name " + fragment.getArguments().getString("key_args_name"));
            }
        }
        TLogUtils.d("refreshDatas end");
        this.notifyDataSetChanged();
    }

    public void refreshSingleDev(List<VirtualDeviceDetailFragment> fragmentList, Device device) {
        this.fragmentList = fragmentList;
        TLogUtils.d("refreshSingleDev start");
        if(BaseUtil.isValidList(fragmentList)) {
            // For a device whose location name matches one page, only that page and the page named
            // with the all-rooms string are updated; each fragment needs a non-null key_args_name,
            // or the equals call throws.
            for(VirtualDeviceDetailFragment fragment : fragmentList) {
                // 只刷新设备所在房间和全部房间的页面
                if(fragment.getArguments().getString("key_args_name").equals(device.getLocationName())
                        || fragment.getArguments().getString("key_args_name").equals(context.getString(R.string.dev_allroom))
                        ){
                    fragment.updateSingleData(fragment.getArguments().getString("key_args_name"), device);
                    TLogUtils.d("refreshSingleDev fragment. name " + fragment.getArguments().getString("key_args_name"));
                }
            }
        }
        TLogUtils.d("refreshDatas end");
    }

    /**
     * Returning POSITION_NONE for any page makes the pager destroy and re-create every page on
     * each notifyDataSetChanged, which is how removals and replacements appear on screen.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
