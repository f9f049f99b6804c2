/*
 * Drives the safe-code flows that a React Native device page starts through
 * JsImpModule.triggerAppAction, using the test cloud from TestApplication.cloud(). The first test
 * starts with no safe code and follows the tip screen into setting one. It then checks that a
 * wrong code costs a try and that the right one finishes the check screen. The second test sets
 * the code from the safe-settings screen and has a right code pass the lock's random code through.
 * It then spends every try until checks lock, and confirms that a later request starts no screen
 * and opens no door.
 */
package com.ralsadex.tsmart.user;

import android.app.Dialog;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.activity.SafeSettingActivity;

import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;
import com.ralsadex.tsmart.user.safecode.SafeTipActivity;
import com.ralsadex.tsmart.user.safecode.ScCheckActivity;
import com.ralsadex.tsmart.user.safecode.SetSafeCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device page (React Native) asks the app to check the safe code, or to open a door with it,
 * through the app's native module, as its JS side calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorJobTest {

    @Test
    public void aCheckWithoutASafeCodeLeadsToSettingOneAndThenTakesOnlyTheRightCode() throws Exception {
        newUserOnTheUserTab();
        JsImpModule page = devicePage();
        // With no safe code set yet, this action leads to SafeTipActivity rather than the code
        // prompt; it takes no parameters, so null is passed.
        page.triggerAppAction("checkSafetyCode", null);
        SafeTipActivity tip = followWhenOpened(SafeTipActivity.class);
        SetSafeCodeActivity set = open(tip, R.id.btn_go_set, SetSafeCodeActivity.class);
        // The same code goes in twice, the second entry standing for its confirmation.
        enter(set, R.id.lay_pwd_input, "258369");
        enter(set, R.id.lay_pwd_input, "258369");
        tap(set, R.id.btn_complete);
        // Setting the code finishes asynchronously; waiting for the screen to finish makes the
        // next check request see a code already set.
        await("the safe code set", set::isFinishing);

        // Now that a code exists, the same action opens the check screen instead of the tip.
        page.triggerAppAction("checkSafetyCode", null);
        ScCheckActivity check = followWhenOpened(ScCheckActivity.class);
        // One wrong try first, so the right code below must still pass after a miss, and 4 tries
        // are shown as left.
        wrongCode(check, "您还可以输入 4 次");
        // The toast count is taken before typing so awaitToast looks only at toasts shown after
        // this point.
        int toasts = ShadowToast.shownToastCount();
        enter(check, R.id.piv_safe_code, "258369");
        awaitToast(toasts, "验证成功");
        assertEquals(true, check.isFinishing());
    }

    @Test
    public void aDoorOpensWithTheLocksRandomCodeOnceTheSafeCodeIsRightAndFiveWrongOnesLockTheChecks() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        // Adds a lock for the logged-in user in the test cloud; its returned id is what the page
        // sends as deviceId.
        String lock = TestApplication.cloud().addDevice(UserManger.getInstance().getUserId(), "门锁");
        SetSafeCodeActivity set = open(open(main, R.id.lay_safe_setting, SafeSettingActivity.class), R.id.tv_set_sc,
                SetSafeCodeActivity.class);
        enter(set, R.id.lay_pwd_input, "258369");
        enter(set, R.id.lay_pwd_input, "258369");
        tap(set, R.id.btn_complete);
        await("the safe code set", set::isFinishing);

        JsImpModule page = devicePage();
        // The request carries the lock's id and a random code; after a right safe code the cloud
        // should record a door opening with both.
        page.triggerAppAction("requestCheckSafetyCode", JavaOnlyMap.of("deviceId", lock, "randomCode", "r4nd0m"));
        ScCheckActivity check = followWhenOpened(ScCheckActivity.class);
        wrongCode(check, "您还可以输入 4 次");
        int toasts = ShadowToast.shownToastCount();
        enter(check, R.id.piv_safe_code, "258369");
        awaitToast(toasts, "开门成功");
        // The first doorsOpened entry in the cloud's holdings must carry this request's device id
        // and random code.
        JsonObject opened = holdings().getAsJsonArray("doorsOpened").get(0).getAsJsonObject();
        assertEquals(lock, opened.get("deviceId").getAsString());
        assertEquals("r4nd0m", opened.get("randomCode").getAsString());

        // A new request shows 4 tries left again after the first miss, so the earlier failed try
        // does not carry over past a success.
        page.triggerAppAction("requestCheckSafetyCode", JavaOnlyMap.of("deviceId", lock, "randomCode", "n3xt"));
        ScCheckActivity again = followWhenOpened(ScCheckActivity.class);
        // Four wrong codes count the tries left down from 4 to 1; the fifth wrong one at the next
        // step locks the checks instead of showing a count.
        for (int left = 4; left > 0; left--) {
            wrongCode(again, "您还可以输入 " + left + " 次");
        }
        enter(again, R.id.piv_safe_code, "147258");
        await("the checks locked", () -> shown("安全码校验已锁定"));
        // The lock dialog's left button closes it, and the check screen finishes with it.
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_left);
        assertTrue(again.isFinishing());

        // Locked: the next request tells the user so, and no code is asked.
        page.triggerAppAction("requestCheckSafetyCode", JavaOnlyMap.of("deviceId", lock, "randomCode", "l4st"));
        await("the lock told", () -> shown("安全码校验已锁定"));
        // The content gives the time left on the lock, just set by the fifth wrong code, as about
        // 59 minutes.
        assertEquals("请您于约 59 分钟后再试", dialogText(com.ralsadex.tsmart.common.R.id.tv_content));
        // getNextStartedActivity returning null shows that the refusal is only the dialog.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Still a single door opening: neither the failed checks nor the locked request added one.
        assertEquals(1, holdings().getAsJsonArray("doorsOpened").size());
    }

    /** Types a wrong code; the app says how many tries are left, and the user tries again. */
    private static void wrongCode(ScCheckActivity check, String left) throws Exception {
        // 147258 differs from the set code 258369, so each call costs exactly one try.
        enter(check, R.id.piv_safe_code, "147258");
        await("the wrong code refused", () -> shown("安全码错误"));
        assertEquals(left, dialogText(com.ralsadex.tsmart.common.R.id.tv_content));
        // The right button dismisses the wrong-code dialog so the next code can be typed into the
        // same screen.
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
    }

    /** Whether a dialog with that title is showing. */
    private static boolean shown(String title) {
        // Only the latest dialog is looked at, so an older dialog still showing never matches.
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns false while there is no dialog or it is hidden, so await keeps polling until the
        // titled dialog is up.
        return d != null && d.isShowing()
                && title.equals(((TextView) d.findViewById(com.ralsadex.tsmart.common.R.id.tv_title)).getText().toString());
    }
}
