/*
 * Shows one page of the manual device list: it receives a category's products through its
 * arguments, keeps those that should be shown and displays them in a three-column grid. A touch
 * listener decides, during each vertical drag, whether the grid or its parent gets the gesture, so
 * scrolling inside the grid and paging between categories both work.
 */
package com.ralsadex.tsmart.confignet.manual;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.ralsadex.tsmart.common.base.BaseBandingFragment;
import com.ralsadex.tsmart.common.bean.ProductInfo;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.adapter.SubDeviceAdapter;
import com.ralsadex.tsmart.confignet.databinding.DevListBinding;

import java.util.ArrayList;
import java.util.List;

public class HandDevListFragment extends BaseBandingFragment<DevListBinding> {
    private static final String ARGS_PRODUCTS = "args_products";
    private List<ProductInfo> mProductInfoList;
    private SubDeviceAdapter mDeviceAdapter;

    public static HandDevListFragment newInstance(ArrayList<ProductInfo> data) {
        Bundle b = new Bundle();
        // Passing the list as Parcelable arguments lets the fragment be rebuilt with the same data
        // after recreation.
        b.putParcelableArrayList(ARGS_PRODUCTS, data);

        HandDevListFragment fragment = new HandDevListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null if no arguments were set; filterData then yields an empty list.
            mProductInfoList = getArguments().getParcelableArrayList(ARGS_PRODUCTS);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_fragment_dev_list;
    }

    @Override
    protected void setup() {
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView recyclerView = mBinding.deviceRecycler;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //解决ViewPager和RecyclerView之间滑动事件的冲突
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // Finger Y from the previous event, used to tell the drag direction.
            private int lastY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        int currY = (int) ev.getY();
                        // Example: the finger moves from y=300 to y=320 (downward) while the grid
                        // is not at its top, so the grid keeps the gesture and scrolls up; at the
                        // top it releases the gesture, letting the parent change page.
                        if (currY > lastY && rv.canScrollVertically(-1)) {
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (currY < lastY && rv.canScrollVertically(1)) {
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        lastY = currY;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        // Claims the gesture at touch down; the first move then decides whether to
                        // keep it.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
                // Never intercepts, so the grid still handles every event itself; only the
                // parent's permission to intercept is changed.
                return false;
            }
        });
        mDeviceAdapter = new SubDeviceAdapter();
        recyclerView.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setNewData(filterData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDeviceAdapter != null) {
            // Stops the adapter's pending requests before it is dropped along with the view.
            mDeviceAdapter.cancelRequest();
            mDeviceAdapter = null;
        }
    }

    private List<ProductInfo> filterData() {
        // Builds a new list, so the argument list stays untouched.
        List<ProductInfo> data = new ArrayList<>();
        if (mProductInfoList == null || mProductInfoList.isEmpty()) return data;
        for (ProductInfo info : mProductInfoList) {
            if (info.needShow()) data.add(info);
        }
        return data;
    }
}
