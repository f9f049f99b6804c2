/*
 * Mutable model of one user scene: name, type, id, icon, operation and timing strings, an
 * effect-time object, and lists of condition items, action items and icon configurations. Callers
 * fill it through setters or the add helpers, which drop nulls and items already present. They
 * trim it through the remove helpers, which match by equals, by key, or by device, condition type
 * and key. The lists start empty and the effect time starts as a fresh object, so a new bean can
 * be filled without null checks, and toStr flattens everything into one debug string.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 用户的场景操作数据
 *
 */
public class SceneDataBean {
    //场景名称
    private String sceneName;

    //场景类型
    private String sceneType;

    //sid、自动化ID
    private String sid;

    //图标(单图时使用)
    private String iconUrl;

    //自动执行增删改查状态
    private String operation;

    //最后一次执行情况
    private String lastTime;

    //设备最后一次修改操作时间
    private String updateTime;

    //错误描述
    private String errDesc;

    //面板上的场景按钮标志
    private String sceneFlag = "";

    //开关生效时间
    private SceneEffectTimeBean effectTime;

    /**
     * Has no label; it is stored and returned as given and is left out of the toStr output.
     */
    private String address;

    //列表
    private ArrayList<SceneConditionItemBean> conditions = new ArrayList<SceneConditionItemBean>();

    //列表
    private ArrayList<SceneActionItemBean> actions= new ArrayList<SceneActionItemBean>();

    //多套图标配置(多图时使用)
    private ArrayList<SceneIconInfoBean> iconInfos= new ArrayList<SceneIconInfoBean>();

    //场景当前执行状态
    private int curExecuStatus = 0;

    /**
     * Creates the effect-time object up front so getEffectTime returns a usable instance, and
     * toStr includes it until a caller replaces it.
     */
    public SceneDataBean() {
        effectTime = new SceneEffectTimeBean();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSceneFlag() {
        return sceneFlag;
    }

    public void setSceneFlag(String sceneFlag) {
        this.sceneFlag = sceneFlag;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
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

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public ArrayList<SceneConditionItemBean> getConditions() {
        return conditions;
    }

    /**
     * The list is stored by reference; the add and remove helpers call methods on it directly, so
     * it must not be null when they run.
     */
    public void setConditions(ArrayList<SceneConditionItemBean> conditions) {
        this.conditions = conditions;
    }

    /**
     * The duplicate check uses contains, so it relies on the item's equals; adding the same object
     * twice leaves one entry, and a null argument is ignored.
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
     * Applies the same null and duplicate rules as the condition and action adders, here to the
     * icon list.
     */
    public void addSceneIconInfoBean(SceneIconInfoBean sceneIconInfoBean) {
        if(null != sceneIconInfoBean) {
            if(!iconInfos.contains(sceneIconInfoBean)) {
                iconInfos.add(sceneIconInfoBean);
            }
        }
    }

    /**
     * The null check covers a null list set through setConditions; the list is emptied in place,
     * so a caller holding it from getConditions sees it empty too.
     */
    public void clearSceneConItems(){
        if(null != conditions) {
            conditions.clear();
        }
    }

    /**
     * Removes the first element equal to the argument; nothing happens when none matches.
     */
    public void removeSceneConItems(SceneConditionItemBean condtionItems){
        if(null != condtionItems) {
            conditions.remove(condtionItems);
        }
    }

    /**
     * Matches by device id, condition type and key, each compared ignoring case, so a fresh copy
     * with the same three values removes the stored item. The argument and its three values must
     * be non-null, since equalsIgnoreCase is called on them; a stored item with a null value just
     * fails to match. Only the first match is removed, e.g. of two items both with device d1, type
     * t and key k, only the earlier one goes.
     */
    public void removeSceneConItem(SceneConditionItemBean condtionItem){
        SceneConditionItemBean condtionItem_temp = null;
        for(SceneConditionItemBean item : conditions){
            if( (condtionItem.getDeviceId().equalsIgnoreCase(item.getDeviceId()))
                && (condtionItem.getConditionType().equalsIgnoreCase(item.getConditionType()))
                && (condtionItem.getKey().equalsIgnoreCase(item.getKey())) ){
                condtionItem_temp = item;
                break;
            }
        }
        // Removal waits until after the loop because removing from an ArrayList inside a for-each
        // loop would throw ConcurrentModificationException on the next step.
        if(null != condtionItem_temp) {
            conditions.remove(condtionItem_temp);
        }
    }

    public void removeSceneActionItems(SceneActionItemBean actionItems){
        if(null != actionItems) {
            actions.remove(actionItems);
        }
    }

    /**
     * Removes the first condition whose key equals this one ignoring case; a null or empty key
     * does nothing, and items with a null key never match.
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public SceneEffectTimeBean getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(SceneEffectTimeBean effectTime) {
        this.effectTime = effectTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<SceneIconInfoBean> getIconInfos() {
        return iconInfos;
    }

    public void setIconInfos(ArrayList<SceneIconInfoBean> iconInfos) {
        this.iconInfos = iconInfos;
    }

    public int getCurExecuStatus() {
        return curExecuStatus;
    }

    public void setCurExecuStatus(int curExecuStatus) {
        this.curExecuStatus = curExecuStatus;
    }

    /**
     * Builds the text by concatenation; each list's section label is printed even when that list
     * is empty, and null elements are skipped rather than printed.
     */
    public String toStr(){
        String lsDataInfo = "[sceneName = " + sceneName + ",sceneType = " + sceneType + ",sid = " + sid + ",operation = " + operation
                            + ", lastTime = " + lastTime + ",updateTime = " + updateTime + ",errDesc = " + errDesc + ",sceneFlag = " + sceneFlag
                            + ", iconUrl = " + iconUrl + ", curExecuStatus = " + curExecuStatus;
        // Needed because setEffectTime can replace the constructor's instance with null.
        if(null != effectTime) {
            lsDataInfo += ", " + effectTime.toStr();
        }
        if(null != conditions){
            lsDataInfo += "  conditions: ";
            for(SceneConditionItemBean item : conditions){
                if(null != item){
                    lsDataInfo += item.toStr();
                }
            }
        }
        if(null != actions){
            lsDataInfo += "  action: ";
            for(SceneActionItemBean item : actions){
                if(null != item){
                    lsDataInfo += item.toStr();
                }
            }
        }

        if(null != iconInfos){
            lsDataInfo += "  iconInfos: ";
            for(SceneIconInfoBean item : iconInfos){
                if(null != item){
                    lsDataInfo += item.toStr();
                }
            }
        }
        return lsDataInfo;
    }
}
