package com.ralsadex.tsmart.sdk.module.recommond;

import com.ralsadex.tsmart.sdk.module.recommond.interfaces.IRecommondManager;

/**
 * Created once by TclSmartManager; it offers no request yet.
 */
public class RecommondManager implements IRecommondManager {
}
