/*
 * Reports how AwsService.init ended: success, or an error code and message.
 */
package com.ralsadex.tsmart.sdk.aws.api;

public interface AwsInitCallback {

    void onSuccess();

    void onError(int code, String msg);
}
