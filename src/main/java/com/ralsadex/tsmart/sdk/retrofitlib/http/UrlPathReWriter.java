package com.ralsadex.tsmart.sdk.retrofitlib.http;

/**
 * 替换url中的接口版本（v1/v2）.
 */
public class UrlPathReWriter implements UrlReWriter {
    private static final String VERSION_V1 = "v1";

    private static final String VERSION_V2 = "v2";


    private boolean useV1 = false;

    public UrlPathReWriter(boolean useV1) {
        this.useV1 = useV1;
    }

    @Override
    public String rewriteUrl(String url) {
        String sourceVersion;
        String dstVersion;
        if (useV1) {
            sourceVersion = VERSION_V2;
            dstVersion = VERSION_V1;
        } else {
            sourceVersion = VERSION_V1;
            dstVersion = VERSION_V2;
        }

        // Only the first whole path segment equal to the version is changed. With useV1 false,
        // "/api/v1/dev1" becomes "/api/v2/dev1".
        String result = url.replaceFirst("(?<![^/])" + sourceVersion + "(?=/|\\?|#|$)", dstVersion);
        return result;
    }
}
