/*
 * Binds each Device to one row of a BaseQuickAdapter list, showing its id, name and head image.
 * convert puts "ID:" before the id, so device id 42 shows as "ID:42". The head URL is loaded
 * through PicGetUtil, with the default device drawable passed as the fallback image.
 */
package com.ralsadex.tsmart.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.user.R;

import java.util.List;

public class JdIotDeviceAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {


    public JdIotDeviceAdapter(@Nullable List<Device> data) {
        super(R.layout.user_view_thirddevice_label_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        String id = "ID:" + item.getDeviceId();
        helper.setText(R.id.thirddevice_label_item_id, id);
        String name = item.getDeviceName();
        helper.setText(R.id.thirddevice_label_item_name, name);
        String url = item.getHeadUrl();
        ImageView imageView = helper.getView(R.id.thirddevice_label_item_image);
        PicGetUtil.getInstance().loadRawPic(mContext,url, null, imageView,R.drawable.comm_device_head_default);
    }


}
