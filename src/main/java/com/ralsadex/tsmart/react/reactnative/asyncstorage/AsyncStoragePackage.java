package com.ralsadex.tsmart.react.reactnative.asyncstorage;

/**
 * The app's name for the AsyncStorage package of @react-native-community/async-storage.
 */
public class AsyncStoragePackage extends com.reactnativecommunity.asyncstorage.AsyncStoragePackage {
}
