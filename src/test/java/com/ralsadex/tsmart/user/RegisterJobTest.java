/*
 * Covers registration against the test cloud. A full register ends logged in, with MQTT connected
 * to the cloud's broker and the logged-out main screen finished. A wrong SMS code shows the
 * server's error on the register screen, and the right one then registers. A phone already
 * registered gets the server's error when it asks for a code, and no new SMS is sent.
 */
package com.ralsadex.tsmart.user;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.RegisterActivity;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Test
    public void newUserRegistersAndLandsOnTheMainScreenLoggedIn() throws Exception {
        SmartMainActivity loggedOutMain = startApp();
        SmartMainActivity main = register(openLogin(loggedOutMain), newPhone(), "abc12345");

        assertTrue(UserManger.getInstance().isLogin());
        assertTrue(MqttManager.getInstance().isConnected());
        // The broker saved for the user must be the one the test cloud hands out.
        assertEquals(TestApplication.cloud().brokerUri(), UserManger.getInstance().getBroker());
        // The main screen opened before login finishes, and a new main screen is returned.
        assertTrue(loggedOutMain.isFinishing());
        assertTrue(userTabShowsTheUserPage(main));
    }

    @Test
    public void wrongSmsCodeShowsTheServersErrorAndTheRightOneThenRegisters() throws Exception {
        String phone = newPhone();
        TaccLoginActivity login = openLogin(startApp());
        tap(login, R.id.tv_register);
        RegisterActivity reg = follow(RegisterActivity.class);
        type(reg, R.id.edt_phone, phone);
        String sms = smsCode(reg, phone, "the register SMS code", "获取验证码成功");

        // Picks a code sure to differ from the one sent: 000001 when the sent code is 000000,
        // otherwise 000000.
        type(reg, R.id.edt_code, sms.equals("000000") ? "000001" : "000000");
        type(reg, R.id.edt_pic_code, captchaShown(reg, "picKey"));
        type(reg, R.id.edt_pass, "abc12345");
        // The key shown now is kept and passed to the second captchaShown call, which reads the
        // picture code again after the failed attempt.
        String shownKey = captchaKey(reg, "picKey");
        tap(reg, R.id.btn_register);
        await("the register's answer", () -> reg.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("验证码错误", text(reg, R.id.tv_error_msg));
        // The rejection keeps the register screen open and logs nobody in.
        assertFalse(reg.isFinishing());
        assertFalse(UserManger.getInstance().isLogin());

        type(reg, R.id.edt_code, sms);
        type(reg, R.id.edt_pic_code, captchaShown(reg, "picKey", shownKey));
        tap(reg, R.id.btn_register);
        await("MQTT after registering", () -> MqttManager.getInstance().isConnected() && reg.isFinishing());
        assertTrue(UserManger.getInstance().isLogin());
    }

    @Test
    public void aRegisteredPhoneGetsNoCodeAndTheServersError() throws Exception {
        String phone = newPhone();
        TaccLoginActivity login = newAccountLoggedOut(phone, "abc12345");
        tap(login, R.id.tv_register);
        RegisterActivity reg = follow(RegisterActivity.class);
        // The last code sent to this phone during its own registration is kept, so an unchanged
        // value below shows that no new SMS went out.
        String sent = TestApplication.cloud().lastSmsCode(phone);

        type(reg, R.id.edt_phone, phone);
        tap(reg, R.id.btn_get_code);
        await("the code's answer", () -> reg.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("该账号已注册", text(reg, R.id.tv_error_msg));
        assertEquals(sent, TestApplication.cloud().lastSmsCode(phone));
    }
}
