/*
 * Checks what the app does when its account logs in on another phone. Each test first logs in,
 * either with QQ or with a phone and password it registers. A second MQTT client then logs the
 * same account in elsewhere. Dropped by the broker, the app asks for user info, the cloud refuses
 * it with 100402, and the conflict screen opens naming the other phone. userId and otherPhone
 * carry state from that setup to the checks and to the @After step. One test shows that an app
 * whose main screen is destroyed makes no such check.
 */
package com.ralsadex.tsmart.user;

import android.widget.TextView;

import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;
import com.ralsadex.tsmart.user.activity.LoginConfictActivity;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginConflictJobTest {

    /**
     * Read before the other login, so reLogin can check that the account taken back is the same
     * one.
     */
    private String userId;
    private MqttClient otherPhone;

    /** Logged in with QQ, the same account logs in on another phone: the conflict screen opens. */
    private LoginConfictActivity conflictAfterALoginElsewhere() throws Exception {
        QqLoginSteps.qqLogin(UserSteps.openLogin(UserSteps.startApp()));
        return conflictOnceLoggedInElsewhere(QqLoginSteps::otherPhoneLogsInWithQq);
    }

    private LoginConfictActivity conflictOnceLoggedInElsewhere(Callable<MqttClient> otherLogin) throws Exception {
        userId = UserManger.getInstance().getUserId();
        // The request count is taken here, so only requests after the other login are matched.
        int from = QqLoginSteps.requestCount();

        // otherLogin performs the other phone's login and returns its MQTT client, which is kept
        // for the checks and for the @After step.
        otherPhone = otherLogin.call();
        // Shut out of the broker, the app checks its token, which the cloud now refuses.
        // (screens the app opens on the way, such as the utilities' transparent one, are passed by)
        LoginConfictActivity conflict = UserSteps.followWhenOpened(LoginConfictActivity.class);
        assertTrue(QqLoginSteps.requestsSince(from).contains("/v1/auth/user_info 100402"));
        TextView hint = conflict.findViewById(R.id.hint_text);
        UserSteps.await("the other phone named", () -> hint.getText().toString().contains("OtherPhone"));
        return conflict;
    }

    @After
    public void otherPhoneOff() throws Exception {
        if (otherPhone != null) {
            // Only a connected client is disconnected, while close runs either way.
            if (otherPhone.isConnected()) {
                otherPhone.disconnect();
            }
            otherPhone.close();
        }
    }

    @Test
    public void reLoginTakesTheAccountBackFromTheOtherPhone() throws Exception {
        LoginConfictActivity conflict = conflictAfterALoginElsewhere();
        String refusedToken = UserManger.getInstance().getAccessToken();
        reLogin(conflict);
        // The app holds a token that differs from the refused one, and thType is still "2" after
        // the QQ account's re-login.
        assertNotEquals(refusedToken, UserManger.getInstance().getAccessToken());
        assertEquals("2", UserManger.getInstance().getThType());
    }

    @Test
    public void reLoginTakesBackAnAccountRegisteredOnThisPhone() throws Exception {
        String phone = UserSteps.newPhone();
        UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), phone, "abc12345");
        // The other phone logs in with the same phone and the MD5 of the same password.
        reLogin(conflictOnceLoggedInElsewhere(() -> QqLoginSteps.otherPhoneLogsIn("/v1/auth/user_login",
                new JSONObject().put("account", phone).put("passwordMD5", LoginUtil.md5("abc12345")))));
    }

    /** The user leaves the app (its main screen closes), then logs in elsewhere: no conflict check or screen follows. */
    @Test
    public void aClosedAppIsNotToldOfTheLoginElsewhere() throws Exception {
        SmartMainActivity main = QqLoginSteps.qqLogin(UserSteps.openLogin(UserSteps.startApp()));
        main.finish();
        // Calling finish does not run onDestroy on its own here, so the instrumentation calls it
        // to close the main screen fully.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        int from = QqLoginSteps.requestCount();

        otherPhone = QqLoginSteps.otherPhoneLogsInWithQq();
        // The test waits five seconds of wall-clock time, then checks that the request log shows
        // no user-info request since the other login.
        long until = System.currentTimeMillis() + 5000;
        UserSteps.await("five seconds", () -> System.currentTimeMillis() > until);
        assertFalse(QqLoginSteps.requestsSince(from).toString().contains("/v1/auth/user_info"));
    }

    /** "Log in again": the app logs in after its 1.5 s wait and shuts the other phone out. */
    private void reLogin(LoginConfictActivity conflict) throws Exception {
        UserSteps.tap(conflict, R.id.confirm_relogin);
        UserSteps.await("the re-login", conflict::isFinishing);
        // The app waits 1.5 s before logging in again, so both steps are polled instead of
        // asserted at once.
        UserSteps.await("the other phone shut out", () -> !otherPhone.isConnected());
        UserSteps.follow(SmartMainActivity.class);
        assertEquals(userId, UserManger.getInstance().getUserId());
    }

    @Test
    public void exitLogsOutAndOpensTheLoginScreen() throws Exception {
        LoginConfictActivity conflict = conflictAfterALoginElsewhere();

        UserSteps.tap(conflict, R.id.deny_exit);

        TaccLoginActivity login = UserSteps.follow(TaccLoginActivity.class);
        // Exit starts the login screen with a login_off extra, finishes the conflict screen and
        // leaves the user logged out.
        assertTrue(login.getIntent().hasExtra("login_off"));
        assertTrue(conflict.isFinishing());
        assertFalse(UserManger.getInstance().isLogin());
    }
}
