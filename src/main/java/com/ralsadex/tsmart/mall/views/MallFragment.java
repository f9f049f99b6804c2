/*
 * Shows the mall screen: a two-column product grid with a rotating banner as its header,
 * pull-to-refresh, and an image that appears when there is no network. setup gets the view model
 * and observes both the shop data and the failure flag. It then builds the grid and the pull
 * layout. Both observers use mAdapter and mBanner, which setupRecyclerView creates within the same
 * setup call. A pull starts a new load, and its result comes back through the same shop observer.
 */
package com.ralsadex.tsmart.mall.views;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.ralsadex.tsmart.common.base.BaseBandingFragment;
import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.SimplePaddingDecoration;
import com.ralsadex.tsmart.mall.R;
import com.ralsadex.tsmart.mall.adapter.ShopAdapter;
import com.ralsadex.tsmart.mall.bean.HeadBean;
import com.ralsadex.tsmart.mall.bean.ShopInfoBean;
import com.ralsadex.tsmart.mall.databinding.MallFragBinding;
import com.ralsadex.tsmart.mall.viewmodel.MallViewModel;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * ARouter looks up this fragment by this path.
 */
@Route(path = "/mall/main")
public class MallFragment extends BaseBandingFragment<MallFragBinding> {

    private ShopAdapter mAdapter;
    /**
     * Created in setupRecyclerView as the grid's header; refreshBanner replaces its pages on each
     * data update.
     */
    private ConvenientBanner<HeadBean> mBanner;
    private MallViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.mall_fragment_demo;
    }

    @Override
    protected void setup() {
        // The view model is scoped to this fragment, so the same instance and its LiveData come
        // back after a configuration change.
        mViewModel = ViewModelProviders.of(this).get(MallViewModel.class);
        mViewModel.shopInfo().observe(this, new Observer<ShopInfoBean>() {
            @Override
            public void onChanged(@Nullable ShopInfoBean shopInfoBean) {
                if (shopInfoBean == null) {
                    return;
                }
                // The product list and the banner are both replaced from the same bean, so they
                // stay in step after each load.
                mAdapter.setNewData(shopInfoBean.getProducts());
                refreshBanner(shopInfoBean.getHeads());
                // This check runs again after new data arrives, because the image depends on
                // whether the grid is empty.
                showNoNet();
            }
        });
        mViewModel.checkNet().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value triggers the check; showNoNet then decides whether the image
                // is shown or hidden.
                if (aBoolean) {
                    showNoNet();
                }
            }
        });
        setupRecyclerView();
        setupPullLayout();
    }

    private void showNoNet() {
        // The image shows only when the device is offline and no products are loaded. For example,
        // products from an earlier load keep it hidden while offline.
        if (!NetWorkUtil.isNetworkAvailable() && mAdapter.getData().isEmpty()) {
            mBinding.ivNoNet.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivNoNet.setVisibility(View.GONE);
        }
    }

    private void refreshBanner(List<HeadBean> heads) {
        // Rebuilds the banner pages from the heads list, one mall_banner_item view per head. The
        // two drawables are the unselected and selected dots, and the pages advance every 5000 ms.
        mBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.mall_banner_item;
            }
        }, heads).setPageIndicator(new int[]{R.drawable.mall_ad_point, R.drawable.mall_ad_point_focus}).
                startTurning(5000);
    }

    private class BannerHolder extends Holder<HeadBean> {

        private ImageView mImageView;

        BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // The root of the banner item layout must be an ImageView, or this cast fails.
            mImageView = (ImageView) itemView;
        }

        @Override
        public void updateUI(final HeadBean data) {
            // A page can update after the fragment has detached; getActivity is then null, so
            // loading and the click handler are skipped.
            if (getActivity() == null) {
                return;
            }

            Glide.with(getActivity()).load(data.getPictureUrl()).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebActivity.show(getActivity(), data.getDetailsUrl(), data.getTitle());
                }
            });
        }
    }

    private void setupPullLayout() {
        mBinding.ptrView.setPullFreshListener(new PullDownLayout.PullFreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mViewModel.refresh();
                // This ends the pull animation at once; the new data arrives later through the
                // shop LiveData observer.
                mBinding.ptrView.refreshComplete();
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = mBinding.shopRecycler;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The 8 dp padding is converted to pixels and drawn in the shared light grey color
        // resource.
        recyclerView.addItemDecoration(new SimplePaddingDecoration(getContext(), DisplayUtil.dip2px(getContext(), 8),
                ContextCompat.getColor(getContext(), R.color.comm_color_efefef)));
        mAdapter = new ShopAdapter();
        recyclerView.setAdapter(mAdapter);

        // The banner is inflated with the RecyclerView as parent so it gets layout params, but it
        // is not attached, because the adapter adds it as a header row.
        mBanner = (ConvenientBanner<HeadBean>) LayoutInflater.from(getContext()).inflate(R.layout.mall_shop_header,
                recyclerView, false);
        mAdapter.addHeaderView(mBanner);
    }
}
