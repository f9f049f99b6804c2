/*
 * A popup for picking a start or end time: two tabs switch between a start pair and an end pair of
 * hour and minute pickers, which show the zero-padded lists "00"–"23" and "00"–"59". setTimeChoose
 * parses an "HH:mm" string, opens the matching tab and moves that tab's pickers to it. Confirming
 * reports only the visible tab's selection to the listener as "hour:minute" together with
 * STARTTIME or ENDTIME. Cancelling calls the listener's cancle instead, and both buttons close the
 * window.
 */
package com.ralsadex.tsmart.react.xmpph5.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.BasePopWindow;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.xmpph5.interfaces.TimeChooseOnClickListener;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置指定设备的开始 结束时间
 */
public class TimeChoosePopWindow extends BasePopWindow implements View.OnClickListener {

    private View view;
    private Context mContext;
    /**
     * Built once by initData; since index equals value, picker index 7 shows "07".
     */
    private String[] stringhour;// 展示小时的数字数组
    private String[] stringsminutes;// 展示分钟的数字数组
    private TimeChooseOnClickListener listener;// 确定取消按钮点击后的监听
    private static final String TAG = "TimeChoosePopWindow";
    /**
     * STARTTIME and ENDTIME are both the type argument of setTimeChoose and the tag passed back to
     * the listener's confirm.
     */
    public static final String  STARTTIME = "startTime";
    public static final String  ENDTIME = "endTime";
    public static final String  CANCLE = "cancel";
    public static final String ADDTIMER ="addTimer";
    public static final String SETTIMER = "setTimer";
    /**
     * Tracks which tab is shown and decides which pickers outputData reads; it starts true, so
     * confirming before any tab change reports the start pickers.
     */
    private boolean ischooseleft = true;
    /**
     * Replaced by every setTimeChoose argument; apart from picking the tab there, it only appears
     * in outputData's log.
     */
    private String type = ADDTIMER;//是设置定时增加还是修改,默认是增加

    /*头部的Tab选项，左边的开始时刻，右边是结束时刻*/
    private TextView tabLeft;
    private TextView tabRight;

    private LinearLayout llChooseTimeLeft;//开始时间的选择布局
    private LinearLayout llChooseTimeRight;//结束时间的选择布局
    //设置时间
    private NumberPickerView numberPickerLeft0;
    private NumberPickerView numberPickerLeft1;
    private NumberPickerView numberPickerRight0;
    private NumberPickerView numberPickerRight1;

    /*View.OnClickListener view 点击监听器*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_left) {//设置左侧选中样式
            setChooseLeft();
        } else if (id == R.id.tab_right) {//设置右侧选中样式
            setChooseRight();
        } else if (id == R.id.tv_choosetime_cancel) {//点击底部取消按钮
            // Cancel still dismisses when no listener is set.
            if (listener != null) {
                listener.cancle();
            }
            dismiss();// dismiss
        } else if (id == R.id.rl_choosetime_yes) {// 确定
            // The selection is read and reported before the window is dismissed.
            outputData();// 输出当前选择的开始 结束时间,点击确定的监听回调
            dismiss();// dismiss
        }
    }

    /**
     * Order matters: initTime needs the pickers found by initView and the lists built by initData,
     * and it returns without doing anything while the lists are missing.
     */
    public TimeChoosePopWindow(Context context) {
        super(context, R.layout.popwindow_timechoose);
        this.mContext = context;
        view = getContentView();
        initView();
        initData();
        initTime(0,0,0,0);// 默认的起始时刻都是00:00
    }

    /**
     * 包含两个TAB，一个代表开始时间选择，一个代表结束时间选择
     * @param Type 开始时间或结束时间
     * @param cutTime 设定这个轮询控件的当前时间
     */
    public void setTimeChoose(String Type, String cutTime) {
        // type is replaced even if the parsing below fails.
        type = Type;
        try {
            // For "08:30" hour is 8 and minutes is 30, used directly as picker indexes; a string
            // without a colon, with non-digits, or null throws, is caught below and leaves the tab
            // and pickers unchanged.
            int hour = Integer.parseInt(cutTime.split(":")[0]);
            int minutes = Integer.parseInt(cutTime.split(":")[1]);
            // A type other than STARTTIME or ENDTIME parses but changes neither tab nor pickers.
            if (STARTTIME.equals(type)) {
                setChooseLeft();
                // Also resets the end pickers to 00:00, and the ENDTIME branch likewise resets the
                // start pickers.
                initTime(hour, minutes, 0, 0);//初始化开始时刻
            } else if (ENDTIME.equals(type)) {
                setChooseRight();
                initTime(0, 0, hour, minutes);//初始化结束时刻
            }
        } catch (Exception e) {
            TLogUtils.eTag(TAG, "IntegerParseIntException");
        }
    }

