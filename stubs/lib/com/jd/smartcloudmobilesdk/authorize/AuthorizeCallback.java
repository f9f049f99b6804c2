// Stand-in for the JD smart-cloud SDK's authorization callback (a sign-in service), written from the app's calls.
package com.jd.smartcloudmobilesdk.authorize;

public interface AuthorizeCallback {
    void onResponse(String code, String state);
}
