/*
 * Immutable message that holds one flag for the outcome of the setup.
 */
package com.ralsadex.tsmart.user.bean;

/**
 * SC 设置结束事件
 */
public class SetScFinishEvent {
  public final boolean success;

  public SetScFinishEvent(boolean success) {
    this.success = success;
  }
}