    /**
     * 设置时间选择的监听，就是我们说的确定和取消时间的时候
     */
    public void setOnListener(TimeChooseOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化View
     */
    private void initView() {
        numberPickerLeft0 = view.findViewById(R.id.number_picker_left_0);
        numberPickerLeft1 = view.findViewById(R.id.number_picker_left_1);
        numberPickerRight0 = view.findViewById(R.id.number_picker_right_0);
        numberPickerRight1 = view.findViewById(R.id.number_picker_right_1);
        llChooseTimeLeft = view.findViewById(R.id.ll_choosetime_left);// 开始时间
        llChooseTimeRight = view.findViewById(R.id.ll_choosetime_right);// 结束时间
        tabLeft = view.findViewById(R.id.tab_left);// 开始时间的tab
        tabRight = view.findViewById(R.id.tab_right);
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);
        view.findViewById(R.id.rl_choosetime_yes).setOnClickListener(this);
        view.findViewById(R.id.tv_choosetime_cancel).setOnClickListener(this);
    }

    /**
     * 初始化时间数据：
     * 生成小时和分钟的列表，不足10的在前面补0，如07
     */
    private void initData() {
        // 60 * 24 / 60 is 24, giving "00" to "23".
        List<String> hourList = returnTimeList(60 * 24 / 60);//返回小时 00-23
        stringhour = hourList.toArray(new String[hourList.size()]);
        // 60 entries, "00" to "59".
        List<String> minuteList = returnTimeList(60);
        stringsminutes = minuteList.toArray(new String[minuteList.size()]);
    }

    /**
     * 初始化开始时刻和结束时刻时间
     * @param hourLeft 有可能小时是0， 同样分钟也是
     */
    public void initTime(int hourLeft, int minuteLeft, int hourRight, int minteRight) {
        // After initData the lists hold 24 and 60 entries, so these guards only stop a call made
        // before the lists exist.
        if (null == stringhour || 0 == stringhour.length) {
            return;
        }
        if (null == stringsminutes || 0 == stringsminutes.length) {
            return;
        }
        numberPickerLeft0.setHintText(mContext.getResources().getString(R.string.hour_str));//时刻，小时
        numberPickerLeft1.setHintText(mContext.getResources().getString(R.string.minute_str));
        // The false flag sets the index without smooth scrolling.
        numberPickerLeft0.setDisplayedValuesAndPickedIndex(stringhour, hourLeft, false);//不平滑滚动
        numberPickerLeft1.setDisplayedValuesAndPickedIndex(stringsminutes, minuteLeft, false);//不平滑滚动
        numberPickerRight0.setHintText(mContext.getResources().getString(R.string.hour_str));
        numberPickerRight1.setHintText(mContext.getResources().getString(R.string.minute_str));
        numberPickerRight0.setDisplayedValuesAndPickedIndex(stringhour, hourRight, false);//不平滑滚动
        numberPickerRight1.setDisplayedValuesAndPickedIndex(stringsminutes, minteRight, false);//不平滑滚动
    }

    /**
     * 选中时刻：
     * 打开左侧的选择时刻
     */
    private void setChooseLeft() {
        tabLeft.setBackgroundResource(R.drawable.bg_timechoose_left);
        tabLeft.setTextColor(mContext.getResources().getColor(R.color.comm_white));
        tabRight.setBackgroundResource(R.drawable.bg_time_nochoose_right);
        tabRight.setTextColor(mContext.getResources().getColor(R.color.comm_black));
        llChooseTimeLeft.setVisibility(View.VISIBLE);
        llChooseTimeRight.setVisibility(View.GONE);
        // Left visible means the start time is what confirm reports.
        ischooseleft = true;
    }

    /**
     * 选中结束时刻
     */
    private void setChooseRight() {
        tabLeft.setBackgroundResource(R.drawable.bg_time_nochoose_left);
        tabLeft.setTextColor(mContext.getResources().getColor(R.color.comm_black));
        tabRight.setBackgroundResource(R.drawable.bg_time_choose_right);
        tabRight.setTextColor(mContext.getResources().getColor(R.color.comm_white));
        llChooseTimeLeft.setVisibility(View.GONE);
        llChooseTimeRight.setVisibility(View.VISIBLE);
        ischooseleft = false;
    }

    /**
     * 确定数据
     */
    private void outputData() {
        // Only the visible tab is reported; the hidden tab's picked time is dropped.
        if (ischooseleft) {
            if (null != listener) {
                // The two pickers' current contents are joined with a colon.
                listener.confirm(numberPickerLeft0.getContentByCurrValue() + ":" + numberPickerLeft1.getContentByCurrValue(), STARTTIME);// 开始时间
            }
            TLogUtils.d("outputData choosetimeis:" + type
                    + numberPickerLeft0.getValue() + ":" + numberPickerLeft1.getValue());
        } else {
            if (null != listener) {
                listener.confirm(numberPickerRight0.getContentByCurrValue() + ":" + numberPickerRight1.getContentByCurrValue(), ENDTIME);// 结束时间
            }
            TLogUtils.d("outputData choosetimeis:" + type
                    + numberPickerRight0.getContentByCurrValue() + ":" + numberPickerRight1.getValue());
        }
    }

    /**
     * @param count 传进要循环的数值是多少
     * @return 两位数字的字符串列表
     */
    private List<String> returnTimeList(int count) {
        // Each value below 10 gets a leading zero, so count 24 yields "00" to "23"; count 0 yields
        // an empty list, which makes initTime return early.
        List<String> listHour = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i < 10) {
                listHour.add("0" + String.valueOf(i));
            } else {
                listHour.add(String.valueOf(i));
            }
        }
        return listHour;
    }

}
