package com.ralsadex.tsmart.react.reactnative.lineargradient;

/**
 * The app's name for the package of react-native-linear-gradient.
 */
public class LinearGradientPackage extends com.BV.LinearGradient.LinearGradientPackage {
}
