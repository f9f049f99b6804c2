/*
 * Runs product name searches and publishes their results through one LiveData, keeping only the
 * newest query alive. Each search disposes the previous one before subscribing, and the handle
 * from onSubscribe is what cancel and onCleared dispose.
 */
package com.ralsadex.tsmart.confignet.manual;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.ralsadex.tsmart.common.bean.ProductInfo;
import com.ralsadex.tsmart.confignet.helper.ConfigHelper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DevSearchViewModel extends ViewModel {
    private static final String TAG = "DevSearchViewModel";
    private final MutableLiveData<List<ProductInfo>> mProducts = new MutableLiveData<>();
    private Disposable mDisposable;

    public LiveData<List<ProductInfo>> getProducts() {
        return mProducts;
    }

    public void search(String key) {
        // Without this, an older query finishing last would overwrite the newer result.
        cancel();
        ConfigHelper.searchProducts(key)
                .subscribe(new SingleObserver<List<ProductInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<ProductInfo> products) {
                        // Uses postValue rather than setValue, because the search subscribes on an
                        // I/O thread and nothing moves the result back to the main thread.
                        mProducts.postValue(products);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the LiveData keeps its previous value.
                        Log.e(TAG, "searchProducts: ", e);
                    }
                });
    }

    /** Stops a pending query, so that its result does not fill a grid cleared since. */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    }
}
