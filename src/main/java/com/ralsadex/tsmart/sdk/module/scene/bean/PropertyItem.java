/*
 * Holds one public TSL property as plain Serializable state: its identity and display fields, its
 * data type with range or value list, the comparisons a condition may use on it, and the user's
 * current pick in selectKey and selectName. No method checks or links fields; each getter returns
 * the stored reference and each setter replaces it. toStr flattens the item, its data type and
 * each condition into one log string.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One property of the public TSL (conditions such as time, weather or location, and the
 * public actions). selectKey and selectName hold the user's pick while editing.
 */
public class PropertyItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identifier;

    private String name;

    /**
     * Has a setter but no getter, so inside this class its value is read back only by toStr;
     * required below is the same.
     */
    private String accessMode;

    private String required;

    private String iconUrl;

    private PropertyItemDataType dataType;

    /**
     * Comparisons allowed on this property; may stay null, and toStr then leaves out the condition
     * part entirely.
     */
    private ArrayList<PropertyItemCondition> condition;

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

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public PropertyItemDataType getDataType() {
        return dataType;
    }

    public void setDataType(PropertyItemDataType dataType) {
        this.dataType = dataType;
    }

    public ArrayList<PropertyItemCondition> getCondition() {
        return condition;
    }

    public void setCondition(ArrayList<PropertyItemCondition> condition) {
        this.condition = condition;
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
        // Unset fields print as the text null through string concatenation; the data type and
        // conditions are appended only when present.
        String lsDataInfo = " [identifier = " + identifier + ", name = " + name + ", accessMode = " + accessMode + ", required = " + required + ", iconUrl = " + iconUrl + ", selectKey = " + selectKey + ", selectName = " + selectName;
        if (null != dataType) {
            lsDataInfo += ", " + dataType.toStr();
        }
        if (null != condition) {
            lsDataInfo += ", condition: ";
            // Conditions are joined with no separator and null entries are skipped, so two
            // conditions give ", condition:  [key = >, value = ... ]  [key = <, value = ... ] ".
            for (PropertyItemCondition item : condition) {
                if (null != item) {
                    lsDataInfo += item.toStr();
                }
            }
        }
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
