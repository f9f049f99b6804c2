/*
 * Turns the config-net manager's callback requests into LiveData for the manual screen: the
 * category tree, and the manual network info of one device. Each call sends a new request and
 * returns a new LiveData that gets a value only on success.
 */
package com.ralsadex.tsmart.confignet.manual;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.bean.BigClassBean;
import com.ralsadex.tsmart.confignet.bean.ManualNetwork;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.confignet.interfaces.IConfigNetManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.List;

public class ManualViewModel extends AndroidViewModel {
    private static final String TAG = "ManualViewModel";
    private final IConfigNetManager mConfigNetManager;

    public ManualViewModel(@NonNull Application application) {
        super(application);
        // The manager is fetched once per view model and shared by both requests.
        mConfigNetManager = TclSmartManager.getConfigNetManager();
    }

    public LiveData<List<BigClassBean>> getBigClass() {
        // Calling again does not reuse this object; it starts another request with a separate
        // LiveData.
        final MutableLiveData<List<BigClassBean>> live = new MutableLiveData<>();
        mConfigNetManager.getClassInfo(new IHttpBaseResponse<List<BigClassBean>>() {
            @Override
            public void onSuccess(List<BigClassBean> bigClassBeans) {
                live.setValue(bigClassBeans);
            }

            @Override
            public void onFail(String errorInfo, int errorCode) {
                // On failure nothing is set, so observers of this LiveData are never called.
                super.onFail(errorInfo, errorCode);
            }
        });
        return live;
    }

    public LiveData<ManualNetwork> getManualNetwork(String devId) {
        final MutableLiveData<ManualNetwork> live = new MutableLiveData<>();
        mConfigNetManager.getManualNetwork(devId, new IHttpBaseResponse<ManualNetwork>() {
            @Override
            public void onSuccess(ManualNetwork manualNetwork) {
                live.setValue(manualNetwork);
            }

            @Override
            public void onFail(String errorInfo, int errorCode) {
                super.onFail(errorInfo, errorCode);
                // Unlike the category request, a failure here shows the error text to the user.
                ToastUtil.showSafe(errorInfo);
            }
        });
        return live;
    }
}
