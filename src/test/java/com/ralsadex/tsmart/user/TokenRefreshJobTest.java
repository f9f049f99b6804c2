/*
 * Checks that an access token past its expiry is refreshed just before the next call that needs
 * it. The login runs with an 8000 ms token lifetime. The test waits for the first user-info load
 * with no refresh, then waits out the expiry that the user manager stores. Opening the profile
 * must then send exactly a refresh followed by the user-info request, and the refresh must leave a
 * new token whose expiry lies ahead.
 */
package com.ralsadex.tsmart.user;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshJobTest {

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheCallThatNeedsIt() throws Exception {
        Cloud cloud = TestApplication.cloud();
        TaccLoginActivity login = UserSteps.openLogin(UserSteps.startApp());
        int from = QqLoginSteps.requestCount();
        // The token of this login lives long enough for the main screen's first loads.
        cloud.setAccessTokenLifetime(8000);
        SmartMainActivity main;
        try {
            main = QqLoginSteps.qqLogin(login);
        } finally {
            // The two-hour lifetime (7,200,000 ms) is restored in finally, even when the login
            // fails, so that later logins in the same JVM do not get short-lived tokens.
            cloud.setAccessTokenLifetime(2L * 60 * 60 * 1000);
        }
        UserManger user = UserManger.getInstance();
        String oldToken = user.getAccessToken();
        // The stored expiry is read as epoch milliseconds, the same scale as
        // System.currentTimeMillis.
        long expiry = Long.parseLong(user.getExpireTime());
        UserSteps.await("the user info", () -> QqLoginSteps.requestsSince(from).contains("/v1/auth/user_info 0"));
        // While the token is still fresh, no refresh is sent.
        assertFalse(QqLoginSteps.requestsSince(from).contains("/v1/auth/refresh_token 0"));

        UserSteps.await("the token's expiry", () -> System.currentTimeMillis() >= expiry);
        // This count, taken once the expiry has passed, marks where the requests for the profile
        // begin.
        int expired = QqLoginSteps.requestCount();
        // The user opens the profile, which loads the user info.
        assertTrue(UserSteps.userTabShowsTheUserPage(main));
        main.findViewById(R.id.userinfo_layout).performClick();
        UserSteps.follow(UserInfoActivity.class);
        UserSteps.await("the user info", () -> QqLoginSteps.requestsSince(expired).contains("/v1/auth/user_info 0"));

        // The exact list proves the order: the refresh comes before the user-info call and nothing
        // else is sent.
        assertEquals(Arrays.asList("/v1/auth/refresh_token 0", "/v1/auth/user_info 0"), QqLoginSteps.requestsSince(expired));
        assertNotEquals(oldToken, user.getAccessToken());
        assertTrue(Long.parseLong(user.getExpireTime()) > System.currentTimeMillis());
    }
}
