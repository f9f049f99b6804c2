/*
 * Defines how edit screens drive a scene being built: load it by id, name it, add or delete device
 * conditions and actions, validate it, then call addScene or updateScene. It also supplies device
 * lists, device lookup and picker data for delays. It controls the effective time and the state of
 * the right-hand button. setBaseSceneEditView attaches the screen and onActivityDestroy ends the
 * editing session.
 */
package com.ralsadex.tsmart.scenes.presenter;

import com.contrarywind.interfaces.IPickerViewData;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntity;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

import java.util.List;

public interface IBaseEditSceneModel {
    void getSceneInfo(String sceneId);
    void setSceneName(String sceneName);

    boolean getHasUpdateScene();

    /**
     * needToast asks the implementation to show a message when validation fails.
     */
    boolean isValidScene(boolean needToast);
    /**
     * In the automatic implementation this returns false when there are no conditions or when any
     * condition is a time condition.
     */
    boolean isTimeEffClick();
    void addDevCon(List<SceneConditionItemBean> list);
    void addDevAction(List<SceneActionItemBean> list);
    void delSceneConditionItemBean(SceneConditionItemBean itemConBean);
    void delSceneActionItemBean(SceneActionItemBean itemActionBean);

    Device getDev(String deviceId);
    SceneDataBean getSceneDataBean();

    void addScene();
    void updateScene();

    void setBaseSceneEditView(IBaseSceneEditView sceneEditView);
    void onActivityDestroy();

    List<Device> getDevList();
    List<Device> getFilterDevList();
    List<Device> getFilterDevList(String key);
    PulicTslEntity getPulicTslEntity(final String llectorId);

    SceneUtil.SceneRightBtnTypeEnum getSceneRightBtnTypeEnum();
    void setSceneRightBtnTypeEnum(SceneUtil.SceneRightBtnTypeEnum mSceneRightBtnTypeEnum);
    void clearEffectTime();
    void resetEffectTime();
    void addActionsDalayItem(int index, int value, int actionIndex);
    List<IPickerViewData> getShowDelayTime();
    void setSceneDataBean(SceneDataBean sceneDataBean);
}
