/*
 * Models one message: its display and notification types, text, display cards, attached apps and
 * whether its time is shown. It extends BaseObservable so data binding can track isShowTime, and
 * getMsgType turns displayType and the first card's type into a numeric view type from 0 to 5.
 * Nested classes describe the card and app structures. Two converters store lists of them as JSON
 * strings through Gson, so the field names of those classes define the stored format.
 */
package com.ralsadex.tsmart.common.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.BR;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 消息对象
 */


public class MessageBean extends BaseObservable {
    private String msgId;

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    private String msgTime;
    private String displayType;
    private String notifyType;
    private String message;
    private String content;

    private List<DisplayCardsBean> displayCards;
    private List<LiteAppsBean> liteApps;
    /**
     * The initializer runs for both constructors, and neither constructor sets this field, so
     * every new message starts with its time shown.
     */
    private boolean isShowTime = true;

    @Bindable
    public boolean getIsShowTime() {
        return isShowTime;
    }

    /**
     * Notifies bound views of the change. setIsShowTime writes the same field without notifying,
     * so only this setter refreshes bound views.
     */
    public void setShowTime(boolean time) {
        isShowTime = time;
        notifyPropertyChanged(BR.isShowTime);
    }

    public MessageBean() {
    }

    /**
     * notifyType comes before displayType here, which differs from the field declaration order, so
     * both are strings easy to swap at call sites.
     */
    public MessageBean(String msgId, String msgTime, String notifyType, String displayType, String message, String content, List<DisplayCardsBean> displayCards, List<LiteAppsBean> liteApps) {
        this.msgId = msgId;
        this.msgTime = msgTime;
        this.notifyType = notifyType;
        this.displayType = displayType;
        this.message = message;
        this.content = content;
        this.displayCards = displayCards;
        this.liteApps = liteApps;
    }


