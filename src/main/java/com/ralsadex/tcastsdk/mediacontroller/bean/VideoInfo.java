package com.ralsadex.tcastsdk.mediacontroller.bean;

/**
 * A video to cast to the TV: its address and the title the TV shows.
 */
public class VideoInfo {
    private final String url;
    private final String title;

    public VideoInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /** What the TV's player is given to play: the URL, then the title (">>"-separated). */
    public String getInfo() {
        return url + ">>" + (title == null ? "" : title);
    }
}
