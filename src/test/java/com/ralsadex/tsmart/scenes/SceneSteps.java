package com.ralsadex.tsmart.scenes;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.contrarywind.view.WheelView;
import com.facebook.react.bridge.WritableNativeMap;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.device.Devices;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.scenes.view.MySceneFragment;
import com.ralsadex.tsmart.scenes.view.RecommendFragment;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the scene screens, for the scene jobs' tests: logs in with the devices the
 * cloud holds for the account, opens the scene tab's pages, taps list rows and dialog items, turns
 * picker wheels; and what the user's other phone does (changes a scene in the cloud).
 */
final class SceneSteps {

    static final String PASSWORD = "abc12345";
    /** A lamp's abilities: its switch serves conditions and actions ("3"). */
    static final String LAMP_ABILITIES = "{\"options\":[{\"identifier\":\"powerSwitch\","
            + "\"name\":\"开关\",\"modelType\":\"property\",\"sceneType\":\"3\",\"dataType\":{\"type\":\"bool\","
            + "\"specs\":{\"0\":\"关\",\"1\":\"开\"}}}]}";

    private SceneSteps() {
    }

    /** A step of the user's that may wait. */
    interface Step {
        void run() throws Exception;
    }

    /** The app's screens not yet destroyed, oldest first. */
    private static final List<Activity> SCREENS = new ArrayList<>();

    /** Keeps count of the screens the app opens from now on (call before the test's first step). */
    static void watchScreens() {
        SCREENS.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SCREENS.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SCREENS.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Destroys the scene screens that finished, as the system does once they are gone (screens of
     * other modules are left until the test ends: destroyed this late, a main screen left by a login
     * would take the new session's MQTT topics with it).
     */
    static void destroyFinished() {
        for (Activity screen : new ArrayList<>(SCREENS)) {
            if (screen.isFinishing() && screen.getClass().getName().startsWith("com.ralsadex.tsmart.scenes.")) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
    }

    /**
     * Destroys the screens still open, newest first, as the app's process ends with the test: the
     * editors' shared models and the event bus's subscribers go with them, not into the next test.
     */
    static void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            Activity screen = SCREENS.get(i);
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            } catch (RuntimeException e) {
                // a screen that fails to close does not keep the others open
            }
        }
        SCREENS.clear();
    }

    static Cloud cloud() {
        return TestApplication.cloud();
    }

    /**
     * A new account on the main screen, logged in once the cloud holds what seed gives it (its
     * userId is seed's argument), so that the main screen loads it: the device list fills the
     * DEVICE table.
     */
    static SmartMainActivity loggedIn(Consumer<String> seed) throws Exception {
        String phone = newPhone();
        SmartMainActivity main = register(openLogin(startApp()), phone, PASSWORD);
        seed.accept(UserManger.getInstance().getUserId());
        return logInAgain(main);
    }

