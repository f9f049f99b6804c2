/*
 * Mutable payload for a dialog result: its kind as a DialogType, plus whatever value that kind
 * yields, such as a nick name, login state, gender, head image source, user id or app version. The
 * fields are public and also have getters and setters, so both ways reach the same state. The
 * defaults are DLG_UNKNOWN, NONE, MALE, index 0, an empty user id and version 0, while nickName
 * starts as null.
 */
package com.ralsadex.tsmart.common.event;

public class DialogCallbackEvent {

    public enum DialogType {
        DLG_MODIFY_TEXT,
        DLG_LOGOUT,
        DLG_HEAD_RESOURCE,
        DLG_MODIFY_GENDER,
        DLG_DELETE_LOCATION,
        /**
         * Default kind until setDialogType is called.
         */
        DLG_UNKNOWN,
        DLG_CHANGE_VERSION
    }

    public enum Gender {
        MALE,
        FEMALE
    }

    public enum HeadImgResource {
        ALNUM,
        TAKE_PHOTO,
        /**
         * Default source when no image choice was recorded.
         */
        NONE
    }

    /**
     * Reachable only as a public field; no accessor reads or writes it.
     */
    public int selIndex = 0;
    public String nickName = null;
    public boolean loginState = false;
    public DialogType mDialogType = DialogType.DLG_UNKNOWN;
    public HeadImgResource mHeadImgResource = HeadImgResource.NONE;
    public Gender gender = Gender.MALE;
    public String curUserId = "";
    public int curAppVer = 0;

    public DialogCallbackEvent() {

    }

    public HeadImgResource getHeadImgResource() {
        return mHeadImgResource;
    }

    public void setHeadImgResource(HeadImgResource res) {
        mHeadImgResource = res;
    }

    /**
     * 获取修改nickName的值
     *
     * @return nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置修改nickName的值
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 设置退出登录的值
     *
     * @param loginState
     */
    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    /**
     * 获取退出登录的值
     *
     * @return loginState
     */
    public boolean getLoginState() {
        return loginState;
    }

    /**
     * 获取DialogType的值
     *
     * @return DialogType
     */
    public DialogType getDialogType() {
        return mDialogType;
    }

    /**
     * 设置DialogType的值
     *
     * @param type
     */
    public void setDialogType(DialogType type) {
        mDialogType = type;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String userId) {
        curUserId = userId;
    }

    public int getCurAppVer() {
        return curAppVer;
    }

    public void setCurAppVer(int ver) {
        curAppVer = ver;
    }
}
