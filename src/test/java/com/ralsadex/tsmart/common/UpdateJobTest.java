package com.ralsadex.tsmart.common;

import android.app.Application;
import android.content.Intent;
import android.Manifest;
import android.os.Environment;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.UserSteps;
import com.ralsadex.tsmart.user.activity.UpdateVersionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * Shared by the whole test application, hence the release is withdrawn after each test.
     */
    private final Cloud cloud = TestApplication.cloud();

    @Before
    public void firstLoginOfTheProcess() {
        // A fresh process: its first login checks for an update; storage may be written.
        SmartMainActivity.isFirstLogin = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void withdrawTheRelease() {
        cloud.releaseApp(0, null, null, null, null);
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        // 200000 bytes all set to 7, so the saved file can be compared byte for byte.
        byte[] apk = new byte[200000];
        Arrays.fill(apk, (byte) 7);
        cloud.releaseApp(2, "1.1", "2", "修复若干问题", apk);

        UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), "abc12345");
        UpdateVersionActivity update = UserSteps.followWhenOpened(UpdateVersionActivity.class);
        assertTrue(UserSteps.shows(update, "修复若干问题"));

        UserSteps.tap(update, com.ralsadex.tsmart.user.R.id.btn_right);
        Application app = RuntimeEnvironment.getApplication();
        // The download runs in the background, so the test waits for the installer's start.
        UserSteps.await("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(update.isFinishing());
        assertTrue(cloud.requests().contains("/download/TSmart_1.1.apk 200"));
        assertTrue(install.getData().getPath().endsWith("/Download/TSmart_1.1.apk"));
        // The APK is stored in the app's own external downloads folder and must match the
        // release's bytes.
        File got = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "TSmart_1.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(got.toPath()));
    }

    @Test
    public void aFailedDownloadReturnsToTheDialogWithoutTryingAgain() throws Exception {
        cloud.releaseApp(2, "1.1", "2", "修复若干问题", new byte[1000]);

        UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), "abc12345");
        UpdateVersionActivity update = UserSteps.followWhenOpened(UpdateVersionActivity.class);
        // Withdrawn only after the dialog opened, so the check succeeds but the download fails.
        cloud.releaseApp(0, null, null, null, null);
        UserSteps.tap(update, com.ralsadex.tsmart.user.R.id.btn_right);
        // Waits for the dialog to be shown again after the failed download.
        UserSteps.await("the dialog again", () -> update.findViewById(com.ralsadex.tsmart.user.R.id.updateDialog).isShown());
        assertEquals("操作失败，请重试", UserSteps.latestToast());
    }

    @Test
    public void noNewerReleaseSaysSo() throws Exception {
        cloud.releaseApp(1, "1.0", "2", "", new byte[10]);

        UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), "abc12345");
        UserSteps.await("the check's answer", () -> RuntimeEnvironment.getApplication()
                .getString(R.string.comm_str_setting_noupdate_hint).equals(UserSteps.latestToast()));
        // No download of the 1.0 APK was requested.
        assertFalse(cloud.requests().contains("/download/TSmart_1.0.apk 200"));
    }
}
