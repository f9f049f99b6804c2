package com.ralsadex.tsmart.sdk.module.confignet;

/**
 * 记录所有跟配网API相关的Path
 *
 */
public interface ConfigNetApiPath {
    /**
     * 请求小类以及类别
     */
    String GET_CLASS_INFO = "/v1/thing/get_class_info";

    /**
     * 通过厂商获取品类
     */
    String GET_BIG_CLASS = "/v1/thing/get_big_class";

    /**
     * 通过品类获取产品
     */
    String GET_SMALL_CLASS = "/v1/thing/get_small_class";

    /**
     * 获取手动配网信息
     */
    String GET_MANUAL_NETWORK = "/v1/thing/get_manual_network";

    /**
     * 根据绑定码获取设备关联信息
     */
    String GET_BIND_INFO = "/v1/thing/get_bind_info";

    /**
     * 按品类查取产品
     */
    String GET_DEVICE = "/v1/user/get_device";

    /**
     * 获取被分享用户的分享码
     */
    String REQUEST_SHARE = "/v1/share/request_share";
}
