/*
 * Groups string codes for scene kinds and for condition and action kinds, plus the text keys that
 * name condition and action types; it has only static constants.
 */
package com.ralsadex.tsmart.common.bean.scene;

public class SceneCom {

    /**
     * Values repeat across groups: "0" is also SCENE_TYPE_AUTO and SCENE_TYPE_FIXED_CONDITION, and
     * "1" is shared by four other constants, so a bare value only has meaning in its context.
     */
    public static final String SCENE_AUTO_CLOSE = "0"; //自动场景类型：手动特殊场景
    public static final String SCENE_AUTO_OPEN = "1"; //自动场景类型：自动特殊场景


    public static final String SCENE_CONDITION_DEV = "1"; //快捷场景: 设备触发条件
    public static final String SCENE_ACTION_DEV = "2"; //快捷场景: 执行设备动作
    public static final String SCENE_CONDITION_ACIOTN_DEV = "3";//自动场景: 满足条件执行动作
    public static final String SCENE_CONDITION_ENV = "4";
    /**
     * Codes are compared as whole strings, so "31" and "3" are distinct values.
     */
    public static final String SCENE_CONDITION_TIME = "31"; //快捷场景: 时间触发条件

    public static final String SCENE_TIME_DELAY = "35"; //快捷场景: 延迟执行动作

    public static final String SCENE_TYPE_AUTO = "0"; //场景类型：自动场景
    public static final String SCENE_TYPE_MANUAL = "1"; //场景类型：手动场景

    /**
     * SCENE_TYPE_FIXED_CONDITION holds "0" and SCENE_TYPE_FIXED_ACTION holds "1", the same values
     * as SCENE_TYPE_AUTO and SCENE_TYPE_MANUAL.
     */
    public static final String SCENE_TYPE_CONDITION = "condition"; //场景类型：自动场景
    public static final String SCENE_TYPE_FIXED_CONDITION = "0"; //服务端场景类型：自动场景
    public static final String SCENE_TYPE_ACTION = "action"; //场景类型：手动场景
    public static final String SCENE_TYPE_FIXED_ACTION = "1"; //服务端场景类型：手动场景

    /**
     * Mixed-case keys such as "airQuality" and "RGBColor" must match exactly under String.equals.
     */
    public static final String SCENE_STR_EVENT = "event";
    public static final String SCENE_STR_PROPERTY = "property";
    public static final String SCENE_STR_SERVICE = "service";
    public static final String SCENE_STR_COMMON = "common";
    public static final String SCENE_STR_TIMER = "time";
    public static final String SCENE_STR_WEATHER = "weather";
    public static final String SCENE_STR_TEMP = "temperature";
    public static final String SCENE_STR_AQ = "airQuality";
    public static final String SCENE_STR_HUMIDITY = "humidity";
    public static final String SCENE_RGB_COLOR = "RGBColor";

    public static final String SCENE_STR_DELAY = "delay";
    public static final String SCENE_STR_SCENE = "scene";

    
}
