/*
 * Keeps a fixed table of server environments, each pairing an API domain and port string with a
 * web domain and an upgrade URL. The current environment is chosen by an index saved through
 * ComSpUtil. getCurEnv reads that saved index and returns the table entry at that position, so the
 * stored value must be a valid position in ENVIRONMENT_SWITCH.
 */
package com.ralsadex.tsmart.common.util;

import com.ralsadex.tsmart.common.bean.EnvironmentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 环境下地址及域名切换
 */
public class EnvironmentUtil {
    /**
     * These type codes are shared between rows: TYPE_BETA is used by two rows and TYPE_DEBUG by
     * three.
     */
    private static final String TYPE_RELEASE="0";
    private static final String TYPE_BETA="1";
    private static final String TYPE_DEBUG="2";
    private static final String SERVER_RELEASE="https://io.zx.appliance-cloud.example";
    private static final String SERVER_BETA1="https://io.zx.test.appliance-lab.example";
    private static final String SERVER_BETA2="https://io.zx.test2.appliance-lab.example";
    private static final String SERVER_DEBUG="https://io.zx.dev.appliance-devnet.example";
    private static final String SERVER_CES="https://io.zx.device-fair.example";
    private static final String SERVER_SHOW="https://io.zx.demo-hall.example";
    private static final String PORT_8555=":8555";
    private static final String PORT_443=":443";
    private static final String PORT_CES="";
    private static final String PORT_SHOW="";
    /**
     * Both beta rows use TAG_BETA, so a tag alone does not identify one row.
     */
    public static final String TAG_RELEASE="release";
    public static final String TAG_BETA="beta";
    public static final String TAG_DEBUG="debug";
    public static final String TAG_CES="ces";
    public static final String TAG_SHOW="show";
    private static final String SERVER_RELEASE_H5="https://h5.zx.appliance-cloud.example";
    private static final String SERVER_BETA1_H5="https://h5.zx.test.appliance-lab.example";
    private static final String SERVER_BETA2_H5="https://h5.zx.test2.appliance-lab.example";
    private static final String SERVER_DEBUG_H5="https://h5.zx.dev.appliance-devnet.example";
    private static final String SERVER_CES_H5="https://h5.zx.device-fair.example";
    private static final String SERVER_SHOW_H5="https://h5.zx.demo-hall.example";
    private static final String SERVER_UPGRADE_URL_RELEASE="https://up.zx.appliance-cloud.example/v1/ota/upgrade/app";
    private static final String SERVER_UPGRADE_URL_BETA1="https://up.zx.test.appliance-lab.example/v1/ota/upgrade/app";
    private static final String SERVER_UPGRADE_URL_BETA2="https://up.zx.test2.appliance-lab.example/v1/ota/upgrade/app";
    /**
     * Unlike the other upgrade URLs, the debug one carries its own port, 8502, in the URL.
     */
    private static final String SERVER_UPGRADE_URL_DEBUG="https://up.zx.dev.appliance-devnet.example:8502/v1/ota/upgrade/app";
    private static final String SERVER_UPGRADE_URL_CES="https://up.zx.device-fair.example/v1/ota/upgrade/app";
    private static final String SERVER_UPGRADE_URL_SHOW="https://up.zx.demo-hall.example/v1/ota/upgrade/app";

    /**
     * Row order matters, because the saved index is a position: 0 release, 1 and 2 beta, 3
     * development, 4 CES, 5 expo. Inserting or reordering rows changes which server an already
     * saved index selects.
     */
    private static final List<EnvironmentInfo> ENVIRONMENT_SWITCH = Arrays.asList(
            addEnv(TYPE_RELEASE,"正式环境",SERVER_RELEASE,TAG_RELEASE,PORT_443,SERVER_RELEASE_H5,SERVER_UPGRADE_URL_RELEASE),
            addEnv(TYPE_BETA,"测试环境1",SERVER_BETA1,TAG_BETA,PORT_443,SERVER_BETA1_H5,SERVER_UPGRADE_URL_BETA1),
            addEnv(TYPE_BETA,"测试环境2",SERVER_BETA2,TAG_BETA,PORT_443,SERVER_BETA2_H5,SERVER_UPGRADE_URL_BETA2),
            addEnv(TYPE_DEBUG,"开发环境",SERVER_DEBUG,TAG_DEBUG,PORT_8555,SERVER_DEBUG_H5,SERVER_UPGRADE_URL_DEBUG),
            addEnv(TYPE_DEBUG,"CES环境",SERVER_CES,TAG_CES,PORT_CES,SERVER_CES_H5,SERVER_UPGRADE_URL_CES),
            addEnv(TYPE_DEBUG,"expo环境",SERVER_SHOW,TAG_SHOW,PORT_SHOW,SERVER_SHOW_H5,SERVER_UPGRADE_URL_SHOW));
    /**
     * The argument order must match EnvironmentInfo's constructor; the port string is passed as
     * ext.
     */
    private static EnvironmentInfo addEnv(String type,String envname,String domain,String tag,String ext,String webDomain,String upGradeUrl){
        return new EnvironmentInfo(type,envname,domain,tag,ext,webDomain,upGradeUrl);
    }
    public static List<EnvironmentInfo> getEnvironmentList() {
        // Returns a new list, so callers can add or remove entries without changing the table,
        // though the EnvironmentInfo objects themselves are shared.
        return new ArrayList<>(ENVIRONMENT_SWITCH);
    }
    /**
     * Stores the index without a range check; getCurEnv later uses it with List.get, which throws
     * IndexOutOfBoundsException for values outside 0 to 5.
     */
    public static void setCurEnvIndex(int index) {
        ComSpUtil.setCurEnvIndex(index);
    }
    public static int getCurEnvIndex() {
        return ComSpUtil.getCurEnvIndex();
    }
    public static EnvironmentInfo getCurEnv() {
        int index = ComSpUtil.getCurEnvIndex();
        return ENVIRONMENT_SWITCH.get(index);
    }
}
