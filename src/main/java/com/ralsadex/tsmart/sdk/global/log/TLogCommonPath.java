/*
 * Holds the base URLs and app ID and key constants for the test and release environments of the
 * log service.
 */
package com.ralsadex.tsmart.sdk.global.log;

public class TLogCommonPath {
    public static final String TEST_PATH = "https://test.api.example";
    public static final String RELEASE_PATH = "https://api.example";

    public static final String RELEASE_APP_ID = "YOUR_RELEASE_APP_ID";
    public static final String RELEASE_SECURITY_KEY = "YOUR_RELEASE_SECURITY_KEY";
    public static final String TEST_APP_ID = "YOUR_TEST_APP_ID";
    public static final String TEST_SECURITY_KEY = "YOUR_TEST_SECURITY_KEY";
}
