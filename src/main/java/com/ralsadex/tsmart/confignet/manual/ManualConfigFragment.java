/*
 * Shows the manual device-adding screen: a category list beside a vertical pager with one product
 * grid per category. It asks ManualViewModel for the category tree. When the tree arrives, the
 * list is filled, the first entry is selected, every product is stored locally for the search
 * screen, and one HandDevListFragment is built per category. Selecting a list entry moves the
 * pager, and swiping the pager highlights the entry, so both point at the same index.
 */
package com.ralsadex.tsmart.confignet.manual;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.base.BaseBandingFragment;
import com.ralsadex.tsmart.common.bean.ProductInfo;
import com.ralsadex.tsmart.common.ui.VerticalViewPager;
import com.ralsadex.tsmart.common.util.FragmentAdapter;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.adapter.ClassAdapter;
import com.ralsadex.tsmart.confignet.bean.BigClassBean;
import com.ralsadex.tsmart.confignet.bean.SmallClassBean;
import com.ralsadex.tsmart.confignet.databinding.ManualConfigBinding;
import com.ralsadex.tsmart.confignet.helper.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class ManualConfigFragment extends BaseBandingFragment<ManualConfigBinding> {
    private ClassAdapter mAdapter;
    private ManualViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.config_fragment_manual;
    }

    @Override
    protected void setup() {
        mViewModel = ViewModelProviders.of(this).get(ManualViewModel.class);
        mViewModel.getBigClass().observe(this, new Observer<List<BigClassBean>>() {
            @Override
            public void onChanged(@Nullable List<BigClassBean> classBeans) {
                // A null list leaves the screen as it is.
                if (classBeans == null) return;
                mAdapter.setNewData(classBeans);
                // Page 0 is shown first, so entry 0 is highlighted to match.
                mAdapter.select(0);

                // Stores the products so the search screen, which queries the local database, can
                // find them.
                saveProductInfos(classBeans);

                setupViewPager(classBeans);
            }
        });

        setupListView();

        // Tapping the search area opens DevSearchActivity, where the typing and querying happen.
        mBinding.laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(DevSearchActivity.class);
            }
        });
    }

    private void saveProductInfos(List<BigClassBean> classBeans) {
        // Null small-class lists, null entries and small classes without products are skipped;
        // each remaining small class is written by its own insertProducts call.
        for (BigClassBean classBean : classBeans) {
            List<SmallClassBean> smallClasses = classBean.getSmallClassInfos();
            if (smallClasses == null) continue;
            for (SmallClassBean small : smallClasses) {
                if (small != null && small.getProductInfos() != null) {
                    ConfigHelper.insertProducts(small.getProductInfos());
                }
            }
        }
    }

    private void setupViewPager(List<BigClassBean> classBeans) {
        VerticalViewPager vpDevList = mBinding.vpDevList;
        //单层列表分类
        List<Fragment> data = new ArrayList<>();
        // Page i is built from category i, so list position and page index line up. A category
        // whose small classes are all empty still gets a page, with an empty grid.
        for (int i = 0; i < classBeans.size(); i++) {
            ArrayList<ProductInfo> products = new ArrayList<>();
            List<SmallClassBean> smallClassInfos = classBeans.get(i).getSmallClassInfos();
            if (smallClassInfos != null && !smallClassInfos.isEmpty()) {
                for (SmallClassBean smallClassBean : smallClassInfos) {
                    if (smallClassBean != null && smallClassBean.getProductInfos() != null) {
                        // Products of all small classes are merged into one flat list in their
                        // given order; for example, small classes with 2 and 3 products give a
                        // page of 5.
                        products.addAll(smallClassBean.getProductInfos());
                    }
                }
            }
            Fragment fragment = HandDevListFragment.newInstance(products);
            data.add(fragment);
        }
        vpDevList.setAdapter(new FragmentAdapter(getChildFragmentManager(), data));
        vpDevList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mAdapter.select(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupListView() {
        mAdapter = new ClassAdapter();
        mBinding.lvDevCategory.setAdapter(mAdapter);
        mBinding.lvDevCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAdapter.select(i);
                mBinding.vpDevList.setCurrentItem(i);
            }
        });
    }
}
