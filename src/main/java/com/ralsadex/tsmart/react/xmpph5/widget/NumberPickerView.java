package com.ralsadex.tsmart.react.xmpph5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A wheel of text values with a hint (a unit such as "hour") beside it: a platform NumberPicker whose
 * values are indices into the displayed strings.
 */
public class NumberPickerView extends LinearLayout {

    private final NumberPicker picker;
    private final TextView hint;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        hint = new TextView(context);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the values and picks the one at index; the platform picker does not animate the change, so
     * smoothScroll changes nothing.
     */
    public void setDisplayedValuesAndPickedIndex(String[] values, int index, boolean smoothScroll) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(index);
    }

    public int getValue() {
        return picker.getValue();
    }

    public String getContentByCurrValue() {
        return picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()];
    }

    public void setHintText(String text) {
        hint.setText(text);
    }
}
