/*
 * Shows a scene's actions as swipe-to-delete rows. A "delay" action turns its value, a count of
 * seconds, into readable text. Every other action shows the device name, "key:value" and an icon.
 * When an edit-scene model has been set, that row also gets the device's location, the offline or
 * missing-device tip and the device head image. Tapping the pulled-out delete view passes the
 * bound item to the delete callback, if one is set, and then closes the swipe.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.ui.SwipeLayout;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.presenter.IBaseEditSceneModel;
import com.ralsadex.tsmart.scenes.presenter.IDelIActionContem;
import com.ralsadex.tsmart.scenes.util.SceneItemView;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;

import java.util.List;

public class ActionListAdapter extends BaseQuickAdapter<SceneActionItemBean, BaseViewHolder> {

    /**
     * Read each time a row is bound. When it is null, rows keep the item's own icon URL and get no
     * location or status text.
     */
    private  IBaseEditSceneModel mBaseEditSceneModel ;

    /**
     * Read only when delete is tapped, so it may be set after rows are bound. When it is null, a
     * tap just closes the swipe.
     */
    private  IDelIActionContem iDelIActionContem ;
    public ActionListAdapter(@Nullable List<SceneActionItemBean> data) {
        super(R.layout.scene_detail_item,data);
    }

    public void setBaseEditScene(IBaseEditSceneModel baseEditScene) {
        this.mBaseEditSceneModel = baseEditScene;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SceneActionItemBean item) {
        SceneItemView itemView = helper.getView(R.id.scene_item_itemView);

        // Rows are recycled, so the right view and the small title are reset before each bind;
        // otherwise a previous row's location could remain.
        itemView.setRightVis(false);
        itemView.setSmallTitle("");

        final SwipeLayout swipeLayout = ((SwipeLayout) helper.getView(R.id.scene_item_swipe_layout));
        swipeLayout.setLeftSwipeEnabled(false);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.scene_item_tv_delete));

        if("delay".equals(item.getKey())){
            // parseInt throws NumberFormatException for a non-numeric value. Example: 3725 gives 1
            // hour, (3725 - 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as "1时2分钟5秒后";
            // 90 gives "1分钟30秒后" because zero hours are omitted.
            int delayVavlue = Integer.parseInt(item.getValue());
            int hours = delayVavlue/3600;
            int minutes = (delayVavlue - (hours*60*60))/60;
            int seconds = delayVavlue % 60;

            String timeStr = minutes + "分钟" + seconds + "秒";
            if(hours != 0) {
                timeStr = hours + "时" + timeStr;
            }
            timeStr =  timeStr + "后";
            itemView.setLeftImage(SceneUtil.getFixDrawable("delay"));
            itemView.setTitle( itemView.getContext().getString(R.string.scene_delay_str));

            itemView.setContent(timeStr);
        }else{


            itemView.setTitle(item.getDeviceName());
            itemView.setContent(item.getKeyName() + ":" + item.getValueName());
            itemView.setLeftImage(R.drawable.comm_device_head_default, item.getIconUrl());

            // Found devices replace the icon with their head URL and report online state ("0"
            // means offline). An unknown device id shows the no-device tip instead.
            if(mBaseEditSceneModel != null) {
                Device dev = mBaseEditSceneModel.getDev(item.getDeviceId());
                if (dev != null) {
                    itemView.setLeftImage(R.drawable.comm_device_head_default, dev.getHeadUrl());

                    if (!TextUtils.isEmpty(dev.getLocationName())) {
                        itemView.setSmallTitle(dev.getLocationName());
                    }

                    if ("0".equalsIgnoreCase(dev.getIsOnline())) {
                        itemView.setLeftImgTv(itemView.getContext().getString(R.string.scene_offline_tips));
                    } else {
                        itemView.setLeftImgTv("");
                    }
                } else {
                    itemView.setLeftImgTv(itemView.getContext().getString(R.string.scene_suggest_no_dev_tip1));
                }
            }

            // Colour actions blank the text and paint the content area with the parsed ARGB value.
            // Other rows reset the background to transparent so a recycled row does not keep an
            // old colour.
            if("RGBColor".equalsIgnoreCase(item.getKey())){

                int colorValue = SceneUtil.colorArgbStringToInt(item.getValue());
                itemView.setContent("     ");
                itemView.getContentLay().setBackgroundColor(colorValue);
            }else {
                itemView.getContentLay().setBackgroundColor(itemView.getResources().getColor(R.color.comm_transparent));

            }
        }

        // Bound again on every bind so the listener captures this row's item and swipe layout.
        helper.getView(R.id.scene_item_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TLogUtils.d("delSceneActionItemBean  item = " +item);
                if(iDelIActionContem != null) {
                    iDelIActionContem.delActionItem(item);
                }

                swipeLayout.close();
            }
        });

    }

    public void setiDelIActionContem(IDelIActionContem IDelIActionContem) {
        this.iDelIActionContem = IDelIActionContem;
    }
}
