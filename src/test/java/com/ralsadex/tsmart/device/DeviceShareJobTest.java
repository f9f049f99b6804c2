/*
 * Tests device sharing from the settings page. Three accounts are chained: each newUser registers
 * from the previous one's login screen, and only the owner, u, logs in. The owner shares by phone
 * number, reshares from the recent-contact list, and checks that the contact order follows the
 * latest share. The owner then decodes the share page's QR code into a share code for the lamp and
 * finally cancels the friend's access from the manage page. shareByPhone and decode are helpers
 * used only here.
 */
package com.ralsadex.tsmart.device;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsadex.tsmart.device.views.DeviceQRCodeActivity;
import com.ralsadex.tsmart.device.views.DeviceSetActivity;
import com.ralsadex.tsmart.device.views.DeviceShareActivity;
import com.ralsadex.tsmart.device.views.DeviceShareManageActivity;
import com.ralsadex.tsmart.device.views.MobileShareActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.ralsadex.tsmart.device.DeviceSettingsJobTest.openSettings;
import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareJobTest {

    @Test
    public void theOwnerSharesByPhoneWithARecentContactAndByQrCodeThenCancels() throws Exception {
        User friend = newUser();
        // Registered from the friend's login screen, so the accounts are created one after
        // another.
        User other = newUser(friend.login);
        User u = newUser(other.login);
        String lamp = u.bind("pk_lamp");
        logIn(u);
        DeviceSetActivity settings = openSettings(u, lamp);
        tap(settings, R.id.shareEntry);
        DeviceShareActivity share = follow(DeviceShareActivity.class);

        // by phone number
        shareByPhone(share, friend.phone);
        // After one share by phone, the owner's share contacts in the cloud are just the friend.
        assertEquals(Collections.singletonList(friend.userId), cloud().devices().shareContacts(u.userId));

        // with the recent contact, back on the share page
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(share);
        RecyclerView recent = share.findViewById(R.id.sharerRV);
        DeviceShareActivity page = share;
        await("the recent contact", () -> recent.getChildCount() == 1);
        assertEquals(friend.phone, ((TextView) recent.getChildAt(0).findViewById(R.id.txtUserNick)).getText().toString());
        // Counted before resharing so the wait below looks only for a new toast.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        recent.getChildAt(0).findViewById(R.id.layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btnConfirm).performClick();
        await("shared again", () -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);

        // the recent contacts follow the shares, most recent first, also when their number stays
        shareByPhone(share, other.phone);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(share);
        await("two recent contacts", () -> recent.getChildCount() == 2);
        shareByPhone(share, friend.phone);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(share);
        await("the friend first again", () -> friend.phone.equals(
                ((TextView) recent.getChildAt(0).findViewById(R.id.txtUserNick)).getText().toString()));

        // by QR code: the picture holds a share code of the lamp
        tap(page, R.id.qrCodeLayout);
        DeviceQRCodeActivity qr = follow(DeviceQRCodeActivity.class);
        ImageView picture = qr.findViewById(R.id.imgViewQrcode);
        await("the QR code", () -> picture.getDrawable() instanceof BitmapDrawable);
        // decode needs the bitmap, so the test first waits for the drawable to be a
        // BitmapDrawable.
        String text = decode(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(text, text.contains("?shareCode="));
        // The code runs from just after "shareCode=" (10 characters, hence +10) up to
        // "&expiryDate=", and the cloud maps it back to the lamp.
        assertEquals(lamp, cloud().devices().sharedBy(text.substring(text.indexOf("shareCode=") + 10, text.indexOf("&expiryDate="))));

        // the friend accepts (the message centre's reply), then the owner cancels the share
        cloud().devices().addUser(lamp, friend.userId);
        // The title button opens the manage page, which lists the lamp's other users.
        page.findViewById(com.ralsadex.tsmart.common.R.id.btnTitleConfirm).performClick();
        DeviceShareManageActivity manage = follow(DeviceShareManageActivity.class);
        RecyclerView users = manage.findViewById(R.id.sharerRV);
        await("the lamp's other user", () -> users.getChildCount() == 1);
        assertEquals(friend.phone, ((TextView) users.getChildAt(0).findViewById(R.id.txtUserNick)).getText().toString());
        users.getChildAt(0).findViewById(R.id.btnCancelShare).performClick();
        // Confirms the cancel dialog opened by the button above.
        ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        await("the share cancelled", () -> !cloud().devices().users(lamp).contains(friend.userId));
        assertEquals(Collections.singletonList(u.userId), cloud().devices().users(lamp));
    }

    /** Shares the device from its share page with the account of that phone number. */
    private static void shareByPhone(DeviceShareActivity share, String phone) throws Exception {
        // Remembered so the wait below accepts only a dialog opened after this share began.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(share, R.id.mobileShareLayout);
        MobileShareActivity mobile = follow(MobileShareActivity.class);
        type(mobile, R.id.edtPhone, phone);
        tap(mobile, R.id.btnOk);
        // The account lookup opens a dialog with btnConfirm once the phone number is found.
        await("the account", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btnConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btnConfirm).performClick();
        // The phone page finishes once the share has gone through.
        await("shared", mobile::isFinishing);
    }

    /** The text of a QR code drawn black on transparent: the whole picture is the code. */
    private static String decode(Bitmap bitmap) throws Exception {
        // Holds one ARGB int per pixel, filled row by row with the bitmap's width as the stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Fully transparent pixels (alpha 0) become opaque white, and all others are kept, so
            // 0x00000000 turns into 0xffffffff while 0xff000000 stays black, giving a dark code on
            // a light background.
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
        }
        // PURE_BARCODE tells the reader that the whole image is the code, with no search for
        // finder patterns elsewhere in a scene.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
