package com.ralsadex.tsmart.scenes.presenter;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;

/**
 * <p>
 * This interface saves the value of del conditionItem or actionItem
 */
public interface IDelIActionContem {

    /**
     * method to delete the conditionItem
     * @param sceneConditionItemBean
     */
    void delConditionItem(SceneConditionItemBean sceneConditionItemBean);

    /**
     * method to delete the actionItem
     * @param sceneActionItemBean
     */
    void delActionItem(SceneActionItemBean sceneActionItemBean);
}
