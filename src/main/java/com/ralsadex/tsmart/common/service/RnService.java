package com.ralsadex.tsmart.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 *  react-native  服务接口
 */
public interface RnService extends IProvider {
    String IMPL_PATH = "/react/rn_service";

    /**
     * 启动后台服务
     * @param context
     */
    void startHomeService(Context context);

    /**
     * 关闭后台服务
     * @param context
     */
    void stopHomeService(Context context);

    /**
     * 进入 rn 设置页面
     * @param context
     */
    void enterRnSettingActivity(Context context);


    /**
     * 分发接收到的msg
     * @param topic
     * @param msg
     */
    void dispatchMsg(String topic, MqttMessage msg);
}
