/*
 * Shows recently shared-to accounts as rows with an avatar, a nickname, a user id and a tag image
 * shown when getIsWechatUser is true. The isDel flag given at construction picks the row mode:
 * when it is false, a tap on the row layout goes to the adapter's child-click callback; when it is
 * true, a cancel button is shown instead. refreshData replaces the contents of the list the
 * adapter already holds rather than handing it a new list.
 */
package com.ralsadex.tsmart.device.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.ShareAccountInfo;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentShareUserAdapter extends BaseQuickAdapter<ShareAccountInfo, BaseViewHolder> {

    private List<ShareAccountInfo> sharerList = new ArrayList<>();
    private boolean isDel = false;

    /**
     * The passed list is kept as sharerList and is also the adapter's data. refreshData clears and
     * refills that same object. A null list is replaced by the adapter's own empty list.
     */
    public RecentShareUserAdapter(@Nullable List<ShareAccountInfo> data, boolean isDel) {
        super(R.layout.dev_item_share_user, data);
        this.sharerList = getData();
        this.isDel = isDel;
    }

    public void refreshData(List<ShareAccountInfo> newInfo) {
        TLogUtils.d("refreshData");
        if(newInfo == null) {
            newInfo = new ArrayList<>();
        }
        // clear runs before addAll, so passing the adapter's own data list here leaves it empty.
        sharerList.clear();
        sharerList.addAll(newInfo);
        setNewData(sharerList);
    }

    @Override
    public long getItemId(int position) {

        // Ids come from each item's hashCode, so equal items get the same id; 0 is returned when
        // BaseUtil.isValidList rejects the list.
        if(BaseUtil.isValidList(sharerList)) {
            return sharerList.get(position).hashCode();
        }

        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareAccountInfo item) {
        TLogUtils.d("convert");
        BaseViewHolder viewHolder = new BaseViewHolder(helper.itemView);
        final ImageView ivUserPic = viewHolder.getView(R.id.iv_user_pic);
        TextView txtUserNick = viewHolder.getView(R.id.txtUserNick);
        TextView txtUserId = viewHolder.getView(R.id.txtUserId);
        ImageView imgViewWechatTag = viewHolder.getView(R.id.imgViewWechatTag);
        imgViewWechatTag.setVisibility(item.getIsWechatUser() ? View.VISIBLE : View.GONE);

        if (!isDel) {
            // Registers the layout for the base adapter's item child-click callback, so the caller
            // handles the tap.
            helper.addOnClickListener(R.id.layout);
        } else {
            Button btnCancelShare = viewHolder.getView(R.id.btnCancelShare);
            btnCancelShare.setVisibility(View.VISIBLE);
            btnCancelShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap passes the view and 800 ms to DoubleClickUtil.shakeClick, then
                    // logs.
                    DoubleClickUtil.shakeClick(v, 800L);
                    TLogUtils.d("convert remove sharer");
                }
            });
        }

        String avatar = item.getHeadUrl();
        if (null != avatar) {
            try {
                if (!"".equals(avatar) && !avatar.startsWith("http")) {
                    Integer.valueOf(avatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PicGetUtil.getInstance().loadRoundHeadPicforUser(mContext, 2, avatar,
                null, ivUserPic, R.drawable.comm_tmp_head_icon);
        String nickName = item.getNickName();
        // Falls back to the user id when BaseUtil.isValidString rejects the nickname, so such an
        // account shows its id on both lines.
        txtUserNick.setText(BaseUtil.isValidString(nickName) ? nickName : item.getUserId());
        txtUserId.setText(item.getUserId());
    }
}
