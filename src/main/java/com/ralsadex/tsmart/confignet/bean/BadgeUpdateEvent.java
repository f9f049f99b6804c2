/*
 * Event that carries one badge count, fixed at construction.
 */
package com.ralsadex.tsmart.confignet.bean;

public class BadgeUpdateEvent {
    public final int count;

    public BadgeUpdateEvent(int count) {
        this.count=count;
    }
}
