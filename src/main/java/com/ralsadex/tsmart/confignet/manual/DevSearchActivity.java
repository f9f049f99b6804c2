/*
 * Shows a product search screen: each edit of the search box starts a name query through
 * DevSearchViewModel, and the matching products that should be shown fill a three-column grid. An
 * empty box cancels any running query and clears the grid. The cancel button closes the screen,
 * and so does leaving it.
 */
package com.ralsadex.tsmart.confignet.manual;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.ProductInfo;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.adapter.SubDeviceAdapter;

import java.util.Iterator;
import java.util.List;

public class DevSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected EditText mEditSearch;
    protected TextView tvCancel;
    protected RecyclerView mSearchRecycler;
    private SubDeviceAdapter mAdapter;
    private DevSearchViewModel mViewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DevSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_dev_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DevSearchViewModel.class);
        // Registered before mAdapter exists; LiveData delivers values only once the activity is
        // started, which is after onCreate has created the adapter.
        mViewModel.getProducts().observe(this, new Observer<List<ProductInfo>>() {
            @Override
            public void onChanged(@Nullable List<ProductInfo> products) {
                if (products == null) return;
                filter(products);
                // filter trims the list in place, so the list held by the LiveData is trimmed as
                // well, and the adapter gets that same instance.
                mAdapter.setNewData(products);
            }
        });

        initView();
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every change; trimming makes input of only spaces count as empty.
                doSearch(editable.toString().trim());
            }
        });
        mSearchRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new SubDeviceAdapter();
        mSearchRecycler.setAdapter(mAdapter);
    }

    /**
     * Removes products whose needShow is false from the given list itself rather than from a copy;
     * the iterator's remove avoids a ConcurrentModificationException.
     */
    private void filter(List<ProductInfo> data) {
        Iterator<ProductInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            ProductInfo info = iterator.next();
            if (!info.needShow()) iterator.remove();
        }
    }

    private void doSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            mViewModel.cancel();
            // Null data empties the grid instead of leaving stale results.
            mAdapter.setNewData(null);
            return;
        }
        mViewModel.search(key);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen closes whenever it stops being visible, so returning to the app never lands
        // back on an old search.
        finish();
    }

    private void initView() {
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        // Focus goes to the search box at once, so typing can start without a tap.
        mEditSearch.requestFocus();
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        mSearchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
    }
}
