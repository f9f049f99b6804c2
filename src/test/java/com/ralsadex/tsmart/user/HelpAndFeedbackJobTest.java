/*
 * Follows feedback from the user tab. The test acts as the device page's JS to make the app load
 * its config, and waits until that config names a help page. It then opens the help screen and,
 * from there, the feedback screen. A blank entry is refused with a toast; a real one closes the
 * screen and lands in the user's holdings on the cloud. Request logs are read from the count taken
 * at the start, so only requests made after it are matched.
 */
package com.ralsadex.tsmart.user;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.activity.HelpAndFeedbackActivity;
import com.ralsadex.tsmart.user.activity.UserFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackJobTest {

    @Test
    public void feedbackFromTheHelpPageReachesTheCloudAndAnEmptyOneIsTurnedAway() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        int from = QqLoginSteps.requestCount();
        // The device list's page tells the app it has rendered, as its JS does: the app then loads
        // its config, which names the help page.
        devicePage().triggerAppAction("RNInitRenderEnd", null);
        // Both conditions must hold: the config request was answered with code 0, and ComSpUtil
        // now has a help page URL for the help screen to load.
        await("the app's config", () -> QqLoginSteps.requestsSince(from).contains("/v1/config/get 0")
                && !TextUtils.isEmpty(ComSpUtil.getConfigParams().getHelpPageUrl()));
        HelpAndFeedbackActivity help = open(main, R.id.help_layout, HelpAndFeedbackActivity.class);
        // The help screen has loaded its page once the log shows that request answered with 200.
        await("the help page served here", () -> QqLoginSteps.requestsSince(from).contains("/web/help 200"));
        UserFeedbackActivity feedback = open(help, com.ralsadex.tsmart.common.R.id.tv_right_title, UserFeedbackActivity.class);

        int toasts = ShadowToast.shownToastCount();
        // Three spaces count as empty, so the submit is turned away and the screen stays open.
        type(feedback, R.id.edt_feedback, "   ");
        tap(feedback, R.id.btn_submit);
        awaitToast(toasts, "请输入您的意见或建议");
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.edt_feedback, "门锁开门太慢了");
        tap(feedback, R.id.btn_submit);
        await("the feedback sent", feedback::isFinishing);
        // The first entry of the stored feedback array is the text just sent.
        assertEquals("门锁开门太慢了", holdings().getAsJsonArray("feedback").get(0).getAsString());
    }
}
