/*
 * Shows a fixed help list: the constructor copies DataUtils.content into mDatas once, and each row
 * shows that text together with the title from DataUtils.tab at the same position. DataUtils.tab
 * therefore needs at least as many entries as content.
 */
package com.ralsadex.tsmart.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.presenter.DataUtils;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceHelpAdapter extends RecyclerView.Adapter<DeviceHelpAdapter.ViewHolder> {

    private final String TAG = DeviceHelpAdapter.class.getName();
    private List<String> mDatas = new ArrayList<>();
    private Context mContext = null;

    public DeviceHelpAdapter(Context context) {
        mContext = context;
        initData();
    }

    /**
     * Copies in array order; after construction nothing in this class adds to or removes from the
     * list, so the row count stays fixed.
     */
    private void initData() {
        TLogUtils.d("initData");
        for (int i = 0; i < DataUtils.content.length; i++) {
            mDatas.add(DataUtils.content[i]);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TLogUtils.d("onCreateViewHolder");
        ViewHolder holder = null;
        // Inflated with the parent for layout params but not attached, leaving RecyclerView to
        // attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dev_voice_help_content_item, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TLogUtils.d("onBindViewHolder");
        if (holder instanceof ViewHolder) {
            holder.txtContent.setText(mDatas.get(position));
            // The title is read directly from DataUtils.tab by position, not from mDatas.
            holder.txtName.setText(DataUtils.tab[position]);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtContent;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtContent = view.findViewById(R.id.txtContent);
        }
    }

    /**
     * Using the position as the id works because the row list never changes after construction.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
