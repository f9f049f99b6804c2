/*
 * Holds the port numbers, the broadcast address and the XML request templates shared by the UDP
 * search classes; SearchWordFactory fills the templates that contain %s through String.format.
 */
package com.ralsadex.tsmart.sdk.softap.udp;

/**
 * UDP 相关的内容
 */
public class UdpConstant {

    // 搜索 内容的标签
    public static final String TAG = "wj";

    static final int BROADCAST_PORT = 10075;
    /**
     * 监听广播的 端口
     */
    static final int SELF_LISTEN_PORT_NEW = 10075;
    /**
     * Both searchers in this package bind to this port to listen for replies.
     */
    static final int SELF_LISTEN_PORT_OLD = 10074;

    static final String DEVICE_INFO_WITH_MAC = "<searchDevice devid=\"%s\" randcode=\"%s\"></searchDevice>";

    /**
     * UDP 广播发送的地址
     */
    static final String BROADCAST_IP = "255.255.255.255";

    static final String SUB_DEVICE_INFO = "<searchSubDevice gatewayid=\"%s\" randcode=\"%s\"></searchSubDevice>";
    /**
     * DEV_LIST is literal text, not a format specifier.
     */
    static final String SEARCH_WITH_DEV_LIST = "<searchDevice devlist=\"DEV_LIST\"></searchDevice>";
    static final String SEARCH_ONLY = "<searchDevice></searchDevice>";

}
