package com.ralsadex.tsmart.common.bean;

/**
 * An account a device can be shared with (found by account, or a recent share).
 */
public class ShareAccountInfo {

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
