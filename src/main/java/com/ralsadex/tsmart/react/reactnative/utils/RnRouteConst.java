/*
 * Holds the route path used to open the React Native screen.
 */
package com.ralsadex.tsmart.react.reactnative.utils;

public class RnRouteConst {
    //rn  module
    public static final String REACT_NATIVE_ACTIVITY = "/react/main";
}
