/*
 * Collects app-wide keys and codes: extra names, online and offline markers, gender values,
 * operation names for device and scene actions, result and timeout codes, permission request
 * codes, and enums for permission results, dialog buttons, subscribed topic kinds and lock or bell
 * message dialogs.
 */
package com.ralsadex.tsmart.common.constants;

public class ComConstants {

    public static final String DEV_ID = "DEV_ID";
    public static final String SUB_DEV_ID = "SUB_DEV_ID";

    public static final String NAME = "name";
    /**
     * Device status is carried as these strings, so compare with equals rather than by reference.
     */
    public static final String ONLINE = "online";//设备在线标识位
    public static final String OFFLINE = "offline";//设备离线标识位

    public static final int MALE = 0;//性别男
    public static final int FEMALE = 1;//性别女

    /**
     * Operation names are camel-case string tags, each distinct, so a match has to use exactly the
     * same spelling and case.
     */
    public static final String ADDDEVICE = "addDevice";//添加设备
    public static final String ADDSCENE = "addScene";//添加场景
    public static final String BINDDEVICE = "bindDevice";//绑定设备
    public static final String RESETDEVICE = "resetDevice";//重置设备
    public static final String DELDEVICE = "delDevice";//删除设备
    public static final String DELSCENE = "delScene";//删除场景
    public static final String UNBINDDEVICE = "unbindDevice";//解绑设备
    public static final String SHAREDEVICE = "shareDevice";//分享设备
    public static final String EXECUTESCENE = "executeScene";//执行场景
    public static final String MODIFYDEVICENICK = "modifyDeviceNick";//修改设备昵称
    public static final String UNSHAREDEVICE = "unshareDevice";//取消分享设备
    public static final String REFRESHSCENE = "refreshScene";//修改场景
    public static final String ALTERSCENEINFO = "alterSceneInfo";//修改场景信息(例如名称)
    public final static String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    public final static String Message = "Message";

    /**
     * Result codes sit in the 10006 to 10013 range, away from the request codes below, and each
     * value is unique so handlers can switch on them.
     */
    public final static int INT_OPERATION_FAIL = 10009;//添加设备/场景失败
    public final static int INT_OPERATION_SUCCESSED = 10007;//添加设备/场景成功
    public final static int INT_TIMEOUT = 10008;//添加设备/场景超时
    public final static int INT_UPDATEUSERINFO_TIMEOUT = 10013;//更新用户信息超时
    public final static int KILL_SELF = 10006;//杀死 app
    public final static int INT_UPDATE_PAGE = 10010;//更新页面

    /**
     * Request codes are matched back in permission or activity result callbacks, so each must be
     * non-negative and differ from every other code that the same screen uses.
     */
    public final static int REQUEST_THIRDDEVICE_PHONE_STATE = 104;//第三方设备电话状态权限请求码
    public final static int REQUEST_CONTACT = 50;//联系人权限请求码
    public final static int REQUEST_PHONE = 99;//打电话权限
    public final static int REQUEST_RECORD_AUDIO=101;//语音权限
    public final static int REQUEST_STORAGE = 100; //存储权限
    public final static int REQUEST_CAMERA = 200; //相机扫描权限
    public final static int REQUEST_LOCATION = 120; //位置权限
    public final static int REQUEST_SMS = 102;//短信权限
    public final static int REQUEST_CUSTOM_CONTACT = 103;//联系人权限
    public final static int REQUEST_CUSTOMUPDATEAPP = 105;//自定义更新app请求码
    public final static int REQUEST_INSTALL = 98; //安装
    public final static int REQUEST_SYSTEM_ALERT = 106; //权限
    /**
     * Codes 512 to 515 tag data requests for the device list, weather, tsl info and gateway
     * parameters, kept apart from the permission codes.
     */
    public final static int REQUEST_TSL = 514; //tsl信息请求码
    public final static int REQUEST_CONFIGPARAMS = 515; //网关配置参数查询接口
    public final static int REQUEST_DEVICE_LIST = 512;
    public final static int REQUEST_WEATHER =  513; //天气信息请求码
    public final static boolean showSafe = true;

    public static final long DOUBLE_CLICK_INTERVAL = 800;

    //处理授权结果
    public enum PermissionGrantRes {
        /**
         * Outcome of a permission request; UNKNOWN covers results that fit none of the other
         * three.
         */
        SUCCESS,
        FAIL,
        GRANTED,
        UNKNOWN
    }

    public enum ButtonClick {
        OK, CANCEL
    }

    /**
     * UNKNOWN is the fallback for topics that match none of the listed kinds.
     */
    public enum SubscribeTopicType {
        PUSHNOTICE,             //通知
        VOICECTRL,              //语音控制
        DEVPROPERTYSET,         //设备属性设置
        UNKNOWN
    }

    public enum GlobalMessageDlgType {
        K3_NORMAL,              //绑定了k3的密码锁
        K3_LOW_POWER,           //绑定了K3低电量密码锁
        LOCK_NORMAL,            //未绑定k3的密码锁
        LOCK_LOW_POWER,         //未绑定K3的低电量密码锁
        BELL_NORMAL,            //可视门铃
        BELL_LOW_POWER,         //低电量的可视门铃
        NONE,                   //不做处理
    }
}
