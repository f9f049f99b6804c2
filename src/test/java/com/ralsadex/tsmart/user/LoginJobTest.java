/*
 * Checks phone-and-password login from the login screen in three tests. The first registers, logs
 * out and logs back in; the second shows a wrong password refused with the server's error. The
 * third shows that after three wrong tries the login needs the picture code the server asks for.
 * Each test uses a fresh phone from newPhone. A login counts as done only when MQTT is connected
 * and the login screen is finishing.
 */
package com.ralsadex.tsmart.user;

import android.view.View;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void newUserRegistersLogsOutAndLogsInWithThePassword() throws Exception {
        String phone = newPhone();
        SmartMainActivity main = register(openLogin(startApp()), phone, "abc12345");
        String userId = UserManger.getInstance().getUserId();

        TaccLoginActivity login = logOut(main);
        assertFalse(UserManger.getInstance().isLogin());
        // The disconnect is polled for, not asserted, because the check waits until MQTT reports
        // it is down.
        await("MQTT down after logging out", () -> !MqttManager.getInstance().isConnected());
        assertEquals(phone, text(login, R.id.edt_phone));

        type(login, R.id.edt_pass, "abc12345");
        tap(login, R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        main = follow(SmartMainActivity.class);
        assertEquals(userId, UserManger.getInstance().getUserId());
        // The broker held by UserManger is the one the test application's cloud serves.
        assertEquals(TestApplication.cloud().brokerUri(), UserManger.getInstance().getBroker());
        assertTrue(userTabShowsTheUserPage(main));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        // The account is registered and then logged out, leaving the login screen ready for the
        // password.
        TaccLoginActivity login = newAccountLoggedOut(newPhone(), "abc12345");

        type(login, R.id.edt_pass, "abc12346");
        tap(login, R.id.btn_login);
        await("the login's answer", () -> login.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("账号或密码错误", text(login, R.id.tv_error_msg));
        assertFalse(login.isFinishing());
        assertFalse(UserManger.getInstance().isLogin());
        // A refused login leaves the user logged out and MQTT unconnected.
        assertFalse(MqttManager.getInstance().isConnected());
    }

    @Test
    public void afterThreeWrongPasswordsTheLoginTakesThePictureCodeTheServerAsksFor() throws Exception {
        TaccLoginActivity login = newAccountLoggedOut(newPhone(), "abc12345");
        View pictureRow = login.findViewById(R.id.image_code_layout);

        type(login, R.id.edt_pass, "abc12346");
        // The picture row stays hidden before each of the three refused taps and shows only after
        // the third answer.
        for (int i = 0; i < 3; i++) {
            assertFalse(pictureRow.isShown());
            tap(login, R.id.btn_login);
            await("the login's answer", () -> login.findViewById(R.id.tv_error_msg).isShown());
        }
        assertTrue(pictureRow.isShown());

        type(login, R.id.edt_pass, "abc12345");
        // The right password is typed together with the code for the picture now shown.
        type(login, R.id.edt_pic_code, captchaShown(login, "picCodeKey"));
        tap(login, R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        follow(SmartMainActivity.class);
        assertTrue(UserManger.getInstance().isLogin());
    }
}
