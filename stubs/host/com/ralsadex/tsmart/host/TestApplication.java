// Host part (test scope): the Robolectric application of tests and the start command.
package com.ralsadex.tsmart.host;

import android.arch.lifecycle.MutableLiveData;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.ralsadex.tcastsdk.mediacontroller.TCLDeviceManager;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.dialog.RNLoadingDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.cloud.MqttHost;
import com.ralsadex.tsmart.host.confignet.Lan;
import com.ralsadex.tsmart.host.device.Devices;
import com.ralsadex.tsmart.host.device.LegacyDevices;
import com.ralsadex.tsmart.host.tv.Tv;
import com.ralsadex.tsmart.sdk.module.setting.SettingManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.push.NotifyManager;
import com.ralsadex.tsmart.user.data.SettingRepository;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Host set-up (Robolectric application for tests and the start command): the app's
 * BaseApplication, pointed at the cloud stand-in on loopback, with ARouter's static state, the
 * SDK's MQTT client and the TV-cast SDK's connection reset after each test. Unless the system
 * property tsmart.cloud is already set, the first application of the JVM starts the cloud stand-in
 * and sets the property to its URL before BaseApplication reads it; likewise the TV stand-in and
 * tcast.search, the address the TV search goes to, tsmart.log and the log service stand-in, and the
 * AWS SDK's regions file and the AWS stand-in. Declared in src/test/resources/robolectric.properties.
 */
public class TestApplication extends BaseApplication implements TestLifecycleApplication {

    private static Cloud sCloud;
    private static LogService sLogService;
    private static AwsCloud sAwsCloud;
    private static Tv sTv;
    private ServiceController<MqttService> mMqttService;
    private ServiceController<FileDownloadService.SharedMainProcessService> mDownloadService;

    @Override
    public void onCreate() {
        if (System.getProperty(PROP_CLOUD) == null) {
            startCloud();
        }
        if (System.getProperty(SettingManager.PROP_LOG) == null) {
            startLogService();
        }
        if (System.getProperty(AwsCloud.PROP_REGIONS) == null) {
            startAwsCloud();
        }
        // The TV search is sent to the TV stand-in on this machine, not broadcast on the network.
        if (System.getProperty(TCLDeviceManager.PROP_SEARCH) == null) {
            startTv();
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
        // A process begins the user module's repository afresh; the JVM keeps the one of an earlier test (a static
        // holder), whose room table would be that test's database: it takes this app's.
        ReflectionHelpers.setField(SettingRepository.getInstance(), "mLocationBeanDao", getDaoSession().getRoomLocationBeanDao());
        // ...and begins without the user info that the repository keeps in memory (an earlier test's user's).
        ReflectionHelpers.setField(SettingRepository.getInstance(), "mUserInfo", new MutableLiveData<>());
        // Robolectric creates no service on bindService: hand Paho's MqttService binder over.
        mMqttService = MqttHost.bindMqttService(this);
        // FileDownloader's download service runs in its own process on a device; a JVM has one process, so here
        // FileDownloader takes the service of the app's process, which the host starts with the app, as
        // Robolectric starts no service.
        ReflectionHelpers.setField(FileDownloadProperties.getImpl(), "processNonSeparate", true);
        mDownloadService = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create()
                .startCommand(0, 0);
    }

    private static synchronized void startCloud() {
        if (System.getProperty(PROP_CLOUD) != null) {
            return;
        }
        sCloud = Cloud.start();
        System.setProperty(PROP_CLOUD, sCloud.baseUrl());
        Devices.of(sCloud);
        LegacyDevices.of(sCloud);
        final Cloud cloud = sCloud;
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                cloud.stop();
            }
        }));
    }

    private static synchronized void startLogService() {
        if (System.getProperty(SettingManager.PROP_LOG) != null) {
            return;
        }
        sLogService = LogService.start();
        System.setProperty(SettingManager.PROP_LOG, sLogService.baseUrl());
        final LogService logService = sLogService;
        Runtime.getRuntime().addShutdownHook(new Thread(logService::stop));
    }

    private static synchronized void startAwsCloud() {
        if (System.getProperty(AwsCloud.PROP_REGIONS) != null) {
            return;
        }
        sAwsCloud = AwsCloud.start();
        final AwsCloud aws = sAwsCloud;
        Runtime.getRuntime().addShutdownHook(new Thread(aws::stop));
    }

    /**
     * The AWS stand-in started by this class, or null when the SDK's regions file was set from outside.
     */
    public static AwsCloud awsCloud() {
        return sAwsCloud;
    }

    /**
     * The log service stand-in started by this class, or null when tsmart.log was set from outside.
     */
    public static LogService logService() {
        return sLogService;
    }

    private static synchronized void startTv() {
        if (System.getProperty(TCLDeviceManager.PROP_SEARCH) != null) {
            return;
        }
        sTv = Tv.start();
        System.setProperty(TCLDeviceManager.PROP_SEARCH, sTv.searchAddress());
    }

    /** The TV stand-in started by this class, or null when tcast.search was set from outside. */
    public static Tv tv() {
        return sTv;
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
        // ...and the notice listeners of its main screens, which the SDK's notice manager (a static) keeps: each
        // test's would be called on every later notice, on the main thread (ThingsOsJobTest, run after the others,
        // timed out waiting for its notification behind a hundred of them).
        ReflectionHelpers.<Map<?, ?>>getField(NotifyManager.get(), "mNotifyListeners").clear();
        // ...and so does its TV connection, which the SDK keeps in a static.
        TCLDeviceManager.getInstance().release();
        mDownloadService.destroy();
        // ...and the downloads of panel apps under way, which the app marks in a static map.
        RnPathUtils.isDownLoadingMap.clear();
        // ...and the dialogs the app keeps in statics, made for this test's screens (shown again on a later test's
        // screen, one is "already added" to a window).
        ReflectionHelpers.setStaticField(RnPathUtils.class, "tipsDialog", null);
        RNLoadingDialog.clearDialog();
        ReflectionHelpers.setStaticField(DialogUtil.class, "dialog", null);
        // ...and the environment chosen on it, which the app's preferences keep in a static (a new install's is the first).
        ComSpUtil.setCurEnvIndex(0);
        // ...and so do the log module's task and its switch to files (statics of the SDK, which a switch to the AWS
        // test environment turns on), which a new process begins without.
        TLogUtils.setTaskStartFlag(false);
        TLogUtils.setTaskLogSize(-1);
        TLogUtils.setTaskLogTime(-1);
        TLogUtils.setMaxCacheSize(-1);
        TLogUtils.getConfig().setLog2FileSwitch(false);
        // ...and its windows: what its threads post to the screen later finds none to lay out.
        for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }
}
