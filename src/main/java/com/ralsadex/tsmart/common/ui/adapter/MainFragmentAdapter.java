package com.ralsadex.tsmart.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralsadex.tsmart.common.util.FragmentAdapter;

import java.util.List;

/**
 * Pages of the main screen: one page per fragment of the list, in its order (the pages need no
 * titles, the bottom tab bar names them).
 */
public class MainFragmentAdapter extends FragmentAdapter {

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    /** A tab whose module is not in the build has no route: ARouter gave null, the page stays empty. */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        return fragment != null ? fragment : new Fragment();
    }
}
