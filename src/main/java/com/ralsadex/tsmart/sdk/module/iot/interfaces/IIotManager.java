package com.ralsadex.tsmart.sdk.module.iot.interfaces;

import android.content.ComponentName;
import android.os.Handler;

import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubscriberCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttUnSubscribeCallBack;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.List;

/**
 * Methods taking an IHttpBaseResponse report their result through it rather than a return value;
 * from the IOT section on, most methods return an int, boolean or String to the caller directly.
 */
public interface IIotManager {

    /**
     * 第三方获取token的接口
     */
    String getToken();

    /**
     * 获取绑定码
     * @param callback
     */
    void getBindCode(IHttpBaseResponse<?> callback);

    /**
     * 绑定设备
     */
    void bindDevice(String page, String weChatAccount, String codeType, String code, String condition,String family, IHttpBaseResponse callback);

    /**
     * 解绑设备
     */
    void unbindDevice(String identity, IHttpBaseResponse callback);

    /*****
     * 获取老设备信息
     * @param oldDeviceBindInfo
     * @param callback
     */
    void getOldDeviceInfo(String[] oldDeviceBindInfo, IHttpBaseResponse<?> callback);


    /**
     * 通过二维码绑定老设备
     * @param deviceName
     * @param callback
     */
    void bindOldDeviceQrcode(String deviceName, IHttpBaseResponse<?> callback);

    /**
     * 通过二维码绑定设备
     *
     * @param deviceName
     * @param callback
     */
    void bindDeviceByQrcode(String deviceName, IHttpBaseResponse<?> callback);

    /*
     * 获取设备信息列表
     */
    void getDeviceList(String last, final int timeout, final int maxNum, final IHttpBaseResponse<?> callback);

    /**
     * 获取绑定设备的显示项数据
     */
    void getDisplayItem(final String identity, final IHttpBaseResponse<?> callback);

    /**
     *  查询首页状态接口
     *
     */
    void getHomeStatus( final IHttpBaseResponse<?> callback);


    void getUniversalDeviceList(final IHttpBaseResponse<?> callback);

    /**
     *  写首页上下文接口
     *
     */
    void postHomeStatus(String homeContext, int limit, final IHttpBaseResponse<?> callback);

    /**
     * sn is a list, so one call covers several sn values.
     */
    void getNetworkInfo(List<String> sn, final IHttpBaseResponse<?> callback);

    /**
     *  获取已绑定的第三方账号列表
     */
    void getThirdAccountList(final IHttpBaseResponse<?> callback);

    /**
     *  解绑第三方账号
     */
    void unBindThirdAccount(final String accountType, final IHttpBaseResponse<?> callback);


    /**
     * 分享设备给其他用户
     * @param identity
     * @param callback
     */
    void shareDevice2Other(String identity, String exist,final IHttpBaseResponse<?> callback);

    /**
     * 回复好友分享
     * @param identity
     */
    void replyShare(String identity, String code,final IHttpBaseResponse<?> callback);

    /**
     * 获取分享账户信息
     * @param identity
     * @param callback
     */
    void getShareAccountInfo(String identity, final IHttpBaseResponse<?> callback);

    /**
     * 取消共享
     * @param identity
     * @param callback
     */
    void unShareDevice(final String identity,List<String> exists, IHttpBaseResponse callback);


    /****
     *获取配置参数
     */
    void getConfigParams(final String caseid ,final IHttpBaseResponse callback);

    /***
     *获取第三方账号参数
     */
    void getThirdAccountParams(final String caseid ,final IHttpBaseResponse<?> callback);


    /**
     *设置设备信息
     */
    void  setDeviceInfo(final String identity ,final String nick,final String custom ,final boolean shareable,final String property,final boolean isFactory,final IHttpBaseResponse callback);

    /***
     获取设备状态
     */
    void  getDevStatus(final String identity ,final IHttpBaseResponse<?> callback);

    /***
     *获取设备二维码
     */
    void  getDeviceQrCode(final String identity ,final IHttpBaseResponse callback);

    /****
     *获取设备扩展信息
     */
    void getDevExpandInfo(final List<String> identity,final IHttpBaseResponse<?> callback);
    /**
     * 获取设备的用户列表
     * @param iCallback
     */
    void getUsersOfDevice(String identity, IHttpBaseResponse iCallback);
    /**
     * 获取最近分享的用户列表
     * @param iCallback
     */
    void getRecentShareUser(IHttpBaseResponse<?> iCallback);

    /**
     * 绑定第三方账号
     *
     * @param accountType  账号类型
     * @param callback
     */
    void bindThirdAccount(final String accountType, final String params, String clientID, String appID,final IHttpBaseResponse<?> callback);


    /*****
     * 分页获取消息
     * @param ts
     * @param maxNum
     * @param mesType
     * @param callback
     */
    void getPagingMes(String ts, String maxNum, String mesType, IHttpBaseResponse<?> callback);

    void deleteMessageById(final String mesid,IHttpBaseResponse<?> callback);

    /***
     *获取门铃信息
     */
    void getDoorBellInfo(String property, String appKey, IHttpBaseResponse<?> iCallback);

    /**
     * 获取天气信息
     *
     * @param code     地址
     * @param   language 语言
     * @param callback
     */
    void getWeatherData(String code, String language, final IHttpBaseResponse callback);

