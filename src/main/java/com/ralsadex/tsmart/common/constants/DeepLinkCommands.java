/*
 * String codes exchanged over deep links with the RN side: result codes for success, error, device
 * not found and network failure, an alert key, and six-digit page codes grouped by hundreds.
 */
package com.ralsadex.tsmart.common.constants;

public class DeepLinkCommands {
    /******************************DeepLink for RN***************************************/

    public static final String PROCESS_SUCCESS = "10000";
    public static final String PROCESS_ERROR = "100001";
    public static final String NOFOUNDDEV_ERROR = "100002";
    public static final String NETWORK_EXCEPTION = "20000";

    public static final String ALERT = "alert";
    /**
     * main page
     */
    public static final String MAIN_PAGE = "100000";

    /**
     * gateway
     */
    public static final String GW_CTRL = "100200";
    /**
     * Page codes go by block: 1000xx main, 1001xx small program, 1002xx gateway, 1003xx doorbell,
     * 1004xx K3 lock, 1005xx normal lock; a new page takes the next free number in its block.
     */
    public static final String GW_SUBDEVICE_CTRL = "100201";

    /**
     * small program
     */
    public static final String SMALL_PROGRAM_MAIN = "100100";           //进入小程序列表
    public static final String SMALL_PROGRAM_CTRL = "100101";           //指定小程序列表

    /******************************DoorBell***************************************/
    /**
     * dorrbell
     */
    public static final String DOORBELL_MAIN = "100300";                //主页
    public static final String DOORBELL_HIS = "100301";                //历史记录
    public static final String DOORBELL_RANGBELL = "100302";                //铃声设置

    /**
     * k3 door lock
     */
    public static final String DOORLOCK_K3_MAIN = "100400";

    /**
     * normal door lock
     */
     public static final String DOORLOCK_NORMAL_MAIN = "100500";
}
