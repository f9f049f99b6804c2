package com.ralsadex.tcastsdk.util;

/**
 * A text message for the TV: a prefix (such as "150>>" of a command) followed by its data, sent
 * in one frame. Messages marked encrypted are written as they are.
 */
public class Message2 {

    private String prefix = "";
    private String data = "";
    private boolean encrypted;

    /** The text that goes on the wire. */
    public String getData() {
        return prefix + data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
