/*
 * Shows a two-pane help screen that keeps a ListView of device names and a RecyclerView of help
 * entries in step, using the same position index in both. Tapping a name highlights it and scrolls
 * the matching help entry to the top of the help list. When the user drags the help list and it
 * comes to rest, the first visible help entry selects its name and scrolls the name list to it.
 * The needSelName flag tells drags apart from scrolls started by a tap, so a tapped name is not
 * replaced by whatever entry lands first.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DeviceHelpAdapter;
import com.ralsadex.tsmart.device.adapter.DeviceNameAdapter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

/**
 * @Description: 设备帮助页
 */

public class VoiceDeviceGuideFragment extends Fragment {
    private final String TAG = VoiceDeviceGuideFragment.class.getSimpleName();
    private ListView listView;
    private RecyclerView recyclerView;
    private DeviceNameAdapter devNameAdapter;
    private DeviceHelpAdapter devHelpAdapter;
    private LinearLayoutManager mLinearLayoutManager = null;
    /**
     * Position that RecyclerViewListener aligns to the top when move is set.
     */
    private int mIndex;
    /**
     * False only between a user drag of the help list and the next idle state, which then copies
     * the first visible help entry into the name list.
     */
    private boolean needSelName = true;
    /**
     * Starts at 0, the value of RecyclerView.SCROLL_STATE_IDLE, and then holds the last state
     * reported by the scroll listener.
     */
    private int scrollState = 0;
    /**
     * Set when a tapped position lies below the visible help entries; RecyclerViewListener clears
     * it on the next scroll callback.
     */
    private boolean move = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLogUtils.d("onCreateView");
        View view = inflater.inflate(R.layout.dev_fragment_dev_guide, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        devNameAdapter = new DeviceNameAdapter(getActivity());
        listView.setAdapter(devNameAdapter);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // 使用线性布局
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // 设置适配器
        devHelpAdapter = new DeviceHelpAdapter(getActivity());
        recyclerView.setAdapter(devHelpAdapter);
        // 设置分隔线
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // If no drawable comes back, the decoration keeps its default divider.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.dev_shape_voice_help_content_indicator);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(decoration);

        setListeners();

        return view;
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is highlighted at once, before the help list starts moving.
                devNameAdapter.setSelPos(position, "listView.setOnItemClickListener");
                moveToPosition(position);
            }
        });

        // 滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    needSelName = false;
                }

                // A settling scroll may still land on another entry, so syncing waits for the idle
                // state.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    return;
                }
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!needSelName) {
                        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
                        // For example, if a drag leaves help entry 4 first on screen, name 4 is
                        // scrolled to the top and selected.
                        listView.smoothScrollToPositionFromTop(first,0);
                        devNameAdapter.setSelPos(first, "recyclerView.onScrollStateChanged");
                    }
                    // A scroll started by a tap goes from settling to idle with no dragging state,
                    // so keeping this true makes that scroll leave the tapped name alone.
                    needSelName = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                TLogUtils.d("onScrolled");
            }
        });
    }

    /**
     * Smooth scroller that stops with the target item at the start edge of the list, rather than
     * as soon as the item comes into view.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Picks how to bring help entry n to the top, based on whether it is above, inside or below
     * the visible range.
     */
    private void moveToPosition(int n) {
        // 获取第一个可见位置，最后一个可见位置
        TLogUtils.d("moveToPosition: index->" + n);
        int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstPos) {
            recyclerScrollPosition(n); // 滚到到指定位置并置顶
        } else if (n <= lastPos) {
            // Child indices count from the first visible item, so with firstPos 3 and n 5 this
            // takes child 2 and scrolls by its top offset in pixels.
            View child = (View) recyclerView.getChildAt(n - firstPos);
            int top = child.getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // A smooth scroll to an item below the visible range uses TopSmoothScroller, which
            // snaps it to the start edge.
            recyclerScrollPosition(n);
            move = true;
        }
    }

    // 将RecyclerView滚动到指定位置
    private void recyclerScrollPosition(int pos) {
        TLogUtils.d("recyclerScrollPosition: pos->" + pos);
        TopSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(pos);
        mLinearLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * On the scroll callback after move is set, clears the flag and, if the item at mIndex is
     * attached, scrolls by its top offset to place it at the top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // With mIndex 7 and first visible position 5, m is 2; a value outside the attached
                // children skips the adjustment.
                int m = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= m && m < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(m);
                    int top = child.getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }

}
