package com.ralsadex.tsmart.sdk.aws.api;

/**
 * Passed along with a publish. Publishing is fire-and-forget over HTTPS, so no outcome is
 * reported through it.
 */
public interface AwsMsgPublishCallback {
}
