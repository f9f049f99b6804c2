/*
 * Renders one conversation's messages in a RecyclerView, using each message's msgType as its view
 * type so that TemplateFactory inflates a matching layout. Types 0 and 4 show time, text and an
 * avatar. Type 0 loads the headUrl given at construction, while type 4 uses a fixed head icon and
 * adds an agree button driven by JSON in the message content. Pressing that button reports the
 * deviceId and shareUserId to the listener registered through setOnShareReplyClickListener and
 * then disables the button. Type 5 is only logged, and other types get no binding here.
 */
package com.ralsadex.tsmart.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.message.R;
import com.ralsadex.tsmart.message.template.TemplateFactory;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgTalkingAdapter extends RecyclerView.Adapter<MsgTalkingAdapter.MsgTakingHolder> {
    private final String TAG = "MsgTalkingAdapter";
    private Context mContext;
    private String headUrl;
    private LayoutInflater mInflater;
    private List<MessageBean> mListData;
    private OnShareReplyClickListener onShareReplyClickListener;

    public MsgTalkingAdapter(Context context, List<MessageBean> messageBeans, String headUrl) {
        mContext = context;
        mListData = messageBeans;
        this.headUrl = headUrl;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MsgTakingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is the msgType returned by getItemViewType, so each distinct type gets its own
        // layout and its own pool of holders.
        View inflate = TemplateFactory.getTemplate(mInflater, viewGroup, viewType);

        return new MsgTakingHolder(inflate, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgTakingHolder holder, int position) {
        // The type is read again from the data, so it matches the type this holder was created
        // for.
        int type = getItemViewType(position);
        if (type == 0) {
            holder.mTxtTime.setText(mListData.get(position).getMsgTime());
            holder.mTxtContent.setText(mListData.get(position).getMessage());
            Glide.with(holder.mImageHeader.getContext())
                    .load(headUrl)
                    .apply(RequestOptions.centerInsideTransform().placeholder(R.drawable.msg_super_helper))
                    .into(holder.mImageHeader);
        } else if (type == 4) {
            holder.mTxtTime.setText(mListData.get(position).getMsgTime());
            holder.mTxtContent.setText(mListData.get(position).getMessage());
            Glide.with(holder.mImageHeader.getContext())
                    .load("")
                    .apply(RequestOptions.centerInsideTransform().placeholder(R.drawable.comm_head_icon_man1))
                    .into(holder.mImageHeader);
            // Content must be JSON holding an "operateParam" object. Otherwise getJSONObject
            // throws, the stack trace is printed, and the button is disabled with no listener in
            // this bind.
            holder.mButtonAgree.setEnabled(true);
            // For example, content
            // {"buttonTxt":"X","operateParam":{"deviceId":"d1","shareUserId":"u1"}} gives the
            // button the label X, and a press reports d1 and u1.
            final String str = mListData.get(position).getContent();
            TLogUtils.dTag(TAG, "str = " + str);
            try {
                JSONObject object = new JSONObject(str);
                // If buttonTxt is missing, the fixed default label is used.
                String buttonTxt = object.optString("buttonTxt", "同意。。");
                holder.mButtonAgree.setText(buttonTxt);
                // A missing deviceId or shareUserId inside operateParam becomes an empty string
                // rather than throwing.
                final String deviceId = object.getJSONObject("operateParam").optString("deviceId", "");
                final String shareUserId = object.getJSONObject("operateParam").optString("shareUserId", "");
                // The new listener replaces any listener from an earlier bind of this recycled
                // holder, so a press reports this row's ids.
                holder.mButtonAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled after a press even when no listener is set.
                        if (onShareReplyClickListener != null) {
                            onShareReplyClickListener.onShareReplyClick(deviceId, shareUserId);
                        }
                        //变灰按钮
                        holder.mButtonAgree.setEnabled(false);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                holder.mButtonAgree.setOnClickListener(null);
                holder.mButtonAgree.setEnabled(false);
            }
        } else if (type == 5) {
            TLogUtils.dTag(TAG, "msg.content = " + mListData.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw msgType is used both as the view type for TemplateFactory and for the branches
        // in onBindViewHolder.
        return mListData.get(position).getMsgType();
    }

    public class MsgTakingHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTime;
        private TextView mTxtContent;
        private ImageView mImageHeader;
        private Button mButtonAgree;

        public MsgTakingHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            TLogUtils.dTag(TAG, "viewType = " + viewType);
            mTxtTime = (TextView) itemView.findViewById(R.id.text_time_textview);
            mTxtContent = (TextView) itemView.findViewById(R.id.text_context_textview);
            mImageHeader = (ImageView) itemView.findViewById(R.id.text_logo_imageview);
            // Only type 4 holders look up the button. In all other holders mButtonAgree stays
            // null, and only the type 4 branch touches it.
            if (viewType == 4) {
                mButtonAgree = (Button) itemView.findViewById(R.id.button_type4);
            }
        }
    }

    public interface OnShareReplyClickListener {
        void onShareReplyClick(String deviceId, String shareUserId);
    }

    /**
     * This can be called after rows are bound, because the click handler reads the field when the
     * button is pressed, not at bind time.
     */
    public void setOnShareReplyClickListener(OnShareReplyClickListener onShareReplyClickListener) {
        this.onShareReplyClickListener = onShareReplyClickListener;
    }
}
