/*
 * Lets the user edit a scene's effective time, made of a repeat code and an eight-character time
 * code holding start and end as HHmm, such as "08002230" for 08:00 to 22:30. Both codes arrive as
 * intent extras from start(), get defaults when empty, and set up the initial UI in initOriginUi.
 * The repeat code is edited in RepeatTimeActivity and comes back through onActivityResult, while
 * start and end times come from picker dialogs and feed modifyEndTimePrefixIfNeed. Save builds the
 * current state in buildEventData, posts it on the default EventBus and finishes, and back asks
 * for confirmation once any click has happened.
 */
package com.ralsadex.tsmart.scenes.effecttime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.PickViewUtils;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneHelper;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneEffectTimeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe：选择生效时间
 */
public class EffectiveTimeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE = 100;
    private static final String DATE_PATTERN = "HH:mm";
    /**
     * Set by choseAllDay; while true, saving writes the all-day code whatever start and end hold.
     */
    private boolean selectAllDay = false;
    /**
     * Becomes true on the first click of any registered view, which makes onBackPressed ask before
     * leaving.
     */
    private boolean operated = false;
    /**
     * Repeat code returned by RepeatTimeActivity; while it is empty, the original code is used
     * both when saving and when reopening the repeat screen.
     */
    private String mRepeatCode;
    private String mOriginRepeatCode;
    private String mOriginTimeCode;
    private TextView mTvRepeatMode;
    private TextView mTvStartTime;
    private Date mStartTime;
    private Date mEndTime;
    private TextView mTvEndTime;
    protected RelativeLayout mLayStartTime;
    protected RelativeLayout mLayEndTime;
    protected ImageView mIvAllDayChose;
    protected ImageView mIvTimeChose;
    protected RelativeLayout mLayRepeatType;
    protected RelativeLayout mLayAllDay;
    protected RelativeLayout mLaySomeTime;
    protected LinearLayout mLayTimeChose;

    /**
     * The extras use the same keys that onCreate reads; empty or null values are replaced there
     * with defaults.
     */
    public static void start(Context context, String repeat, String time) {
        Intent intent = new Intent(context, EffectiveTimeActivity.class);
        intent.putExtra("repeat_code", repeat);
        intent.putExtra("time_code", time);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_effective_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOriginRepeatCode = getIntent().getStringExtra("repeat_code");
        mOriginTimeCode = getIntent().getStringExtra("time_code");

        // Both defaults must be in place before initView, because initOriginUi slices the time
        // code by position; the default time code has equal start and end, so it opens as all day.
        if (TextUtils.isEmpty(mOriginTimeCode)) {
            //制定一个默认的
            mOriginTimeCode = "00000000"; //可能为空,刚进入某个界面
        }

        if (TextUtils.isEmpty(mOriginRepeatCode)) {
            mOriginRepeatCode = "1111111";
        }

        initView();
    }

    private void initView() {
        setToolBarTitle(getString(R.string.scene_str_set_effect_time));

        // Builds the bean from the current state, posts it to the default EventBus and closes
        // without setting an activity result.
        showRightTextMenu(getString(R.string.scene_str_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneEffectTimeBean sceneEffectTimeBean = buildEventData();
                final EventBus bus = EventBus.getDefault();
                bus.post(sceneEffectTimeBean);
                finish();
            }
        });

        mLayRepeatType = (RelativeLayout) findViewById(R.id.lay_repeat_type);
        mLayRepeatType.setOnClickListener(this);

        mIvAllDayChose = (ImageView) findViewById(R.id.iv_all_day_chose);
        mTvRepeatMode = (TextView) findViewById(R.id.tv_repeat_mode);

        mLayAllDay = (RelativeLayout) findViewById(R.id.lay_all_day);
        mLayAllDay.setOnClickListener(this);

        mIvTimeChose = (ImageView) findViewById(R.id.iv_time_chose);
        // 某个时段一天
        mLaySomeTime = (RelativeLayout) findViewById(R.id.lay_some_time);
        mLaySomeTime.setOnClickListener(this);

        mLayStartTime = (RelativeLayout) findViewById(R.id.lay_start_time);
        mLayStartTime.setOnClickListener(this);
        mLayEndTime = (RelativeLayout) findViewById(R.id.lay_end_time);
        mLayEndTime.setOnClickListener(this);

        mLayTimeChose = (LinearLayout) findViewById(R.id.lay_time_chose);
        mLayTimeChose.setOnClickListener(this);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);

        initOriginUi();
    }

    /**
     * 根据传递的生效时间进行ui初始化
     */
    private void initOriginUi() {
        //重复模式
        mTvRepeatMode.setText(SceneHelper.getRepeatDesc(this, mOriginRepeatCode));

        //全天 or 部分
        mTvStartTime.setText(String.format("%s:%s", mOriginTimeCode.substring(0, 2),
                mOriginTimeCode.substring(2, 4)));

        // Characters 4 and 5 are the end hour and everything from index 6 is the end minutes, so
        // the code needs at least six characters; "08002230" shows 08:00 and 22:30.
        mTvEndTime.setText(String.format("%s:%s", mOriginTimeCode.substring(4, 6),
                mOriginTimeCode.substring(6)));

        final String startTimeCode = mOriginTimeCode.substring(0, 4);
        final String endTimeCode = mOriginTimeCode.substring(4);

        // Dates are parsed from the HHmm halves so that the comparisons and the next-day prefix
        // work on times rather than on text.
        mStartTime = SceneHelper.strToDate(startTimeCode);
        mEndTime = SceneHelper.strToDate(endTimeCode);

        // Must run after both dates and the end label are set, since it compares the dates and
        // rewrites that label.
        modifyEndTimePrefixIfNeed();

        // Equal start and end means all day: the default "00000000" gives 00:00 and 00:00 and
        // shows the all-day check, while "22000600" shows the range controls. selectAllDay is left
        // false in both cases.
        if (SceneHelper.dateCompare(mEndTime, mStartTime) == 0) {
            mIvAllDayChose.setVisibility(View.VISIBLE);
        } else {
            mIvTimeChose.setVisibility(View.VISIBLE);
            mLayTimeChose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layers the edits over the originals: the repeat code from RepeatTimeActivity if one came
     * back, otherwise the incoming one.
     */
    private SceneEffectTimeBean buildEventData() {
        final SceneEffectTimeBean sceneEffectTimeBean = new SceneEffectTimeBean();
        //刷新重复模式
        if (!TextUtils.isEmpty(mRepeatCode)) {
            //修改过重置模式
            sceneEffectTimeBean.setRepeat(mRepeatCode);
        } else {
            //原始重复模式
            sceneEffectTimeBean.setRepeat(mOriginRepeatCode);
        }

        // An all-day choice and a zero-length range both collapse to "00000000", so picking the
        // some-time option with equal start and end still saves as all day.
        if (selectAllDay || SceneHelper.dateCompare(mStartTime, mEndTime) == 0) {
            sceneEffectTimeBean.setTime("00000000");
        } else {
            final String timeCode = buildTimeRangeStr(mStartTime, mEndTime);
            sceneEffectTimeBean.setTime(timeCode);
        }
        return sceneEffectTimeBean;
    }

    /**
     * Formats each date as four digits with no separator and joins them; start 22:00 and end 06:00
     * give "22000600", where an end earlier than the start means the next day.
     */
    private String buildTimeRangeStr(Date start, Date end) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HHmm", Locale.getDefault());
        return sdf.format(start) + sdf.format(end);
    }

    @Override
    public void onClick(View v) {
        // Set before the id checks, so any click counts as an edit, including one on the time
        // container that matches no branch.
        operated = true;
        if (v.getId() == R.id.lay_repeat_type) {
            final Intent intent = new Intent(this, RepeatTimeActivity.class);
            // Opens the repeat screen with the latest code; its answer arrives in
            // onActivityResult.
            intent.putExtra("repeat_code", TextUtils.isEmpty(mRepeatCode) ? mOriginRepeatCode : mRepeatCode);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (v.getId() == R.id.lay_all_day) {
            choseAllDay(true);
        } else if (v.getId() == R.id.lay_some_time) {
            choseAllDay(false);
        } else if (v.getId() == R.id.lay_start_time) {
            // Six flags handed to the picker helper; the end picker passes the same set.
            boolean checkBoxVisibility[] = {false, false, false, true, true, false};
            PickViewUtils.getPickViewUtils().getDatePicker(EffectiveTimeActivity.this,
                    checkBoxVisibility, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String currentTime = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
                            mStartTime = date;
                            mTvStartTime.setText(currentTime);
                            // A new start can move the end before or after it, so the end label's
                            // prefix is re-evaluated.
                            modifyEndTimePrefixIfNeed();
                        }
                    });
        } else if (v.getId() == R.id.lay_end_time) {
            boolean checkBoxVisibility[] = {false, false, false, true, true, false};
            PickViewUtils.getPickViewUtils().getDatePicker(EffectiveTimeActivity.this,
                    checkBoxVisibility, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            //2名称前加入 '次日'
                            String currentTime = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
                            // The label is first rewritten as plain HH:mm, and the next call adds
                            // the next-day prefix back if the end is now earlier than the start.
                            mEndTime = date;
                            mTvEndTime.setText(currentTime);
                            modifyEndTimePrefixIfNeed();
                        }
                    });
        }
    }

    /**
     * 矫正末尾的时间前缀,比如 次日 23:30等
     */
    private void modifyEndTimePrefixIfNeed() {
        // Works on the displayed text, so it relies on the label already holding the end time in
        // HH:mm form.
        final String originEndTimeText = mTvEndTime.getText().toString();
        if (TextUtils.isEmpty(originEndTimeText)) {
            return;
        }
        final String secondDayHolder = getString(R.string.scene_str_next_day);
        // An end before the start, such as 22:00 to 06:00, wraps the label in the next-day format;
        // the startsWith check stops it being added twice when only the start changes. Equal times
        // leave the label as it is.
        if (SceneHelper.dateCompare(mEndTime, mStartTime) < 0) {
            if (!originEndTimeText.startsWith(secondDayHolder)) {
                mTvEndTime.setText(String.format(Locale.getDefault(), getString(R.string.scene_str_second_day_holder), originEndTimeText));
            }
        } else if (SceneHelper.dateCompare(mEndTime, mStartTime) > 0) {
            //如果包含次日的前缀字符应该取消
            if (originEndTimeText.startsWith(secondDayHolder)) {
                // replace removes every occurrence of the prefix, leaving the plain HH:mm.
                mTvEndTime.setText(originEndTimeText.replace(secondDayHolder, ""));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled repeat screen leaves mRepeatCode untouched, so the earlier code still
        // applies. The request code is not compared.
        if (resultCode != RESULT_OK) {
            return;
        }
        mRepeatCode = data.getStringExtra("repeat_code");
        mTvRepeatMode.setText(SceneHelper.getRepeatDesc(this, mRepeatCode));
    }

    /**
     * Only changes the flag and visibility; the stored start and end times stay, so switching back
     * to the some-time option shows the earlier range.
     */
    private void choseAllDay(boolean allDay) {
        if (allDay) {
            selectAllDay = true;
            mIvAllDayChose.setVisibility(View.VISIBLE);
            mLayTimeChose.setVisibility(View.GONE);
            mIvTimeChose.setVisibility(View.GONE);
        } else {
            mLayTimeChose.setVisibility(View.VISIBLE);
            mIvTimeChose.setVisibility(View.VISIBLE);
            mIvAllDayChose.setVisibility(View.GONE);
            selectAllDay = false;
        }
    }

    @Override
    public void onBackPressed() {
        // With no click since opening, back leaves at once; otherwise a dialog asks to discard,
        // and only its confirm button finishes, without posting anything.
        if (!operated) {
            //没有操作界面
            super.onBackPressed();
            return;
        }
        BaseDialogUtils.getDefaultDialog(EffectiveTimeActivity.this, getString(R.string.scene_str_give_up_modify),
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.dismiss();
                        EffectiveTimeActivity.this.finish();
                    }
                }).show();
    }
}
