package com.ralsadex.tsmart.user;

import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;
import com.ralsadex.tsmart.user.safecode.SafeTipActivity;
import com.ralsadex.tsmart.user.safecode.ScCheckActivity;
import com.ralsadex.tsmart.user.safecode.SetSafeCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;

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
        page.triggerAppAction("checkSafetyCode", null);
        SafeTipActivity tip = follow(SafeTipActivity.class);
        SetSafeCodeActivity set = open(tip, R.id.btn_go_set, SetSafeCodeActivity.class);
        enter(set, R.id.lay_pwd_input, "258369");
        enter(set, R.id.lay_pwd_input, "258369");
        tap(set, R.id.btn_complete);
        await("the safe code set", set::isFinishing);

        page.triggerAppAction("checkSafetyCode", null);
        ScCheckActivity check = awaitScreen(ScCheckActivity.class);
        enter(check, R.id.piv_safe_code, "147258");
        await("the wrong code refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "安全码错误".equals(dialogText(com.ralsadex.tsmart.common.R.id.tv_title)));
        assertEquals("您还可以输入 4 次", dialogText(com.ralsadex.tsmart.common.R.id.tv_content));
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        int toasts = ShadowToast.shownToastCount();
        enter(check, R.id.piv_safe_code, "258369");
        awaitToast(toasts, "验证成功");
        assertEquals(true, check.isFinishing());
    }
}