    /** Logs out and in again: the main screen that the login opens loads the account afresh. */
    static SmartMainActivity logInAgain(SmartMainActivity main) throws Exception {
        TaccLoginActivity login = logOut(main);
        type(login, com.ralsadex.tsmart.user.R.id.edt_pass, PASSWORD);
        tap(login, com.ralsadex.tsmart.user.R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        SmartMainActivity again = follow(SmartMainActivity.class);
        deviceListRendered(again);
        return again;
    }

    /**
     * The device tab's list JS tells the app once it has rendered (the host runs no JS: the test
     * plays it): the tab then fetches the device list and the app's config.
     */
    static void deviceListRendered(SmartMainActivity main) throws InterruptedException {
        DeviceSteps.js(main).triggerAppAction("RNInitRenderEnd", new WritableNativeMap());
    }

    /** Binds a new device of the product to the user in the cloud (the device stand-in plays it); returns its id. */
    static String bind(String userId, String productKey) {
        return Devices.of(cloud()).bind(userId, productKey, "");
    }

    /** The scene tab of the main screen. */
    static SceneFragment sceneTab(SmartMainActivity main) {
        ViewGroup tabs = main.findViewById(com.ralsadex.tsmart.R.id.dev_bottomtab);
        tabs.getChildAt(1).performClick();
        return child(main.getSupportFragmentManager().getFragments(), SceneFragment.class);
    }

    /** The scene tab's "mine" page, shown. */
    static MySceneFragment mine(SmartMainActivity main) throws Exception {
        SceneFragment scenes = sceneTab(main);
        ((CustomTabLayout) scenes.getView().findViewById(R.id.tab_bar)).getTabAt(1).select();
        idle();
        return child(scenes.getChildFragmentManager().getFragments(), MySceneFragment.class);
    }

    /** The scene tab's "recommended" page. */
    static RecommendFragment recommended(SmartMainActivity main) {
        return child(sceneTab(main).getChildFragmentManager().getFragments(), RecommendFragment.class);
    }

    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Lets the main looper run what is due, and the screens that finished go. */
    static void idle() throws InterruptedException {
        await("the main looper to idle", () -> true);
        destroyFinished();
    }

    /** The row at that position, laid out as on a screen. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        await("row " + position + " of the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        View row = laidOut(list, position);
        assertNotNull("row " + position + " is not laid out", row);
        return row;
    }

    /** The row at that position as the list now lays it out, or null. */
    static View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Whether the scene table holds that scene and it passes the check (the table is reloaded whole
     * on each of the cloud's pushes, so a scene may be missing for a moment).
     */
    static boolean stored(String sid, Predicate<SceneDataBeanEntity> check) {
        SceneDataBeanEntity scene = SceneDataDB.getSceneByID(sid);
        return scene != null && check.test(scene);
    }

    /** Whether the row at that position, as the list now lays it out, shows that view. */
    static boolean rowShows(RecyclerView list, int position, int id) {
        View row = laidOut(list, position);
        return row != null && row.findViewById(id).isShown();
    }

    static void tapRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        idle();
    }

    /** Taps an item of the list in the dialog shown last (kind pickers, value lists). */
    static void tapDialogItem(int position) throws Exception {
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), position);
    }

    /**
     * Pulls the page down to refresh: what the pull gesture starts once its header is out (its
     * animation would not end on a looper whose clock stands still).
     */
    static void pullDown(PullDownLayout page) throws Exception {
        java.lang.reflect.Field f = PullDownLayout.class.getDeclaredField("mPullFreshListener");
        f.setAccessible(true);
        ((PullDownLayout.PullFreshListener) f.get(page)).onRefreshBegin(page);
        idle();
    }

    /** The text of the last toast shown through utilcode's ToastUtils (its own view, the text in android's message id). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types a name into the name dialog shown last and confirms it. */
    static void enterName(String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.ralsadex.tsmart.common.R.id.editText)).setText(name);
        dialog.findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        idle();
    }

    /** Confirms the dialog shown last (its right button). */
    static void confirm() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        idle();
    }

    /** Turns the wheels of the picker shown last to these positions and confirms. */
    static void pick(int... positions) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout wheels = dialog.findViewById(com.ralsadex.tsmart.common.R.id.picker_wheels);
        int w = 0;
        for (int i = 0; i < wheels.getChildCount() && w < positions.length; i++) {
            if (wheels.getChildAt(i) instanceof WheelView) {
                ((WheelView) wheels.getChildAt(i)).setCurrentItem(positions[w++]);
            }
        }
        dialog.findViewById(com.ralsadex.tsmart.common.R.id.picker_confirm).performClick();
        idle();
    }

    /** Hands the result that a finished screen set to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) throws Exception {
        await(from.getClass().getSimpleName() + " to finish", from::isFinishing);
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * What the user's other phone does: sends a scene request to the cloud in the user's session.
     * Returns the reply's data.
     */
    static String elsewhere(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(cloud().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("accessToken", UserManger.getInstance().getAccessToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
