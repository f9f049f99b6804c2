/*
 * Registers a single JsImpModule with React Native and keeps a handle to it, through which native
 * code pushes device updates and reads or sets the isCloseK3 flag. The forwarding methods need
 * createNativeModules to have run first, because jsImpModule stays null until then.
 */
package com.ralsadex.tsmart.react.reactnative.interfaces;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Package that registers the JsImpModule native module.
 */
public class JsImpPackage implements ReactPackage {

    private RnDevice device;
    private JsImpModule jsImpModule;

    public JsImpPackage(RnDevice device) {
        this.device = device;
    }

    /**
     * Forwards only to the module. The device field that createNativeModules reads keeps its
     * constructor value.
     */
    public void updateDeviceData(RnDevice device) {
        jsImpModule.updateDeviceData(device);
    }

    public boolean getIsCloseK3() {
        return jsImpModule.getIsCloseK3();
    }

    public void setIsCloseK3(boolean isCloseK3) {
        jsImpModule.setIsCloseK3(isCloseK3);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A repeated call builds a fresh module and replaces the handle, so later forwarding
        // reaches only the newest module.
        jsImpModule = new JsImpModule(reactContext, device);
        modules.add(jsImpModule);
        return modules;
    }

    @Override
    @Nonnull
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
