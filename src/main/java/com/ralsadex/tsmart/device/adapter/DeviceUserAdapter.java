/*
 * Shows the users a device is shared with, in one of two modes, with a name and a round head
 * picture on each row. In share mode the rows only display. In delete mode each row shows a delete
 * icon, and a tap asks DeviceModelImpl to stop sharing the device with that user. When that
 * request reports success, the user is removed from the list the adapter draws and the list
 * redraws; on failure a toast is shown. changeType switches the mode and redraws, while changeData
 * swaps the list.
 */
package com.ralsadex.tsmart.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.views.BaseDevActivity;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserAdapter extends BaseAdapter {
    public static final String TAG = "DeviceUserAdapter";

    /**
     * The adapter keeps the list reference it is given, so a successful unshare removes the entry
     * from that same list object.
     */
    private List<UsersForDevItem> itemBeanList = new ArrayList<>();
    private Context ctx;
    /**
     * A value of -1 means no row; doCallBackSet is the only method that writes it.
     */
    private int selectPos = -1;
    private shareDevAdapterType type;
    private String deviceId = "";
    private Context mDevTalkSetActivity;

    private BaseDevActivity.ICallBack delCallBack = new BaseDevActivity.ICallBack() {
        @Override
        public void doCallBack() {
        }
    };

    public DeviceUserAdapter(Context ctx, String deviceId,
                             List<UsersForDevItem> itemBeanList,
                             shareDevAdapterType type) {
        this.itemBeanList = itemBeanList;
        this.ctx = ctx;
        this.type = type;
        this.deviceId = deviceId;
        mDevTalkSetActivity = ctx;
    }

    public shareDevAdapterType getType() {
        return type;
    }

    @Override
    public int getCount() {
        if (itemBeanList != null) {
            return itemBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the list reference is replaced here; unlike changeType, this method does not call
     * notifyDataSetChanged.
     */
    public void changeData(List<UsersForDevItem> data) {
        itemBeanList = data;
    }

    public void changeType(shareDevAdapterType type_) {
        type = type_;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it carries a holder in its tag. Otherwise a new row
        // is inflated and its child views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.dev_share_dev_item, null);
            holder.iv_user_pic = convertView.findViewById(R.id.iv_user_pic);
            holder.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            holder.iv_delete = convertView.findViewById(R.id.iv_delete);
            holder.rela_item = convertView.findViewById(R.id.rela_item);
            holder.ib_plus = convertView.findViewById(R.id.ib_plus);
            holder.ib_delete = convertView.findViewById(R.id.ib_delete);
            holder.iv_iswechat = convertView.findViewById(R.id.iv_iswechat);

            convertView.setTag(holder);
        }

        // Guards against a position past the end of the list; in that case the name and picture
        // keep whatever the view already showed.
        if (position < getCount()) {
            holder.tv_user_name.setVisibility(View.VISIBLE);

            UsersForDevItem itemBean = itemBeanList.get(position);
            String nickName = getShowName(itemBean);
            holder.tv_user_name.setText(nickName);

            // Without a head URL, the placeholder icon is set directly, so a recycled row does not
            // keep another user's picture.
            if (!TextUtils.isEmpty(itemBeanList.get(position).getHeadUrl())) {
                PicGetUtil.getInstance().loadRoundHeadPic(ctx, 1,
                        itemBeanList.get(position).getHeadUrl(), null,
                        holder.iv_user_pic, R.drawable.dev_tmp_head_icon);
            } else {
                holder.iv_user_pic.setImageResource(R.drawable.dev_tmp_head_icon);
            }
        }

        // Visibility is set in both branches so that recycled rows follow the current mode.
        if (shareDevAdapterType.delete.equals(type)) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }

        // Each bind attaches a new listener that holds this row's position, replacing the one from
        // the row's previous use.
        holder.rela_item.setOnClickListener(new onItemClick(position));

        return convertView;
    }

    /**
     * 获取显示名称
     *
     * @param item
     * @return
     */
    private String getShowName(UsersForDevItem item) {
        String nickName = item.getNickName();
        // TextUtils.isEmpty treats both null and an empty nickname as missing, and either case
        // falls back to the user id.
        if (TextUtils.isEmpty(nickName)) {
            nickName = item.getUserId();
        }
        return nickName;
    }

    /**
     * Picks the row behaviour: share leaves rows display-only, while delete shows the delete icon
     * and makes a tap unshare that user.
     */
    public enum shareDevAdapterType {
        share,
        delete
    }

    private void doCallBackSet(int position) {
        try {
            TLogUtils.d("doCallBackSet doCallBackSet position = " + position);
            selectPos = position;
        } catch (Exception e) {
            TLogUtils.d("doCallBackSet doCallBackSet exception = " + e.getLocalizedMessage());
        }
    }

    /**
     * Click handler bound to one row position. It checks that position against the current list
     * again, because the list may have shrunk since the row was bound.
     */
    private class onItemClick implements View.OnClickListener {
        private int clickPos;

        public onItemClick(int pos) {
            clickPos = pos;
        }

        @Override
        public void onClick(View v) {
            DoubleClickUtil.shakeClick(v, 800L);

            if (!BaseUtil.isValidList(itemBeanList)) {
                return;
            }

            if (clickPos >= itemBeanList.size()) {
                return;
            }

            final UsersForDevItem itemBean = itemBeanList.get(clickPos);
            if (itemBean == null) {
                return;
            }

            TLogUtils.d("onItemClick onClick clickPos = " + clickPos + ", itemBeanList.size() = " + itemBeanList.size() + ", item = " + itemBean);

            try {
                if (type == null) {

                } else if (shareDevAdapterType.delete.equals(type)) {
                    TLogUtils.d("onItemClick onClick delete");

                    // The unshare call takes a list of user ids; here the list holds only the
                    // tapped user.
                    List<String> userId = new ArrayList<>();
                    userId.add(itemBeanList.get(clickPos).getUserId());
                    DeviceModelImpl.getInstance().unShareDevice(deviceId,
                            userId, true,
                            new DefaultDeviceCallBack() {
                                @Override
                                public void unShareDeviceCallBack(CloudRequestRes code,
                                                                  String msg, boolean isDialog) {
                                    if (code == CloudRequestRes.SUCCESS) {
                                        TLogUtils.d("onItemClick->onClick->unShareDevice 删除成功");
                                        // Removes the entry by object rather than by clickPos, so
                                        // the right entry goes even if other rows were removed
                                        // while this request was pending.
                                        itemBeanList.remove(itemBean);
                                        notifyDataSetChanged();
                                    } else {
                                        TLogUtils.d("onItemClick->onClick->unShareDevice 解除分享失败");
                                        ToastUtil.showShort(ctx, ctx.getString(R.string.dev_unshare_fail));
                                    }
                                }
                            });
                }

            } catch (Exception e) {
                // Any exception thrown while starting the request is logged, and the tap has no
                // other effect.
                TLogUtils.d("exception->" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the row's child views, found once at inflation and kept in the view's tag.
     */
    private class ViewHolder {
        public ImageView iv_user_pic;
        public TextView tv_user_name;
        public ImageView iv_delete;
        public RelativeLayout rela_item;
        public ImageButton ib_plus;
        public ImageButton ib_delete;
        public ImageView iv_groupManager;
        public ImageView iv_iswechat;
    }
}
