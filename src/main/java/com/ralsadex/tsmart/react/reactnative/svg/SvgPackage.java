package com.ralsadex.tsmart.react.reactnative.svg;

/**
 * The app's name for the package of react-native-svg.
 */
public class SvgPackage extends com.horcrux.svg.SvgPackage {
}
