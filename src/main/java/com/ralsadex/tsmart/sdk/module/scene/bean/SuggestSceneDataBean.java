/*
 * Model of one suggested scene: name, id, icon, description, and lists of condition and action
 * items that start empty. It follows the same list rules as the user scene model: adders skip
 * nulls and items already present by equals, removers drop the first match by equals or by
 * case-insensitive key, and toStr joins fields and list items into one debug string. Unlike the
 * user scene model, it has no icon-configuration list and no matching by device and condition
 * type.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 智能推荐数据
 *
 */
public class SuggestSceneDataBean {
    //场景名称
    private String sceneName;

    //sid、自动化ID
    private String sid;

    //图标
    private String iconUrl;

    //图文说明
    private String sceneDesc;

    //列表
    private ArrayList<SceneConditionItemBean> conditions = new ArrayList<SceneConditionItemBean>();

    //列表
    private ArrayList<SceneActionItemBean> actions= new ArrayList<SceneActionItemBean>();

    public String getSceneDesc() {
        return sceneDesc;
    }

    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public ArrayList<SceneConditionItemBean> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<SceneConditionItemBean> conditions) {
        this.conditions = conditions;
    }

    /**
     * Ignores null and skips an item already present by equals, so repeated adds of the same
     * object keep one entry.
     */
    public void addSceneCondtionItems(SceneConditionItemBean condtionItems) {
        if(null != condtionItems) {
            if(!conditions.contains(condtionItems)) {
                conditions.add(condtionItems);
            }
        }
    }

    public ArrayList<SceneActionItemBean> getActions() {
        return actions;
    }

    public void setActions(ArrayList<SceneActionItemBean> actions) {
        this.actions = actions;
    }

    public void addSceneActionItems(SceneActionItemBean actionItems) {
        if(null != actionItems) {
            if(!actions.contains(actionItems)) {
                actions.add(actionItems);
            }
        }
    }

    /**
     * Clears in place, so a list fetched earlier through getConditions is emptied as well.
     */
    public void clearSceneConItems(){
        if(null != conditions) {
            conditions.clear();
        }
    }

    public void removeSceneConItems(SceneConditionItemBean condtionItems){
        if(null != condtionItems) {
            conditions.remove(condtionItems);
        }
    }

    public void removeSceneActionItems(SceneActionItemBean actionItems){
        if(null != actionItems) {
            actions.remove(actionItems);
        }
    }

    /**
     * A null or empty key does nothing; otherwise only the first condition whose key matches
     * ignoring case is removed, after the loop so the iteration is not disturbed.
     */
    public void removeSceneConItems(String conditionItemsKey){
        SceneConditionItemBean lsCondtionItems = null;
        if(!TextUtils.isEmpty(conditionItemsKey))
        {
            for(SceneConditionItemBean item : conditions){
                if(conditionItemsKey.equalsIgnoreCase(item.getKey())){
                    lsCondtionItems = item;
                    break;
                }
            }
            if(null != lsCondtionItems){
                conditions.remove(lsCondtionItems);
            }
        }
    }


    /**
     * The section labels follow the earlier text with no space, e.g. a null description yields
     * "sceneDesc = nullconditions: ".
     */
    public String toStr(){
        String lsDataInfo = "[sceneName = " + sceneName + ",sid = " + sid + ", iconUrl = " + iconUrl + ", sceneDesc = " + sceneDesc;
        if(null != conditions){
            lsDataInfo += "conditions: ";
            for(SceneConditionItemBean item : conditions){
                if(null != item){
                    lsDataInfo += item.toStr();
                }
            }
        }
        if(null != actions){
            lsDataInfo += "action: ";
            for(SceneActionItemBean item : actions){
                if(null != item){
                    lsDataInfo += item.toStr();
                }
            }
        }
        return lsDataInfo;
    }
}
