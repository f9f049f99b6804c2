/*
 * Adapter for the row of location tabs. It copies the given SessionEntity list and highlights the
 * tab at selPos with the sample colour, 16sp bold text and a visible icon; other tabs get grey
 * 12sp plain text with the icon hidden. refreshLocations swaps the data and selection in one
 * redraw. Taps report the bound position through OnItemClickListener, read back from the tag set
 * on each item view during binding.
 */
package com.ralsadex.tsmart.scenes.device;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.SessionEntity;
import com.ralsadex.tsmart.scenes.R;

import java.util.ArrayList;
import java.util.List;

public class SceneFlatLocationAdapter extends RecyclerView
        .Adapter<SceneFlatLocationAdapter.LocationVH> {
    private LayoutInflater mLayoutInflater;
    private List<SessionEntity> mDatas = new ArrayList<>();
    /**
     * -1 means no tab is highlighted, because a bound position is never negative.
     */
    private int selPos = -1;
    private OnItemClickListener mOnItemClickListener = null;
    private RecyclerView mRecyclerView;

    public SceneFlatLocationAdapter(List<SessionEntity> datas, RecyclerView recyclerView) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        printLog(mDatas, "SceneFlatLocationAdapter");
        mRecyclerView = recyclerView;
        // Needs a non-null RecyclerView at construction, because the inflater is taken from its
        // context.
        mLayoutInflater = LayoutInflater.from(mRecyclerView.getContext());
    }


    /**
     * Replaces the entries and the selected index together, then redraws every row. Example:
     * refreshLocations(list, 2) highlights the third tab.
     */
    public void refreshLocations(List<SessionEntity> datas, int selPos) {
        if (mDatas != null) {
            mDatas.clear();
        }

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        if (datas != null) {
            mDatas.addAll(datas);
        }

        printLog(mDatas, "refreshLocations");
        this.selPos = selPos;
        notifyDataSetChanged();
    }

    private void printLog(List<SessionEntity> datas, String tag) {
    }

    @NonNull
    @Override
    public LocationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.scene_dev_flat_location_item, parent,
                false);
        return new LocationVH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationVH holder, int position) {
        if (!(holder instanceof LocationVH)) {
            return;
        }

        SessionEntity sessionEntity = mDatas.get(position);
        // Writes the adapter position into the shared entity object itself, so the caller's
        // SessionEntity instances are changed too.
        sessionEntity.position = holder.getAdapterPosition();
        // When the list holds exactly one entity, it is shown under the "all" string resource
        // instead of its own name.
        if (getItemCount() == 1 && position == 0) {
            holder.mNameTv.setText(holder.mNameTv.getContext().getString(R.string
                    .scene_location_all));
        } else {
            holder.mNameTv.setText(sessionEntity.name);
        }

        // The tag is the position at bind time, which onClick later reports to the listener.
        holder.itemView.setTag(position);
        if (selPos == position) {
            holder.mNameTv.setTextColor(holder.mNameTv
                    .getContext().getResources().getColor(R.color.comm_text_sample_color));
            holder.mNameTv.setTextSize(Float.valueOf(16));
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mNameTv.getPaint().setFakeBoldText(true);
        } else {
            holder.mNameTv.setTextColor(holder.mNameTv
                    .getContext().getResources().getColor(R.color.comm_color_a6a6a6));
            holder.mNameTv.setTextSize(Float.valueOf(12));
            holder.mImageView.setVisibility(View.INVISIBLE);
            holder.mNameTv.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public SessionEntity getItem(int index) {
        if (index >= 0 && index < mDatas.size()) {
            return mDatas.get(index);
        }
        return null;
    }

    class LocationVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameTv;
        private ImageView mImageView;
        private RelativeLayout locationLayout;

        public LocationVH(View convertView) {
            super(convertView);
            mNameTv = (TextView) convertView.findViewById(R.id.scene_txtRoomName);
            mImageView = (ImageView) convertView.findViewById(R.id.scene_imgRoomIcon);
            locationLayout = (RelativeLayout) convertView.findViewById(R.id.locationLayout);
            locationLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int pos = (int) v.getTag();
                // The listener fires only when the item's root view is the locationLayout view. In
                // that case v is itemView itself, which carries the position tag set in
                // onBindViewHolder.
                if (itemView.getId() == R.id.locationLayout) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
