package com.ralsadex.tsmart.scenes.presenter;

import com.ralsadex.tsmart.scenes.util.SceneUtil;

/**
 * <p>
 * This interface is for the views from which the operation can be performed
 */
public interface IBaseSceneEditView {
    void showDialog(int what, int arg1);

    void disProgressDialog();

    void finishActivity();

    /**
     * Enables or disables the right button; sceneRightBtnUpdate changes its type instead.
     */
    void updateRightBtnClick(boolean sceneRightBtnEnable);

    void sceneRightBtnUpdate(SceneUtil.SceneRightBtnTypeEnum sceneRightBtnTypeEnum);
}
