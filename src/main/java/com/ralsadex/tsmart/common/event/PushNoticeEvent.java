/*
 * Wraps one PushNoticeBean, given at construction and replaceable by the setter; the event keeps
 * the reference and makes no copy.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.sdk.push.PushNoticeBean;

public class PushNoticeEvent {
    private PushNoticeBean pushNotice;
    public PushNoticeEvent(PushNoticeBean pushNotice){
        this.pushNotice = pushNotice;
    }

    public void setPushNotice(PushNoticeBean pushNotice) {
        this.pushNotice = pushNotice;
    }

    public PushNoticeBean getPushNotice() {
        return pushNotice;
    }
}
