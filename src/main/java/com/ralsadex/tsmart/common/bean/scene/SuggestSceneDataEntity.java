/*
 * Holds one recommended scene by sid: name, icon URL, description, and its condition and action
 * lists. SuggestSceneDataEntityDao builds it with the full constructor when reading rows and calls
 * the setters on refresh. The no-arg constructor starts with empty lists, so a newly built entity
 * stores converted empty lists, while one read from a row with NULL columns can hold null lists.
 */
package com.ralsadex.tsmart.common.bean.scene;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;

import java.util.ArrayList;

/**
 * Recommended scene record, keyed by sid, as the sdk's SuggestSceneDataBean is kept in the
 * database. conditions and actions are stored as JSON text through SceneDataBeanEntity's
 * converters.
 */
public class SuggestSceneDataEntity {

    /**
     * The table's primary key. It must be set before insert, since the column is NOT NULL and the
     * DAO uses it as the entity's key.
     */
    private String sid;
    private String sceneName;
    private String iconUrl;
    private String sceneDesc;
    /**
     * Starts non-null for entities made with the no-arg constructor. The full constructor and the
     * setters can still replace it with null.
     */
    private ArrayList<SceneConditionItemBean> conditions = new ArrayList<>();
    private ArrayList<SceneActionItemBean> actions = new ArrayList<>();

    /**
     * Leaves every string null and both lists empty; a sid has to be set before the entity can be
     * stored.
     */
    public SuggestSceneDataEntity() {
    }

    /**
     * Arguments in the table's column order.
     */
    public SuggestSceneDataEntity(String sid, String sceneName, String iconUrl, String sceneDesc,
                                  ArrayList<SceneConditionItemBean> conditions,
                                  ArrayList<SceneActionItemBean> actions) {
        this.sid = sid;
        this.sceneName = sceneName;
        this.iconUrl = iconUrl;
        this.sceneDesc = sceneDesc;
        // The lists are kept by reference, not copied, so a caller who changes its list afterwards
        // also changes this entity.
        this.conditions = conditions;
        this.actions = actions;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Changing the sid changes which row the DAO matches on update or delete.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
    }

    public ArrayList<SceneConditionItemBean> getConditions() {
        return conditions;
    }

    /**
     * Passing null makes the DAO store NULL in CONDITIONS; later reads give a null list, not an
     * empty one.
     */
    public void setConditions(ArrayList<SceneConditionItemBean> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<SceneActionItemBean> getActions() {
        return actions;
    }

    public void setActions(ArrayList<SceneActionItemBean> actions) {
        this.actions = actions;
    }
}
