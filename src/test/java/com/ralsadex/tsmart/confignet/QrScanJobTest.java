/*
 * Robolectric tests of the QR scanner opened from the hub's scan button. Codes reach it in two
 * ways: frame draws a code into the luminance plane of a preview frame fed through the shadow
 * camera's preview callback, and pickFromAlbum answers the scanner's gallery request with a PNG of
 * a code served by the shadow content resolver. The tests bind a device by its token, add a device
 * shared by another account and turn away an expired share code. They also check that the camera
 * opens only on a live surface and that an album answer without a picture finds no code.
 */
package com.ralsadex.tsmart.confignet;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.tsmart.confignet.qrcode.DeviceQrcodeDatedActivity;
import com.ralsadex.tsmart.confignet.qrcode.ScanActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static com.ralsadex.tsmart.user.UserSteps.followWhenOpened;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static com.ralsadex.tsmart.user.UserSteps.latestToast;
import static com.ralsadex.tsmart.user.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {

    /*
     * The codes in the pictures: ones that the app's readers find (ZXing's search for the finder
     * patterns misses one or two random codes in a hundred at these sizes).
     */
    private static final String TOKEN = "00112233445566778899aabbccddeeff";
    /**
     * Two distinct share codes, so each test registers its own with the test cloud before it is
     * scanned.
     */
    private static final String SHARE_CODE = "0123456789abcdef0123456789abcdef";
    private static final String EXPIRED_SHARE_CODE = "fedcba9876543210fedcba9876543210";

    @After
    public void leave() {
        closePages();
    }

    /** C9: the camera sees a device's own QR code (its token): the device is bound to the user. */
    @Test
    public void aDeviceCodeSeenByTheCameraBindsTheDevice() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice gateway = device("GW01", "GW").withToken(TOKEN).onLan(HOME);
        ScanActivity scan = openScanner(main);
        // The surface view is fake under Robolectric, so its callbacks are told by hand that the
        // surface exists, which is what lets the scanner open the camera.
        for (SurfaceHolder.Callback c : shadowOf((SurfaceView) scan.findViewById(R.id.scan_surface)).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(((SurfaceView) scan.findViewById(R.id.scan_surface)).getHolder());
        }
        // The camera is read from the manager's private field, because the preview size it was
        // given sets the frame's dimensions.
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the preview's own width and height, so its layout matches what the
        // preview callback delivers.
        shadowOf(camera).invokePreviewCallback(frame("tsmart://device?token=" + gateway.token, size.width, size.height));

        followWhenOpened(DeviceQrcodeDatedActivity.class);
        assertEquals(UserManger.getInstance().getUserId(), records().device(gateway.deviceId).get("masterId").getAsString());
        awaitInDeviceList(gateway);
    }

    /**
     * C9: a picture from the album holds another account's share code: the shared device is added
     * to the user's devices, and the device list has it.
     */
    @Test
    public void aShareCodeFromTheAlbumAddsTheSharedDevice() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice ac = device("AC01", "AC").onLan(HOME);
        // The live share code belongs to another account and is registered before the scanner
        // opens.
        cloud().shareCodeFromOtherAccount(ac.deviceId, SHARE_CODE, 60000);
        ScanActivity scan = openScanner(main);
        pickFromAlbum(scan, "tsmart://share?shareCode=" + SHARE_CODE);

        DeviceQrcodeDatedActivity done = followWhenOpened(DeviceQrcodeDatedActivity.class);
        // A share is checked as membership in the device's users, not through the master field
        // that a bind sets.
        assertTrue(records().users(ac.deviceId).contains(UserManger.getInstance().getUserId()));
        tap(done, R.id.btn_go);
        // The result page's button must return to the main screen, whose device list then has to
        // gain the shared device.
        follow(SmartMainActivity.class);
        awaitInDeviceList(ac);
    }

    /** C9: an expired share code is turned away with the cloud's reason, and nothing is added. */
    @Test
    public void anExpiredShareCodeIsTurnedAway() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice ac = device("AC01", "AC").onLan(HOME);
        // The same code path as the live share, with -1 as the last argument, which in this test
        // makes the code the expired one.
        cloud().shareCodeFromOtherAccount(ac.deviceId, EXPIRED_SHARE_CODE, -1);
        ScanActivity scan = openScanner(main);
        pickFromAlbum(scan, "tsmart://share?shareCode=" + EXPIRED_SHARE_CODE);

        await("the refusal", 10000, () -> dialogWith("二维码已过期") != null);
        // The scanner must stay open after the refusal, and the account must not have been added
        // to the device.
        assertFalse(scan.isFinishing());
        assertFalse(records().users(ac.deviceId).contains(UserManger.getInstance().getUserId()));
    }

    /**
     * The scanner sent to the background, its surface gone meanwhile, waits for a new one before
     * it opens the camera; an album answer without a picture finds no code.
     */
    @Test
    public void theScannerWaitsForANewSurfaceAndAnEmptyAlbumAnswerFindsNoCode() throws Exception {
        ScanActivity scan = openScanner(loggedInAtHome());
        SurfaceView view = scan.findViewById(R.id.scan_surface);
        // Callbacks are copied before the loop, so any added or removed during the calls do not
        // disturb the iteration.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(view.getHolder());
        }
        assertTrue(scan.getCameraManager().isOpen());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, then the surface destroyed while paused, then resume reproduces a return from the
        // background with the surface gone.
        system.callActivityOnPause(scan);
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceDestroyed(view.getHolder());
        }
        system.callActivityOnResume(scan);
        // The camera must stay closed until a new surface is created.
        assertFalse("the camera opened on a surface that is gone", scan.getCameraManager().isOpen());
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(view.getHolder());
        }
        assertTrue(scan.getCameraManager().isOpen());

        // A null text answers RESULT_OK with an intent that carries no data.
        pickFromAlbum(scan, null);
        await("the answer", 10000, () -> "未识别到二维码".equals(latestToast()));
    }

    /** The hub's scan button, with the camera permission granted. */
    private static ScanActivity openScanner(SmartMainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(openAddDevice(main), R.id.iv_right);
        return follow(ScanActivity.class);
    }

    /** The album button; the gallery hands back a picture of a QR code holding that text (null: no picture). */
    private static void pickFromAlbum(ScanActivity scan, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery3d";
        gallery.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
        // A gallery activity is registered for image GET_CONTENT intents, so the album button's
        // intent resolves to an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        tap(scan, R.id.rl_album);
        // The request is taken from the shadow activity instead of being run, and is answered
        // below with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        if (text == null) {
            shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
            return;
        }

        // ZXing scales the code, quiet zone included, to fill 400 by 400 pixels; each set bit
        // becomes a black pixel and each clear bit a white one.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage picture = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                picture.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The resolver gets a supplier for this URI, so each open returns a fresh stream over the
        // same PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A preview frame (its luminance plane) of the camera looking at a QR code holding that text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // A YUV 4:2:0 frame holds width*height luminance bytes and then half as many chroma bytes:
        // 640 by 480 gives 307200 + 153600 = 460800. Only the luminance part is filled.
        byte[] yuv = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules are 0 and light ones 255, stored row by row, so byte y*width+x is
                // pixel (x, y).
                yuv[y * width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        return yuv;
    }
}
