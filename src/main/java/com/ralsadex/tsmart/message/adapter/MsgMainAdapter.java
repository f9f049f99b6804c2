/*
 * Binds conversation summaries to a RecyclerView, one row per MainMessageBean. Each row shows the
 * sender, the last message text and time, an unread badge and an avatar loaded with Glide. The
 * display name and avatar URL come from a DeviceDB lookup by sender id. Sender "9999" with no
 * device entry falls back to a fixed title string, and any other unknown sender shows the raw id.
 * Clicks and long clicks on a row go to the OnClickInterface given at construction, with the bean
 * and its position.
 */
package com.ralsadex.tsmart.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.message.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.List;

public class MsgMainAdapter extends RecyclerView.Adapter<MsgMainAdapter.MsgMainViewHolder> {
    private final String TAG = "MsgMainAdapter";
    private LayoutInflater inflater;
    private List<MainMessageBean> mListData;
    private Context mContext;
    private OnClickInterface mOnClickInterface;

    public MsgMainAdapter(Context context, List<MainMessageBean> listData, OnClickInterface onClickInterface) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mListData = listData;
        mOnClickInterface = onClickInterface;
    }

    /**
     * Both callbacks get the bean and the position captured when the row was last bound.
     */
    public interface OnClickInterface {
        void onItemClick(MainMessageBean bean, int position);

        void onItemLongClick(MainMessageBean bean, int position);
    }

    @NonNull
    @Override
    public MsgMainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.msg_item_main, viewGroup, false);

        return new MsgMainViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to index into it.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MsgMainViewHolder msgMainViewHolder, int i) {
        MainMessageBean mainMessageBean = mListData.get(i);
        msgMainViewHolder.bindBean(mainMessageBean, i);
        // The raw sender id is set first; the DeviceDB branch below may overwrite it with the
        // device's show name.
        msgMainViewHolder.name.setText(mListData.get(i).getFromId());
        msgMainViewHolder.content.setText(mListData.get(i).getLastMessage().getMessage());
        msgMainViewHolder.time.setText(mListData.get(i).getLastMessage().getMsgTime());
        // The badge is hidden only when the count string is exactly "0". Any other value, such as
        // "3", is shown as the badge text, and a null count also leaves the badge visible.
        if (!TextUtils.equals("0", mainMessageBean.getUnreadMsgCount())) {
            msgMainViewHolder.mMsgUnCount.setVisibility(View.VISIBLE);
            msgMainViewHolder.mMsgUnCount.setText(mainMessageBean.getUnreadMsgCount());
        } else {
            msgMainViewHolder.mMsgUnCount.setVisibility(View.GONE);
        }
        // headUrl keeps this initial value unless a DeviceDB entry exists for the sender.
        String headUrl = "";
        // When a device is found, DeviceDB is queried three times for the same id: once for the
        // test, then once each for the head URL and the show name.
        if ((DeviceDB.getDeviceByDeviceId(mListData.get(i).getFromId())) != null) {
            headUrl = DeviceDB.getDeviceByDeviceId(mListData.get(i).getFromId()).getHeadUrl();
            TLogUtils.dTag(TAG, "headUrl = " + headUrl);
            msgMainViewHolder.name.setText(DeviceDB.getDeviceByDeviceId(mListData.get(i).getFromId()).getShowName());
        } else if (TextUtils.equals("9999", mListData.get(i).getFromId())) {
            msgMainViewHolder.name.setText(mContext.getString(R.string.message_str_msg_title));
        }

        // The load targets the row's own ImageView, and msg_super_helper is shown as the
        // placeholder while the request is in progress.
        Glide.with(msgMainViewHolder.imgUrl.getContext())
                .load(headUrl)
                .apply(RequestOptions.centerInsideTransform().placeholder(R.drawable.msg_super_helper))
                .into(msgMainViewHolder.imgUrl);
    }

    /**
     * Declared as an inner class so that bindBean can read the adapter's mListData and
     * mOnClickInterface.
     */
    public class MsgMainViewHolder extends RecyclerView.ViewHolder {
        private TextView mMsgUnCount;
        private TextView name;
        private TextView content;
        private TextView time;
        private ImageView imgUrl;
        private View mLine;

        public MsgMainViewHolder(@NonNull View itemView) {
            super(itemView);
            //获取布局组件
            name = (TextView) itemView.findViewById(R.id.list_item_name);
            content = (TextView) itemView.findViewById(R.id.list_item_message);
            time = (TextView) itemView.findViewById(R.id.list_item_date);
            imgUrl = (ImageView) itemView.findViewById(R.id.list_item_image);
            mLine = itemView.findViewById(R.id.line);
            mMsgUnCount = (TextView) itemView.findViewById(R.id.list_item_notify);
        }

        /**
         * Runs on every bind, so both listeners are replaced each time and capture this bind's
         * bean and position. The divider is reset to visible first because a recycled holder may
         * still be GONE from when it was the last row.
         */
        void bindBean(MainMessageBean mainMessageBean, int position) {
            mLine.setVisibility(View.VISIBLE);
            // Only the last position hides the divider; for example, with 5 items only position 4
            // does.
            if (position == mListData.size() - 1) {
                mLine.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickInterface != null) {
                        mOnClickInterface.onItemClick(mainMessageBean, position);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnClickInterface != null) {
                        mOnClickInterface.onItemLongClick(mainMessageBean, position);
                    }
                    // Returning true consumes the long press, so no click follows it, even when no
                    // interface is set.
                    return true;
                }
            });
        }
    }
}
