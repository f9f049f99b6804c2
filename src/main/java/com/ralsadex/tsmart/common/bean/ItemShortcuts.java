/*
 * Describes one shortcut control as plain mutable properties: identifier, data and view types,
 * label text, four image strings (left and right sides, each in normal and grey states), a numeric
 * range with a step, style attributes and a list of values. It has no logic, and every getter
 * returns exactly what was last set. DeviceItemctrlBeanDao stores whole lists of these in one text
 * column through a converter, so the field set here shapes that stored string.
 */
package com.ralsadex.tsmart.common.bean;

import java.util.List;

public class ItemShortcuts {

    /**
     * identifier : power
     * dataType : bool
     * viewType : 0
     * configAtts : [{"bgcColor":"#ebebeb"}]
     * text : 切面
     * minValue : 0
     * maxValue : 0
     * value : [{"key":"1","value":"值1"},{"key":"2","value":"值2"},{"key":"3","value":"值3"}]
     */

    private String identifier;
    private String dataType;
    private String viewType;
    private String text;
    private String imgLeftNormal;
    private String imgLeftGrey;
    private String imgRightNormal;
    private String imgRightGrey;
    /**
     * minValue, maxValue and step default to 0 when never set. Nothing here checks that min is at
     * most max or that step is positive.
     */
    private float minValue;
    private float maxValue;
    private float step;

    /**
     * bgcColor : #ebebeb
     */


    private List<ConfigAtts> configAtts;

    /**
     * A raw List, so element types are unchecked; the example above shows objects with key and
     * value entries.
     */
    private List value; //**开关dataType 为数组**//

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setConfigAtts(List<ConfigAtts> configAtts) {
        this.configAtts = configAtts;
    }

    public List<ConfigAtts> getConfigAtts() {
        return configAtts;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setImgLeftNormal(String imgLeftNormal) {
        this.imgLeftNormal = imgLeftNormal;
    }

    public String getImgLeftNormal() {
        return imgLeftNormal;
    }

    public void setImgLeftGrey(String imgLeftGrey) {
        this.imgLeftGrey = imgLeftGrey;
    }

    public String getImgLeftGrey() {
        return imgLeftGrey;
    }

    public void setImgRightNormal(String imgRightNormal) {
        this.imgRightNormal = imgRightNormal;
    }

    public String getImgRightNormal() {
        return imgRightNormal;
    }

    public void setImgRightGrey(String imgRightGrey) {
        this.imgRightGrey = imgRightGrey;
    }

    public String getImgRightGrey() {
        return imgRightGrey;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public float getStep() {
        return step;
    }

    /**
     * Callers receive the raw list and must cast each element themselves.
     */
    public List getValue() {
        return value;
    }

    public void setValue(List value) {
        this.value = value;
    }


}
