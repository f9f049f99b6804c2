package com.ralsadex.tsmart.common.bean;

/**
 * A user who has a device (its owner or someone it is shared with).
 */
public class UsersForDevItem {

    private String userId;
    private String nickName;
    private String headUrl;
    private boolean isWechatUser;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public boolean getIsWechatUser() {
        return isWechatUser;
    }
}
