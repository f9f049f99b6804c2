package com.ralsadex.tsmart.common.bean.voice;

import com.ralsadex.tsmart.common.bean.MessageBean;

/**
 * A lite app named in a voice reply; the same fields as a message's lite app.
 */
public class LiteApps extends MessageBean.LiteAppsBean {
}
