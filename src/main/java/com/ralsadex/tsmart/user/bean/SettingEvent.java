/*
 * Groups setting event types; UpdateAddress carries no data, so its class alone signals the event.
 */
package com.ralsadex.tsmart.user.bean;

public class SettingEvent {
  public static class UpdateAddress {
  }
}
