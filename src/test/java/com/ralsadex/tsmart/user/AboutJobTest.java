/*
 * The tests drive the About screen: its update check against a release offered by the test cloud,
 * its version label, the two agreement web pages, and the five-tap gate of the floating log. Steps
 * run through the shared UserSteps and MeSteps helpers, polling with await wherever the app works
 * asynchronously. The release and the floating-log statics are shared beyond one test, so the
 * @After and a finally block put them back.
 */
package com.ralsadex.tsmart.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.WindowManager;

import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TFloatLogManager;
import com.ralsadex.tsmart.user.activity.AboutActivity;
import com.ralsadex.tsmart.user.activity.UpdateVersionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @After
    public void withdrawTheRelease() {
        // Running after every test, even a failing one, stops the offered release from turning up
        // in later update checks.
        TestApplication.cloud().releaseApp(0, null, null, null, null);
    }

    @Test
    public void aboutShowsTheVersionAndANewReleaseWhichItOpensAndTheAgreementPages() throws Exception {
        // A release the app offers only from About (upgrade type 4); the check may write to storage.
        TestApplication.cloud().releaseApp(2, "1.1", "4", "修复若干问题", new byte[10]);
        // Granted up front so that the update check goes ahead instead of stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SmartMainActivity main = newUserOnTheUserTab();
        AboutActivity about = open(main, R.id.about_layout, AboutActivity.class);
        // The check is asynchronous, so the test waits for the tip text rather than reading it
        // once.
        await("the update check", () -> "发现新版本".equals(text(about, R.id.txtVersionTip)));
        assertTrue(about.findViewById(R.id.imgRedPoint).isShown());
        tap(about, R.id.upgradeLayout);
        // followWhenOpened waits for the update screen to start, which must then show the release
        // notes passed to releaseApp.
        assertTrue(shows(followWhenOpened(UpdateVersionActivity.class), "修复若干问题"));

        PackageInfo app = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        String label = about.getApplicationInfo().loadLabel(about.getPackageManager()).toString();
        // The label and the version name are joined with no separator; for example, label "App"
        // with version "1.1" gives "App1.1".
        assertEquals(label + app.versionName, text(about, R.id.txtVersion));

        tap(about, R.id.item_service);
        // Each tap opens a web screen, and awaitPageTitle follows the most recently started one,
        // so the taps and waits must alternate in this order.
        awaitPageTitle("用户协议");
        tap(about, R.id.item_secrete);
        awaitPageTitle("隐私政策");
    }

    /** The web page the app opened shows, once loaded from the H5 host, a page with that title. */
    private static void awaitPageTitle(String title) throws InterruptedException {
        // follow returns the web screen the last tap started, and its web_view is polled for the
        // page title.
        com.tencent.smtt.sdk.WebView web = follow(CommonWebActivity.class).findViewById(com.ralsadex.tsmart.common.R.id.web_view);
        // The page loads asynchronously from the H5 host, so the title is polled.
        await("the page " + title, () -> title.equals(web.getTitle()));
    }

    @Test
    public void theFloatingLogStaysShutToAUserOutsideItsListAndOpensOnceTheCheckIsPassed() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        AboutActivity about = open(main, R.id.about_layout, AboutActivity.class);
        // Counting the toasts first makes awaitToast match only a toast shown after these taps.
        int toasts = ShadowToast.shownToastCount();
        tapLogo(about, 5);
        awaitToast(toasts, "您没有权限执行这个操作！");

        // The state a granted licence check leaves, in a build of a test environment.
        TFloatLogManager.isCheckLicense = true;
        Global.setVersionType(1);
        // The finally block undoes the static licence flag, version type and overlay permission,
        // even if an assertion fails.
        try {
            tapLogo(about, 5);
            // With the check passed but no overlay permission yet, the fifth tap asks for that
            // permission through an activity started for a result.
            Intent ask = shadowOf(about).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
            ShadowSettings.setCanDrawOverlays(true);
            // Granting the permission and then delivering RESULT_OK lets the screen go on to add
            // the floating view.
            shadowOf(about).receiveResult(ask, Activity.RESULT_OK, null);
            WindowManager windows = (WindowManager) about.getSystemService(Activity.WINDOW_SERVICE);
            // The view is found by its simple class name among the views the window manager holds.
            assertTrue("the floating log is not shown", ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().stream()
                    .anyMatch(v -> v.getClass().getSimpleName().equals("TFloatLogView")));
            // Removes the floating view so it does not stay in the window manager after this test.
            TFloatLogManager.clear(about);
        } finally {
            TFloatLogManager.isCheckLicense = false;
            Global.setVersionType(0);
            ShadowSettings.setCanDrawOverlays(false);
        }
    }

    /**
     * Each tap is a synchronous click on the logo; the gesture counts them.
     */
    private static void tapLogo(AboutActivity about, int times) {
        for (int i = 0; i < times; i++) {
            about.findViewById(R.id.about_logo).performClick();
        }
    }
}
