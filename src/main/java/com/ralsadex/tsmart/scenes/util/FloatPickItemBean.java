/*
 * Picker entry pairing the label shown in the wheel with a float. The two are set separately, and
 * nothing here keeps the label consistent with the number.
 */
package com.ralsadex.tsmart.scenes.util;

import com.contrarywind.interfaces.IPickerViewData;

public class FloatPickItemBean implements IPickerViewData {

    private String showValue;
    private float value;

    @Override
    public String getPickerViewText() {
        return showValue;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String value) {
        this.showValue = value;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
