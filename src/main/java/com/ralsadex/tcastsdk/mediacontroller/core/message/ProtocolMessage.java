package com.ralsadex.tcastsdk.mediacontroller.core.message;

/**
 * A protocol-session message for a TV: its type ("1" opens a PlayV6 session) and the TV's id.
 */
public class ProtocolMessage {
    public String deviceId;
    public String type;
}
