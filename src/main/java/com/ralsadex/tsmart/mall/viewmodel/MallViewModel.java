/*
 * Keeps the shop data and a no-network flag for the mall screen as LiveData, owned by a view model
 * that outlives configuration changes. Both shopInfo and refresh start the shop-info request. On
 * success the bean is posted to the shop LiveData. On failure the flag is set to true and the
 * error message is shown as a toast.
 */
package com.ralsadex.tsmart.mall.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.mall.api.MallApi;
import com.ralsadex.tsmart.mall.bean.ShopInfoBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

public class MallViewModel extends AndroidViewModel {

    private final MutableLiveData<ShopInfoBean> mShopLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mNoNet = new MutableLiveData<>();

    public MallViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ShopInfoBean> shopInfo() {
        // Every call starts a new request, so callers should call this once and keep observing the
        // returned LiveData.
        loadShopInfo();
        return mShopLive;
    }

    public LiveData<Boolean> checkNet() {
        return mNoNet;
    }

    private void loadShopInfo() {
        MallApi.getShopInfo(new IHttpBaseResponse<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean shopInfoBean) {
                // setValue must run on the main thread, so this depends on the HTTP callback
                // arriving there.
                mShopLive.setValue(shopInfoBean);
            }

            @Override
            public void onFail(String s, int i) {
                // The flag is only ever set to true; the fragment decides on its own whether the
                // image is shown or hidden.
                mNoNet.setValue(true);
                ToastUtil.showSafe(s);
            }
        });
    }

    public void refresh() {
        loadShopInfo();
    }
}
