package com.ralsadex.tsmart.common.util;

/**
 * Posted on the default EventBus by NetChangeReceiver when connectivity changes.
 */
public class NetChangeEvent {

    private final boolean hasNet;

    public NetChangeEvent(boolean hasNet) {
        this.hasNet = hasNet;
    }

    public boolean isHasNet() {
        return hasNet;
    }
}
