/*
 * Carries a single index of the fragment to show, which stays 0 until setFragmentShowIndex is
 * called.
 */
package com.ralsadex.tsmart.common.event;

public class FragmentChangeCallbackEvent {
    private int showIndex = 0;

    public FragmentChangeCallbackEvent() {
    }

    public int getFragmentShowIndex() {
        return showIndex;
    }

    public void setFragmentShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }
}
