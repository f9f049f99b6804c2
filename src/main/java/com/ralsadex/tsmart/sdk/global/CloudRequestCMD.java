package com.ralsadex.tsmart.sdk.global;

/**
 * What a cloud request or push changed; posted on the EventBus so screens can refresh.
 */
public enum CloudRequestCMD {
    NONE,
    LOGIN,
    GET_DEVICE_LIST_OK,
    UPDATE_DEV_LIST,
    ADD_DEVICE_BYSCAN,
    DEV_UPDATE_NOTIFY,
    MODIFY_DEV_ATTRIBUTE,
    MODIFY_NICK,
    MODIFY_LOCATION,
    DEL_FLAT_LOCATION,
    DEL_SUB_DEVICE,
    CUSTOM_ROOM_MODIFY,
    JD_DEVICE_CHANGE,
    APP_UPGRADE_NOTIFY,
    APP_UPGRADE_NO_NOTIFY
}
