package com.ralsadex.tsmart.scenes.presenter;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

/**
 * <p>
 * This interface initialize the scene bean listener
 */
public interface IOnSceneBeanClickListener {
    /**
     * This method initialize scene item click listener
     * @param sceneDataBeanOld
     */
    void onSceneItemClick(SceneDataBean sceneDataBeanOld);

    /**
     * This method delete the scene item click listener
     * @param sceneDataBeanOld
     */
    void onSceneItemDelClick(SceneDataBean sceneDataBeanOld);

    /**
     * This method initialize execute click listener for auto scene item
     * @param sceneId
     * @param sceneDataBeanOld
     */
    void onAutoSceneItemExcuClick(String sceneId, SceneDataBean sceneDataBeanOld);

    /**
     * This method initialize execute click listener for mmanual scene item
     * @param sceneDataBeanOld
     */
    void onManualSceneItemExcuClick(SceneDataBean sceneDataBeanOld);
}
