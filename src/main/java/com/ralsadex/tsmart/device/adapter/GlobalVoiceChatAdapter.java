/*
 * Binds a voice-chat transcript in a RecyclerView: each ItemModel's type, 1001 to 1007, selects a
 * layout registered in the constructor, and convert fills that layout from the VoiceRecordModel
 * held in the item's object. Types 1003 and 1004 share one forecast layout and differ in which
 * views they show and what they write into them. New rows go through addItemLast, which drops a
 * trailing animation row (1006) before appending, so among rows added this way a 1006 row can only
 * sit last. deleteItemAnimation drops that row without appending. Both work on dataList, which
 * becomes the adapter's data at the first addItemLast.
 */
package com.ralsadex.tsmart.device.adapter;

import android.graphics.drawable.Animatable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.voice.Weather;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.presenter.DataUtils;
import com.ralsadex.tsmart.device.xunfei.ItemModel;
import com.ralsadex.tsmart.device.xunfei.VoiceRecordModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview适配器
 */
public class GlobalVoiceChatAdapter extends BaseMultiItemQuickAdapter<ItemModel, BaseViewHolder> {

    private final String TAG = GlobalVoiceChatAdapter.class.getSimpleName();

    /**
     * Holds the rows added through addItemLast and is a separate list from the one given to the
     * constructor, so the first addItemLast replaces what that list showed with dataList's
     * content.
     */
    private ArrayList<ItemModel> dataList = new ArrayList<>();

    /**
     * Registers one layout per type code; 1003 and 1004 both map to the forecast layout, so each
     * of their convert branches must set the visibility and labels the other one changes.
     */
    public GlobalVoiceChatAdapter(List<ItemModel> data) {
        super(data);

        addItemType(1001, R.layout.dev_global_voice_record_left);
        addItemType(1002, R.layout.dev_global_voice_record_right);
        addItemType(1003, R.layout.dev_global_voice_forecast_layout);
        addItemType(1004, R.layout.dev_global_voice_forecast_layout);
        addItemType(1005, R.layout.dev_global_voice_nolocation_layout);
        addItemType(1006, R.layout.dev_global_voice_record_animation);
        addItemType(1007, R.layout.dev_global_voice_displaycard_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemModel item) {
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        TLogUtils.d("convert： type->" + helper.getItemViewType());
        // The cast runs before the switch for every type, so item.object must be a
        // VoiceRecordModel, or null, even for rows that never read it.
        VoiceRecordModel voiceRecordModel = (VoiceRecordModel) item.object;
        switch (helper.getItemViewType()) {
            case 1001: // 左侧文字
                if(null != viewHolder.tvLeft) {
                    viewHolder.tvLeft.setText(voiceRecordModel.getContent());
                } else {
                    TLogUtils.v("convert CHAT_TXT_LEFT tvLeft null");
                }
                break;
            case 1002: // 右侧文字
                if(null != viewHolder.tvRight) {
                    viewHolder.tvRight.setText(voiceRecordModel.getContent());
                } else {
                    TLogUtils.v("convert CHAT_TXT_RIGHT tvRight null");
                }
                break;
            case 1003: { // 今天天气
                // Set back to VISIBLE because a recycled row last bound as 1004 may still have
                // them GONE.
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                Weather weather = voiceRecordModel.getWeatherInfo();
                String weatherTitle = weather.city + " " + DeviceApplication.getmContext().getString(R.string.dev_today) +
                        " " + weather.weather;
                viewHolder.txtWheater.setText(weatherTitle);
                int icon = DataUtils.getForcastIcon(weather.weather);
                viewHolder.imgViewForcastIcon.setImageResource(icon);
                // Turns a range such as "18~26" into "18℃/26".
                String tRange = weather.TRange.replace("~", "℃/");
                viewHolder.txtDetailLeftTop.setText(tRange);
                viewHolder.txtDetailLeftBottom.setText(DeviceApplication.getmContext().getString(R.string.dev_today_temp));
                viewHolder.txtDetailCenterTop.setText(weather.UVIndex);
                viewHolder.txtDetailCenterBottom.setText(DeviceApplication.getmContext().getString(R.string.dev_uv));
                viewHolder.txtDetailRightTop.setText(weather.wind);
                // Appends the degree sign, then raises the last character and shows it at half
                // size: for temperature 25 the text "25℃" has both spans on index 2 to 3.
                String temp = weather.temperature + "℃";
                final SpannableString ss = new SpannableString(temp);
                ss.setSpan(new SuperscriptSpan(), temp.length() - 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.5f), temp.length() - 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.txtTemp.setText(ss);
            }
            break;
            case 1004: { // 明天天气
                Weather weather = voiceRecordModel.getWeatherInfo();
                // The side columns stay hidden, and the center column's label changes from UV to
                // wind.
                viewHolder.leftLayout.setVisibility(View.GONE);
                viewHolder.rightLayout.setVisibility(View.GONE);
                viewHolder.txtDetailCenterBottom.setText(DeviceApplication.getmContext().getString(R.string.dev_wind));
                String weatherTitle = weather.city + " " + DeviceApplication.getmContext().getString(R.string.dev_tomorrow) +
                        " " + weather.weather;
                viewHolder.txtWheater.setText(weatherTitle);
                int icon = DataUtils.getForcastIcon(weather.weather);
                viewHolder.imgViewForcastIcon.setImageResource(icon);
                // Here the range keeps its tilde, so "18~26" becomes "18~26℃", with only the
                // trailing sign superscripted.
                String temp = weather.TRange + "℃";
                final SpannableString ss = new SpannableString(temp);
                ss.setSpan(new SuperscriptSpan(), temp.length() - 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.5f), temp.length() - 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.txtTemp.setText(ss);
                viewHolder.txtDetailCenterTop.setText(weather.wind);
            }
            break;
            case 1005: // 无位置信息
                // The listener is set again on every bind of this row, and a click opens the route
                // /user/settinglocation through ARouter.
                viewHolder.btnSetLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置地理位置
                        ARouter.getInstance().build("/user/settinglocation").navigation();
                    }
                });
                break;

