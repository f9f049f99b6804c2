/*
 * Serves a fixed list of fragments as ViewPager pages, titled in index order from three string
 * resources.
 */
package com.ralsadex.tsmart.device.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.device.R;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> listfragment;
    private FragmentManager fragmetnmanager;

    private Context mContext = BaseApplication.getmContext();

    /**
     * Filled while fields initialize, so BaseApplication's context must exist before construction;
     * titles exist only for positions 0 to 2, so the fragment list must hold at most three pages
     * or getPageTitle throws.
     */
    private String[] title = {mContext.getString(R.string.dev_voice_operate_dev),
            mContext.getString(R.string.dev_ctrl_manual_scene),
    mContext.getString(R.string.dev_forcast)};

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> listfragment) {
        super(fm);
        this.listfragment = listfragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
