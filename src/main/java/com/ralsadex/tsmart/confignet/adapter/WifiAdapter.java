package com.ralsadex.tsmart.confignet.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.WifiBean;
import com.ralsadex.tsmart.confignet.R;

import java.util.List;

/**
 * Lists Wi-Fi networks with a band tag, a saved-password marker and a check mark. The mark goes on
 * the row whose adapter position equals the stored position, which starts at -1, so at first no
 * row is checked.
 */
public class WifiAdapter extends BaseQuickAdapter<WifiBean, BaseViewHolder> {
    private int position=-1;
    public WifiAdapter(@Nullable List<WifiBean> data) {
        super(R.layout.config_item_wifi_view, data);
    }

    public int getPosition() {
        return position;
    }

    /**
     * setPosition does not notify, so the check mark moves only when rows are rebound.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiBean item) {
        if(item.is5GHz()){
            helper.setTextColor(R.id.tv_ssid,ContextCompat.getColor(mContext,R.color.config_scene_content_grid_item_bg1));
        }else {
            helper.setTextColor(R.id.tv_ssid,ContextCompat.getColor(mContext,R.color.comm_text_sample_color));
        }

        // BaseQuickAdapter.setGone shows the view when its flag is true. A 5 GHz row shows its tag
        // only when it is a head item, and a 2.4 GHz row only at adapter position 0. The ssid
        // colour set in this block is the one that remains.
        if(item.is5GHz()){
            helper.setGone(R.id.tv_tag,item.isHead());
            helper.setText(R.id.tv_tag,"5GWI-FI");
            helper.setTextColor(R.id.tv_ssid,ContextCompat.getColor(mContext,R.color.config_scene_content_grid_item_bg1));
        }else {
            if(helper.getAdapterPosition()==0){
                helper.setGone(R.id.tv_tag,true);
            }else {
                helper.setGone(R.id.tv_tag,false);
            }
            helper.setText(R.id.tv_tag,"2.4GWI-FI");
            helper.setTextColor(R.id.tv_ssid,ContextCompat.getColor(mContext,R.color.config_text_sample_color));
        }
        helper.setText(R.id.tv_ssid,item.getSsid());


        TextView textView = helper.getView(R.id.tv_pass_show);
        if (item.isiSave()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        helper.setVisible(R.id.image_chose,position==helper.getAdapterPosition());
    }
}