            // The drawable on the view with id ic_user must implement Animatable, or the cast
            // throws; start is called on every bind of this row.
            case 1006: // 控制显示语音动画
                ((Animatable) viewHolder.imgVoiceRecodingPoint.getDrawable()).start();
                break;
            default:
                break;
        }
    }

    /**
     * Finds every view id that any branch of convert uses in one pass, so a field stays null when
     * the inflated layout lacks that id; only the text branches check for that.
     */
    class ViewHolder extends BaseViewHolder {

        TextView tvLeft;
        TextView tvRight;
        TextView txtWheatherTip;
        TextView txtLocation;
        ImageView imgViewForcastIcon;
        TextView txtTemp;
        TextView txtDate;
        TextView txtWheater;
        TextView txtDetailLeftTop;
        TextView txtDetailLeftBottom;
        TextView txtDetailCenterTop;
        TextView txtDetailCenterBottom;
        TextView txtDetailRightTop;
        TextView txtDetailRightBottom;
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        Button btnSetLocation;
        ImageView imgVoiceRecodingPoint;

        ViewHolder(View view) {
            super(view);
            tvLeft = view.findViewById(R.id.tvLeft);
            tvRight = view.findViewById(R.id.tvRight);
            txtWheatherTip = view.findViewById(R.id.txtWheatherTip);
            txtLocation = view.findViewById(R.id.txtLocation);
            imgViewForcastIcon = view.findViewById(R.id.imgViewForcastIcon);
            txtTemp = view.findViewById(R.id.txtTemp);
            txtDate = view.findViewById(R.id.txtDate);
            txtWheater = view.findViewById(R.id.txtWheater);
            txtDetailLeftTop = view.findViewById(R.id.txtDetailLeftTop);
            txtDetailLeftBottom = view.findViewById(R.id.txtDetailLeftBottom);
            txtDetailCenterTop = view.findViewById(R.id.txtDetailCenterTop);
            txtDetailCenterBottom = view.findViewById(R.id.txtDetailCenterBottom);
            txtDetailRightTop = view.findViewById(R.id.txtDetailRightTop);
            txtDetailRightBottom = view.findViewById(R.id.txtDetailRightBottom);
            leftLayout = view.findViewById(R.id.leftLayout);
            rightLayout = view.findViewById(R.id.rightLayout);
            btnSetLocation = view.findViewById(R.id.btnSetLocation);
            imgVoiceRecodingPoint = view.findViewById(R.id.ic_user);
        }
    }

    public void addItemLast(ItemModel item) {

        // Recreates the list if it has been set to null, so the steps below need no null guard.
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null item is ignored, which also leaves any trailing animation row in place.
        if(item == null) {
            TLogUtils.d("addItemLast： item null, return");
            return;
        }

        // 移除末尾的语音动画项
        if(dataList.size()>0 && dataList.get(dataList.size()-1).type == 1006) {
            // A new 1006 row therefore replaces the previous one instead of stacking, and a text
            // row replaces it too, e.g. [text, anim] plus text gives [text, text].
            dataList.remove(dataList.size()-1);
        }
        dataList.add(item);
        // Hands dataList itself to the base adapter and refreshes the whole list, which is what
        // lets deleteItemAnimation act on dataList later.
        setNewData(dataList);
        if(item.type == 1002 || item.type == 1001) {
            TLogUtils.d("addItemLast add txt data:" + ((VoiceRecordModel) item.object).getContent());
        }
    }

    /**
     * Removes only a trailing 1006 row and sends no refresh when there is none. The change reaches
     * the screen only after addItemLast has made dataList the adapter's data.
     */
    public void deleteItemAnimation() {
        TLogUtils.d("deleteItemAnimation");
        if(dataList != null && dataList.size() > 0 && dataList.get(dataList.size()-1).type == 1006) {
            dataList.remove(dataList.size()-1);
            notifyDataSetChanged();
        }
    }
}
