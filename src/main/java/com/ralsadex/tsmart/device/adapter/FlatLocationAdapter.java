/*
 * Backs a RecyclerView list of locations, where each row shows a name and an icon that appears
 * only on the selected row. The adapter copies the given entries into its own list.
 * refreshLocations replaces those entries and also sets the selected position and a device count.
 * addData, moveData and remove edit the list, send the matching fine-grained notifications and
 * scroll the RecyclerView. A tap on a row is passed to an OnItemClickListener together with the
 * position stored in the row's tag at bind time.
 */
package com.ralsadex.tsmart.device.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.SessionEntity;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlatLocationAdapter extends RecyclerView.Adapter<FlatLocationAdapter.LocationVH> {
    /**
     * The adapter's own list. The constructor and refreshLocations copy entries into it, so later
     * changes to the caller's list do not show here.
     */
    private List<SessionEntity> mDatas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;
    private RecyclerView mRecyclerView;
    /**
     * A value of -1 means no row is selected.
     */
    private int selPos = -1;
    /**
     * Device count from the last refreshLocations. A count of 0 combined with a single location
     * makes that row show the dev_mydev string instead of its name.
     */
    private int devCount = 0;

    public FlatLocationAdapter(List<SessionEntity> datas, RecyclerView recyclerView) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        printLog(mDatas, "FlatLocationAdapter");
        mRecyclerView = recyclerView;
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    public void refreshLocations(List<SessionEntity> locations, int selPos, int devCount) {
        TLogUtils.d("refreshLocations");
        if (mDatas != null) {
            mDatas.clear();
        }

        if (locations != null) {
            mDatas.addAll(locations);
        }

        printLog(mDatas, "refreshLocations");
        this.selPos = selPos;
        notifyDataSetChanged();
        this.devCount = devCount;
    }

    @NonNull
    @Override
    public LocationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TLogUtils.d("onCreateViewHolder");
        View itemView = mLayoutInflater.inflate(R.layout.dev_flat_location_item, parent, false);
        return new LocationVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationVH holder, int position) {
        TLogUtils.d("onBindViewHolder");
        if (holder instanceof LocationVH) {
            SessionEntity entity = mDatas.get(position);
            // Writes the holder's current adapter position into the entity itself, so the entity
            // records where it is shown.
            entity.position = holder.getAdapterPosition();
            // Example: a single location bound at position 0 with devCount 0 shows the dev_mydev
            // string. With two locations, or with devCount 1, every row shows its own name.
            if (getItemCount() == 1 && position == 0 && devCount == 0) {
                holder.mNameTv.setText(DeviceApplication.getmContext().getString(R.string.dev_mydev));
            } else {
                holder.mNameTv.setText(entity.name);
            }

            // The position is stored in the tag so the click handler can read it back.
            holder.itemView.setTag(position);
            // Colour, icon visibility and bold are set in both branches, so a recycled holder does
            // not keep the look of a row that was selected before.
            if (selPos == position) {
                holder.mNameTv.setTextColor(DeviceApplication.getmContext().getResources().getColor(R.color.comm_color_333333));
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mNameTv.getPaint().setFakeBoldText(true);
            } else {
                holder.mNameTv.setTextColor(DeviceApplication.getmContext().getResources().getColor(R.color.comm_color_666666));
                holder.mImageView.setVisibility(View.INVISIBLE);
                holder.mNameTv.getPaint().setFakeBoldText(false);
            }

        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public SessionEntity getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }

        return null;
    }

    /**
     * After the insert, the rows from position onward are marked changed because their positions
     * have shifted. When the list has just gone from empty to one item,
     * compatibilityDataSizeChanged also forces a full refresh.
     */
    public void addData(int position, SessionEntity data) {
        TLogUtils.d("addData");
        mDatas.add(position, data);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mDatas.size());
        compatibilityDataSizeChanged(1);

        mRecyclerView.smoothScrollToPosition(position);
    }

    public void moveData(int fromPosition, int toPosition) {
        TLogUtils.d("moveData");
        if (fromPosition == toPosition) {
            return;
        }

        // Swaps the two entries instead of shifting the ones between them. The changed range runs
        // from the lower index to the higher one: for example, moving from 5 to 2 refreshes 4
        // rows, positions 2 to 5.
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemRangeChanged(fromPosition > toPosition ? toPosition : fromPosition, Math.abs(fromPosition - toPosition) + 1);

        mRecyclerView.smoothScrollToPosition(toPosition);
    }

    public void remove(int position) {
        TLogUtils.d("remove");

        // Example: removing position 1 of 4 leaves 3 items and refreshes the 2 rows from position
        // 1 onward. Removing the last item empties the list and triggers a full refresh.
        mDatas.remove(position);
        notifyItemRemoved(position);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /**
     * Forces a full refresh when the list size equals the given value. It is called with 1 after
     * an insert and with 0 after a removal.
     */
    private void compatibilityDataSizeChanged(int size) {
        TLogUtils.d("compatibilityDataSizeChanged：size->" + size);
        if (mDatas.size() == size) {
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class LocationVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameTv;
        private ImageView mImageView;
        private RelativeLayout locationLayout;

        public LocationVH(View view) {
            super(view);
            mNameTv = view.findViewById(R.id.txtRoomName);
            mImageView = view.findViewById(R.id.imgRoomIcon);
            locationLayout = view.findViewById(R.id.locationLayout);
            locationLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = (int) v.getTag();
                int id = itemView.getId();

                // The listener is called only when the holder's root view has the locationLayout
                // id.
                if (id == R.id.locationLayout) {
                    TLogUtils.d("locationLayout clicked");
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        }
    }

    private void printLog(List<SessionEntity> data, String tag){
    }
}
