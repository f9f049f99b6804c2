/*
 * Carries a scene update kind plus whatever scene data that kind needs: a list of scenes,
 * condition items, action items, a name and an address text. The constructors set only the kind
 * and, if given, the scene list. The other lists and strings stay null until their setters run, so
 * a receiver that reads a field the sender did not fill gets null. Lists are held by reference, so
 * changes the sender makes after posting are visible to the receiver.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

import java.util.ArrayList;

public class SceneUpdateEvent {
    /**
     * The kind a receiver switches on to decide which of the fields below were filled.
     */
    public enum SceneEvenTypeEnum {
        GET_SCENE_DATE_FROM_SERVER,
        GET_SCENE_DATE_FROM_SERVER_OK,//已经从服务器取到数据 通知adapter
        UPDATE_SCENE_LIST,  //取得列表后要更新控件
        UPDATE_AUTO_SCENE,  //用户开始或停止某个自动场景，需要刷新列表
        UPDATE_REC_SCENE_LIST, //用户执行某个推荐场景，需要刷新列表
        SCENE_UPDATE_ITEM_ACTION,//场景编辑-设备/新增设备-执行
        SCENE_UPDATE_ITEM_CONDITION,//场景编辑-条件
        SCENE_UPDATE_EFFECT_TIME,//场景新增编辑-生效时间
        SCENE_ADD_DEV_CONDITION,//场景新增-添加设备-条件
        SCENE_ADD_DEV_ACTION,//场景新增-添加设备-执行
        SCENE_ADD_SUCCEED;//场景新增-新增场景成功
    }
    private SceneEvenTypeEnum curSceneEvenTypeEnum;
    private ArrayList<SceneDataBean> mSceneDataBeanlist;
    private ArrayList<SceneConditionItemBean> mConditionItems;
    private ArrayList<SceneActionItemBean> mActionItems;

    private String sceneName;
    private String sceneAdressText;

    public String getSceneAdressText() {
        return sceneAdressText;
    }

    public void setSceneAdressText(String sceneAdressText) {
        this.sceneAdressText = sceneAdressText;
    }

    public ArrayList<SceneDataBean> getmSceneDataBeanlist() {
        return mSceneDataBeanlist;
    }

    public void setmSceneDataBeanlist(ArrayList<SceneDataBean> mSceneDataBeanlist) {
        this.mSceneDataBeanlist = mSceneDataBeanlist;
    }

    /**
     * Kind plus scene list; the conditions, actions, name and address stay null.
     */
    public SceneUpdateEvent(SceneEvenTypeEnum eventType, ArrayList<SceneDataBean> mSceneDataBeanlist) {
        this.curSceneEvenTypeEnum = eventType;
        this.mSceneDataBeanlist = mSceneDataBeanlist;
    }
    /**
     * Kind only; the scene list is left null as well.
     */
    public SceneUpdateEvent(SceneEvenTypeEnum eventType) {
        this.curSceneEvenTypeEnum = eventType;
    }
    public SceneEvenTypeEnum getCurSceneEvenTypeEnum() {
        return curSceneEvenTypeEnum;
    }

    public void setCurSceneEvenTypeEnum(SceneEvenTypeEnum curSceneEvenTypeEnum) {
        this.curSceneEvenTypeEnum = curSceneEvenTypeEnum;
    }

    public ArrayList<SceneConditionItemBean> getmConditionItems() {
        return mConditionItems;
    }

    public void setmConditionItems(ArrayList<SceneConditionItemBean> mConditionItems) {
        this.mConditionItems = mConditionItems;
    }

    public ArrayList<SceneActionItemBean> getmActionItems() {
        return mActionItems;
    }

    public void setmActionItems(ArrayList<SceneActionItemBean> mActionItems) {
        this.mActionItems = mActionItems;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
