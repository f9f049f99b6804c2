/*
 * Route paths for user-module screens, shared as constant interface fields.
 */
package com.ralsadex.tsmart.user.util;

/**
 * 用户模块路由
 */
public interface SettingRoute {
    String ROOM_DEVLIST_ACTIVITY = "/user/room_dev_list";
    String SET_SAFE_CODE = "/user/set_safecode";
    String SELECT_LOCATION_ACTIVITY = "/user/select_location";

}
