package com.ralsadex.tsmart.sdk.push;

/**
 * @Description : 通知react-native finish
 */

public class FinishRnEvent {
}
