/*
 * Lets the user pick a time of day on two wheels and a repeat rule, then posts the result as a
 * SceneTimerBean on EventBus when Add is tapped. The repeat code arrives in the "repeat_code"
 * extra, defaults to "0", and is exchanged with RepeatTimeActivity through the same extra key.
 * Every wheel selection, the end of onCreate and each OK result from the repeat picker call
 * updateUi, which rewrites the bean in place.
 */
package com.ralsadex.tsmart.scenes.edit.auto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.scene.SceneTimerBean;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.effecttime.RepeatTimeActivity;
import com.ralsadex.tsmart.scenes.util.SceneHelper;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动化定时
 *
 */

public class TimerMainActivity extends BaseAppCompatActivity {

    /**
     * Request code passed to startActivityForResult when opening the repeat picker.
     */
    private static final int REQUEST_CODE_TIMER = 101;

    private TextView mTvRepeatMode;

    private WheelView mWheelViewLeft;
    private WheelView mWheelViewRight;

    /**
     * Created once and mutated by updateUi; this same instance is what the Add button posts.
     */
    private SceneTimerBean mSceneTimerBean = new SceneTimerBean();

    /**
     * Current repeat code; it is shown in the label, copied into the bean and handed to the repeat
     * picker.
     */
    private String mOriginRepeatCode;

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_timer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarTitle(getString(R.string.scene_condition_time));
        showRightTextMenu(getString(R.string.scene_str_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean already holds the latest time and repeat code because updateUi runs on
                // every change.
                EventBus.getDefault().post(mSceneTimerBean);
                finish();
            }
        });

        mTvRepeatMode = (TextView) findViewById(R.id.tv_repeat_mode);
        mWheelViewLeft = (WheelView) findViewById(R.id.options1);
        mWheelViewRight = (WheelView) findViewById(R.id.options2);

        mOriginRepeatCode = getIntent().getStringExtra("repeat_code");
        // An absent or empty extra falls back to repeat code "0".
        if (TextUtils.isEmpty(mOriginRepeatCode)) {
            mOriginRepeatCode = "0";
        }

        //小时
        mWheelViewLeft.setAdapter(new ArrayWheelAdapter<String>(SceneUtil.getInstance().getShowNumDatas(0, 23, 1)));
        mWheelViewLeft.setLabel(getString(R.string.scene_hour));
        mWheelViewLeft.setCyclic(false);//不循环滚动
        //分钟
        mWheelViewRight.setAdapter(new ArrayWheelAdapter<String>(SceneUtil.getInstance().getShowNumDatas(0, 59, 1)));
        mWheelViewRight.setLabel(getString(R.string.scene_minute));
        mWheelViewRight.setCyclic(false);//不循环滚动

        //默认显示当前时间
        String curTime = DateUtil.getDateTime().substring(11, 16);
        TLogUtils.d("onCreate curTime = " + curTime);
        mWheelViewLeft.setCurrentItem(Integer.parseInt(curTime.substring(0, 2)));
        mWheelViewRight.setCurrentItem(Integer.parseInt(curTime.substring(3, 5)));

        mWheelViewLeft.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateUi();
            }
        });
        mWheelViewRight.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateUi();
            }
        });

        // Fills the label and bean up front, so Add works even if no wheel is moved.
        updateUi();
    }

    /**
     * The time is stored as four digits with no separator, each part zero-padded: 7:05 becomes
     * "0705" and 13:45 becomes "1345".
     */
    private void updateUi() {
        String repeatStr = SceneHelper.getRepeatDesc(TimerMainActivity.this, mOriginRepeatCode);
        mTvRepeatMode.setText(repeatStr);
        mSceneTimerBean.setRepeat(mOriginRepeatCode);

        int hour = mWheelViewLeft.getCurrentItem();
        int minute = mWheelViewRight.getCurrentItem();
        StringBuffer sbTime = new StringBuffer();
        if (hour < 10) {
            sbTime.append("0");
        }
        sbTime.append(hour);
        if (minute < 10) {
            sbTime.append("0");
        }
        sbTime.append(minute);
        mSceneTimerBean.setTime(sbTime.toString());
        TLogUtils.d("updateUi hour = " + hour + ", minute = " + minute + ", time = " + sbTime.toString() + ", repeatStr = " + repeatStr);
    }

    public void onClickRepeat(View v) {
        Intent intent = new Intent(TimerMainActivity.this, RepeatTimeActivity.class);
        // Sends the current code so the picker opens on the existing selection.
        intent.putExtra("repeat_code", mOriginRepeatCode);
        startActivityForResult(intent, REQUEST_CODE_TIMER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps the previous repeat code.
        if (resultCode != RESULT_OK) return;
        mOriginRepeatCode = data.getStringExtra("repeat_code");
        TLogUtils.d("onActivityResult mOriginRepeatCode = " + mOriginRepeatCode);
        updateUi();
    }
}
