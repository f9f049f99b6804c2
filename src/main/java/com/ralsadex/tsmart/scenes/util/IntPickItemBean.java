/*
 * Picker entry whose wheel text is the delayTime string, paired with an int value that is set on
 * its own with no link to that text.
 */
package com.ralsadex.tsmart.scenes.util;

import com.contrarywind.interfaces.IPickerViewData;

public class IntPickItemBean implements IPickerViewData {

    private String delayTime;
    private int value;

    @Override
    public String getPickerViewText() {
        return delayTime;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
