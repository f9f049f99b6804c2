/*
 * Builds the JSON setReq payload that a device receives over UDP during configuration, choosing
 * the port, server host and CA type from the SDK's AWS flag and host string. Also formats a GMT
 * offset as signed minutes.
 */
package com.ralsadex.tsmart.sdk.softap;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.softap.bean.UdpConfigReq;

import java.util.TimeZone;

public class ConfigReqFactory {

    private static final String ENV_DEV = "dev";
    private static final String ENV_PRE = "pre";
    private static final String ENV_TEST = "test";
    private static final String ENV_RELEASE = "release";
    private static final int CN_PORT = 1884;
    private static final int AWS_PORT = 443;
    private static final String CN_RELEASE_HOST = "cn.release.example";
    private static final String AWS_RELEASE_HOST = "global.release.example";

    public static String buildUdpConfigReq(String ssid, String password, String bindCode) {
        UdpConfigReq req = new UdpConfigReq();
        req.setMsgId("123");
        req.setMethod("setReq");
        req.setVersion("1");
        UdpConfigReq.ParamsBean paramsBean = new UdpConfigReq.ParamsBean();
        // 封装要发送的 bind code
        paramsBean.setBindCode(bindCode);
        paramsBean.setSsid(ssid);
        paramsBean.setPassword(password);
        paramsBean.setTimezone(TimeZone.getDefault().getID());
        // Seconds since the epoch, narrowed to int.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        paramsBean.setTimestamp(timeStamp);
        final boolean awsApp = TclSmartSdk.getInstance().isAwsApp();
        paramsBean.setServerPort(awsApp ? AWS_PORT : CN_PORT);
        String host = TclSmartSdk.getInstance().getHost();
        // Checks run in the order dev, test, pre, so a host containing several markers takes the
        // first match. A host with none of them is replaced by the fixed AWS or CN release host.
        if (host.contains(ENV_DEV)) {
            setServerAndCaType(paramsBean, host, ENV_DEV);
        } else if (host.contains(ENV_TEST)) {
            setServerAndCaType(paramsBean, host, ENV_TEST);
        } else if (host.contains(ENV_PRE)){
            setServerAndCaType(paramsBean, host, ENV_PRE);
        } else {
            setServerAndCaType(paramsBean, awsApp ? AWS_RELEASE_HOST : CN_RELEASE_HOST, ENV_RELEASE);
        }
        req.setParams(paramsBean);
        return req.toJson();
    }

    private static void setServerAndCaType(UdpConfigReq.ParamsBean paramsBean, String host,
                                           String caType) {
        paramsBean.setCaType(caType);
        if (!TextUtils.isEmpty(host)) {
            paramsBean.setServerHost(host.replace("https://", "").replace("io", "device"));
        } else {
            paramsBean.setServerHost(host);
        }
    }

    /**
     * Integer division truncates toward zero: 28800000 gives "+480", -19800000 gives "-330", and
     * both 59999 and 0 give "+0".
     */
    public static String createGmtOffsetString(int gmtOffsetMillis) {
        int gmtOffsetMinutes = gmtOffsetMillis / 60000;
        char sign = '+';
        if (gmtOffsetMinutes < 0) {
            sign = '-';
            gmtOffsetMinutes = -gmtOffsetMinutes;
        }

        return String.valueOf(sign) + gmtOffsetMinutes;
    }

}
