/*
 * Immutable carrier of a new device name, fixed at construction.
 */
package com.ralsadex.tsmart.react.reactnative.beans;

public class ModifyDevNameEvent {
    public final String devName;

    public ModifyDevNameEvent(String devName) {
        this.devName = devName;
    }
}
