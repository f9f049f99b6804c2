/*
 * Lists the environments from EnvironmentUtil and lets the user pick one, marking the chosen row
 * with a check image. The constructor loads the list and the current index, then selects that
 * index so selInfo starts out matching selectIndex. Tapping a row only changes the selection held
 * in this adapter. Callers read it back through getSelEnvironmentInfo and getSelectIndex, and
 * nothing in this class applies it.
 */
package com.ralsadex.tsmart.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.EnvironmentInfo;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.user.R;

import java.util.List;

/**
 * Description:切换环境，列表适配器
 */

public class VersionChangeListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<EnvironmentInfo> versionList;

    private EnvironmentInfo selInfo = null;
    /**
     * updateSelect keeps this in step with selInfo. The index must be inside versionList, since
     * updateSelect reads the entry at that position.
     */
    private int selectIndex;

    public VersionChangeListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        versionList = EnvironmentUtil.getEnvironmentList();
        selectIndex = EnvironmentUtil.getCurEnvIndex();
        updateSelect(selectIndex);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VersionItemViewHolder(mLayoutInflater.inflate(R.layout.user_dialog_change_version_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VersionItemViewHolder) {
            ((VersionItemViewHolder) holder).bindBean(position);
        } else {
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return versionList == null ? 0 : versionList.size();
    }

    public EnvironmentInfo getSelEnvironmentInfo() {
        return selInfo;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Redraws every row, not just the old and new ones, so the previous check image is cleared
     * too. For example, moving from index 0 to 2 rebinds row 0 with the empty icon and row 2 with
     * the chosen icon.
     */
    private void updateSelect(int position) {
        selectIndex = position;
        selInfo = versionList.get(selectIndex);
        notifyDataSetChanged();
    }

    private class VersionItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCheckIv;
        private TextView mVersionNameTv;

        private VersionItemViewHolder(View itemView) {
            super(itemView);
            mCheckIv = itemView.findViewById(R.id.user_version_check_iv);
            mVersionNameTv = itemView.findViewById(R.id.user_version_check_tv);
        }

        void bindBean(final int position) {
            mVersionNameTv.setText(versionList.get(position).getName());
            // The icon is chosen by comparing with selectIndex at bind time, which is why
            // updateSelect has to trigger a rebind for the change to show.
            if (selectIndex == position) {
                mCheckIv.setBackgroundResource(R.drawable.user_icon_choose1);
            } else {
                mCheckIv.setBackgroundResource(R.drawable.user_icon_choose1_no);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSelect(position);
                }
            });
        }
    }
}
