/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.ralsadex.tsmart.scenes.suggest;

public class SuggestSceneModel {
}
