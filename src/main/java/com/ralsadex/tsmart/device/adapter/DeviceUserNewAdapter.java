/*
 * Shows the users a device is shared with as rows in a BaseQuickAdapter list. Each row has a head
 * picture, a display name, the user id, a WeChat tag and a remove button. The adapter does not
 * remove anyone itself. A tap on remove only reports the device id and the user's id to the
 * RemoveShareListener, and the shown list changes only when refreshData is called.
 */
package com.ralsadex.tsmart.device.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserNewAdapter extends BaseQuickAdapter<UsersForDevItem, BaseViewHolder> {
    /**
     * Points at the base adapter's own data list, so any change made through this field is a
     * change to what is shown.
     */
    private List<UsersForDevItem> sharerList = new ArrayList<>();
    private String deviceId;

    private RemoveShareListener removeShareListener;

    public DeviceUserNewAdapter(@Nullable List<UsersForDevItem> userForDevList, String deviceId) {
        super(R.layout.dev_item_share_user, userForDevList);
        sharerList = getData();
        this.deviceId = deviceId;
    }

    public void setUnShareListener(RemoveShareListener removeShareListener) {
        this.removeShareListener = removeShareListener;
    }

    /**
     * Clears and refills the shared list in place, then setNewData passes that same list back to
     * the base adapter so it redraws.
     */
    public void refreshData(List<UsersForDevItem> data) {
        TLogUtils.d("refreshData");
        sharerList.clear();
        sharerList.addAll(data);
        setNewData(sharerList);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsersForDevItem shareItem) {
        TLogUtils.d("convert");

        BaseViewHolder viewHolder = new BaseViewHolder(helper.itemView);

        ImageView userIcon = viewHolder.getView(R.id.iv_user_pic);
        TextView userNickName = viewHolder.getView(R.id.txtUserNick);
        TextView userId = viewHolder.getView(R.id.txtUserId);
        TextView btnRemove = viewHolder.getView(R.id.btnCancelShare);
        ImageView imgViewWechatTag = viewHolder.getView(R.id.imgViewWechatTag);
        // The tag is shown or hidden on every bind, so a recycled row does not keep the previous
        // user's tag.
        imgViewWechatTag.setVisibility(shareItem.getIsWechatUser() ? View.VISIBLE : View.GONE);

        View divider = viewHolder.getView(R.id.divider);
        divider.setVisibility(View.VISIBLE);

        btnRemove.setVisibility(View.VISIBLE);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoubleClickUtil.shakeClick(view, 800L);

                TLogUtils.d("convert: btnRemove onClick");
                // When no listener is set, a tap on remove does nothing beyond the log line.
                if (removeShareListener != null) {
                    removeShareListener.removeShare(deviceId, shareItem.getUserId());
                }
            }
        });

        String iconUrl = shareItem.getHeadUrl();
        PicGetUtil.getInstance().loadRoundHeadPicforUser(mContext, 2, iconUrl,
                null, userIcon, R.drawable.comm_tmp_head_icon);

        String nick = shareItem.getNickName();
        // A nickname that BaseUtil.isValidString rejects is replaced by the user id, so the name
        // line then repeats the id shown below it.
        if (!BaseUtil.isValidString(nick)) {
            nick = shareItem.getUserId();
        }
        userNickName.setText(nick);
        userId.setText(shareItem.getUserId());
    }

    public interface RemoveShareListener {
        void removeShare(String deviceId, String userId);
    }
}
