/*
 * Holds the editing state of a manual scene, typed "1", as a single shared instance with no event
 * subscriptions. getInstance creates it on first use and hands it to the base class on every call.
 * onActivityDestroy clears it so the next call builds a fresh one. The delay override only
 * forwards to the base implementation.
 */
package com.ralsadex.tsmart.scenes.presenter;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

public class EditManulSceneModelImpl extends BaseEditSceneModel{
    private static EditManulSceneModelImpl mEditManulSceneModelImpl;

    private EditManulSceneModelImpl() {
        TLogUtils.d("EditManulSceneModelImpl");
        // A newly created scene is also passed through setSceneDataBean, and the type is forced to
        // manual whether or not a scene already existed.
        if (sceneDataBean == null) {
            sceneDataBean = new SceneDataBean();
            setSceneDataBean(sceneDataBean);
        }
        sceneDataBean.setSceneType("1");
    }
    public static EditManulSceneModelImpl getInstance(){
        if (mEditManulSceneModelImpl == null) {
            mEditManulSceneModelImpl = new EditManulSceneModelImpl();
        }
        setmBaseEditSceneModel(mEditManulSceneModelImpl);
        TLogUtils.d("EditManulSceneModelImpl mEditManulSceneModelImpl = " + mEditManulSceneModelImpl);
        return mEditManulSceneModelImpl;
    }

    @Override
    public void addActionsDalayItem(int index, int value, int actionIndex) {
        super.addActionsDalayItem(index, value, actionIndex);
    }

    @Override
    public void onActivityDestroy() {
        mEditManulSceneModelImpl = null;
        super.onActivityDestroy();
    }
}
