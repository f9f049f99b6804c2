// Host part (test scope): the Robolectric application of tests and the start command.
package com.ralsadex.tsmart.host;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tcastsdk.mediacontroller.TCLDeviceManager;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.cloud.MqttHost;
import com.ralsadex.tsmart.host.confignet.Lan;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.android.controller.ServiceController;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Host set-up (Robolectric application for tests and the start command): the app's
 * BaseApplication, pointed at the cloud stand-in on loopback, with ARouter's static state and the
 * SDK's MQTT client reset after each test. Unless the system property tsmart.cloud is already set,
 * the first application of the JVM starts the cloud stand-in and sets the property to its URL
 * before BaseApplication reads it. Declared in src/test/resources/robolectric.properties.
 */
public class TestApplication extends BaseApplication implements TestLifecycleApplication {

    private static Cloud sCloud;
    private ServiceController<MqttService> mMqttService;

    @Override
    public void onCreate() {
        if (System.getProperty(PROP_CLOUD) == null) {
            startCloud();
        }
        // The TV search is sent to this machine, not broadcast on the network.
        if (System.getProperty(TCLDeviceManager.PROP_SEARCH) == null) {
            System.setProperty(TCLDeviceManager.PROP_SEARCH, "127.0.0.1:9031");
        }
        // The app's UDP requests to devices go to the LAN stand-in on this machine, not the network's broadcast address.
        Lan.start();
        // Robolectric's default network has no type name, which a device always gives ("MOBILE" here); React Native's
        // NetInfo module reads it.
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE");
        // In debug mode destroy() clears ARouter's tables, so each test's init starts afresh.
        ARouter.openDebug();
        super.onCreate();
        // Robolectric creates no service on bindService: hand Paho's MqttService binder over.
        mMqttService = MqttHost.bindMqttService(this);
    }

    private static synchronized void startCloud() {
        if (System.getProperty(PROP_CLOUD) != null) {
            return;
        }
        sCloud = Cloud.start();
        System.setProperty(PROP_CLOUD, sCloud.baseUrl());
        final Cloud cloud = sCloud;
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                cloud.stop();
            }
        }));
    }

    /**
     * The cloud stand-in started by this class, or null when tsmart.cloud was set from outside.
     */
    public static Cloud cloud() {
        return sCloud;
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ARouter.getInstance().destroy();
        // The app's process ends with the test: its MQTT client (a static of the SDK) goes too.
        MqttManager.getInstance().disConnect(null);
        mMqttService.destroy();
        Lan.clear();
    }
}
