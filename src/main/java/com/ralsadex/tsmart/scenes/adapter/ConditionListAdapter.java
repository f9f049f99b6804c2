/*
 * Shows a scene's trigger conditions as swipe-to-delete rows, using the same row layout as
 * actions. Conditions of type "common" show the key name and value with a built-in icon. For time
 * conditions that is an "HHMM" value plus a repeat description. All other conditions are treated
 * as device conditions and shown like actions, with device details from the edit-scene model and a
 * colour swatch for "RGBColor". Tapping delete hands the item to delConditionItem and then closes
 * the swipe.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.content.Context;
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
import com.ralsadex.tsmart.scenes.util.SceneHelper;
import com.ralsadex.tsmart.scenes.util.SceneItemView;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;

import java.util.List;

public class ConditionListAdapter extends BaseQuickAdapter<SceneConditionItemBean, BaseViewHolder> {


    /**
     * Read only when delete is tapped; when it is null, a tap just closes the swipe.
     */
    private IDelIActionContem iDelIActionContem;
    /**
     * Read at bind time. When it is null, device rows skip the location, status text and device
     * head image.
     */
    private IBaseEditSceneModel mBaseEditSceneModel ;

    public ConditionListAdapter(@Nullable List<SceneConditionItemBean> data) {
        super(R.layout.scene_detail_item, data);

    }

    public void setiDelIActionContem(IDelIActionContem IDelIActionContem) {
        this.iDelIActionContem = IDelIActionContem;
    }

    public void setBaseEditScene(IBaseEditSceneModel baseEditScene) {
        this.mBaseEditSceneModel = baseEditScene;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SceneConditionItemBean item) {
        SceneItemView itemView = helper.getView(R.id.scene_item_itemView);

        // All four optional texts are reset because rows are recycled, so each branch only sets
        // what applies to it.
        itemView.setRightVis(false);
        itemView.setSmallTitle("");
        itemView.setSmallContent("");
        itemView.setLeftImgTv("");

        final SwipeLayout swipeLayout = ((SwipeLayout) helper.getView(R.id.scene_item_swipe_layout));
        swipeLayout.setLeftSwipeEnabled(false);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.scene_item_tv_delete));

        if ("common".equalsIgnoreCase(item.getConditionType())) {

            itemView.setTitle(item.getKeyName());
            itemView.setContent(item.getValueName());
            itemView.setLeftImage(R.drawable.comm_device_head_default);
            // Set before the key checks so every common row, whichever key it has, clears any
            // colour left from a recycled device row.
            itemView.getContentLay().setBackgroundColor(itemView.getResources().getColor(R.color.comm_transparent));

            // Time conditions replace the generic content with the formatted time. The item's
            // condition field is passed to SceneHelper as the repeat spec.
            if ("time".equalsIgnoreCase(item.getKey())) {
                itemView.setLeftImage(SceneUtil.getFixDrawable("time"));
                itemView.setContent(getTime(itemView.getContext(), item.getValue()));
                itemView.setSmallContent(SceneHelper.getRepeatDesc(itemView.getContext(), item.getCondition()));
            } else if ("temperature".equalsIgnoreCase(item.getKey())) {
                itemView.setLeftImage(SceneUtil.getFixDrawable("temperature"));
                itemView.setContent(item.getConditionName() + item.getValueName());
            } else if ("humidity".equalsIgnoreCase(item.getKey())) {
                itemView.setLeftImage(SceneUtil.getFixDrawable("humidity"));

            } else if ("airQuality".equalsIgnoreCase(item.getKey())) {
                itemView.setLeftImage(SceneUtil.getFixDrawable("airQuality"));

            } else if ("weather".equalsIgnoreCase(item.getKey())) {
                itemView.setLeftImage(SceneUtil.getFixDrawable("weather"));

            }

        } else {
            itemView.setTitle(item.getDeviceName());
            itemView.setContent(item.getKeyName() + ":" + item.getValueName());
            itemView.setLeftImage(R.drawable.comm_device_head_default, item.getIconUrl());

            // Same device lookup as for actions: a found device sets the head image, location and
            // offline tip, and an unknown id shows the no-device tip.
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

            // Colour conditions blank the text and paint the content area with the parsed ARGB
            // value; all other device rows reset it to transparent.
            if("RGBColor".equalsIgnoreCase(item.getKey())){
                int colorValue = SceneUtil.colorArgbStringToInt(item.getValue());
                itemView.setContent("  ");
                itemView.getContentLay().setBackgroundColor(colorValue);
            }else {
                itemView.getContentLay().setBackgroundColor(itemView.getResources().getColor(R.color.comm_transparent));
            }
        }

        helper.getView(R.id.scene_item_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDelIActionContem != null) {
                    iDelIActionContem.delConditionItem(item);
                }

                swipeLayout.close();
            }
        });

    }

    /**
     * Reads the first two characters as hours and the next two as minutes, keeping leading zeros;
     * anything after the fourth character is ignored. Example: "0730" gives "07" + hour label +
     * "30" + minute label. Null, empty or shorter input returns "".
     */
    private String getTime(Context context, String time) {

        if (TextUtils.isEmpty(time) || time.length() < 4) {
            return "";
        }
        String hours = time.substring(0, 2);
        String minute = time.substring(2, 4);

        String str = hours + context.getString(R.string.scene_hour) + minute + context.getString(R.string.scene_minute);


        TLogUtils.d("getTime time = " + time + ", str = " + str);
        return str;
    }
}
