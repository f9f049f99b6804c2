/*
 * Holds one scene: its id, name, type, flag, icon data, timing strings, gateway address, error
 * text, a list of conditions, a list of actions and an effect time. Several fields start with
 * non-null defaults, so a bean made by the no-argument constructor can be filled in without null
 * checks. The full constructor assigns every field as passed. Four nested converters turn the list
 * and object fields into Gson JSON text for string columns and back, each mapping null to null.
 * Getters return the stored objects themselves, so changes to a returned list show up in the
 * entity.
 */
package com.ralsadex.tsmart.common.bean.scene;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneEffectTimeBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SceneDataBeanEntity {

    private String sid;
    private String sceneName;
    /**
     * 网关设备的唯一标识
     */
    private String address;

    /**
     * Has no initializer, so conditions is null after the no-argument constructor, unlike actions.
     */
    private ArrayList<SceneConditionItemBean> conditions;

    /**
     * Starts as an empty list so items can be added at once; the full constructor replaces it,
     * possibly with null.
     */
    private ArrayList<SceneActionItemBean> actions = new ArrayList<>();

    /**
     * 操作
     */
    private String operation;

    /**
     * Starts as a fresh SceneEffectTimeBean rather than null.
     */
    private SceneEffectTimeBean effectTime = new SceneEffectTimeBean();

    /**
     * 执行完成时间点
     */
    private String lastTime;
    /**
     * 更新时间点
     */
    private String updateTime;

    private String sceneType;
    private String errDesc;

    /**
     * Defaults to the empty string, so after the no-argument constructor sceneFlag.equals(...)
     * works without a null guard.
     */
    private String sceneFlag = "";
    private String iconUrl;
    private ArrayList<SceneIconInfoBean> iconInfos = new ArrayList<>();

    /**
     * Keeps the field defaults: empty actions and iconInfos, a new effectTime and an empty
     * sceneFlag, with everything else null.
     */
    public SceneDataBeanEntity() {
    }


    /**
     * Parameters come in a different order from the fields, with actions before conditions and
     * address near the end. Every field is assigned, so a null argument overrides the non-null
     * defaults.
     */
    public SceneDataBeanEntity(String sid, String sceneName, String sceneType, String operation, String lastTime,
                               String updateTime, String errDesc, String sceneFlag, String iconUrl,
                               ArrayList<SceneActionItemBean> actions, ArrayList<SceneConditionItemBean> conditions,
                               SceneEffectTimeBean effectTime, String address, ArrayList<SceneIconInfoBean> iconInfos) {
        this.sid = sid;
        this.sceneName = sceneName;
        this.sceneType = sceneType;
        this.operation = operation;
        this.lastTime = lastTime;
        this.updateTime = updateTime;
        this.errDesc = errDesc;
        this.sceneFlag = sceneFlag;
        this.iconUrl = iconUrl;
        this.actions = actions;
        this.conditions = conditions;
        this.effectTime = effectTime;
        this.address = address;
        this.iconInfos = iconInfos;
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

    public void setConditions(ArrayList<SceneConditionItemBean> conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the live list; adding to it changes the entity's actions directly.
     */
    public ArrayList<SceneActionItemBean> getActions() {
        return actions;
    }

    public void setActions(ArrayList<SceneActionItemBean> actions) {
        this.actions = actions;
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

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Its TypeToken names ArrayList itself, so Gson's result matches the return type without
     * relying on its default for List.
     */
    public static class SceneIconInfoConverter implements PropertyConverter<ArrayList<SceneIconInfoBean>, String> {

        @Override
        public ArrayList<SceneIconInfoBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Type listType = new TypeToken<ArrayList<SceneIconInfoBean>>() {
                }.getType();
                return new Gson().fromJson(databaseValue, listType);
            }
        }

        @Override
        public String convertToDatabaseValue(ArrayList<SceneIconInfoBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }
    }

    /**
     * Converts a single object, not a list; null in gives null out, and any other text is parsed
     * as one JSON object.
     */
    public static class EffictTimeConverter implements PropertyConverter<SceneEffectTimeBean, String> {
        @Override
        public SceneEffectTimeBean convertToEntityProperty(String effictTime) {
            if (effictTime == null) {
                return null;
            }

            // A TypeToken for a non-generic class gives the same Type as
            // SceneEffectTimeBean.class, so this parses one object.
            Type listType = new TypeToken<SceneEffectTimeBean>() {
            }.getType();
            return new Gson().fromJson(effictTime, listType);

        }

        @Override
        public String convertToDatabaseValue(SceneEffectTimeBean effictTime) {
            if (effictTime == null) {
                return null;
            }
            return new Gson().toJson(effictTime);
        }
    }

    /**
     * Converter for the conditions list; a NULL column gives null, not an empty list.
     */
    public static class SceneConditionItemConverter1 implements PropertyConverter<ArrayList<SceneConditionItemBean>, String> {

        @Override
        public ArrayList<SceneConditionItemBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                // Uses a List token, so the ArrayList return depends on Gson building an ArrayList
                // for List types.
                Type listType = new TypeToken<List<SceneConditionItemBean>>() {
                }.getType();
                return new Gson().fromJson(databaseValue, listType);
            }
        }

        @Override
        public String convertToDatabaseValue(ArrayList<SceneConditionItemBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }
    }

    /**
     * Same pattern for the actions list; storing null and reading it back gives null, even though
     * actions defaults to an empty list.
     */
    public static class SceneActionItemConverter1 implements PropertyConverter<ArrayList<SceneActionItemBean>, String> {

        @Override
        public ArrayList<SceneActionItemBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Type listType = new TypeToken<List<SceneActionItemBean>>() {
                }.getType();
                return new Gson().fromJson(databaseValue, listType);
            }
        }

        @Override
        public String convertToDatabaseValue(ArrayList<SceneActionItemBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }
    }

}
