/*
 * Groups the cards shown for one device under that device's name, icon and message time, all kept
 * as strings; the cards list is stored and returned by reference.
 */
package com.ralsadex.tsmart.common.bean.voice;

import java.util.List;

public class DisplayCards {

    private String deviceName;
    private String deviceIcon;
    private String msgTime;
    private List<Cards> cards;

    public void setDeviceName(String type) {
        deviceName = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceIcon(String type) {
        deviceIcon = type;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    /**
     * Message time is kept as the raw string given, with no parsing or format check.
     */
    public void setMsgTime(String type) {
        msgTime = type;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setCards(List<Cards> type) {
        cards = type;
    }

    public List<Cards> getCards() {
        return cards;
    }

}
