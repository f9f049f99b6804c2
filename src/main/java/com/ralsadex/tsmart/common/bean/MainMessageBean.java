package com.ralsadex.tsmart.common.bean;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One conversation of the message centre: who it is from, how many messages are unread and the
 * last message. Stored by MainMessageBeanDao, keyed by fromId; lastMessage is one JSON text
 * column.
 */
public class MainMessageBean {

    private String fromId;
    private String unreadMsgCount;
    private LastMessageBean lastMessage;

    public MainMessageBean() {
    }

    public MainMessageBean(String fromId, String unreadMsgCount, LastMessageBean lastMessage) {
        this.fromId = fromId;
        this.unreadMsgCount = unreadMsgCount;
        this.lastMessage = lastMessage;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public LastMessageBean getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessageBean lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * The newest message of a conversation; msgTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class LastMessageBean {
        private String message;
        private String displayType;
        private String msgTime;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }
    }

    /**
     * LastMessageBean to JSON text and back; null maps to null both ways.
     */
    public static class LastMessageBeanConverter implements PropertyConverter<LastMessageBean, String> {

        @Override
        public LastMessageBean convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return new Gson().fromJson(databaseValue, LastMessageBean.class);
        }

        @Override
        public String convertToDatabaseValue(LastMessageBean entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }
}
