/*
 * Chooses a repeat code from preset rows or from a custom list of days. Each preset row's tag
 * holds its code and the custom row's tag is "-1"; onChange keeps only one row checked, like radio
 * buttons. An incoming code that matches no tag opens in custom mode with the days loaded into
 * MultiChoseAdapter. Saving returns the chosen code under the same key in a RESULT_OK intent.
 */
package com.ralsadex.tsmart.scenes.effecttime;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.scenes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：重复模式
 */
public class RepeatTimeActivity extends BaseAppCompatActivity implements SceneSimpleDataRow.CheckChangeListener {

    public static final String KEY_REPEAT_CODE = "repeat_code";
    public static final String KEY_TIME_CODE = "time_code";
    /**
     * Tag of the custom row; it means "read the code from the day list" and is never returned
     * itself.
     */
    private static final String KEY_CUSTOM_MODE = "-1";
    protected SceneSimpleDataRow mSdrOnlyOne;
    protected SceneSimpleDataRow mSdrEveryDay;
    protected SceneSimpleDataRow mSdrWorkDay;
    protected SceneSimpleDataRow mSdrWeekend;
    private SceneSimpleDataRow mSdrCustom;
    protected RecyclerView mCustomRecycler;
    private List<SceneSimpleDataRow> mRowList;
    private String mRepeatCode;
    private MultiChoseAdapter mChoseAdapter;

    public RepeatTimeActivity() {
        mRowList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_repeat_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRepeatCode = getIntent().getStringExtra(KEY_REPEAT_CODE);

        setToolBarTitle(getString(R.string.scene_str_repeat));

        showRightTextMenu(getString(R.string.scene_str_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDate();
            }
        });
        initView();
    }

    /**
     * The first checked row wins; if none is checked, the incoming code is returned unchanged, and
     * it may be null.
     */
    private void saveDate() {
        //1. 更新重复code
        for (SceneSimpleDataRow row : mRowList) {
            if (row.isChecked()) {
                //打勾
                String rawCode = (String) row.getTag();
                if (KEY_CUSTOM_MODE.equals(rawCode)) {
                    //自定义的code
                    mRepeatCode = mChoseAdapter.getRepeatCode();
                } else {
                    mRepeatCode = rawCode;
                }
                break;
            }
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_REPEAT_CODE, mRepeatCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 设置初始化的一些view 数据
     */
    private void initView() {
        mSdrOnlyOne = (SceneSimpleDataRow) findViewById(R.id.sdr_only_one);
        mSdrEveryDay = (SceneSimpleDataRow) findViewById(R.id.sdr_every_day);
        mSdrWorkDay = (SceneSimpleDataRow) findViewById(R.id.sdr_work_day);
        mSdrWeekend = (SceneSimpleDataRow) findViewById(R.id.sdr_weekend);
        mSdrCustom = (SceneSimpleDataRow) findViewById(R.id.sdr_custom);
        mRowList.add(mSdrOnlyOne);
        mRowList.add(mSdrEveryDay);
        mRowList.add(mSdrWorkDay);
        mRowList.add(mSdrWeekend);
        mRowList.add(mSdrCustom);

        // Listeners are attached before the initial setChecked calls below, so those calls already
        // run onChange and keep the other rows unchecked.
        for (SceneSimpleDataRow row : mRowList) {
            row.setCheckChangeListener(this);
        }

        //自定义
        mCustomRecycler = (RecyclerView) findViewById(R.id.custom_recycler);
        mCustomRecycler.setLayoutManager(new LinearLayoutManager(this));

        String[] stringArray = getResources().getStringArray(R.array.scene_week_days);

        List<MultiChoseAdapter.ChoseModel> mList = new ArrayList<>();
        for (String s : stringArray) {
            mList.add(new MultiChoseAdapter.ChoseModel(s));
        }

        mChoseAdapter = new MultiChoseAdapter(mList);
        mCustomRecycler.setAdapter(mChoseAdapter);

        //绑定初始化值
        if (!TextUtils.isEmpty(mRepeatCode)) {
            boolean init = false;
            for (SceneSimpleDataRow next : mRowList) {
                // Every row must carry a tag, since getTag() is called on each until a match; the
                // match is an exact string comparison.
                if (next.getTag().equals(mRepeatCode)) {
                    //相同的
                    init = true;
                    next.setChecked(true);
                    break;
                }
            }
            // Checking the custom row first shows the day list through onChange, and only then are
            // the days ticked. setRepeatCode only adds ticks, which is enough here because the
            // list was just created with none.
            if (!init) {
                //自定义模式
                mSdrCustom.setChecked(true);
                mChoseAdapter.setRepeatCode(mRepeatCode);
            }
        }
    }

    /**
     * Unchecking a sibling calls back here with false, which only touches the custom list's
     * visibility, so the calls do not loop.
     */
    @Override
    public void onChange(View view, boolean isChecked) {
        //修改所有的兄弟节点为false
        if (isChecked) {
            for (SceneSimpleDataRow next : mRowList) {
                if (next == view) {
                    continue;
                }
                next.setChecked(false);
                // Leaving custom mode drops the ticked days, so custom mode opens again with an
                // empty list.
                if (next == mSdrCustom) {
                    //隐藏自定义列表
                    mCustomRecycler.setVisibility(View.GONE);
                    mSdrCustom.showDivider(false);
                    //清除自定义的选择状态
                    mChoseAdapter.clear();
                }
            }
        }

        if (view == mSdrCustom) {
            //显示重复模式
            mCustomRecycler.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mSdrCustom.showDivider(isChecked);
        }
    }

}
