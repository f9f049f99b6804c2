/*
 * Payload of a voice response: a display type string, lists of device display cards and lite apps,
 * one Weather object and a message string. Fields are plain references set and read through paired
 * accessors, and each stays null until its setter runs.
 */
package com.ralsadex.tsmart.common.bean.voice;

import java.util.List;

public class Data {

    private String displayType;
    private List<DisplayCards> displayCards;
    private List<LiteApps> liteApps;
    private Weather weather;
    private String message;

    public void setDisplayType(String type) {
        displayType = type;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayCards(List<DisplayCards> type) {
        displayCards = type;
    }

    public List<DisplayCards> getDisplayCards() {
        return displayCards;
    }

    public void setLiteApps(List<LiteApps> type) {
        liteApps = type;
    }

    public List<LiteApps> getLiteApps() {
        return liteApps;
    }

    public void setWeather(Weather type) {
        weather = type;
    }

    public Weather getWeather() {
        return weather;
    }

    /**
     * The message accessors take a parameter named msg, unlike the others, but work the same way.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        message = msg;
    }
}
