// Stand-in for the Android-PickerView / wheelview library (com.contrarywind, com.bigkoo.pickerview), written from the app's calls.
package com.contrarywind.interfaces;

/** An item that a WheelView shows by this text. */
public interface IPickerViewData {
    String getPickerViewText();
}
