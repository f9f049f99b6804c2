/*
 * Dispatches hybrid-page messages by their integer code. The constructor fills a map from code to
 * handler, and getJsMessage looks a code up. When a code is not registered, getJsMessage falls
 * back to a shared no-op handler. Every handler is created once per factory, so any state a
 * handler keeps lives as long as the factory.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;

import java.util.HashMap;
import java.util.Map;

public class JsMessageFactory {

    /**
     * The keys are Message.what codes. The map is filled only in the constructor and is never
     * changed afterwards.
     */
    private Map<Integer, IJsMessageCallback> messageMap = new HashMap<Integer, IJsMessageCallback>();

    private final IJsMessageCallback EMPTY = new EmptyPunish();

    /**
     * 空实现
     */
    private class EmptyPunish implements IJsMessageCallback {

        @Override
        public void execJsMessage(Context activity, HybridModel hybridModel, Message msg) {

        }

    }

    /**
     * Each handler is a single instance, so JsStartActivity's last-jump time carries across every
     * message that this factory dispatches.
     */
    private IJsMessageCallback setRefreshFlag = new SetRefreshFlag();

    private IJsMessageCallback jsStartActivity = new JsStartActivity();

    private IJsMessageCallback onPresence = new OnPresence();

    private IJsMessageCallback onMqttPushNotice = new OnMqttPushNotice();

    private IJsMessageCallback onRemoteMessage = new OnRemoteMessage();

    private IJsMessageCallback setReturn = new SetReturn();

    private IJsMessageCallback getSettingUrl = new GetSettingUrl();

    private IJsMessageCallback goToScene = new GoToScene();

    private IJsMessageCallback sendMsgToH5 = new SendMsgToH5();

    private IJsMessageCallback updateTitleInfo = new UpdateTitleInfo();

    private IJsMessageCallback updateTidInfo = new UpdateTidInfo();

    private IJsMessageCallback finishPage = new FinishPage();

    private IJsMessageCallback hideTitleButton = new HideTitleButton();

    public JsMessageFactory() {
        messageMap.put(10014, setRefreshFlag);
        messageMap.put(10005, jsStartActivity);
        messageMap.put(10019, onPresence); // 控制 on_presence动作
        messageMap.put(10031, onMqttPushNotice); // 接收推送消息，并执行 on_mqtt_pushnotice动作
        messageMap.put(10020, onRemoteMessage); // 使设备内容变化
        messageMap.put(10017, setReturn);
        messageMap.put(10030, getSettingUrl); // 设置右上角的url
        messageMap.put(10016, goToScene); // 显示进入情景
        messageMap.put(10018, sendMsgToH5); // 发送消息给h5
        messageMap.put(10004, updateTitleInfo); // 设置标题
        messageMap.put(10011, updateTidInfo); // H5 传过来的 tid
        // Both finish codes share one FinishPage instance, which tells them apart by msg.what.
        messageMap.put(10000, finishPage);
        messageMap.put(10050, finishPage);
        messageMap.put(10010, hideTitleButton); // 标题右边三个选项的显示与隐藏
    }

    /**
     * This never returns null: an unregistered code yields EMPTY, so callers can run the result
     * without a check.
     */
    public IJsMessageCallback getJsMessage(int status) {
        IJsMessageCallback result = messageMap.get(status);
        if (null == result) {
            result = EMPTY;
        }
        return result;
    }
}
