/*
 * Exposes scene data to the UI as LiveData and routes both the first load and refresh through
 * SceneGlobalLogicImpl.getMySceneList().
 */
package com.ralsadex.tsmart.scenes.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.scenes.presenter.SceneGlobalLogicImpl;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

public class MySceneViewModel extends AndroidViewModel {

    private final MutableLiveData<SceneDataBean> mSceneDataBeanList = new MutableLiveData<>();

    public MySceneViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 提供给UI层的数据
     */
    public LiveData<SceneDataBean> mySceneDataList() {
        loadSceneDataListFromDb();
        return mSceneDataBeanList;
    }

    private void loadSceneDataListFromServer() {
        SceneGlobalLogicImpl.getInstance().getMySceneList();
    }

    private void loadSceneDataListFromDb() {
        SceneGlobalLogicImpl.getInstance().getMySceneList();
    }

    public void refresh() {
        loadSceneDataListFromServer();
    }
}
