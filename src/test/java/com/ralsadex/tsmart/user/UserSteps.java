package com.ralsadex.tsmart.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.MqttHost;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.main.StartActivity;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.RegisterActivity;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the account screens, for the user jobs' tests: starts the app, follows the
 * screens it opens, types, taps, and waits (idling the main looper) for the cloud stand-in's answers
 * and the MQTT connection.
 */
public final class UserSteps {

    public static final long WAIT_MS = 30000;
    private static final Random RANDOM = new Random();

    private UserSteps() {
    }

    /** A phone number no account of this JVM's cloud has. */
    public static String newPhone() {
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    /**
     * A fresh install past its intro (the app's statics outlive a test here): no stored login; the
     * launcher screen opens the main screen.
     */
    public static SmartMainActivity startApp() {
        TclSmartManager.getUserManger().clearCache();
        ComSpUtil.saveStartUpInfo(1);
        Robolectric.buildActivity(StartActivity.class).setup();
        return follow(SmartMainActivity.class);
    }

    /**
     * Builds (created, started, resumed) the activity of that class that the app started last,
     * passing over the other screens it started meanwhile (e.g. the system's permission dialog).
     */
    public static <T extends Activity> T follow(Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        assertNotNull("the app did not open " + cls.getSimpleName(), found);
        T activity = Robolectric.buildActivity(cls, found).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Follows that page once the app opens it (after the cloud's answer), passing over the other
     * screens it started meanwhile, as follow does.
     */
    public static <T extends Activity> T followWhenOpened(Class<T> page) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(page.getSimpleName() + " opened", () -> {
            Intent next;
            while ((next = app.peekNextStartedActivity()) != null
                    && (next.getComponent() == null || !page.getName().equals(next.getComponent().getClassName()))) {
                app.getNextStartedActivity();
            }
            return next != null;
        });
        return follow(page);
    }

    /** The main screen's user tab while logged out: the login screen. */
    public static TaccLoginActivity openLogin(SmartMainActivity main) {
        ViewGroup tabs = main.findViewById(com.ralsadex.tsmart.R.id.dev_bottomtab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return follow(TaccLoginActivity.class);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view the user can tap: shown and enabled. */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(a.getResources().getResourceEntryName(id) + " is not shown and enabled", v.isShown() && v.isEnabled());
        v.performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a text view shown on the screen holds that text. */
    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void await(String what, BooleanSupplier cond) throws InterruptedException {
        MqttHost.await(what, WAIT_MS, cond);
    }

    /** Logs in again from the login screen, whose phone number is kept: ends on the main screen. */
    public static SmartMainActivity logIn(TaccLoginActivity login, String password) throws InterruptedException {
        type(login, R.id.edt_pass, password);
        tap(login, R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        return follow(SmartMainActivity.class);
    }

    /**
     * Taps "get code" and waits, as a user does, for the app's toast that the code was sent: the
     * cloud keeps the code before it answers, and an answer that the app handles after the next
     * step's would hide or replace what that step shows. Returns the code the cloud sent.
     */
    public static String smsCode(Activity a, String phone, String what, String sentToast) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        tap(a, R.id.btn_get_code);
        await(what, () -> ShadowToast.shownToastCount() > toasts && sentToast.equals(latestToast()));
        return TestApplication.cloud().lastSmsCode(phone);
    }

    /** The text of the last toast shown (the app's toasts carry their own text view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(com.ralsadex.tsmart.common.R.id.txtToast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * The answer of the picture code the screen shows (what a user reads off the picture), from the
     * cloud stand-in, once the screen holds a key other than the one given (null: any key).
     */
    public static String captchaShown(Activity a, String keyField, String notKey) throws Exception {
        await("a new picture code on " + a.getClass().getSimpleName(),
                () -> captchaKey(a, keyField) != null && !captchaKey(a, keyField).equals(notKey));
        return TestApplication.cloud().captchaAnswer(captchaKey(a, keyField));
    }

    public static String captchaShown(Activity a, String keyField) throws Exception {
        return captchaShown(a, keyField, null);
    }

    /** The key of the picture code the screen keeps in that field. */
    public static String captchaKey(Activity a, String keyField) {
        try {
            Field f = a.getClass().getDeclaredField(keyField);
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers from the login screen: phone, SMS code, picture code, password; ends on the main
     * screen, logged in.
     */
    public static SmartMainActivity register(TaccLoginActivity login, String phone, String password) throws Exception {
        tap(login, R.id.tv_register);
        RegisterActivity reg = follow(RegisterActivity.class);
        type(reg, R.id.edt_phone, phone);
        type(reg, R.id.edt_code, smsCode(reg, phone, "the register SMS code", "获取验证码成功"));
        type(reg, R.id.edt_pic_code, captchaShown(reg, "picKey"));
        type(reg, R.id.edt_pass, password);
        tap(reg, R.id.btn_register);
        await("MQTT after registering", () -> MqttManager.getInstance().isConnected() && reg.isFinishing());
        return follow(SmartMainActivity.class);
    }

    /** A new account, registered and logged out again: the login screen that logging out opens. */
    public static TaccLoginActivity newAccountLoggedOut(String phone, String password) throws Exception {
        return logOut(register(openLogin(startApp()), phone, password));
    }

    /** Taps the main screen's user tab and tells whether it shows the user's page (logged in). */
    public static boolean userTabShowsTheUserPage(SmartMainActivity main) {
        ViewGroup tabs = main.findViewById(com.ralsadex.tsmart.R.id.dev_bottomtab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ViewPager pages = main.findViewById(com.ralsadex.tsmart.R.id.dev_viewpager);
        return pages.getCurrentItem() == pages.getAdapter().getCount() - 1;
    }

    /** The user tab, the profile, "log out" and its confirmation: ends on the login screen. */
    public static TaccLoginActivity logOut(SmartMainActivity main) {
        assertTrue("the user tab is not shown", userTabShowsTheUserPage(main));
        main.findViewById(R.id.userinfo_layout).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        tap(info, R.id.loginoutLayout);
        ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        return follow(TaccLoginActivity.class);
    }
}
