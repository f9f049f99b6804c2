package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * A command given as text, such as "GET" (the TV's app list) or "PACKAGEINFO>>" + a package.
 */
public class TextCommand implements DeviceConnection.Command {
    private String content = "";

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }
}
