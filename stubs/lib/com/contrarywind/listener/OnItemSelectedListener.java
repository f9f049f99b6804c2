// Stand-in for the Android-PickerView / wheelview library (com.contrarywind, com.bigkoo.pickerview), written from the app's calls.
package com.contrarywind.listener;

/** Told the index of the item a WheelView settles on after the user turned it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
