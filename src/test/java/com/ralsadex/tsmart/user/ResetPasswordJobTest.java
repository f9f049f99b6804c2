/*
 * Tests the forgotten-password path. forgetPassword creates a logged-out account, opens the reset
 * screen with the phone prefilled, fills the picture code and asks for the SMS code. With the code
 * the test cloud sent and a new password, the reset logs the user in and opens the main screen.
 * With a different code it shows the server's error as a toast and stays logged out.
 */
package com.ralsadex.tsmart.user;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.ForgetPassWordActivity;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheUserLoggedInWithTheNewOne() throws Exception {
        String phone = newPhone();
        ForgetPassWordActivity forget = forgetPassword(phone);

        // The code is read from what the test cloud sent for this phone.
        type(forget, R.id.edt_code, TestApplication.cloud().lastSmsCode(phone));
        type(forget, R.id.edt_pass, "xyz98765");
        tap(forget, R.id.btn_login);
        // The reset button also logs in, so the test waits for both the MQTT connection and the
        // login flag before following the main screen.
        await("MQTT after the reset", () -> MqttManager.getInstance().isConnected() && UserManger.getInstance().isLogin());
        SmartMainActivity main = followWhenOpened(SmartMainActivity.class);
        assertTrue(userTabShowsTheUserPage(main));
    }

    @Test
    public void wrongSmsCodeShowsTheServersErrorAndStays() throws Exception {
        String phone = newPhone();
        ForgetPassWordActivity forget = forgetPassword(phone);
        String sms = TestApplication.cloud().lastSmsCode(phone);

        // Picks a code sure to differ from the one sent: 000001 when the sent code is 000000,
        // otherwise 000000.
        type(forget, R.id.edt_code, sms.equals("000000") ? "000001" : "000000");
        type(forget, R.id.edt_pass, "xyz98765");
        tap(forget, R.id.btn_login);
        // Unlike registration, this error arrives as a toast rather than in an error view.
        await("the reset's answer", () -> "验证码错误".equals(latestToast()));
        assertFalse(forget.isFinishing());
        assertFalse(UserManger.getInstance().isLogin());
    }

    /** A new account, logged out; "forgot password" with the picture code: the SMS code was sent. */
    private static ForgetPassWordActivity forgetPassword(String phone) throws Exception {
        TaccLoginActivity login = newAccountLoggedOut(phone, "abc12345");
        tap(login, R.id.tv_forget_pass);
        ForgetPassWordActivity forget = follow(ForgetPassWordActivity.class);
        // The phone typed on the login screen is carried over into the reset screen.
        assertEquals(phone, text(forget, R.id.edt_phone));
        type(forget, R.id.edt_pic_code, captchaShown(forget, "picCodeKey"));
        smsCode(forget, phone, "the reset SMS code", "验证码发送成功");
        return forget;
    }
}
