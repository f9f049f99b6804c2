/*
 * Base view model that exposes a loading flag as read-only LiveData. Subclasses flip the flag with
 * startLoading and stopLoading, and may override start, which does nothing here.
 */
package com.ralsadex.tsmart.message.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.sdk.module.setting.interfaces.ISettingManager;

public class BaseChatVM extends AndroidViewModel {
    protected ISettingManager mSettingManager;
    private final MutableLiveData<Boolean> mDataLoading = new MutableLiveData<>();

    public BaseChatVM(@NonNull Application application) {
        super(application);
    }

    public void start(){
    }

    public LiveData<Boolean> loading(){
        return mDataLoading;
    }

    /**
     * LiveData.setValue must be called on the main thread, so startLoading and stopLoading must be
     * too.
     */
    protected void startLoading(){
        mDataLoading.setValue(true);
    }

    protected void stopLoading(){
        mDataLoading.setValue(false);
    }
}
