package com.ralsadex.tsmart.sdk.aws.api;

public interface AwsEventCallback {

    /**
     * @param data event details; null for the events sent so far
     */
    void onEvent(AwsEvent event, Object data);
}
