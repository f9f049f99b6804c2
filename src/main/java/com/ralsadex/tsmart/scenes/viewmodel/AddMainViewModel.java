/*
 * Application-scoped view model that, on construction, takes the scene manager from
 * TclSmartManager's static registry and keeps it in a private field.
 */
package com.ralsadex.tsmart.scenes.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.scene.interfaces.ISceneManager;

public class AddMainViewModel extends AndroidViewModel {

    private ISceneManager mISceneManager;

    public AddMainViewModel(@NonNull Application application) {
        super(application);
        mISceneManager = TclSmartManager.getSceneManager();
    }
}
