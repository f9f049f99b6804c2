package com.ralsadex.tsmart.sdk.global.bean;

import java.io.Serializable;

/**
 * Base of the Gson reply beans, so they can travel in Intents and Bundles.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