    /**
     * 获取消息类型
     */
    public int getMsgType (){
        // Comparing against the literal means a null displayType does not throw and falls through
        // to 5.
        if ("txt".equals(getDisplayType())) {
            return 0;
        }else if ("displayCard".equals(getDisplayType())) {
            // Only the first card of the first display card decides the type. A "displayCard"
            // message without display cards or cards gives 5.
            if (getDisplayCards() == null || getDisplayCards().isEmpty() || getDisplayCards().get(0).getCards() == null
                    || getDisplayCards().get(0).getCards().isEmpty()) {
                return 5;
            }
            // Card types "1", "2" and "3" map to 1, 2 and 3; any other value, null included, gives
            // 4. For example, displayType "displayCard" with a first card of type "7" returns 4.
            String cardType = getDisplayCards().get(0).getCards().get(0).getCardType();
            if ("1".equals(cardType)) {
                return 1;
            }else if ("2".equals(cardType)) {
                return 2;
            }else if ("3".equals(cardType)) {
                return 3;
            }else {
              return 4;
            }
        }
        // Any displayType other than "txt" or "displayCard", including null, gives 5.
        return 5;
    }



    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }



    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DisplayCardsBean> getDisplayCards() {
        return displayCards;
    }

    public void setDisplayCards(List<DisplayCardsBean> displayCards) {
        this.displayCards = displayCards;
    }

    public List<LiteAppsBean> getLiteApps() {
        return liteApps;
    }

    public void setLiteApps(List<LiteAppsBean> liteApps) {
        this.liteApps = liteApps;
    }

    /**
     * Sets the flag without notifying bound views; see setShowTime.
     */
    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    @Override
    public String toString() {
        // Leaves out notifyType and content.
        return "MessageBean{" +
                "isShowTime=" + isShowTime +
                ", msgId='" + msgId + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", displayType='" + displayType + '\'' +
                ", message='" + message + '\'' +
                ", displayCards=" + displayCards +
                ", liteApps=" + liteApps +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }


    /**
     * One display block: a device name and icon, a time and a list of cards.
     */
    public static class DisplayCardsBean {
        @Override
        public String toString() {
            return "DisplayCardsBean{" +
                    "deviceName='" + deviceName + '\'' +
                    ", deviceIcon='" + deviceIcon + '\'' +
                    ", msgTime='" + msgTime + '\'' +
                    ", cards=" + cards +
                    '}';
        }

        /**
         * deviceName : view
         * msgTime : 1524482192
         */

        private String deviceName;
        private String deviceIcon;
        private String msgTime;
        private List<CardsBean> cards;


        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        /**
         * One card inside a display block. Its cardType string is what getMsgType reads from the
         * first card.
         */
        public static class CardsBean {
            @Override
            public String toString() {
                return "CardsBean{" +
                        "cardType='" + cardType + '\'' +
                        ", pictureUrl='" + pictureUrl + '\'' +
                        ", embedText='" + embedText + '\'' +
                        ", detailsUrl='" + detailsUrl + '\'' +
                        ", rightIcon='" + rightIcon + '\'' +
                        ", mainPicture='" + mainPicture + '\'' +
                        ", title='" + title + '\'' +
                        ", briefContent='" + briefContent + '\'' +
                        '}';
            }

            /**
             * cardType : 1
             * embedText : 消息
             */

            private String cardType;
            private String pictureUrl;
            private String embedText;
            private String detailsUrl;
            private String rightIcon; //设备卡片右上角logo链接地址
            private String mainPicture; //**新闻卡片主图片**//
            private String title;    //**新闻标题**//
            private String briefContent;   //**推荐菜谱菜名和设备摘要**//



            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getEmbedText() {
                return embedText;
            }

            public void setEmbedText(String embedText) {
                this.embedText = embedText;
            }

            public String getDetailsUrl() {
                return detailsUrl;
            }

            public void setDetailsUrl(String detailsUrl) {
                this.detailsUrl = detailsUrl;
            }

            public String getRightIcon() {
                return rightIcon;
            }

            public void setRightIcon(String rightIcon) {
                this.rightIcon = rightIcon;
            }

            public String getMainPicture() {
                return mainPicture;
            }

            public void setMainPicture(String mainPicture) {
                this.mainPicture = mainPicture;
            }


            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBriefContent() {
                return briefContent;
            }

            public void setBriefContent(String briefContent) {
                this.briefContent = briefContent;
            }
        }
    }

    /**
     * One attached app entry. appParams is kept as a raw string and is not parsed here, even when
     * it holds JSON as in the example below.
     */
    public static class LiteAppsBean {
        /**
         * packageName : item
         * version : 4.0.0
         * url : /static/appFile/xxx.zip
         * appType : 1
         * appParams : {"productKey":"123","serialNumber":"321","deviceName":"test"}
         */

        private String packageName;
        private String version;
        private String url;
        private String appType; //**原生(0)，H5（1）**//
        private String appParams;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getAppParams() {
            return appParams;
        }

        public void setAppParams(String appParams) {
            this.appParams = appParams;
        }

        @Override
        public String toString() {
            return "LiteAppsBean{" +
                    "packageName='" + packageName + '\'' +
                    ", version='" + version + '\'' +
                    ", url='" + url + '\'' +
                    ", appType='" + appType + '\'' +
                    ", appParams='" + appParams + '\'' +
                    '}';
        }
    }
    /**
     * Converts a list of app entries to and from one JSON string with Gson, for storage in a
     * single text column.
     */
    public static class LiteAppsBeanConverter implements PropertyConverter<List<LiteAppsBean>, String> {


        @Override
        public List<LiteAppsBean> convertToEntityProperty(String databaseValue) {
            // NULL in the column stays a null list, and the write direction below maps null back
            // to null.
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the element type, so Gson builds LiteAppsBean
            // objects instead of generic maps.
            TypeToken<List<LiteAppsBean>> token = new TypeToken<List<LiteAppsBean>>() {
            };
            // Gson throws JsonSyntaxException on malformed JSON, so a corrupt stored value fails
            // the read instead of returning null.
            List<LiteAppsBean> mDisplayCardsBean = new Gson().fromJson(databaseValue, token.getType());
            return mDisplayCardsBean;
        }

        @Override
        public String convertToDatabaseValue(List<LiteAppsBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                // An empty list becomes "[]", which reads back as an empty list, not null.
                String json = new Gson().toJson(entityProperty);
                return json;
            }
        }
    }
    /**
     * Converts a list of display blocks to and from one JSON string. Each block's cards are
     * written as a nested array under the key "cards".
     */
    public static class DisplayCardsBeanConverter implements PropertyConverter<List<DisplayCardsBean>, String> {


        @Override
        public List<DisplayCardsBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            TypeToken<List<DisplayCardsBean>> token = new TypeToken<List<DisplayCardsBean>>() {
            };
            // Builds a new Gson on each call; JSON keys must match the field names of
            // DisplayCardsBean and CardsBean.
            List<DisplayCardsBean> mDisplayCardsBean = new Gson().fromJson(databaseValue, token.getType());
            return mDisplayCardsBean;
        }

        @Override
        public String convertToDatabaseValue(List<DisplayCardsBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                // Gson uses field names as JSON keys here, so renaming a field in DisplayCardsBean
                // or CardsBean changes the stored format. Rows written before the rename would
                // then read that field as null.
                String json = new Gson().toJson(entityProperty);
                return json;
            }
        }
    }

}
