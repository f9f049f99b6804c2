package com.ralsadex.tsmart.sdk.module.iot.bean;

/**
 * A third-party platform the account can link, from the third-account list: its label and name,
 * how it authorises, and the linked account when isValid is "1".
 */
public class ThirdPlatformInfo {

    private String thirdLabel;
    private String thirdName;
    private String authType;
    private String isValid;
    private String thirdUserId;
    private String thirdNickName;

    public String getThirdLabel() {
        return thirdLabel;
    }

    public String getThirdName() {
        return thirdName;
    }

    public String getAuthType() {
        return authType;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getThirdNickName() {
        return thirdNickName;
    }
}
