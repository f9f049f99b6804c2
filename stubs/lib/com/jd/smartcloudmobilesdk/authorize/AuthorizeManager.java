// Stand-in for the JD smart-cloud SDK's account authorization (a sign-in service that can't be reached here):
// it authorizes at once and hands back an authorization code for the client, with the caller's state.
package com.jd.smartcloudmobilesdk.authorize;

import android.os.Handler;
import android.os.Looper;

public class AuthorizeManager {
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();

    public static AuthorizeManager getInstance() {
        return INSTANCE;
    }

    public void authorize(final String clientId, String redirectUri, final String state, final AuthorizeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse("code-" + clientId, state);
            }
        });
    }
}
