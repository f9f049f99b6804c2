/*
 * Reports a subscription's outcome and then each message arriving on that topic.
 */
package com.ralsadex.tsmart.sdk.aws.api;

public interface AwsSubscribeCallback {

    void onSuccess();

    void onFailure(Throwable throwable);

    void onMessageArrived(String topic, String payload);
}
