/*
 * Holds the relative endpoint paths of the user-center HTTP API as public string constants, with
 * no state or behavior. They cover login, registration, captcha and SMS codes, password reset and
 * change, phone rebinding, token refresh, third-party account binding and a device-detail lookup.
 * Each path begins with a version segment, /v1 or /v2.
 */
package com.ralsadex.tsmart.sdk.module.login;

/**
 * Callers read the fields statically, and because each is a compile-time constant its value is
 * inlined into the classes that use it, so those classes must be recompiled after a path changes.
 */
public class LoginUrlPath {

    /*************************************用户中心接口*************************************/

    /**
     * 用户登录
     **/
    public static final String post_login = "/v1/auth/user_login";

    /**
     * Path of the th_user_login variant of user login, under the same /v1/auth prefix as
     * post_login.
     */
    public static final String post_thlogin = "/v1/auth/th_user_login";

    /**
     * 密码重置校验验证码
     **/
    public static final String RESET_PWD_SMS = "/v1/auth/send_safecode";

    /**
     * 密码重置/忘记密码
     **/
    public static final String RESET_PWD = "/v1/auth/user_resetpassword";

    /**
     * 修改密码
     **/
    public static final String MODIRY_PASSWORD = "/v1/auth/user_updatepwd";

    /**
     * 注册图形验证码
     **/
    public static final String REGISTER_CAPTCHA = "/v1/auth/captcha";

    /**
     * 注册短信
     **/
    public static final String POST_REGISTER_SMS = "/v1/auth/send_verifycode";

    /**
     * 用户注册
     **/
    public static final String POST_REGISTER = "/v1/auth/user_register";

    /**
     * 修改绑定手机获取原手机号短信
     **/
    public static final String GET_OLD_SMS = "/v1/auth/send_old_validcode";

    /**
     * 修改绑定手机校验原手机号短信
     **/
    public static final String CHECK_OLD_SMS = "/v1/auth/check_old_validcode";

    /**
     * 修改绑定手机获取新手机号短信
     **/
    public static final String GET_NEW_SMS = "/v1/auth/send_new_validcode";

    /**
     * 修改绑定手机
     **/
    public static final String CHANGE_BIND_MOBILE = "/v1/auth/account_changebind";

    /**
     * 获取设备房间详细信息
     **/
    public static final String GET_MASTER_DETAIL = "/v1/thing/get_master_detail";

    /**
     * 刷新令牌（刷新AccessToken)
     **/
    public static final String REFRESH_TOKEN = "/v1/auth/refresh_token";

    /**
     * 刷新AccessToken和RefreshToken
     **/
    public static final String REFRESH_TOKENS = "/v2/auth/refresh_tokens";

    /**
     * 绑定第三方账号参数
     **/
    public static final String THIRD_ACCOUNT_PARAMS = "/v1/third/bind_params";

    /**
     * 绑定第三方账号
     **/
    public static final String BIND_THIRD_ACCOUNT = "/v1/third/redirect_intercept";

    /**
     * 解绑第三方账号
     **/
    public static final String UNBIND_THIRD_ACCOUNT = "/v1/third/unbind";

    /**
     *  获取已绑定的第三方账号
     **/
    public static final String THIRD_ACCOUNT_LIST = "/v1/third/account_list";

    /**
     *  上报UtdID
     **/
    public static final String REPORT_INFO = "/v2/auth/report_info";

    /**
     *  扫码绑定多联设备
     **/
    public static final String SELF_BIND = "/v1/auth/self_bind";

}
