package com.ralsadex.tsmart.sdk.aws.api;

/**
 * AwsSubscribeCallback for callers that only want the messages: the subscription outcome is
 * ignored unless overridden.
 */
public abstract class AbsSubscribeCallback implements AwsSubscribeCallback {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
