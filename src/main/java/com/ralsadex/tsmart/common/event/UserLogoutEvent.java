/*
 * Marker event without data; its type is the whole message.
 */
package com.ralsadex.tsmart.common.event;

public class UserLogoutEvent {
}
