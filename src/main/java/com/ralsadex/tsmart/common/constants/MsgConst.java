/*
 * Constants for the message center: a system sender id, message type codes each paired with a
 * description string, intent keys and an action, and notify type and display keys.
 */
package com.ralsadex.tsmart.common.constants;

public class MsgConst {

    public static final String MSG_SYSTEM_ID = "9999"; //消息中心的消息发送方系统id

    /**
     * Each int type has a matching _DESC string: 0 pairs with txt, 1 to 4 with the digits 1 to 4,
     * 5 with liteApp and 6 with displayCard, so keep both in step when adding a type.
     */
    public static final int MSG_TYPE_TXT = 0; //消息中心消息类型： 文本消息

    public static final String MSG_TYPE_TXT_DESC = "txt"; //文本消息描述内容

    public static final int MSG_TYPE_CARDTYPE1 = 1; //消息中心消息类型： 卡片类型1

    public static final String MSG_TYPE_CARDTYPE1_DESC = "1"; //消息中心消息类型描述内容

    public static final int MSG_TYPE_CARDTYPE2 = 2; //消息中心消息类型： 卡片类型2

    public static final String MSG_TYPE_CARDTYPE2_DESC = "2"; //消息中心消息类型描述内容

    public static final int MSG_TYPE_CARDTYPE3 = 3; //消息中心消息类型： 卡片类型3

    public static final String MSG_TYPE_CARDTYPE3_DESC = "3"; //消息中心消息类型描述内容

    public static final int MSG_TYPE_CARDTYPE4 = 4; //消息中心消息类型： 卡片类型4

    public static final String MSG_TYPE_CARDTYPE4_DESC = "4"; //消息中心消息类型描述内容

    public static final int MSG_TYPE_LITEAPP = 5; //消息中心消息类型： LiteAPP

    public static final String MSG_TYPE_LITEAPP_DESC = "liteApp"; //消息中心消息描述内容： LiteAPP

    public static final int MSG_TYPE_CARDTYPE = 6; //消息中心消息类型

    public static final String MSG_TYPE_CARDTYPE_DESC = "displayCard"; //消息中心消息描述内容

    public static final String MSG_FROM_ID = "MSG_FROM_ID";

    /**
     * Action string for an implicit intent that opens the message center screen.
     */
    public static final String MSG_MAIN_ACTION = "android.intent.action.MsgMainActivity"; //消息中心Action

    public static final String HEAD_URL = "HEAD_URL";

    public static final String EXIST_UNREAD_MSG = "EXIST_UNREAD_MSG";

    public static final String MSG_NOTIFY_TYPE_NOTIFICATION = "notification";

    public static final String MSG_NOTIFY_TYPE_LOG = "log";

    public static final String MSG_NOTIFY_MESSAGE = "message";

    public static final String MSG_NOTIFY_SHOW_ALERT = "alert";

    public static final String MSG_NOTIFY_SHOW_LOCATION = "showLocation";

}
