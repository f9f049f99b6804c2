package com.ralsadex.tsmart.sdk.module.iot;

/**
 * All fields are compile-time constants, so callers inline their values. Changing a path therefore
 * needs the dependent code recompiled too.
 */
public class DevModuleUrlPath {
    //  远程配网
    /** 获取配置网络接口 */
    public static final String CONFIG_URL = "/v1/config/get";

    // 绑定设备
    public final static String BIND_DEV_URL = "/v1/thing/bind";

    /** 主设备绑定 */
    public final static String DEVICE_BIND = "/v1/thing/device_bind";
    // 解绑用户
    public final static String UNBIND_DEV_URL = "/v1/thing/unbind";

    /** 设置设备信息 */
    public final static String SET_DEV_INFO_URL = "/v1/thing/set_device_info";

    /** 获取用户设备列表 */
    public final static String DEV_LIST_URL = "/v1/user/get_things";
// 获取设备二维码
    public final static String QR_CODE_GET_URL = "/v1/share/get_code";

    /** 获取 Tsl 模版 */
    public final static String TSL_TEMPLATE_GET_URL = "/v1/dsltemplate/get";

    /** 分享用户 */
    public final static String MASTER_SHARER_DEVICE_URL = "/v1/share/master_share";
    // 和分享用户相关的
    public final static String CHECK_CODE = "/v1/share/check_code";
    /**
     * Belongs with CHECK_CODE and MASTER_SHARER_DEVICE_URL under the /v1/share prefix, which
     * groups the device-sharing calls.
     */
    public static final String REPLY_SHARE = "/v1/share/reply_share";

    /** 取消用户分享 */
    public final static String UNSHARE_DEV_URL = "/v1/share/unshare";

    /** 获取设备用户列表 */
    public final static String USERS_OF_DEVICE_URL = "/v1/user/get_users";

    /** 获取近期分享用户 */
    public final static String GET_SHARER_RECENT_URL = "/v1/user/get_user_list";

    /** 获取设备展示信息 */
    public static final String GET_DISPLAY_ITEM = "/v1/thing/get_display_item";

    /** 获取个人的设备列表 */
    public final static String UNIVERSAL_DEV_LIST_URL = "/v1/thing/get_control_things";

    /** 电视获取设备列表 */
    public final static String TV_DEV_LIST_URL = "/v1/thing/get_things";

    /** 获取指定的用户信息 */
    public final static String GET_SHARE_USERINFO_URL = "/v1/user/get_account_info";

    /** 消息中心 */
    public final static String GET_PAGING_MES = "/v1/commons/get_paging_mes";
    /**
     * Message-count and delete calls share the /v1/commons prefix with the paging call above.
     */
    public final static String GET_MES_COUNT = "/v1/commons/get_mes_count";
    public final static String DELETE_MES = "/v1/commons/del_mes";
    /**
     * The two %s placeholders are path segments filled with String.format. For example,
     * format(GET_MSGINFO_BYID, "a", "b") gives "/v1/commons/getMsgInfoById/a/b". Passing fewer
     * than two arguments throws MissingFormatArgumentException.
     */
    public final static String GET_MSGINFO_BYID = "/v1/commons/getMsgInfoById/%s/%s";
    /**
     * The path takes no placeholders, so it is used exactly as written.
     */
    public final static String WEATHER_URL = "/v1/common/getweather";

    /** 获取配网的绑定码 */
    public final static String BIND_CODE = "/v1/auth/get_bind_code";

    /** 获得鉴权站点, 用以转换 URL. */
    public final static String GET_ENDPOINT = "/v2/auth/get_endpoint";

    /** 查旧站旧帐号信息 */
    public final static String GET_OLD_INFO = "/v1/auth/get_old_info";

    /** 获取通用绑定码 */
    public final static String UNIVERSAL_BIND_CODE = "/v1/thing/get_bind_code";

    /** 第三方账号列表 */
    public final static String THIRD_ACCOUNT_LIST = "/v1/third/account_list";

    /** 第三方账号授权参数 */
    public final static String THIRD_ACCOUNT_PARAMS = "/v1/third/bind_params";

    /** 第三方账号绑定 */
    public final static String BIND_THIRD_ACCOUNT = "/v1/third/bind";

    /** 第三方账号解绑 */
    public final static String UNBIND_THIRD_ACCOUNT = "/v1/third/unbind";

    /** 检查 Token 是否有效 */
    public final static String CHECK_TOKEN = "/v1/auth/check_token";

    /** 获取网络指引信息 */
    public static final String GET_NETWORK_INFO = "/v1/thing/get_network_info";

    /** 获取设备状态信息 */
    public static final String GET_DEV_STATUS = "v1/thing/status";

    /** 获取设备扩展信息 */
    public static final String GET_DEV_EXPAND_INFO = "v1/commons/get_dev_expand_info";

    /** 门锁 */
    public static final String GET_LOCKBELL_INFO = "/device/getdevicestatus";

    /** 家庭模式 */
    public static final String GET_HOME_MODEL = "/v1/ac/homemodel/user/get";
    /**
     * Paired with GET_HOME_MODEL under the same /v1/ac/homemodel prefix: that one reads the mode,
     * this one posts its status.
     */
    public static final String POST_HOME_MODEL = "/v1/ac/homemodel/status";
}
