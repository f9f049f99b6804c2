/*
 * Shows a list of LocationBean names, each row with an optional arrow. Whether the arrow shows is
 * fixed for the whole adapter by hasNext, which is set once at construction. The one-argument
 * constructor passes false, so the arrow is hidden on every row.
 */
package com.ralsadex.tsmart.user.adapter;

import android.support.annotation.NonNull;

import com.ralsadex.tsmart.common.bean.LocationBean;
import com.ralsadex.tsmart.common.ui.BaseListAdapter;
import com.ralsadex.tsmart.user.R;

import java.util.List;

/**
 * @Description: <国家/省列表>
 */
public class LocationAdapter extends BaseListAdapter<LocationBean> {

    private final boolean hasNext;

    public LocationAdapter(List<LocationBean> data, boolean hasNext) {
        super(R.layout.user_item_country, data);
        this.hasNext = hasNext;
    }

    public LocationAdapter(List<LocationBean> data) {
        this(data, false);
    }

    @Override
    protected void onBindView(@NonNull ViewHolder holder, @NonNull LocationBean item, int position) {
        holder.setText(R.id.tv_county, item.name);
        holder.setVisible(R.id.iv_arrow, hasNext);
    }

}
