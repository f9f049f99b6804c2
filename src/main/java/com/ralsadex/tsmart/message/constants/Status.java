package com.ralsadex.tsmart.message.constants;

/**
 * Lifecycle of one load. Every StatusMessageBean carries exactly one of these.
 */
public enum Status {
    Loading,//加载中
    Content,// 加载完成
    Empty,//空
    Error//错误
}
