/*
 * Checks the profile screen against the test cloud. It waits for the user id to load, and expects
 * the id as the nickname while the cloud has none. It rejects a nickname over ten characters by
 * toast with the dialog kept open, then saves a shorter one. For the head picture, it answers the
 * album pick with a content URI whose bytes are registered on the shadow ContentResolver. It waits
 * until the held head URL matches the local setting, then downloads that URL and compares the
 * bytes.
 */
package com.ralsadex.tsmart.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void theProfileShowsTheCloudsUserAndTakesANewNicknameAndAPictureFromTheAlbum() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        String userId = UserManger.getInstance().getUserId();
        UserInfoActivity info = open(main, R.id.userinfo_layout, UserInfoActivity.class);
        // Waiting on the user id text proves the profile has loaded before the nickname is read.
        await("the user info", () -> userId.equals(text(info, R.id.txtUserTid)));
        // The cloud has no nickname for a new user: the app shows the user id.
        assertEquals(userId, text(info, R.id.txtNickname));

        tap(info, R.id.nameLayout);
        // A name over 10 characters is refused, and the dialog stays open for a shorter one.
        int toasts = ShadowToast.shownToastCount();
        // Eleven characters, one past the ten allowed.
        dialogType(com.ralsadex.tsmart.common.R.id.editText, "一二三四五六七八九十一");
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        awaitToast(toasts, "名称不能超过10个字");
        dialogType(com.ralsadex.tsmart.common.R.id.editText, "小明");
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        await("the new nickname", () -> "小明".equals(text(info, R.id.txtNickname)));
        assertEquals("小明", held("nickName"));

        byte[] picture = "a picture from the album".getBytes("UTF-8");
        Uri albumPicture = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the app read these bytes when it opens the album URI.
        shadowOf(info.getContentResolver()).registerInputStream(albumPicture, new ByteArrayInputStream(picture));
        tap(info, R.id.headiconLayout);
        dialogTap(R.id.item1Layout);
        // The pick was started for a result, so the test answers it itself with receiveResult.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPicture));
        // The URL must be non-empty and agree with the setting's user info, so both the upload and
        // the local update have happened.
        await("the new head picture", () -> !held("headUrl").isEmpty()
                && held("headUrl").equals(ServiceProvider.getSetting().getUserInfo().getHeadUrl()));
        assertArrayEquals(picture, read(held("headUrl")));
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole body in 4096-byte chunks until read returns -1 at end of stream;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
