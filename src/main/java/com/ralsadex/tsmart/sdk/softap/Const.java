/*
 * Shared constants for the SoftAP flow: the overall timeout, UDP ports, the broadcast target, XML
 * search templates and protocol names.
 */
package com.ralsadex.tsmart.sdk.softap;

import java.net.InetSocketAddress;

public class Const {

    /**
     * Sixty seconds, in milliseconds.
     */
    public final static long CONFIG_TIMEOUT = 60 * 1000;
    /**
     * Same value as BROADCAST_PORT, but visible only inside this package.
     */
    final static int SELF_LISTEN_PORT_NEW = 10075;
    public final static int SELF_LISTEN_PORT_OLD = 10074;

    public final static String BROADCAST_IP = "255.255.255.255";
    public final static int BROADCAST_PORT = 10075;
    /**
     * System property ("host:port") that points the UDP broadcasts to devices at that address
     * instead of BROADCAST_IP:BROADCAST_PORT.
     */
    public final static String PROP_BROADCAST = "softap.broadcast";

    /** Where the UDP requests to devices go: BROADCAST_IP:BROADCAST_PORT, or what PROP_BROADCAST names. */
    public static InetSocketAddress broadcastTarget() {
        String setting = System.getProperty(PROP_BROADCAST);
        int colon = setting == null ? -1 : setting.lastIndexOf(':');
        if (colon > 0) {
            return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
        }
        return new InetSocketAddress(BROADCAST_IP, BROADCAST_PORT);
    }

    // 网络设备主控命令字段
    public final static String XML_SEARCH_TAG = "resetFlag";
    public final static String XML_SEARCH_SUB_TAG = "step";
    /**
     * These templates carry uppercase tokens such as DEV_LIST, DEVICE_MAC, RAND_CODE and
     * GATEWAY_ID, which are not filled in here.
     */
    static final String SEARCH_ONLY = "<searchDevice ></searchDevice>";
    static final String SEARCH_WITH_DEV_LIST = "<searchDevice devlist=\"DEV_LIST\"></searchDevice>";
    static final String DEVICE_INFO_WITH_MAC = "<searchDevice devid=\"DEVICE_MAC\" "
            + "randcode=\"RAND_CODE\"></searchDevice>";

    static final String SUB_DEVICE_INFO = "<searchSubDevice gatewayid=\"GATEWAY_ID\" "
            + "randcode=\"RAND_CODE\"></searchSubDevice>";
    public static final String DEFAULT_PWD = "12345678";
    public final static String DEFAULT_PROTOCOL_TYPE = "XMPP";

    public final static String PROTOCOL_TYPE_XMPP = "XMPP";
    public final static String PROTOCOL_TYPE_TCLINKV1 = "TCLinkV1";

    // 网络设备主控命令字段
    public final static String JSON_SEARCH_TAG = "productKey";
    public final static String TAG = "wj";
}
