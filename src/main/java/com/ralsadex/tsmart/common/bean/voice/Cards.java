/*
 * Holds the display fields of one card: a card type, a title, brief content, embedded text, and
 * several image or link strings (picture URL, details URL, right icon, main picture). Each field
 * has a setter and a getter that store and return the string as given, and every field stays null
 * until its setter runs.
 */
package com.ralsadex.tsmart.common.bean.voice;

public class Cards {

    private String cardType;
    private String pictureUrl;
    private String embedText;
    private String detailsUrl;
    private String rightIcon;
    private String mainPicture;
    private String title;
    private String briefContent;

    /**
     * Every setter here names its parameter type, but each one assigns only the field that its
     * method name refers to.
     */
    public void setCardType(String type) {
        cardType = type;
    }

    public String getCardType() {
        return cardType;
    }

    public void setPictureUrl(String type) {
        pictureUrl = type;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setEmbedText(String type) {
        embedText = type;
    }

    public String getEmbedText() {
        return embedText;
    }

    public void setDetailsUrl(String type) {
        detailsUrl = type;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setRightIcon(String type) {
        rightIcon = type;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setMainPicture(String type) {
        mainPicture = type;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setTitle(String type) {
        title = type;
    }

    public String getTitle() {
        return title;
    }

    public void setBriefContent(String type) {
        briefContent = type;
    }

    public String getBriefContent() {
        return briefContent;
    }

}
