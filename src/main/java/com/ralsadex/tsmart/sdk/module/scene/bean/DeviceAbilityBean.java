/*
 * Serializable description of one ability, with its data type nested as a DeviceAbilityDataType,
 * plus the two selection fields that editing code fills in; toStr flattens all of it into one
 * line, appending the data type's own toStr when one is set.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

/**
 * One ability of a product that a scene can use. sceneType tells where: "1" condition, "2"
 * action, "3" both. selectKey and selectName hold the user's pick while editing.
 */
public class DeviceAbilityBean implements Serializable {

    /**
     * Fixed so serialised copies stay readable; changing it breaks reading earlier ones.
     */
    private static final long serialVersionUID = 1L;

    private String identifier;

    private String name;

    private String modelType;

    private String ranking;

    private String sceneType;

    /**
     * May be null; toStr then leaves the data type out.
     */
    private DeviceAbilityDataType dataType;

    private String selectKey;

    private String selectName;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    /**
     * ranking has no getter, so within this class it is read only by toStr.
     */
    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public DeviceAbilityDataType getDataType() {
        return dataType;
    }

    public void setDataType(DeviceAbilityDataType dataType) {
        this.dataType = dataType;
    }

    public String getSelectKey() {
        return selectKey;
    }

    public void setSelectKey(String selectKey) {
        this.selectKey = selectKey;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        // String concatenation prints unset fields as the word null rather than failing.
        String lsDataInfo = " [identifier = " + identifier + ", name = " + name + ", modelType = " + modelType + ", ranking = " + ranking + ", sceneType = " + sceneType + ", selectKey = " + selectKey + ", selectName = " + selectName;
        // Guards the nested call, which would throw on a null data type.
        if (null != dataType) {
            lsDataInfo += ", " + dataType.toStr();
        }
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
