/*
 * Shared base for the settings view models. It takes the SDK setting manager once at construction
 * and holds a single loading flag that subclasses raise and clear around their network calls,
 * which views observe through loading(). start() is empty here, and RoomViewModel overrides it.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.setting.interfaces.ISettingManager;
import com.ralsadex.tsmart.user.binding.SingleLiveEvent;

public class BaseSettingVm extends AndroidViewModel {

    /**
     * Both startLoading and stopLoading use setValue, so they are called from the main-thread HTTP
     * callbacks.
     */
    private final SingleLiveEvent<Boolean> mDataLoading = new SingleLiveEvent<>();
    protected ISettingManager mSettingManager;

    public BaseSettingVm(@NonNull Application application) {
        super(application);
        mSettingManager = TclSmartManager.getSettingManager();

    }

    public LiveData<Boolean> loading() {
        return mDataLoading;
    }

    protected void startLoading() {
        mDataLoading.setValue(true);
    }

    protected void stopLoading() {
        mDataLoading.setValue(false);
    }

    /**
     * Resolves strings through the Application, so subclasses need no Activity context.
     */
    protected String getString(@StringRes int resId) {
        return getApplication().getString(resId);
    }

    public void start() {

    }
}
