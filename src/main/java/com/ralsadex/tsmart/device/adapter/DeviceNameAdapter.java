/*
 * Shows the strings of DataUtils.tab as rows of text and draws one row, the one at selPos, as
 * selected. The list is copied once when the adapter is built and is not changed later, so
 * getCount and getItem read that fixed copy. setSelPos moves the highlight and asks the list to
 * redraw. getView then colours each row by comparing its position with selPos.
 */
package com.ralsadex.tsmart.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.presenter.DataUtils;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameAdapter  extends BaseAdapter {

    private final String TAG = DeviceNameAdapter.class.getName();

    private Context mContext = null;
    private LayoutInflater mInflater;

    /**
     * Static, so every instance of this adapter shares the value written by setindex.
     */
    private static int pos = 0;
    /**
     * Index of the row drawn as selected; it starts at the first row.
     */
    private  int selPos = 0;

    private List<String> mDatas = new ArrayList<>();

    public DeviceNameAdapter(Context context) {
        mContext = context;
        initData();
    }

    private void initData() {
        TLogUtils.d("initData");
        int len = DataUtils.tab.length;
        for (int i = 0; i < len; i++) {
            mDatas.add(DataUtils.tab[i]);
        }
    }

    /**
     * Stores the position and triggers a redraw, so getView recolours both the old and the new
     * selected rows.
     */
    public void setSelPos(int pos, String selLocationId) {
        TLogUtils.d("setSelPos");
        selPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setindex(int position){
        pos = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 判断convertview是否为空
        if (convertView == null) {
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.dev_voice_help_tab_item, null);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            // 不为空则复用
            holder = (ViewHolder) convertView.getTag();
        }

        //设置
        holder.txtName.setText(mDatas.get(position));

        // Both the background and the text colour are set in each branch because a recycled view
        // may still carry the colours of a row that was selected before.
        if (position == selPos) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.comm_color_4A4A4A));
            holder.txtName.setTextColor(mContext.getResources().getColor(R.color.comm_white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.comm_white));
            holder.txtName.setTextColor(mContext.getResources().getColor(R.color.comm_color_333333));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView txtName;
    }
}
