/*
 * Supplies one SceneDeviceDetailFragment page per SessionEntity, keyed by the entity's name.
 * Fragments currently attached are kept in a SparseArray by position, so refreshDatas can push new
 * device data into live pages. Pages not yet created are built later from the shared model.
 * getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages
 * after adds, removals or a full replace.
 */
package com.ralsadex.tsmart.scenes.device;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.SessionEntity;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<SessionEntity> mDatas = new ArrayList<>();
    private long baseId = 0;
    /**
     * Only holds positions between instantiateItem and destroyItem; updates skip positions missing
     * here.
     */
    private SparseArray<Fragment> mShownFragments = new SparseArray<>();

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not reach the
     * pager.
     */
    public SceneDeviceViewPagerAdapter(FragmentManager fm, List<SessionEntity> datas) {
        super(fm);
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }


    @Override
    public Fragment getItem(int position) {
        return SceneDeviceDetailFragment.newInstance(mDatas.get(position).name);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mShownFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the entry only when it is still this object, so a newer fragment stored at the
        // same position is kept.
        if (mShownFragments.get(position) == object) {
            mShownFragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    public void notifyChangeInPosition(int n) {
        baseId += getCount() + n;
    }

    /**
     * Ignores null or unnamed entries and any name already present. The loop does not stop at the
     * first match, but the result is the same.
     */
    public synchronized void addNewItem(SessionEntity sessionEntity) {
        if (sessionEntity == null || TextUtils.isEmpty(sessionEntity.name)) {
            return;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        boolean hasExist = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).name.equals(sessionEntity.name)) {
                hasExist = true;
            }
        }
        if (!hasExist) {
            try {
                mDatas.add(sessionEntity);
                notifyChangeInPosition(1);
                notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
    }

    /**
     * The int argument makes this List.remove by index; an index out of range throws.
     */
    public synchronized void removeOldItem(int sessionEntity) {
        mDatas.remove(sessionEntity);
        notifyChangeInPosition(1);
        notifyDataSetChanged();
    }


    /**
     * Removes only the first entry whose name matches; an unknown name changes nothing.
     */
    public void removeOldItem(SessionEntity sessionEntity) {
        int removePosition = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).name.equals(sessionEntity.name)) {
                removePosition = i;
                break;
            }
        }
        if (removePosition >= 0 && removePosition < getCount()) {
            removeOldItem(removePosition);
        }
    }

    public void setNewData(List<SessionEntity> newData) {
        // newData must not be null; the old entries are cleared before it is read.
        mDatas.clear();
        mDatas.addAll(newData);
        notifyChangeInPosition(1);
        notifyDataSetChanged();
    }

    public void updateByPosition(int position, SessionEntity sessionEntity, List<Device> devList) {
        if (position >= 0 && mDatas.size() > position) {
            mDatas.set(position, sessionEntity);
            // The cast holds because getItem only builds SceneDeviceDetailFragment pages. A null
            // means that page is not attached right now.
            SceneDeviceDetailFragment fragment = (SceneDeviceDetailFragment) mShownFragments.get(position);
            if (fragment != null) {
                fragment.updateData(sessionEntity.name, devList);
            }
        }
    }

    /**
     * Walks every position and passes each entity to itself, so only attached pages refilter, and
     * each one only when its name matches the fragments' shared static tag.
     */
    public void refreshDatas(List<Device> devList) {
        TLogUtils.d("refreshDatas devList = " + devList);
        for (int i = 0; i < getCount(); i++) {
            SessionEntity sessionEntity = mDatas.get(i);
            updateByPosition(i, sessionEntity, devList);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
