package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Range or value list of a property: min, max and step for numbers, the enum list for bool and
 * enum types; all numbers are kept as the strings received.
 * Used by the public TSL properties (PropertyItemDataType).
 */
public class PropertyItemDataTypeSpec implements Serializable {

    private static final long serialVersionUID = 1L;

    private String min;

    private String max;

    private String step;

    private String unit;

    private String unitName;

    private String defaultValue;

    private ArrayList<SpecEnum> enumsList;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ArrayList<SpecEnum> getEnumsList() {
        return enumsList;
    }

    public void setEnumsList(ArrayList<SpecEnum> enumsList) {
        this.enumsList = enumsList;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        String lsDataInfo = " [min = " + min + ", max = " + max + ", step = " + step + ", unit = " + unit + ", unitName = " + unitName + ", defaultValue = " + defaultValue;
        if (null != enumsList) {
            lsDataInfo += ", enumsList: ";
            for (SpecEnum item : enumsList) {
                if (null != item) {
                    lsDataInfo += item.toStr();
                }
            }
        }
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
