package com.ralsadex.tsmart.common.event;

/**
 * RN初始化完成事件
 */
public class RnFinishInitEvent {
}
