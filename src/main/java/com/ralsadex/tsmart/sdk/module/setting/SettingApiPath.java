/*
 * Holds the request paths, as string constants, that the settings manager hands to its request
 * builders. Paths starting with /v1 are passed on their own, without a host, while the three
 * /api/v1 log paths are appended by the manager to a separate log host. The file-manager path ends
 * in a slash because the manager appends a file id and then /uploadurl to it.
 */
package com.ralsadex.tsmart.sdk.module.setting;

/**
 * Being an interface, every field here is implicitly public static final, so each path is a
 * compile-time constant copied into the classes that use it; after changing a value, those classes
 * must be recompiled as well, not just this one.
 */
public interface SettingApiPath {
    /**
     * 获取自定义房间列表
     */
    String GET_CUSTOMIZE_LOCATION = "/v1/thing/get_customize_location";

    /**
     * 获取预设房间列表（含保证安全方向）
     */
    String GET_CRITERION_LOCATION = "/v1/thing/get_criterion_location";

    /**
     * 编辑房间列表
     */
    String CUSTOMIZE_LOCATION_UPDATE = "/v1/thing/customize_location_update";

    /**
     * 更改房间名称
     */
    String UPDATE_LOCATION_NAME = "/v1/thing/update_location_name";

    /**
     * 添加自定义房间（场景）
     */
    String ADD_CUSTOMIZE_LOCATION = "/v1/thing/add_customize_location";

    /**
     * 删除自定义房间
     */
    String DEL_CUSTOMIZE_LOCATION = "/v1/thing/del_customize_location";

    /**
     * 获取用户信息
     */
    String USER_INFO = "/v1/auth/user_info";

    /**
     * 更新用户信息
     */
    String USER_UPDATE = "/v1/auth/user_update";

    /**
     * 头像上传
     */
    String PIC_UPLOAD = "/v1/auth/pic_upload";

    /**
     * 设置信息推送开关
     */
    String SET_MES_SWITCH = "/v1/commons/set_mes_switch";

    /**
     * 获取安全问题
     */
    String GET_SECURITY_QUESTION = "/v1/auth/get_security_question";

    /**
     * 验证安全问题答案
     */
    String CHECK_SECURITY_QUESTION = "/v1/auth/check_security_question";

    /**
     * 开门接口
     */
    String OPEN_DOOR = "/v1/slk/open_door";

    /**
     * 更新安全问题
     */
    String UPDATE_SECURITY_QUESTION = "/v1/auth/update_security_question";

    /**
     * 获取保护状态
     */
    String SAFETY_CODE_STATUS = "/v1/auth/safety_code_status";

    /**
     * 设置安全码
     */
    String SET_SAFETY_CODE = "/v1/auth/set_safety_code";


    /**
     * 检查安全码（物理和虚拟门锁）
     */
    String CHECK_SAFETY_CODE = "/v1/commons/check_safety_code";

    /**
     * 检查安全码（安全方向）
     */
    String CHECK_SAFETY_CODE_NEW = "/v1/auth/check_safety_code";

    /**
     * 获取验证码
     */
    String GET_VERIFYCODE = "/v1/common/get_verifycode";

    /**
     * 验证码校验接口
     */
    String CHECK_VERIFYCODE = "/v1/auth/check_verifycode";

    /**
     * 通过验证码和密保重置安全码
     */
    String RESET_SAFETY_CODE = "/v1/auth/reset_safety_code";

    /**
     * 通过问题和答案的密保重置安全码
     */
    String TH_RESET_SAFETY_CODE = "/v1/auth/th_reset_safety_code";

    /**
     * 意见反馈
     */
    String FEEDBACK = "/v1/common/feedback";

    /**
     * Trigger restoring factory settings.
     */
    String RESETDEVICE = "/v1/thing/reset";

    //++日志相关接口
    /**
     * 设备注册
     */
    String LOG_DEV_REGISTER = "/api/v1/auth/device/register";

    /**
     * 获取任务列表
     */
    String LOG_GET_TASKS = "/api/v1/device/tasks";

    /**
     * 该接口用于获取日志上传地址
     */
    String LOG_GET_UPLOAD_URL = "/api/v1/device/file-manager/";
    //--日志相关接口

}
