/*
 * Stores product records in the local database and searches them by product name.
 */
package com.ralsadex.tsmart.confignet.helper;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.ProductInfo;
import com.ralsadex.tsmart.common.bean.ProductInfoDao;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class ConfigHelper {
    private static ProductInfoDao getProductDao() {
        return BaseApplication.getIns()
                .getDaoSession()
                .getProductInfoDao();
    }

    public static void insertProducts(List<ProductInfo> products) {
        // insertOrReplaceInTx writes the whole list in one transaction and overwrites rows whose
        // key already exists; the write is wrapped in a Runnable and handed to RxUtils rather than
        // run directly here.
        RxUtils.runOnIoThreadSafe(new Runnable() {
            @Override
            public void run() {
                getProductDao().insertOrReplaceInTx(products);
            }
        });
    }

    public static Single<List<ProductInfo>> searchProducts(String key) {
        // Nothing runs until subscription, and the query then runs on an I/O thread. The key is
        // wrapped as a substring pattern, so "air" becomes "%air%" and matches any name containing
        // it.
        return Single.fromCallable(new Callable<List<ProductInfo>>() {
            @Override
            public List<ProductInfo> call() throws Exception {
                return getProductDao()
                        .queryBuilder()
                        .where(ProductInfoDao.Properties.ProductName.like("%" + key + "%"))
                        .build()
                        .list();
            }
        }).subscribeOn(Schedulers.io());
    }
}
