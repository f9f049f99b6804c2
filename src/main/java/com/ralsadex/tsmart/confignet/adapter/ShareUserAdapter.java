package com.ralsadex.tsmart.confignet.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows users with round avatars and toggles a delete mark on each row when it is clicked. The
 * marked items are kept in choseItem, so rebinding a recycled row restores its mark from that list
 * rather than from the view.
 */
public class ShareUserAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    private List<ItemBean>choseItem=new ArrayList<>();
    public ShareUserAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.config_item_share_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        String txt="测试名字，记得替换";
        helper.setText(R.id.tv_user_name,txt);
        ImageView userIcon=helper.getView(R.id.iv_user_pic);
        String url=item.getUserPicUrl();
        // A non-empty url not starting with "http" is read as a drawable resource id. A web url
        // keeps 0, and a value that is not a number prints the stack trace and also keeps 0. Both
        // the url and the id go to the loader, with config_tmp_head_icon as the default image.
        int  userDrawableId=0;
        //不存在选择的头像信息，默认
        try {
            if(url != null && !"".equals(url) && !url.startsWith("http")){
                userDrawableId=Integer.valueOf(url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        PicGetUtil.getInstance().loadRoundHeadPicByOnline(mContext,
                url, userDrawableId, userIcon,
                R.drawable.config_tmp_head_icon, true);

        helper.setVisible(R.id.iv_delete,choseItem.contains(item));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemBean item=getData().get(position);
        ImageView img=view.findViewById(R.id.iv_delete);
        if(img.getVisibility()==View.VISIBLE){
            img.setVisibility(View.GONE);
            choseItem.remove(item);
        }else {
            img.setVisibility(View.VISIBLE);
            choseItem.add(item);
        }
    }
}
