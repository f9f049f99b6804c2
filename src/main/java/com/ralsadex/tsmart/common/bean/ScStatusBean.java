/*
 * Immutable status and locked-time pair; isLocked is true only when status is exactly "1", so any
 * other value or null counts as unlocked.
 */
package com.ralsadex.tsmart.common.bean;

public class ScStatusBean {

    private static final String LOCKED = "1";
    private static final String UN_LOCKED = "0";

    public ScStatusBean(String status, String lockedTime) {
        this.status = status;
        this.lockedTime = lockedTime;
    }

    public final String status;
    public final String lockedTime;

    public boolean isLocked() {
        return LOCKED.equals(status);
    }
}
