/*
 * Five strings are fixed once by the constructor and read back through plain getters; none of them
 * is checked, so any may be null or empty.
 */
package com.ralsadex.tcastsdk.mediacontroller.bean;

/**
 * A song for the TV's music list.
 */
public class AudioInfo {
    private final String title;
    private final String url;
    private final String artist;
    private final String coverPath;
    private final String album;

    /**
     * All five parameters are Strings, so arguments given in the wrong order still compile.
     */
    public AudioInfo(String title, String url, String artist, String coverPath, String album) {
        this.title = title;
        this.url = url;
        this.artist = artist;
        this.coverPath = coverPath;
        this.album = album;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getArtist() {
        return artist;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getAlbum() {
        return album;
    }
}
