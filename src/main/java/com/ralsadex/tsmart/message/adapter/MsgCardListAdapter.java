/*
 * Supplies rows for a list-style AdapterView from a list of card beans. getCount and getItem read
 * the list directly. getView inflates the card item layout only when no recycled view is passed
 * in, and keeps its text and image views in a ViewHolder stored as the view's tag so that later
 * calls can read them back.
 */
package com.ralsadex.tsmart.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.ui.NiceImageView;
import com.ralsadex.tsmart.message.R;

import java.util.List;

public class MsgCardListAdapter extends BaseAdapter {

    private static final String TAG = "MsgCardListAdapter";
    private Context context;
    private List<MessageBean.DisplayCardsBean.CardsBean> list;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference, so later changes to it show up on the next getCount or
     * getItem call; a null list makes getCount throw.
     */
    MsgCardListAdapter(Context context, List<MessageBean.DisplayCardsBean.CardsBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MessageBean.DisplayCardsBean.CardsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder attached with setTag; otherwise the holder from that earlier inflation is read
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.msg_type_cardlist_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.msg_text_carditem);
            holder.image = (NiceImageView) convertView.findViewById(R.id.msg_img_carditem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView content;
        public NiceImageView image;
    }
}
