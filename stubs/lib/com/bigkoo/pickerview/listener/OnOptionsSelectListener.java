// Stand-in for the Android-PickerView / wheelview library (com.contrarywind, com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen index of each of up to three option columns when a choice is confirmed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
