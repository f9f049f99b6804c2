package com.ralsadex.tcastsdk.util;

/**
 * The TV a protocol session is opened for, as the PlayV6 handshake names it.
 */
public class DeviceInfo2 {
    /** The TV's device number. */
    public String id;
}
