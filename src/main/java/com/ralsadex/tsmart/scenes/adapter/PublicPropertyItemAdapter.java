/*
 * Presents a property's options as RecyclerView rows, each a ShowItem whose name fills one
 * TextView in the scene_list_item layout. The row count and the binding both read the showItems
 * list. convertData runs once from the constructor and branches on the property's data type, enum
 * or float.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

import java.util.ArrayList;

public class PublicPropertyItemAdapter extends RecyclerView.Adapter {
    public final static String TAG = "PublicPropertyItemAdapter";
    private LayoutInflater mLayoutInflater;
    private Context ctx;
    private PropertyItem item;

    private ArrayList<ShowItem> showItems = new ArrayList<>();

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTv;

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        void bindBean(final ShowItem bean, final int position) {
            mNameTv.setText(bean.name);
        }
    }

    public PublicPropertyItemAdapter(Context context, PropertyItem item) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.ctx = context;
        this.item = item;
        convertData();
    }

    protected void convertData() {
        // A null property returns at once and leaves showItems empty. A non-null property must
        // have a non-null data type, since it is dereferenced below.
        if (this.item == null) return;
        if ("enum".equals(this.item.getDataType().getType())) {

        } else if ("float".equals(this.item.getDataType().getType())) {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.scene_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Out-of-range positions are ignored. With an empty list, size() - 1 is -1, so every
        // position returns here.
        if (position < 0 || position > showItems.size() - 1) return;

        final ShowItem bean = showItems.get(position);
        // Only ItemViewHolder rows are expected; any other holder is logged and then ends in an
        // IllegalStateException.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindBean(bean, position);
        } else {
            TLogUtils.d("onBindViewHolder Exception1");
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return showItems.size();
    }
}
