package com.ralsadex.tsmart.scenes.presenter;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

/**
 * <p>
 * This interface updates adapter and scene data bean after execute the scene
 */
public interface ISceneCallback {

    /**
     * This method update view while execute the scene
     * @param sceneDataBean updated scene data bean
     */
    void updateUiWhileExcuInManul(SceneDataBean sceneDataBean);

    /**
     * This method update data item in auto scene list
     * @param sceneDataBean updated scene data bean
     */
    void updateDataItemInAuto(SceneDataBean sceneDataBean);
}
