/*
 * Declares the setting-module operations: account info and updates, verification codes, security
 * questions, device reset, custom and built-in location reminders, the message switch, feedback,
 * safety codes, door opening, and log upload URL, task and registration calls. Results come back
 * through an IHttpBaseResponse callback, except picUpload, which reports through UploadProgress.
 * Every request method returns a String except resetDevice, which is void. The interface says
 * nothing about what that String holds, so its meaning is set by the implementation.
 */
package com.ralsadex.tsmart.sdk.module.setting.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralsadex.tsmart.sdk.global.log.bean.DevRegParams;
import com.ralsadex.tsmart.sdk.global.log.bean.LogUploadUrlParams;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;

import java.io.File;

public interface ISettingManager {

    /**
     * Takes a String key and returns nothing. The interface does not tie the key to any other
     * method, so how a key selects a request is up to the implementation.
     */
    void cancelRequest(String key);

    /**
     * 上传图片或视频到服务器文件
     */
    String picUpload(File file, UploadProgress mUploadProgress);

    /**
     * 账号管理-获取用户主账号信息
     */
    String userInfo(IHttpBaseResponse<?> response);

    /**
     * 账号管理-修改用户信息
     */
    String userUpdate(String params, IHttpBaseResponse<?> response);

    /**
     * 获取验证码
     */
    String getVerifyCode(String params, String type, IHttpBaseResponse<?> response);

    /**
     * 检验用户输入验证码
     */
    String checkVerifyCode(String key, String params1, String params2, IHttpBaseResponse<?> response);

    /**
     * 获取问题列表
     */
    String getSecurityQuestion(String params, IHttpBaseResponse<?> response);

    /**
     * 校验保密答案接口
     */
    String checkSecurityQuestion(String params, IHttpBaseResponse<?> response);

    /**
     * 修改保密问题
     */
    String updateSecurityQuestion(@NonNull String params1, @NonNull String params2, IHttpBaseResponse<?> response);

    /**
     * 重置设备
     */
    void resetDevice(IHttpBaseResponse<?> response);

    /**
     * 获取个性化位置提醒列表
     */
    String getCustomizeLocation(IHttpBaseResponse<?> response);

    /**
     * 获取内置的个性化位置提醒列表
     */
    String getCriterionLocation(IHttpBaseResponse<?> response);

    /**
     * 新增个性化位置提醒
     */
    String addCustomizeLocation(String params, IHttpBaseResponse<?> response);

    /**
     * 修改个性化位置提醒
     */
    String updateCustomizeLocation(String params, IHttpBaseResponse<?> response);

    /**
     * 修改个性化位置提醒名称
     */
    String updateLocationName(String params1, String params2, IHttpBaseResponse<?> response);

    /**
     * 删除个性化位置提醒
     */
    String delCustomizeLocation(String params, IHttpBaseResponse<?> response);

    /**
     * 开启关闭消息接收
     */
    String setMesSwitch(boolean params, IHttpBaseResponse<?> response);

    /**
     * 意见反馈
     */
    String feedback(String params, IHttpBaseResponse<?> response);

    /**
     * 查询主账号是否已设置安全码
     */
    String safetyCodeStatus(IHttpBaseResponse<?> response);

    /**
     * 设置安全码
     */
    String setSafetyCode(@NonNull String oldCode, @Nullable String newCode, IHttpBaseResponse<?> response);

    /**
     * 修改安全码
     */
    String resetSafetyCode(String userId, String safetyCode, String oldSafetyCode, String newSafetyCode, IHttpBaseResponse<?> response);

    /**
     * 忘记安全码
     */
    String thResetSafetyCode(String safetyCode, String newSafetyCode, IHttpBaseResponse<?> response);

    /**
     * 校验安全码是否正确
     */
    String checkSafetyCode(@NonNull String params1, IHttpBaseResponse<?> response);

    /**
     * 校验安全码是否正确
     */
    String checkSafetyCode(@NonNull String params1, String params2, String params3, IHttpBaseResponse<?> response);

    /**
     * 开门
     */
    String openDoor(String doorId, String deviceId, String safetyCode, IHttpBaseResponse<?> response);

    /**
     * 获取日志上传URL
     */
    String getLogUploadUrl(LogUploadUrlParams bodyRequest, String urlSwitch, IHttpBaseResponse<?> response);

    /**
     * 查询终端日志信息
     */
    String getLogTasks(String token, IHttpBaseResponse<?> response);

    /**
     * 上传成功日志注册
     */
    String logRegister(DevRegParams bodyRequest, IHttpBaseResponse<?> callback);
}
