/*
 * Shows a full-screen, swipeable five-page introduction, then hands off to the main screen.
 * onCreate sets up the tip text arrays, then initViewPager fills viewList with one ImageView per
 * drawable, then initLine adds one indicator image per entry of viewList, so initLine must run
 * after initViewPager. The activity listens to its own pager: scrolling updates the tip texts, and
 * selecting a page moves the highlighted indicator and, on the final page, swaps the continue area
 * for the area holding the start button. That button opens SmartMainActivity and finishes this
 * activity.
 */
package com.ralsadex.tsmart.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "IntroActivity";
    private View normalPage;//启动继续按钮所在页面
    private View lastPage;//启动准备使用按钮所在页面
    private ViewPager mViewPager;
    private List<View> viewList;//存放引导页的list
    private TextView txtTip1, txtTip2;
    private TextView txtTip0;
    private int[] imageIdArray;//图片IDs
    private ImageView[] ivLineArray;//引导副显
    private ImageView iv_line;
    private Button startBtn;
    private ViewGroup vg;
    /**
     * Tip string ids are indexed by page position; each array has five entries to match
     * imageIdArray, and the last entry is R.string.empty for the final page.
     */
    private int[] txt1StrIdArray;
    private int[] txt2StrIdArray;

    public static void actionStart(Context context) {
        TLogUtils.d("actionStart");
        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_intro);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        normalPage = findViewById(R.id.intro_normal_page);
        lastPage = findViewById(R.id.intro_last_page);
        startBtn = (Button) findViewById(R.id.intro_start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TLogUtils.d("onCreate: startBtn clicked");
                // The main screen is started first, then finish removes the intro from the back
                // stack, so pressing back from the main screen does not return here.
                SmartMainActivity.actionStart(IntroActivity.this);
                IntroActivity.this.finish();
            }
        });
        txtTip0 = (TextView) findViewById(R.id.introTip0);
        txtTip1 = (TextView) findViewById(R.id.introTip1);
        txtTip2 = (TextView) findViewById(R.id.introTip2);
        txt1StrIdArray = new int[]{R.string.main_intro_page0_text1, R.string.main_intro_page1_text1,
                R.string.main_intro_page2_text1, R.string.main_intro_page3_text1, R.string.empty};
        txt2StrIdArray = new int[]{R.string.main_intro_page0_text2, R.string.main_intro_page1_text2,
                R.string.main_intro_page2_text2, R.string.main_intro_page3_text2, R.string.empty};
        initViewPager();
        initLine();
    }

    private void initViewPager() {
        TLogUtils.d("initViewPager");
        mViewPager = (ViewPager) findViewById(R.id.intro_viewpager);
        imageIdArray = new int[]{R.drawable.main_intro_page0,
                R.drawable.main_intro_page1, R.drawable.main_intro_page2,
                R.drawable.main_intro_page3, R.drawable.main_intro_page4};
        viewList = new ArrayList<View>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int imgId : imageIdArray) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            // 最后一页图片靠底部对齐
            if (imgId == imageIdArray[imageIdArray.length - 1]) {
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            imageView.setImageResource(imgId);
            viewList.add(imageView);
        }
        // The adapter holds the same list object, so the pager and initLine both see the same five
        // views.
        GuidePageAdapter myAdapter = new GuidePageAdapter(viewList);
        mViewPager.setAdapter(myAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initLine() {
        TLogUtils.d("initLine");
        vg = (ViewGroup) findViewById(R.id.guide_line);
        // 设置一个和引导页面数量相同的点
        ivLineArray = new ImageView[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            iv_line = new ImageView(IntroActivity.this);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so each indicator gets 20 px before it and none after.
            mParams.setMarginStart(20);
            mParams.setMarginEnd(0);
            iv_line.setLayoutParams(mParams);
            ivLineArray[i] = iv_line;
            // 设置其实位置点图片
            if (i == 0) {
                ivLineArray[i].setBackgroundResource(R.drawable.main_intro_line_select);
            } else {
                ivLineArray[i].setBackgroundResource(R.drawable.main_intro_line_normal);
            }
            vg.addView(ivLineArray[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TLogUtils.d("onPageScrolled: position->" + position);
        // position is the leftmost page on screen, so while dragging back from page 2 the tips
        // already show page 1. It stays in the range 0..4, which keeps it inside the five-entry
        // text arrays.
        if (position == 0) {
            txtTip0.setVisibility(View.VISIBLE);
        } else {
            txtTip0.setVisibility(View.INVISIBLE);
        }
        txtTip1.setText(getString(txt1StrIdArray[position]));
        txtTip2.setText(getString(txt2StrIdArray[position]));
    }

    @Override
    public void onPageSelected(int position) {
        TLogUtils.d("onPageSelected: position->" + position);

        int count = imageIdArray.length;
        // The position < count guard keeps ivLineArray from being indexed past its end. Each pass
        // marks the selected dot again and resets every other dot; for example, selecting 2 leaves
        // dots 0, 1, 3 and 4 normal and dot 2 selected.
        for (int i = 0; i < count && position < count; i++) {
            ivLineArray[position].setBackgroundResource(R.drawable.main_intro_line_select);
            if (position != i) {
                ivLineArray[i].setBackgroundResource(R.drawable.main_intro_line_normal);
            }
        }
        // Only the last page, index 4, shows lastPage with the start button, and its tips are set
        // to the R.string.empty entries here as well as in onPageScrolled.
        if (position == imageIdArray.length - 1) {
            normalPage.setVisibility(View.INVISIBLE);
            lastPage.setVisibility(View.VISIBLE);
            txtTip1.setText(getResources().getString(txt1StrIdArray[position]));
            txtTip2.setText(getResources().getString(txt2StrIdArray[position]));
        } else {
            normalPage.setVisibility(View.VISIBLE);
            lastPage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        TLogUtils.d("onPageScrollStateChanged: state->" + state);
    }

    /**
     * Serves prebuilt views instead of creating them. instantiateItem attaches the view at that
     * position and returns the same view as the page key, which is why isViewFromObject can
     * compare by identity. destroyItem detaches the view by position but leaves it in the list,
     * ready to be attached again when the pager asks.
     */
    public class GuidePageAdapter extends PagerAdapter {

        private List<View> viewList;

        GuidePageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            if (viewList != null) {
                return viewList.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
