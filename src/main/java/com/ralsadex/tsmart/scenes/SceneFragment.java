/*
 * Scene entry screen reachable at route "/scene/main". setup pairs a recommend page and a
 * my-scenes page in a view pager, attaches the tab bar, gives each tab a custom title view and
 * recolours titles as tabs are selected. Selecting the second tab turns on the binding's showAdd
 * flag, and the binding's add handler opens "/scenes/add" through ARouter. The suggestion list is
 * requested from SceneGlobalLogicImpl only when Global.isNoLoin() is false.
 */
package com.ralsadex.tsmart.scenes;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseBandingFragment;
import com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout;
import com.ralsadex.tsmart.common.util.FragmentAdapter;
import com.ralsadex.tsmart.scenes.databinding.SceneFragBinding;
import com.ralsadex.tsmart.scenes.presenter.SceneGlobalLogicImpl;
import com.ralsadex.tsmart.scenes.view.MySceneFragment;
import com.ralsadex.tsmart.scenes.view.RecommendFragment;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景功能入口
 */
@Route(path = "/scene/main")
public class SceneFragment extends BaseBandingFragment<SceneFragBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.scene_fragment_scene;
    }

    @Override
    protected void setup() {

        // List order must match SceneAdapter.TITLES: index 0 is the recommend page, index 1 is my
        // scenes.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RecommendFragment.newInstance());
        fragments.add(MySceneFragment.newInstance());

        mBinding.vpContent.setAdapter(new SceneAdapter(getChildFragmentManager(),fragments));

        // Tabs are read only after the bar is tied to the pager, and each tab's text is copied
        // into its custom view.
        mBinding.tabBar.setupWithViewPager(mBinding.vpContent);
        for (int i = 0;i<mBinding.tabBar.getTabCount();i++){
            CustomTabLayout.Tab tab = mBinding.tabBar.getTabAt(i);
            if(tab != null){
                // Inflated without a parent, so no container supplies layout params for the tab
                // view's root.
                View view =  LayoutInflater.from(getContext()).inflate(R.layout.scene_tab_item,null);
                tab.setCustomView(view);
                // 默认选择第一个tab
                TextView tvTitle =  view.findViewById(R.id.tv_tab_text);
                tvTitle.setText(tab.getText());
                // The selection listener is added after this loop, so the first tab's selected
                // colour is set here by hand.
                if(i == 0){
                    tvTitle.setTextColor(getResources().getColor(R.color.comm_white));
                }
            }
        }

        mBinding.tabBar.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                // showAdd becomes true only at position 1, the my-scenes page, and false on the
                // recommend page.
                mBinding.setShowAdd(tab.getPosition() == 1);
                updateTextStyle(tab,true);
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
                updateTextStyle(tab,false);
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {

            }
        });

        // The binding's onClick variable gets this object, whose onClickAdd opens the add-scene
        // route.
        mBinding.setOnClick(new ListenerBinding());

        // 当前没有账号登录时不要拉取数据
        if(!Global.isNoLoin()){
            SceneGlobalLogicImpl.getInstance().getSuggestList();
        }
    }

    /**
     * Tabs without a custom view are skipped; selected titles turn white, unselected ones grey
     * 666666.
     */
    private void updateTextStyle(CustomTabLayout.Tab tab,boolean isSelected){
        ViewGroup customView =  (ViewGroup)tab.getCustomView();
        if(customView == null){
            return;
        }

        TextView tvTitle = customView.findViewById(R.id.tv_tab_text);
        tvTitle.setSelected(isSelected);
        if(isSelected){
            tvTitle.setTextColor(getResources().getColor(R.color.comm_white));
        }else{
            tvTitle.setTextColor(getResources().getColor(R.color.comm_color_666666));
        }
    }

    public class ListenerBinding{
        public void onClickAdd(View view){
            TLogUtils.d("setOnClickListener(add)");
            ARouter.getInstance().build("/scenes/add").navigation();
        }
    }

    private static class SceneAdapter extends FragmentAdapter{

        /**
         * Indexed by page position, so it needs as many entries as the fragment list; a larger
         * position would throw ArrayIndexOutOfBoundsException.
         */
        private static final String[] TITLES = {"推荐","我的"};

        SceneAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm, fragments);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
