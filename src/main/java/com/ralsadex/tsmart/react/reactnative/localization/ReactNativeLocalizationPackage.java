package com.ralsadex.tsmart.react.reactnative.localization;

/**
 * The app's name for the package of react-native-localization.
 */
public class ReactNativeLocalizationPackage extends com.babisoft.ReactNativeLocalization.ReactNativeLocalizationPackage {
}
