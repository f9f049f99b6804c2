/*
 * Binds and unbinds third-party platform accounts from the other-devices screen of the user tab.
 * The platform list must hold two entries. Tapping the first while it is unbound stores a jdiot
 * entry in the cloud's platforms. Tapping it again opens its device screen, where unbinding
 * finishes with result code 9 and leaves platforms empty. Tapping the second opens a web sign-in
 * page that stores hwiot, and calling that page's JavaScript interface exit() closes it.
 */
package com.ralsadex.tsmart.user;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.activity.AuthorWebViewActivity;
import com.ralsadex.tsmart.user.activity.JdIotDeviceActivity;
import com.ralsadex.tsmart.user.activity.OtherDevActivity;
import com.ralsadex.tsmart.user.activity.ThirdDeviceActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherPlatformsJobTest {

    @Test
    public void aJdAccountIsBoundThroughItsSignInListedAndUnboundAndAHuaweiOneThroughItsPage() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        OtherDevActivity other = open(main, R.id.other_dev_layout, OtherDevActivity.class);
        // READ_PHONE_STATE is granted before the add step, so the flow runs as for a user who has
        // allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tapText(other, "添加其他平台设备");
        ThirdDeviceActivity platforms = follow(ThirdDeviceActivity.class);
        RecyclerView list = platforms.findViewById(R.id.thirddevice_recyclerview);
        // The adapter fills asynchronously; exactly two platforms are expected.
        await("the platforms", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("未绑定", status(list, 0));

        tapItem(list, 0);
        // The binding is confirmed in the cloud first, then the list is polled until its status
        // text changes.
        await("the JD account bound", () -> holdings().getAsJsonObject("platforms").has("jdiot"));
        await("the list showing it", () -> !"未绑定".equals(status(list, 0)));

        // The toast count is taken before the tap so only the device screen's toast is matched.
        int toasts = ShadowToast.shownToastCount();
        tapItem(list, 0);
        JdIotDeviceActivity jd = follow(JdIotDeviceActivity.class);
        // The newly bound account has no devices, so the device screen reports an empty list by
        // toast.
        awaitToast(toasts, "该平台下暂无设备");
        tap(jd, R.id.thirddevice_label_btn_unbind);
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        await("the JD account unbound", jd::isFinishing);
        // The device screen finishes with result code 9 after an unbind.
        assertEquals(9, shadowOf(jd).getResultCode());
        assertTrue(holdings().getAsJsonObject("platforms").entrySet().isEmpty());

        // Huawei's sign-in page, opened with the cloud's parameters, sends the web view on to the cloud with a code.
        tapItem(list, 1);
        AuthorWebViewActivity page = followWhenOpened(AuthorWebViewActivity.class);
        await("the Huawei account bound", () -> holdings().getAsJsonObject("platforms").has("hwiot"));
        // Then the page's script calls authInterface.exit().
        WebView web = page.findViewById(R.id.author_webview);
        // The WebView from com.tencent.smtt wraps a platform WebView; getView() returns that inner
        // view so Robolectric's shadow can fetch the object registered as authInterface.
        Object js = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("authInterface");
        // exit is looked up on the runtime class and made accessible, since that class need not be
        // public.
        Method exit = js.getClass().getMethod("exit");
        exit.setAccessible(true);
        exit.invoke(js);
        assertTrue(page.isFinishing());
        await("the list showing it", () -> !"未绑定".equals(status(list, 1)));
    }

    private static String status(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs; the fixed layout then creates view holders so a
        // position can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Reads the row's user-id text, which shows the unbound text until that platform is bound.
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thirddevice_item_thirduserid)).getText().toString();
    }
}
