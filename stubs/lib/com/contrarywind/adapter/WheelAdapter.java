// Stand-in for the Android-PickerView / wheelview library (com.contrarywind, com.bigkoo.pickerview), written from the app's calls.
package com.contrarywind.adapter;

/** The items of a WheelView. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