    /***
     *获取设备模型
     */
    void getTslTemplate(String productKey,String version,final IHttpBaseResponse callback);


    /**
     * 获取message Count
     *
     * @param callback
     */
    void getMessageCount(final IHttpBaseResponse<?> callback);

    /***
     *获取接入点
     */
    void getEndPoint(final IHttpBaseResponse<?> callback);

    /***
     *获取当前登录用户信息
     */
    void getCurrentLoginUserInfo(String identity, final IHttpBaseResponse<?> callback);

    /**
     * Takes type and version as separate strings, unlike getBindCode, which takes only the
     * callback.
     */
    void getUniversalBindCode(String type, String version,final IHttpBaseResponse<?> callback);

    /**
     * 对于某一种消息通过id来查询具体信息
     */
    String getMsgInfoByMsgId(String mesId, String mesType, IHttpBaseResponse<?> callback);

   /**
    * 获取电视设备
    */
    void getTvDeviceList( final IHttpBaseResponse<?> callback);

    /********************************IOT相关操作 *********************/

    int devicePropertySet(String identifier, String property, String payload, Object value, String localName, int toTime);
    /**
     * Same as the form above but without toTime; which timeout applies then is left to the
     * implementing class.
     */
    int devicePropertySet(String identifier, String property, String payload, Object value, String localName);

    /**
     * This form takes a require flag and tokenTimeOut in place of localName and toTime.
     */
    int devicePropertySet(String identifier, String property, String payload, Object value, boolean require, int tokenTimeOut);
    /**
     * Shortest form: only the identifier and a ready payload, with no property name or value.
     */
    int devicePropertySet(String identifier, String payload);

    void enableConnect();

    boolean rebootThingsOsService();


    void setThingsosUrl(String thingsosUrl);

    /**
     * Unlike devicePropertySet, this takes no payload or value, only the identifier and the
     * property name.
     */
    int deviceProperty2Cloud(String identifier, String property);

    boolean thingsosIsLogin();

    boolean deviceIsLogin();

    /**
     * A Handler added here is taken off by passing that same instance to
     * removeDeviceLoginListener.
     */
    void addDeviceLoginListener(Handler handler);

    void removeDeviceLoginListener(Handler handler);

    /**
     * 添加mqtt消息监听
     * @param msgListener 返回事件回调接口
     */
    void addMqttListener(IMqttMsgListener msgListener);

    /***
     * 语音控制接口
     * @param taskString
     */
    String voiceControl(String taskString);


    /**
     *  sdk订阅推送消息
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     * @param msgCallBack 返回事件回调接口
     */
    void subscribe(int qos, String msgTopic, IMqttSubListenerCallBack msgCallBack);


    /**
     *  取消订阅推送消息
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     * @param unSubCallBack 返回事件回调接口
     */
    void unSubscribe(String msgTopic, IMqttUnSubscribeCallBack unSubCallBack);


    /**
     *  取消订阅多个topic
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     */
    void unSubscribe(String[] msgTopic, IMqttUnSubscribeCallBack unSubCallBack);

    /**
     *  增加推送订阅监听
     */
    void subscribePushNotice();


    /**
     * 普通方式订阅
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     * @param qos   qos的级别
     * @param msgCallBack 返回事件回调接口
     */
    void subscribe(String msgTopic,int qos,IMqttSubscriberCallback msgCallBack);

    /**
     * 订阅多个topic
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     * @param qos   qos的级别
     * @param msgCallBack 返回事件回调接口
     */
    void subscribe(String[] msgTopic, int[] qos, IMqttSubscriberCallback msgCallBack);

    /***
     * iot 订阅接口
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     * @param cName 进行消息分发的componentName
     */
    boolean iotSubByService(List<String> msgTopic, ComponentName cName);

    /***
     * iot 订阅接口，消息通过handler分发
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     * @param handler 接收消息的handler
     */
    boolean iotSubscribe(List<String> msgTopic, Handler handler);

    /**
     * iot 取消订阅接口
     * @param msgTopic 使用推送的消息id（sendId/topicId）
     */
    boolean iotUnSubscribe(List<String> msgTopic);

    /***
     *  通过注册广播的订阅消息
     * msgTopic:订阅的topic id
     * cName:分发消息到componentName
     */
    boolean iotSubByBroadcast(List<String> msgTopic, ComponentName cName);


    /***
     *  移除服务监听
     * cName:需要移除的监听
     */
    void removeServiceListener(ComponentName cName);


    /**
     * MQTT iot消息发布
     * @param topic 发送的topic
     * @param payLoadInfo 消息体（payLoad）
     */
    boolean iotPublish(String topic, String payLoadInfo);

    /***
     *  通过广播的方式接收消息
     * cName:分发消息到componentName
     */
    void addListenerByBroadcast(ComponentName cName);



    /***
     *  移除广播监听
     * cName:需要移除的监听
     */
    void removeBroadcastListener(ComponentName cName);

    /**
     * 添加一个消息接收的监听, 服务的方式来进行注册,
     * cName:需要注册服务的全路径
     */
    void addListenerByService(ComponentName cName);


    /**
     * 获取 当前的thingOsProductKey
     */
    String getThingsosProduckey();


    /**
     * 获取 当前的thingsos用户id
     */
    String getThingsosUserid();

}
