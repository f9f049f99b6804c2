/*
 * Builds a bottom tab bar for a ViewPager: one inflated tab per page plus a blank tab in the
 * middle, so page positions map to child indices by skipping the middle child (with four pages,
 * page 2 is child 3). setViewPager must be called after the pager has its adapter. It builds the
 * tabs and installs InternalViewPagerListener, which restyles the tabs on each page selection and
 * forwards selection and scroll-state events to the listener given through
 * setOnPageChangeListener. Tab clicks go through TabClickListener, which either switches the page
 * without smooth scrolling or opens the login route. The five-row icon table and the fixed index 4
 * require an adapter with exactly four pages.
 */
package com.ralsadex.tsmart.common.ui;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

/**
 * <strong>A bottom tab bar bound to a {@link ViewPager}</strong>, with icon and text color transitions
 * on page switch. An extra blank tab sits in the middle.
 */
public class MainBottomTabView extends LinearLayout {
    /**
     * Set only through setContext; the click listener checks it for null before resetting the
     * double-click counter.
     */
    public Context m_context;
    private String[] mTitles;

    private ViewPager mViewPager;

    private ArgbEvaluator mColorEvaluator;

    private int mSelectedPosition;
    private int mLastPosition;

    int mTextNormalColor, mTextSelectedColor;
    /**
     * Fraction of the way from the selected tab to the next one, used by onDraw to blend icons and
     * text colours.
     */
    private float mSelectionOffset;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * One row per child, in child order: normal icon, focused icon, and a string resource naming
     * the animation played when that tab is selected. The middle row holds a placeholder drawable
     * in all three columns; refreshItem never reads its third column, because no page maps to
     * child 2.
     */
    private int[][] mIconRes = {
            {R.drawable.comm_icon_devices_normal, R.drawable.comm_icon_devices_foucus, R.string.comm_json_name_device},   // 设备
            {R.drawable.comm_icon_scene_normal_right, R.drawable.comm_icon_scene_foucus, R.string.comm_json_name_scene},   // 场景
            {R.drawable.comm_point, R.drawable.comm_point, R.drawable.comm_point},
            {R.drawable.comm_icon_market_normal, R.drawable.comm_icon_market_foucus, R.string.comm_json_name_market},    // 市场
            {R.drawable.comm_icon_settings_normal, R.drawable.comm_icon_settings_foucus, R.string.comm_json_name_user}};   // 我的
    /**
     * Inflated tabs indexed by child index, in the same order as the children added in initViews.
     */
    private View[] mIconLayouts;
    /**
     * Notification badge inside the fifth tab; it stays null until setViewPager has built the
     * tabs.
     */
    private ImageView m_notifyIconViewforMe = null;
    private Context context;

    /**
     * Time of the last counted click on child 1, used with messageTadnum to detect two clicks less
     * than 1000 ms apart.
     */
    private long saveCurrentTimeInMillis = 0 ;

    public int messageTadnum = 1;

    public MainBottomTabView(Context context) {
        this(context, null);
    }

    public MainBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The titles array is indexed by child index, so it needs an entry for the middle tab as
        // well.
        this.mTitles = this.getResources().getStringArray(R.array.comm_bottom_tab_title);

        this.mColorEvaluator = new ArgbEvaluator();

