/*
 * Wraps a single user id, which is set through the constructor.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

/**
 * 用户
 */
public class Users {
    String userId = "";

    public Users(String userId) {
        this.userId = userId;
    }
}
