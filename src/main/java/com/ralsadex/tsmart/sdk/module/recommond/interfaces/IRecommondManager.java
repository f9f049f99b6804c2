package com.ralsadex.tsmart.sdk.module.recommond.interfaces;

/**
 * Recommendation requests. The app makes none yet, so the interface is empty.
 */
public interface IRecommondManager {
}
