/*
 * Implements RnService and is registered with ARouter under RnService.IMPL_PATH, so callers reach
 * it through the router by that path. Each method forwards to one piece: MsgBoxManager's singleton
 * for setup and MQTT message dispatch, LocationService started or stopped through the given
 * context, and the React Native developer settings screen.
 */
package com.ralsadex.tsmart.react.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.devsupport.DevSettingsActivity;
import com.ralsadex.tsmart.common.service.RnService;
import com.ralsadex.tsmart.react.reactnative.msgbox.MsgBoxManager;
import com.ralsadex.tsmart.react.xmpph5.LocationService;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Description：react-native 服务的实现：家/离家定位服务、RN 设置页、消息弹窗的消息分发。
 */
@Route(path = RnService.IMPL_PATH)
public class RnServiceImpl implements RnService {

    @Override
    public void init(Context context) {
        MsgBoxManager.getInstance().init(context);
    }

    @Override
    public void startHomeService(Context context) {
        // Calling startService on a service that is already running creates no second instance and
        // only delivers another start command.
        context.startService(new Intent(context, LocationService.class));
    }

    @Override
    public void stopHomeService(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    @Override
    public void enterRnSettingActivity(Context context) {
        Intent intent = new Intent(context, DevSettingsActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, and Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void dispatchMsg(String topic, MqttMessage msg) {
        MsgBoxManager.getInstance().dispatchMsg(topic, msg);
    }
}
