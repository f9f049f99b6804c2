/*
 * Builds a three-page voice help screen, with device, scene and weather guide fragments shown in a
 * ViewPager under a custom tab strip. onCreate fills mFragmentList, hands it to the pager adapter,
 * links the tabs to the pager, and then gives each tab a custom view whose label is taken from
 * title at the same index. A tab-selected listener restyles tabs as the selection moves and turns
 * the pager to the chosen page. onDestroy removes that listener. The order of mFragmentList and
 * the order of title must match, because the loop index ties each page to its label.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.MyFragmentPagerAdapter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalVoiceHelpActivity extends BaseAppCompatActivity{
    private Context mContext;

    private ViewPager viewPager;
    private CustomTabLayout tablayout;

    private MyFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * String resource ids read by tab position in onCreate. There must be at least as many entries
     * as fragments, or title[i] throws once i passes the end.
     */
    private int[] title = {R.string.dev_voice_operate_dev, R.string.dev_ctrl_manual_scene, R.string.dev_forcast};
    private VoiceDeviceGuideFragment devFragment;
    private VoiceSceneGuideFragment sceneFragment;
    private VoiceWeatherGuideFragment weatherFragment;

    public GlobalVoiceHelpActivity() {
        mContext=this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dev_activity_voice_help;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLogUtils.d("onCreate");
        getToolbarTitle().setText(getString(R.string.dev_voice_help));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (CustomTabLayout) findViewById(R.id.tablayout);

        // Must run before the adapter is built, because the adapter is created from mFragmentList.
        initFragments();

        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        initViews();
        viewPager.setAdapter(mAdapter);
        tablayout.setupWithViewPager(viewPager);

        // mAdapter.getCount() follows the fragment list, so this loop runs three times: i = 0, 1
        // and 2.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CustomTabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.dev_custom_voice_help_tab_item);
            TextView txtTab = (TextView) tab.getCustomView().findViewById(R.id.txtTab);
            txtTab.setText(title[i]);

            ImageView imgIndicator =(ImageView) tab.getCustomView().findViewById(R.id.imgIndicator);

            // ViewPager shows item 0 first, so only tab 0 starts bold, dark and with its indicator
            // visible. Tabs 1 and 2 start grey with the indicator gone.
            if (i == 0) {
                txtTab.setSelected(true);
                txtTab.setTextColor(getResources().getColor(R.color.comm_color_333333));
                txtTab.getPaint().setFakeBoldText(true);
                imgIndicator.setVisibility(View.VISIBLE);
            } else {
                txtTab.setSelected(false);
                txtTab.setTextColor(getResources().getColor(R.color.comm_color_999999));
                txtTab.getPaint().setFakeBoldText(false);
                imgIndicator.setVisibility(View.GONE);
            }

            // The clear-then-add runs on every pass, so after the loop exactly one listener is
            // registered rather than three copies.
            tablayout.clearOnTabSelectedListeners();
            tablayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(CustomTabLayout.Tab p1) {
                    TLogUtils.d("onTabSelected");
                    final TextView textView = (TextView) (p1.getCustomView().findViewById(R.id.txtTab));
                    final ImageView imgIndicator = (ImageView) (p1.getCustomView().findViewById(R.id.imgIndicator));

                    textView.setSelected(true);
                    textView.setTextColor(getResources().getColor(R.color.comm_color_333333));
                    textView.getPaint().setFakeBoldText(true);
                    imgIndicator.setVisibility(View.VISIBLE);

                    // Keeps the pager in step with the tab. For example, tapping the third tab
                    // (position 2) shows the weather guide.
                    viewPager.setCurrentItem(p1.getPosition());
                }

                @Override
                public void onTabUnselected(CustomTabLayout.Tab p1) {
                    TLogUtils.d("onTabUnselected");
                    final TextView textView = (TextView) (p1.getCustomView().findViewById(R.id.txtTab));
                    final ImageView imgIndicator = (ImageView) (p1.getCustomView().findViewById(R.id.imgIndicator));

                    // Reverses the selected styling: grey text, no fake bold and a hidden
                    // indicator, so only one tab looks active at a time.
                    textView.setTextColor(getResources().getColor(R.color.comm_color_999999));
                    textView.setSelected(false);
                    textView.getPaint().setFakeBoldText(false);
                    imgIndicator.setVisibility(View.GONE);
                }

                @Override
                public void onTabReselected(CustomTabLayout.Tab p1) {
                    TLogUtils.d("onTabReselected");
                }
            });
        }
    }

    @Override
    public void onPause() {
        TLogUtils.d("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
    }

    private void initViews() {
        TLogUtils.d("initViews");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(1);
    }

    /**
     * The order of add calls sets the page order: device is 0, scene is 1 and weather is 2,
     * matching the title array.
     */
    private void initFragments() {
        TLogUtils.d("initFragments");
        devFragment = new VoiceDeviceGuideFragment();
        sceneFragment = new VoiceSceneGuideFragment();
        weatherFragment = new VoiceWeatherGuideFragment();

        mFragmentList.add(devFragment);
        mFragmentList.add(sceneFragment);
        mFragmentList.add(weatherFragment);
    }


    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();

        // The guard skips clearing when tablayout was never assigned. Clearing drops the anonymous
        // listener, which holds a reference to this activity.
        if (null != tablayout) {
            tablayout.clearOnTabSelectedListeners();
        }
    }
}
