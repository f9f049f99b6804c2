package com.ralsadex.tsmart.sdk.push;

/**
 * A push notice on /sys/&lt;userId&gt;/thing/event/pushnotice: {"type":"unbindDevice",
 * "notice":{"deviceId":""}}. Also posted on the EventBus to tell screens about device changes.
 */
public class PushNoticeBean {

    private String type;
    private NoticeBean notice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public static class NoticeBean {
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
