/*
 * Shows third-party platform accounts in a RecyclerView, one row per ThirdPlatformInfo, with the
 * platform name and a status line. The caller supplies the inflater and the data, and updateData
 * swaps the whole list and redraws every row. Row clicks go to the single OnItemClickListener
 * field. That field is read when the click happens, so the listener can be set after rows are
 * bound.
 */
package com.ralsadex.tsmart.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.sdk.module.iot.bean.ThirdPlatformInfo;
import com.ralsadex.tsmart.user.R;

import java.util.ArrayList;

public class ThirdDeviceAdapter extends RecyclerView.Adapter {


    private Context context;
    public interface OnItemClickListener {
        void onItemClick(ThirdPlatformInfo thirdPlatformInfo);
    }

    private LayoutInflater mLayoutInflater;
    private ArrayList<ThirdPlatformInfo> mData;
    private OnItemClickListener onItemClickListener;

    public ThirdDeviceAdapter(Context context, LayoutInflater layoutInflater, ArrayList<ThirdPlatformInfo> data) {
        this.mLayoutInflater = layoutInflater;
        this.mData = data;
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than copying it, then redraws all rows. Passing null
     * gives an empty list, because getItemCount treats null as size zero.
     */
    public void updateData(ArrayList<ThirdPlatformInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThirdDeviceViewHolder(mLayoutInflater.inflate(R.layout.user_view_thirddevice_item, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ThirdPlatformInfo thirdPlatformInfo = mData.get(position);
        if (holder instanceof ThirdDeviceViewHolder) {
            ((ThirdDeviceViewHolder) holder).bindBean(thirdPlatformInfo);
        } else {
            // onCreateViewHolder only ever creates ThirdDeviceViewHolder, so this branch is
            // reached only by a holder that came from somewhere else.
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class ThirdDeviceViewHolder extends RecyclerView.ViewHolder {

        TextView mThirdNameTv;
        TextView mThirdUserIdTv;

        ThirdDeviceViewHolder(View itemView) {
            super(itemView);
            mThirdNameTv = (TextView) itemView.findViewById(R.id.thirddevice_item_nickname);
            mThirdUserIdTv = (TextView) itemView.findViewById(R.id.thirddevice_item_thirduserid);
        }

        void bindBean(final ThirdPlatformInfo thirdPlatformInfo) {
            mThirdNameTv.setText(thirdPlatformInfo.getThirdName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(thirdPlatformInfo);
                }
            });
            // For a valid account ("1"), the status shows the nickname, or the bound string when
            // the nickname is empty. Any other value, including null, shows the unbound string and
            // ignores the nickname. For example, isValid "1" with nickname "abc" shows "abc", but
            // isValid "0" with the same nickname shows the unbound string.
            String thirdUserId = thirdPlatformInfo.getThirdNickName();
            if ("1".equals(thirdPlatformInfo.getIsValid()) && TextUtils.isEmpty(thirdUserId)) {
                thirdUserId = context.getResources().getString(R.string.comm_str_binded);
            }
            if (!"1".equals(thirdPlatformInfo.getIsValid())) {
                thirdUserId = context.getResources().getString(R.string.comm_str_unbinded);
            }
            mThirdUserIdTv.setText(thirdUserId);
        }
    }
}
