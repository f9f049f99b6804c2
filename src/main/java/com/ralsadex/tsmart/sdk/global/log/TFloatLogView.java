/*
 * Floating log panel that shows recent log lines in colour and can be dragged around the screen.
 * Each v/d/i/w/e call is filtered and formatted on the calling thread, then posted to a
 * main-thread handler. The handler appends the line to a list capped at 100 entries and rebuilds
 * the filtered list that backs the ListView. Touches move the overlay window; a quick tap toggles
 * between the collapsed button and the expanded list, and releasing the finger snaps the window to
 * the left or right edge. Activity lifecycle callbacks hide the panel when the app leaves the
 * foreground and show it again on return.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralsadex.tsmart.sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TFloatLogView extends LinearLayout implements Runnable, Application.ActivityLifecycleCallbacks{

    public static final String TAG = TFloatLogView.class.getSimpleName();

    /**
     * Master switch checked in print(); while false, every message is dropped.
     */
    private static boolean debuggable = true;

    private ViewGroup mLinearLayout;
    private ListView mLvLog;
    private Spinner filterView;

    private ArrayAdapter<String> mLogAdapter;
    /**
     * Adapter backing list, rebuilt from mLogList on every refresh; holds only entries that pass
     * the current filter level.
     */
    private List<String> mFilterList = new ArrayList<>();
    /**
     * Raw entries shaped "colour@[time]L/tag:text", oldest first, trimmed to at most 100.
     */
    private LinkedList<String> mLogList = new LinkedList<String>();

    /**
     * Spinner position 0 to 4, added to Log.VERBOSE (2) to get the minimum shown priority, 2 to 6.
     */
    private int mFilterLevel;
    /**
     * True while the last row is visible, so new lines scroll into view only when the user hasn't
     * scrolled up.
     */
    private boolean mAutoScroll = true;

    private int mStatusHeight;
    private int mScreenWidth;

    private View mTaskView;
    private View mOnView;
    private View mOffView;

    private View rootView;

    private View mClearView;

    private HashSet<String> mPendingRemove;

    private String regActivityName  = "";

    private boolean isExpand = true;

    /**
     * Bound to the main looper so addText and the adapter update always run on the UI thread,
     * whatever thread logged. msg.what carries the priority and msg.obj the formatted line.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            addText(msg.what, data);
        }
    };

    /**
     * Screen width and status bar height are read once here and reused by dragging and edge
     * snapping. The view registers itself for activity lifecycle callbacks on the given
     * Application.
     */
    public TFloatLogView(Context context, Application application) {
        super(context);
        inflate(context, R.layout.view_log_floatlayout,this);
        mStatusHeight = getStatusBarHeight(context);
        mScreenWidth = getScreenWidth(context);
        mLinearLayout = findViewById(R.id.container);
        mTaskView = findViewById(R.id.main_view);
        mOnView = findViewById(R.id.view_on);
        mOffView = findViewById(R.id.view_off);
        mClearView = findViewById(R.id.view_clear);
        rootView = findViewById(R.id.rootview);
        mPendingRemove = new HashSet<>();
        application.registerActivityLifecycleCallbacks(this);
        initLogList(context);
    }

    private void initLogList(Context context) {

        //ListView
        mLvLog = new ListView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Stops the parent from intercepting, so scrolling the list isn't handled as a
                // drag of the whole window.
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.onTouchEvent(ev);
            }
        };

        mLvLog.setFastScrollEnabled(true);
        mLinearLayout.addView(mLvLog);

        //字号
        final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, getResources().getDisplayMetrics());

        mLogAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mFilterList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // Reuses the recycled row when there is one; rows are always plain TextViews
                // created here.
                TextView tvLog = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                tvLog.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Guards against a position that is out of range because the list was cleared
                // before the adapter was notified.
                if (position < mFilterList.size()) {
                    // Splits off the leading colour so the colour and the line text can be set
                    // separately.
                    String[] para = parseText(mFilterList.get(position));
                    tvLog.setTextColor(Color.parseColor(para[0]));
                    tvLog.setText(para[1]);
                    tvLog.setShadowLayer(1.0f, 1.0f, 1.0f, 0xff000000);
                }
                return tvLog;
            }
        };

        mLvLog.setAdapter(mLogAdapter);

        mLvLog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // no-op
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first 90, visible 10 and total 100 gives true; scrolling up to
                // first 80 gives false.
                mAutoScroll = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

        //Spinner--过滤器

        filterView = (Spinner) findViewById(R.id.filterlist);
        // Names are in the same order as the priorities VERBOSE through ERROR, so the selected
        // position is the offset from Log.VERBOSE.
        filterView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, new String[]{"Verbose", "Debug", "Info", "Warn", "Error"}));
        filterView.setSelection(mFilterLevel);
        filterView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only changes the threshold. Later print calls use it at once, but lines already
                // shown are refiltered only on the next refreshList.
                mFilterLevel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no-op
            }
        });
    }

    private String getTime() {
        // A new formatter per call, so the formatter is never shared between the threads that may
        // call print.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }

    public void v(String tag, String text) {
        print(Log.VERBOSE, tag, text);
    }

    public void d(String tag, String text) {
        print(Log.DEBUG, tag, text);
    }

    public void i(String tag, String text) {
        print(Log.INFO, tag, text);
    }

    public void w(String tag, String text) {
        print(Log.WARN, tag, text);
    }

    public void e(String tag, String text) {
        print(Log.ERROR, tag, text);
    }

    private void print(int priority, String tag, String text) {
        // Drops anything below the selected level; with Warn selected (position 3) the minimum is
        // 5, so DEBUG and INFO are discarded.
        if (!debuggable || priority < Log.VERBOSE + mFilterLevel) {
            return;
        }
        // Produces e.g. "[03-14 10:15:30.123]D/Net:connected"; refreshList later relies on the
        // "]D/" marker to recover the level.
        String logText = "[" + getTime() + "]" + getLevel(priority) + "/" + tag + ":" + text;
        Message msg = handler.obtainMessage(priority, logText);
        msg.sendToTarget();
    }

    private void addText(int level, String text) {



        // Indexed by Android log priority 0 to 6; print only passes 2 (VERBOSE) to 6 (ERROR).
        String[] logColors = new String[]{
                "#FFFFFF", //S
                "#FFFFFF", //null
                "#FFFFFF", //V
                "#2FB1FE", //D
                "#00ff00", //I
                "#EFC429", //W
                "#FF0000"  //E
        };

        // The colour is stored as a prefix separated by the first "@"; parseText splits on that
        // first "@" only.
        String log =  logColors[level] + "@" + text;

        //添加到list

        mLogList.add(log);

        // Keeps the newest 100 lines; poll removes from the head, which is the oldest entry.
        while (mLogList.size() > 100) {
            mLogList.poll();
        }

        refreshList();

    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        //根据过滤设置更新
        mFilterList.clear();

        // Entries don't keep their priority separately, so it is recovered by searching each line
        // for "]V/", "]D/" and so on, from VERBOSE upward, and the first match wins. A line with
        // no marker counts as VERBOSE.
        for (int i = 0; i < mLogList.size(); i++) {
            int level = Log.VERBOSE;
            String text = mLogList.get(i);
            for (int l = Log.VERBOSE; l < Log.ASSERT; l++) {
                if (text.contains("]" + getLevel(l) + "/")) {
                    level = l;
                    break;
                }
            }
            if (level >= Log.VERBOSE + mFilterLevel) {
                mFilterList.add(text);
            }
        }
        mLogAdapter.notifyDataSetChanged();

        if (mAutoScroll) {
            // Scrolling to the raw list size targets a position at or past the last filtered row,
            // which brings the end of the list into view.
            mLvLog.smoothScrollToPosition(mLogList.size());
        }
    }

    /**
     * Maps an Android log priority to its one-letter tag; indices 0 and 1 are placeholders, and
     * any value outside 0 to 6 throws.
     */
    private String getLevel(int level) {

        //0~6
        String[] levels = new String[]{"S", "", "V", "D", "I", "W", "E"};
        return levels[level];

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    long downTime;

    /**
     * Touch position inside the view at ACTION_DOWN; subtracting it keeps the window at the same
     * offset under the finger while dragging.
     */
    float mInnerX;
    float mInnerY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                downTime = System.currentTimeMillis();
                mInnerX = event.getX();
                mInnerY = event.getY();
                //长按执行的动作
                postDelayed(this, 300);
                break;
            case MotionEvent.ACTION_MOVE:

                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift view-relative coordinates.
                float x = event.getRawX();
                float y = event.getRawY();
                final WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
                //因为此处和INIT时的掉校准，所以此处必须要-stateHeight，否则会多出一行状态栏.
                params.x = (int) (x - mInnerX);
                params.y = (int) (y - mInnerY - mStatusHeight);
                // The new position is applied only when x is non-zero, so a move that puts the
                // left edge exactly at 0 leaves the window where it was.
                if (params.x != 0) {
                    updateLayout(params);
                }
                float moveX = Math.abs(event.getX() - mInnerX);
                float moveY = Math.abs(event.getY() - mInnerY);
                if (moveX > 20.0f || moveY > 20.0f) {
                    removeCallbacks(this);
                }

                break;
            case MotionEvent.ACTION_UP:
                //移除长按监听
                removeCallbacks(this);

                long upTime = System.currentTimeMillis();
                float moveX2 = Math.abs(event.getX() - mInnerX);
                float moveY2 = Math.abs(event.getY() - mInnerY);
                // A tap means under 100ms with less than 20px of horizontal and less than 100px of
                // vertical movement; anything else is treated as the end of a drag.
                if ((upTime - downTime) < 100 && moveX2 < 20.0f && moveY2 < 100.0f) {
                    doClick();
                }
                // Runs after every release, including after a tap.
                moveToBorder();

                break;

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        doLongClick();
    }

    /**
     * Stores the name passed by TFloatLogManager.start; isRegisterActivity compares against it and
     * returns false while it is empty.
     */
    public void setRegisterActivity(String activityName) {
        regActivityName = activityName;
    }
    private boolean isRegisterActivity(String activityName) {

        if (TextUtils.isEmpty(regActivityName)) {
            return false;
        }
        if(regActivityName.equals(activityName)) {
            return true;
        }
        return false;
    }

    /**
     * INVISIBLE keeps the window attached and its size unchanged, so showLogView can restore it
     * without re-adding it.
     */
    public void hideLogView() {
        if(rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Becoming visible always resets the panel to its collapsed state, with only the on-button
     * showing.
     */
    public void showLogView() {
        if(rootView.getVisibility() != View.VISIBLE){
            mTaskView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
            mOnView.setVisibility(View.VISIBLE);

            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The panel is shown or hidden according to Utils.isAppForeground(), not according to
        // which activity resumed or stopped.
        if (Utils.isAppForeground()) {
            showLogView();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!Utils.isAppForeground()) {
            hideLogView();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    private void doClick() {
        // True when the panel is currently expanded, so this branch collapses it.
        boolean isGone = mTaskView.getVisibility() == View.VISIBLE;

        if (isGone) {
            isExpand = true;
            mTaskView.setVisibility(View.GONE);
            mOnView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
            // While collapsed the clear button is made non-clickable, so taps on it don't empty
            // the log.
            mClearView.setOnTouchListener(null);
            mClearView.setClickable(false);
        } else {
            isExpand = false;
            mTaskView.setVisibility(View.VISIBLE);
            mOnView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);

            mClearView.setClickable(true);
            // Clearing empties the raw list and then refreshes, which also empties the filtered
            // list and the adapter.
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("floatlogview", "onClick:" + v.getId());
                    if (mLogList != null) {
                        mLogList.clear();
                        refreshList();
                    }
                }
            });
        }
    }

    private void doLongClick() {
    }


    private void updateLayout(WindowManager.LayoutParams params) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.updateViewLayout(this, params);
        }
    }

    private void moveToBorder() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        Log.d("floatlog", "x " + params.x + " " + (mScreenWidth - getWidth()) / 2);
        // Snaps to the nearer side based on the window's left edge: with a 1080px screen and a
        // 400px wide view the threshold is 340, so x=300 goes to 0 and x=500 goes to 1080.
        if (params.x <= (mScreenWidth - getWidth()) / 2) {
            params.x = 0;
        } else {
            params.x = mScreenWidth;
        }
        updateLayout(params);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system status_bar_height dimension; if it isn't found, the height stays 0
        // and drags aren't corrected.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private String[] parseText(String text) {
        // A limit of 2 keeps any "@" inside the message in the text part.
        return text.split("@", 2);
    }

    public void clear() {
        mFilterList.clear();
        mLogList.clear();
        mLogAdapter.notifyDataSetChanged();
        // Drops queued messages so lines logged before teardown aren't added afterwards.
        handler.removeCallbacksAndMessages(null);
    }

}
