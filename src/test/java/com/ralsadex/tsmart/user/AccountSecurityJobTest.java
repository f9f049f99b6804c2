/*
 * Drives the account-security screens end to end under Robolectric. A new user registered through
 * MeSteps is taken from the user tab through the profile to the security screen. There one test
 * changes the password and the other changes the phone number. Each test first checks the refused
 * attempt (a wrong old password, a wrong SMS code) and then the accepted one. Each ends by logging
 * out and logging in again, so the change is proven by what the next login takes. openSecurity and
 * logIn hold the path both tests share.
 */
package com.ralsadex.tsmart.user;

import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.AccountSecurityActivity;
import com.ralsadex.tsmart.user.activity.ModifyTelOneActivity;
import com.ralsadex.tsmart.user.activity.ModifyTelTwoActivity;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;
import com.ralsadex.tsmart.user.activity.TaccModifyPasswordActivity;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneChangesThePasswordTheNextLoginTakes() throws Exception {
        String phone = newPhone();
        SmartMainActivity main = newUserOnTheUserTab(phone);
        AccountSecurityActivity security = openSecurity(main);
        tapText(security, "修改密码");
        TaccModifyPasswordActivity modify = follow(TaccModifyPasswordActivity.class);

        // The account was registered with PASSWORD from MeSteps, so this old password differs from
        // it and must be refused.
        type(modify, R.id.edt_old_pass, "abc12346");
        type(modify, R.id.edt_new_pass, "xyz98765");
        tap(modify, R.id.btnConfirm);
        await("the answer to the wrong password", () -> modify.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("原密码错误", text(modify, R.id.tv_error_msg));

        // The new password field keeps its value from the refused try, so only the old password is
        // retyped before confirming again.
        type(modify, R.id.edt_old_pass, PASSWORD);
        tap(modify, R.id.btnConfirm);
        await("the password change", modify::isFinishing);

        TaccLoginActivity login = logOut(main);
        // After logging out, the login screen is prefilled with the account's phone.
        assertEquals(phone, text(login, R.id.edt_phone));
        // Only the changed password can log in here, so a successful login shows that the change
        // reached the cloud.
        logIn(login, "xyz98765");
    }

    @Test
    public void thePhoneChangesAfterTheOldPhonesCodeAndTheNewPhonesCode() throws Exception {
        String phone = newPhone();
        SmartMainActivity main = newUserOnTheUserTab(phone);
        AccountSecurityActivity security = openSecurity(main);
        // The row masks four middle digits. For an 11-digit phone such as 13812345678, characters
        // 0 to 2 plus those from 7 on give 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) ((ItemView) security.findViewById(R.id.it_change_phone)).getContentView()).getText().toString());
        ModifyTelOneActivity one = open(security, R.id.it_change_phone, ModifyTelOneActivity.class);

        String oldCode = smsCode(one, phone, "the old phone's code", "验证码发送成功");
        // This code is certain to differ from the real one: 111111 if the real code happens to be
        // 000000, otherwise 000000.
        type(one, R.id.edt_code, oldCode.equals("000000") ? "111111" : "000000");
        tap(one, R.id.btn_next);
        await("the answer to the wrong code", () -> one.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("验证码错误", text(one, R.id.tv_error_msg));
        type(one, R.id.edt_code, oldCode);
        ModifyTelTwoActivity two = openAfterTheCloud(one, R.id.btn_next, ModifyTelTwoActivity.class);

        String newPhone = newPhone();
        type(two, R.id.edt_phone, newPhone);
        // The submit button stays disabled while only the phone is filled in.
        assertFalse("no change without a code", two.findViewById(R.id.btn_put).isEnabled());
        type(two, R.id.edt_code, smsCode(two, newPhone, "the new phone's code", "验证码发送成功"));
        tap(two, R.id.btn_put);
        // The change ends on a freshly started main screen, and UserManger's user name becomes the
        // new phone.
        main = followWhenOpened(SmartMainActivity.class);
        assertEquals(newPhone, UserManger.getInstance().getUserName());

        assertTrue(userTabShowsTheUserPage(main));
        TaccLoginActivity login = logOut(main);
        assertEquals(newPhone, text(login, R.id.edt_phone));
        // The password did not change, so PASSWORD still logs in with the new phone.
        logIn(login, PASSWORD);
    }

    private static AccountSecurityActivity openSecurity(SmartMainActivity main) {
        UserInfoActivity info = open(main, R.id.userinfo_layout, UserInfoActivity.class);
        return open(info, R.id.securityLayout, AccountSecurityActivity.class);
    }

    private static void logIn(TaccLoginActivity login, String password) throws Exception {
        type(login, R.id.edt_pass, password);
        tap(login, R.id.btn_login);
        // A login counts as done only when MQTT is connected and the login screen is finishing.
        // follow then takes the main screen it started.
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        follow(SmartMainActivity.class);
    }
}
