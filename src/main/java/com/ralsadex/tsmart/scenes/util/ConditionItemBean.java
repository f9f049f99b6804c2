/*
 * Adapts a PropertyItemCondition to the picker library's IPickerViewData, so a picker wheel shows
 * the condition's value as its text. The text is null until a condition has been set.
 */
package com.ralsadex.tsmart.scenes.util;

import com.contrarywind.interfaces.IPickerViewData;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemCondition;

public class ConditionItemBean implements IPickerViewData {

    private PropertyItemCondition mPropertyItemCondition;

    @Override
    public String getPickerViewText() {
        if (mPropertyItemCondition != null) {
            return mPropertyItemCondition.getValue();
        }
        return null;
    }

    public PropertyItemCondition getmPropertyItemCondition() {
        return mPropertyItemCondition;
    }

    public void setmPropertyItemCondition(PropertyItemCondition condition) {
        mPropertyItemCondition = condition;
    }
}
