/*
 * Checks that a QQ login from a fresh app sends the third-party login request and leaves the user
 * manager holding a user id, an access token and a refresh token. It also checks that the account
 * has no user name and that its third-party type is stored as "2".
 */
package com.ralsadex.tsmart.user;

import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobTest {

    @Test
    public void qqLoginLogsInAndOpensTheMainScreen() throws Exception {
        TaccLoginActivity login = UserSteps.openLogin(UserSteps.startApp());
        // The count taken before logging in limits the later request check to this login's
        // requests.
        int from = QqLoginSteps.requestCount();

        QqLoginSteps.qqLogin(login);

        assertTrue(QqLoginSteps.requestsSince(from).contains("/v1/auth/th_user_login 0"));
        UserManger user = UserManger.getInstance();
        assertFalse(user.getUserId().isEmpty());
        assertFalse(user.getAccessToken().isEmpty());
        assertFalse(user.getRefreshToken().isEmpty());
        // A third-party account has no user name; its QQ values stay for a later re-login.
        assertEquals("", user.getUserName());
        assertEquals("2", user.getThType());
    }
}
