/*
 * Static registry that hands out one shared instance of each SDK manager. The scene,
 * recommendation, IoT, user, setting and network-configuration managers are created once in the
 * static initializer when the class is first used, and each getter returns that same object. The
 * AWS service is not held here but fetched from AwsServiceManager.getInstance() on every call.
 */
package com.ralsadex.tsmart.sdk;

import com.ralsadex.tsmart.sdk.aws.AwsServiceManager;
import com.ralsadex.tsmart.sdk.aws.api.AwsService;
import com.ralsadex.tsmart.sdk.module.confignet.ConfigNetManager;
import com.ralsadex.tsmart.sdk.module.confignet.interfaces.IConfigNetManager;
import com.ralsadex.tsmart.sdk.module.iot.IotManager;
import com.ralsadex.tsmart.sdk.module.iot.interfaces.IIotManager;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.interf.IUserManger;
import com.ralsadex.tsmart.sdk.module.recommond.RecommondManager;
import com.ralsadex.tsmart.sdk.module.recommond.interfaces.IRecommondManager;
import com.ralsadex.tsmart.sdk.module.scene.SceneManager;
import com.ralsadex.tsmart.sdk.module.scene.interfaces.ISceneManager;
import com.ralsadex.tsmart.sdk.module.setting.SettingManager;
import com.ralsadex.tsmart.sdk.module.setting.interfaces.ISettingManager;

public class TclSmartManager {
    private static ISceneManager sceneManager;
    private static IRecommondManager recommondManager;
    private static IIotManager iotManager;
    private static IUserManger userManger ;
    private static ISettingManager settingManager;
    private static IConfigNetManager sConfigNetManager;

    static {
        sceneManager = new SceneManager();
        recommondManager = new RecommondManager();
        iotManager= new IotManager();
        userManger=new UserManger();
        settingManager = new SettingManager() ;
        sConfigNetManager = new ConfigNetManager();
    }

    public static ISceneManager getSceneManager() {
        return sceneManager;
    }

    public static IRecommondManager getRecommondManager() {
        return recommondManager;
    }

    public static IIotManager getIotManager(){return iotManager;};

    public static IUserManger getUserManger(){return userManger;};

    public static ISettingManager getSettingManager(){return settingManager;};


    public static IConfigNetManager getConfigNetManager(){return sConfigNetManager;};

    /**
     * Delegates on each call, so whatever AwsServiceManager.getInstance() returns at that moment
     * is used.
     */
    public static AwsService getAwsService() {
        return AwsServiceManager.getInstance();
    }

}
