package com.ralsadex.tcastsdk.mediacontroller.core;

import com.ralsadex.tcastsdk.mediacontroller.core.message.ProtocolMessage;

/**
 * A connection's protocol session with the TV: what the TV's PlayV6 handshake (reply 159) tells
 * about its playing end, and the protocol version the connection speaks.
 */
public abstract class DeviceConnection {

    private String id;
    private String hostIp;
    private String port;
    private String ext;
    private String p2pSupport;
    private String videoCodec;
    private String version;
    /** The TV's RTSP state: as sent, -1 when not sent, -2 once the session has stopped. */
    private int state = -1;
    private String p2pClientPort;
    private String p3pClientPort;
    private String p3pClientUdpPort;
    private String playVendor;
    private String playUri;
    private String mediaDuration;
    private String mediaOffset;

    /** Sends a protocol-session message to the TV. */
    public abstract void sendMessage(ProtocolMessage message);

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setP2pSupport(String p2pSupport) {
        this.p2pSupport = p2pSupport;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setP2pClientPort(String p2pClientPort) {
        this.p2pClientPort = p2pClientPort;
    }

    public void setP3pClientPort(String p3pClientPort) {
        this.p3pClientPort = p3pClientPort;
    }

    public void setP3pClientUdpPort(String p3pClientUdpPort) {
        this.p3pClientUdpPort = p3pClientUdpPort;
    }

    public void setPlayVendor(String playVendor) {
        this.playVendor = playVendor;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaOffset(String mediaOffset) {
        this.mediaOffset = mediaOffset;
    }
}
