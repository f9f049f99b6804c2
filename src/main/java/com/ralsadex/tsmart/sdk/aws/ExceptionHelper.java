package com.ralsadex.tsmart.sdk.aws;

/**
 * Messages for the error codes the AWS session reports through AwsInitCallback.onError.
 */
class ExceptionHelper {

    /**
     * The endpoint reply could not be read.
     */
    static final int CODE_ENDPOINT_PARSE = 10001;

    private ExceptionHelper() {
    }

    static String get(int code) {
        switch (code) {
            case CODE_ENDPOINT_PARSE:
                return "invalid endpoint response";
            default:
                return "unknown error " + code;
        }
    }
}