        this.mTextNormalColor = this.getResources().getColor(R.color.comm_color_6d6d6d);
        this.mTextSelectedColor = this.getResources().getColor(R.color.comm_color_2b72ff);
    }

    public void setContext(Context context) {
        m_context = context;
    }

    /**
     * <strong>Configuring this bottom view with specified ViewPager.</strong>
     *
     * @param viewPager The actual ViewPager this widget attached.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing first lets the bar be rebuilt on repeated calls without duplicate tabs. A null
        // pager, or a pager without an adapter, leaves the bar empty.
        this.removeAllViews();
        this.mViewPager = viewPager;

        if (this.mViewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                // ViewPager keeps a single listener for setOnPageChangeListener, so this replaces
                // any listener set the same way. Outside code should register through this view's
                // setOnPageChangeListener, which receives the forwarded events.
                viewPager.setOnPageChangeListener(new InternalViewPagerListener());
                this.initViews(0);
            }
        }
    }

    /**
     * Inflates adapter.getCount() + 1 tabs, each given an equal share of the width (width 0,
     * weight 1). The tab at index position gets its focused icon and all others the normal one;
     * the tab for the pager's current page is then marked selected, with transformPage(0) and the
     * selected text colour.
     */
    private void initViews(int position) {
        PagerAdapter adapter = this.mViewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();
        this.mIconLayouts = new View[adapter.getCount() + 1];
        for (int i = 0; i < adapter.getCount() + 1; i++) {
            // Inflating with this view as parent but not attached yields
            // LinearLayout.LayoutParams, which the cast below relies on.
            View icon = LayoutInflater.from(this.getContext()).inflate(R.layout.comm_layout_mainbottom_tab, this, false);
            this.mIconLayouts[i] = icon;
            TabIconView tabIconView = (TabIconView) icon.findViewById(R.id.main_bottom_tab_icon);

            if (position == i) {
                tabIconView.setImageResource(this.mIconRes[i][1]);
            } else {
                tabIconView.setImageResource(this.mIconRes[i][0]);
            }
            TextView textView = (TextView) icon.findViewById(R.id.main_bottom_tab_text);
            textView.setText(this.mTitles[i]);

            LinearLayout.LayoutParams svp = (LayoutParams) icon.getLayoutParams();
            svp.width = 0;
            svp.weight = 1.0f;
            // The middle tab (index 2 for four pages) becomes the blank slot: its icon shrinks to
            // 2x2 pixels with a 32 pixel bottom margin, and its title is hidden.
            if (i == adapter.getCount() / 2) {
                View tab = icon.findViewById(R.id.main_bottom_tab_icon);
                LayoutParams layoutParams = (LayoutParams) tab.getLayoutParams();
                layoutParams.width = 2;
                layoutParams.height = 2;
                layoutParams.bottomMargin = 32;
                tab.setLayoutParams(layoutParams);

                textView.setVisibility(GONE);
            }

            icon.setOnClickListener(tabClickListener);

            this.addView(icon);

            // Maps the current page to its child: pages 0 and 1 map to themselves, page 2 to child
            // 3 and page 3 to child 4.
            if (i == this.mViewPager.getCurrentItem() + (this.mViewPager.getCurrentItem() >= adapter.getCount() / 2 ? 1 : 0)) {
                tabIconView.transformPage(0.0f);
                icon.setSelected(true);
                textView.setTextColor(this.mTextSelectedColor);
            }
        }

        // Index 4 is the last tab for four pages; the badge view is looked up once here.
        View iconLayoutView = this.mIconLayouts[4];
        this.m_notifyIconViewforMe = iconLayoutView.findViewById(R.id.tab_item_notify_image);
    }

    /**
     * <strong>Refresh the tab icons after a page change: the selected tab plays its animation,
     * the others show their normal icon.</strong>
     */
    private void refreshItem(final int position) {
        PagerAdapter adapter = this.mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount() + 1; i++) {
            // The page is shifted past the blank slot with a fixed threshold of 2, e.g. page 2
            // becomes child 3. That child plays the animation named in its row's third column, and
            // every other child is reset to its normal icon.
            int index = position;
            if (position >= 2) {
                index++;
            }

            TabIconView tabIconView = this.mIconLayouts[i].findViewById(R.id.main_bottom_tab_icon);

            if (i == index) {
                tabIconView.startAnimation(this.getResources().getString(this.mIconRes[i][2]));
            } else {
                tabIconView.setImageResource(this.mIconRes[i][0]);
            }
        }
    }

    /**
     * Shows or hides the badge on the last tab; does nothing before the tabs exist.
     */
    public void setNotifyIconforMe(boolean isShow) {
        TLogUtils.d("setNotifyIconforMe->" + isShow + "/" + this.m_notifyIconViewforMe);
        if (this.m_notifyIconViewforMe != null) {
            if (isShow)
                this.m_notifyIconViewforMe.setVisibility(VISIBLE);
            else
                this.m_notifyIconViewforMe.setVisibility(GONE);
        }
    }

    /**
     * Records the page and offset for onDraw, then refreshes the icons; mLastPosition changes only
     * when the offset is 0.
     */
    private void onViewPagerPageChanged(int position, float positionOffset) {
        this.mSelectedPosition = position;
        this.mSelectionOffset = positionOffset;

        if (positionOffset == 0.f && this.mLastPosition != this.mSelectedPosition) {
            this.mLastPosition = this.mSelectedPosition;
        }
        this.refreshItem(position);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.getChildCount() > 0) {
            // draw the selection partway between the tabs
            if (this.mSelectionOffset > 0.0f && this.mSelectedPosition < (this.getChildCount() - 1)) {
                // Blends the selected child with the next one: the icons get transformPage(offset)
                // and transformPage(1 - offset), and the text colours move from selected to normal
                // in proportion. Both tabs must hold main_bottom_linear_layout, with the icon as
                // child 0 and the text as child 1.
                View selectedTab = this.getChildAt(this.mSelectedPosition);
                View nextTab = this.getChildAt(this.mSelectedPosition + 1);

                View selectedLinearLayoutView = selectedTab.findViewById(R.id.main_bottom_linear_layout);
                View nextLinearLayoutView = nextTab.findViewById(R.id.main_bottom_linear_layout);

                LinearLayout selectedLinearLayout = (LinearLayout) selectedLinearLayoutView;
                View selectedIcon = selectedLinearLayout.getChildAt(0);
                LinearLayout nextLinearLayout = (LinearLayout) nextLinearLayoutView;
                View nextIcon = nextLinearLayout.getChildAt(0);
                View selectedText = selectedLinearLayout.getChildAt(1);
                View nextText = nextLinearLayout.getChildAt(1);

                if (selectedIcon instanceof TabIconView && nextIcon instanceof TabIconView) {
                    ((TabIconView) selectedIcon).transformPage(this.mSelectionOffset);
                    ((TabIconView) nextIcon).transformPage(1 - this.mSelectionOffset);
                }

                // At offset 0.25, the selected title is a quarter of the way to the normal colour
                // and the next title three quarters of the way.
                Integer color1 = (Integer) this.mColorEvaluator.evaluate(this.mSelectionOffset, this.mTextSelectedColor, this.mTextNormalColor);
                Integer color2 = (Integer) this.mColorEvaluator.evaluate(1 - this.mSelectionOffset, this.mTextSelectedColor, this.mTextNormalColor);
                if (selectedText instanceof TextView && nextText instanceof TextView) {
                    ((TextView) selectedText).setTextColor(color1);
                    ((TextView) nextText).setTextColor(color2);
                }
            }
        }
    }

    /**
     * <strong>Set ViewPager change callback listener.</strong>
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Receives onPageSelected and onPageScrollStateChanged forwarded by the internal listener;
        // onPageScrolled is not forwarded.
        this.mViewPagerPageChangeListener = onPageChangeListener;
    }

    /**
     * Finds the clicked child by identity among the current children; a click on the middle child
     * does nothing.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int index = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (v == getChildAt(i)) {
                    index = i;
                    TLogUtils.d("i->" + i + "," + "Global.isNoLoin()=" + Global.isNoLoin());
                    if (i != childCount / 2) { // 去除中间的空白图标
                        // Two clicks on child 1 less than 1000 ms apart, e.g. at T and T+400,
                        // raise messageTadnum to 2. When m_context is set, that resets the counter
                        // to 1 and moves the stored time to the second click; otherwise the
                        // counter keeps rising. A slower click just stores its time, and clicks on
                        // other tabs reset the counter.
                        if (index == 1) {
                            TLogUtils.d("IM_MESSAGE_UPDATE_MESSAGELIST");
                            long currentTimeInMillis = DateUtil.getTimeInMillis();
                            TLogUtils.d("currentTimeInMillis/saveCurrentTimeInMillis->" + currentTimeInMillis + "/" + saveCurrentTimeInMillis);
                            if (currentTimeInMillis - saveCurrentTimeInMillis < 1000) {
                                TLogUtils.d("currentTimeInMillis - saveCurrentTimeInMillis < 1000");
                                messageTadnum++;
                                TLogUtils.d("messageTadnum->" + messageTadnum);
                                if (null != m_context && messageTadnum >= 2) {
                                    saveCurrentTimeInMillis = currentTimeInMillis;
                                    messageTadnum = 1;
                                }
                            } else {
                                saveCurrentTimeInMillis = currentTimeInMillis;
                                messageTadnum = 1;

                            }

                        } else {
                            messageTadnum = 1;
                        }
                        // Without login, child 1 and the last child open the login route instead
                        // of changing the page.
                        if (Global.isNoLoin() && (index == 1 || index == childCount - 1)) {
                            ARouter.getInstance().build("/user/login").navigation();
                            return;
                        }
                        // Children after the blank slot sit one index above their page, e.g. child
                        // 4 selects page 3; the page changes without smooth scrolling.
                        if (index > childCount / 2) {
                            mViewPager.setCurrentItem(index - 1, false);
                        } else if ((index != childCount / 2)) {
                            mViewPager.setCurrentItem(index, false);
                        }
                        return;
                    }
                }
            }

        }
    }

    /**
     * Tracks the pager's scroll state and restyles the tabs when a page is selected;
     * onPageScrolled does nothing.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Uses the same mapping as initViews: pages from 2 on (getChildCount() / 2 with five
            // children) style child position + 1. The selected child gets transformPage(0) and the
            // selected colour, and the rest get transformPage(1) and the normal colour.
            for (int i = 0; i < getChildCount(); i++) {
                if (position >= getChildCount() / 2) {
                    TabIconView tabIconView = mIconLayouts[i].findViewById(R.id.main_bottom_tab_icon);
                    tabIconView.transformPage(position + 1 == i ? 0f : 1f);

                    TextView textView = (TextView) mIconLayouts[i].findViewById(R.id.main_bottom_tab_text);
                    textView.setTextColor(position + 1 == i ? mTextSelectedColor : mTextNormalColor);
                } else {
                    TabIconView tabIconView = (TabIconView) mIconLayouts[i].findViewById(R.id.main_bottom_tab_icon);
                    tabIconView.transformPage(position == i ? 0f : 1f);

                    TextView textView = (TextView) mIconLayouts[i].findViewById(R.id.main_bottom_tab_text);
                    textView.setTextColor(position == i ? mTextSelectedColor : mTextNormalColor);
                }
            }

            // State 0 is ViewPager's idle state, so the icon animation in refreshItem runs only
            // for selections made while the pager is idle, such as a tab click that sets the page
            // without smooth scrolling; selections made during a drag or settle skip it.
            if (mScrollState == 0) {
                onViewPagerPageChanged(position, 0.f);
            }

            // Selected state follows the same page-to-child mapping, so the child for the page is
            // the only one selected.
            for (int i = 0; i < getChildCount(); i++) {
                if (position >= getChildCount() / 2) {
                    View childAt = getChildAt(i);
                    childAt.setSelected(position + 1 == i);
                } else {
                    View childAt = getChildAt(i);
                    childAt.setSelected(position == i);
                }
            }

            if (null != mViewPagerPageChangeListener) {
                TLogUtils.d("position = " + position + ", getChildCount() = " + getChildCount());
                mViewPagerPageChangeListener.onPageSelected(position);
            }

            if (position <= getChildCount() / 2) {
                if (position >= (getChildCount() / 2)) {
                }
            } else {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored before forwarding, so that the next onPageSelected can tell whether the pager
            // is idle.
            this.mScrollState = state;
            if (null != mViewPagerPageChangeListener) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
