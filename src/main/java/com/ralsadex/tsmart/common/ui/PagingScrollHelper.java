package com.ralsadex.tsmart.common.ui;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView whose items each fill a page turn one whole page per fling, settling on
 * the item nearest the middle.
 */
public class PagingScrollHelper {

    public void setUpRecycleView(RecyclerView recyclerView) {
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }
}
