package com.ralsadex.tsmart.sdk.module.confignet.interfaces;

import android.util.Pair;

import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

import java.util.List;

/**
 * The asynchronous methods return a request id that ties the call to its callback. The synchronous
 * getBindInfo instead returns its result directly and gives null on failure, so callers must
 * null-check it.
 */
public interface IConfigNetManager {
    /**
     * 获取手动配网参数
     *
     * @param productKey 产品id
     * @param response   请求回调
     * @return 请求id
     */
    String getManualNetwork(String productKey, IHttpBaseResponse<?> response);

    /**
     * 请求分享码
     *
     * @param deviceId 设备ID
     * @param response 请求回调
     * @return 请求id
     */
    String requestShare(String deviceId, IHttpBaseResponse<?> response);

    /**
     * 按品类查取产品
     *
     * @param productKeys 产品key列表
     * @param pairs       品类与厂商列表
     * @param response    请求回调
     * @return 请求id
     */
    String getDevice(List<String> productKeys, List<Pair<String, String>> pairs, IHttpBaseResponse<?> response);

    /**
     * 请求小类以及类别
     *
     * @param response 请求回调
     * @return 请求id
     */
    String getClassInfo(IHttpBaseResponse<?> response);

    /**
     * 获取关联设备信息
     *
     * @param bindCode 绑定码
     * @param response 请求回调
     * @return 请求id
     */
    String getBindInfo(String bindCode, IHttpBaseResponse<?> response);

    /**
     * 根据bindCode同步查取设备关联信息
     *
     * @param bindCode 绑定码
     * @return BindResult，失败时为null
     */
    BindResult getBindInfo(String bindCode);

}
