package com.ralsadex.tsmart.confignet.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.BaseListAdapter;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.BigClassBean;

import java.util.List;

/**
 * Shows category names in a single-selection list. Each row's colours follow its item's select
 * flag, and select(position) moves that flag.
 */
public class ClassAdapter extends BaseListAdapter<BigClassBean> {

    public ClassAdapter() {
        super(R.layout.config_item_category_list);
    }

    @Override
    protected void onBindView(@NonNull ViewHolder holder, @NonNull BigClassBean item, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_category_name);
        textView.setText(item.getBigClassName());
        if (item.isSelect()) {
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.comm_color_5697ff));
        } else {
            textView.setBackgroundColor(ContextCompat.getColor(holder.getContext(), R.color.comm_color_F8F8F8));
            textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.comm_color_333333));
        }
    }

    /**
     * Every flag is cleared before one is marked, so at most one item is highlighted.
     * notifyDataSetChanged then rebinds all rows, so the old highlight is repainted too. A
     * position outside the list makes List.get throw after the flags were already cleared.
     */
    public void select(int position) {
        List<BigClassBean> data = getData();
        for (BigClassBean bigClassBean : data) {
            bigClassBean.setSelect(false);
        }
        data.get(position).setSelect(true);
        notifyDataSetChanged();
    }
}
