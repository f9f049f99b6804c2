/*
 * The tests check UserManger's session storage on Robolectric's Android by switching the static
 * Global.APP_TYPE and the secure ANDROID_ID between reads of one store. Each test starts from an
 * initialised SDK, the phone app type and a cleared cache. Because Global.APP_TYPE is static and
 * outlives a test, both setUp and tearDown put it back to phone.
 */
package com.ralsadex.tsmart.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How UserManger keeps the session in login_sp: encrypted under the device id on phone builds,
 * plain on the others, and wiped by clearCache.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTokenStoreTest {

    /**
     * Adding one to the phone constant gives a type that differs from it, so the getters take the
     * non-phone path.
     */
    private static final int OTHER_BUILD = Global.APP_TYPE_PHONE + 1;

    private Application app;
    private UserManger user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SDK has to be started on the Robolectric application before TclSmartManager hands
        // out the user manager.
        TclSmartSdk.getInstance().initSdk(app, "http://127.0.0.1", ":1", null, "app-id", "app-key", 0);
        Global.APP_TYPE = Global.APP_TYPE_PHONE;
        user = (UserManger) TclSmartManager.getUserManger();
        // This gives each test an empty store, so tokens from an earlier test cannot make isLogin
        // or a getter pass.
        user.clearCache();
    }

    @After
    public void tearDown() {
        // Without this reset, a test that fails while OTHER_BUILD is set would leave later tests
        // on the non-phone path.
        Global.APP_TYPE = Global.APP_TYPE_PHONE;
    }

    @Test
    public void phoneBuildKeepsTokensEncryptedUnderTheDeviceId() {
        // The device id is set before the first write because the phone-build values are read back
        // under it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        user.setUserId("u1");
        user.setAccesstoken("access-1");
        user.setRefreshToken("refresh-1");
        assertEquals("u1", user.getUserId());
        assertEquals("access-1", user.getAccessToken());
        assertEquals("refresh-1", user.getRefreshToken());
        assertTrue(user.isLogin());

        // The value written on the phone path is invisible to the other build, which reads an
        // empty string.
        Global.APP_TYPE = OTHER_BUILD;
        assertEquals("", user.getAccessToken());

        Global.APP_TYPE = Global.APP_TYPE_PHONE;
        // Once the device id changes, the values stored under "device-a" no longer read back:
        // every getter returns "" and isLogin turns false.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
        assertEquals("", user.getAccessToken());
        assertEquals("", user.getRefreshToken());
        assertFalse(user.isLogin());
    }

    @Test
    public void plainTokenOfAnotherBuildMovesToTheEncryptedKeyOnPhone() {
        // The token is first stored by the non-phone path.
        Global.APP_TYPE = OTHER_BUILD;
        user.setUserId("u0");
        user.setAccesstoken("plain-0");
        assertEquals("plain-0", user.getAccessToken());

        Global.APP_TYPE = Global.APP_TYPE_PHONE;
        // The phone read still finds the plain value.
        assertEquals("plain-0", user.getAccessToken());
        assertEquals("u0", user.getUserId());

        Global.APP_TYPE = OTHER_BUILD;
        // After the phone read the plain keys are empty, so that read moved the values to the
        // phone key rather than copying them.
        assertEquals("", user.getAccessToken());
        assertEquals("", user.getUserId());

        Global.APP_TYPE = Global.APP_TYPE_PHONE;
        assertEquals("plain-0", user.getAccessToken());
        assertEquals("u0", user.getUserId());
    }

    @Test
    public void clearCacheAndLogOutEndTheSession() {
        user.setUserId("u2");
        user.setAccesstoken("access-2");
        user.setRefreshToken("refresh-2");
        user.setExpireTime("4102444800000");
        user.setBroker("tcp://127.0.0.1:1883");
        // Records the current user id as the last login, which is read back through a separate
        // static getter.
        UserManger.saveLoginUserId();
        assertEquals("u2", UserManger.getLastLoginUserId());

        // Both calls go through TclSmartManager, and the assertions below read `user`, so they act
        // on the same store.
        TclSmartManager.getUserManger().clearCache();
        TclSmartManager.getUserManger().logOut();

        assertFalse(user.isLogin());
        assertEquals("", user.getUserId());
        assertEquals("", user.getAccessToken());
        assertEquals("", user.getRefreshToken());
        assertEquals("", user.getExpireTime());
        assertEquals("", user.getBroker());
        // One of the two calls also clears the last-login record, not only the session keys.
        assertEquals("", UserManger.getLastLoginUserId());
    }
}
