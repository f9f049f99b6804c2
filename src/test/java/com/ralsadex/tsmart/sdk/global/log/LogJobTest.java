package com.ralsadex.tsmart.sdk.global.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.host.LogService;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.MqttHost;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.activity.AboutActivity;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogJobTest {

    private final LogService logs = TestApplication.logService();
    private Object earlierBus;

    /**
     * The app's process begins with an event bus of its own: the screens that earlier tests of this JVM left open
     * stay subscribed to theirs, and their logging would fill the log cache this test reads.
     */
    @Before
    public void ownBus() {
        earlierBus = ReflectionHelpers.getStaticField(EventBus.class, "defaultInstance");
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", earlierBus);
        logs.setTasks("[]");
        // The app's process ends with the test; the SDK's statics outlive it here.
        TFloatLogManager.isCheckLicense = false;
        ReflectionHelpers.setStaticField(TFloatLogManager.class, "logView", null);
    }

    @Test
    public void aTaskTurnsOnTheLogFileAndTheNextPollUploadsTheCachedLogsWithACrashReport() throws Exception {
        String phone = newPhone();
        String fileId = "f" + phone;
        logs.setTasks("[{\"id\":\"t" + phone + "\",\"command_package\":[{\"method\":\"read\",\"property\":\"software.log\","
                + "\"params\":{\"max_size\":1,\"upload_cached_log\":\"1\",\"file_id\":\"" + fileId + "\"}}]}]");
        onWifi();
        TaccLoginActivity login = newAccountLoggedOut(phone, "abc12345");
        SmartMainActivity main = logIn(login);
        String userId = UserManger.getInstance().getUserId();

        // The login registers the device for log tasks and reads its tasks with the token it got.
        LogService.Request register = awaitRequest("POST", "/api/v1/auth/device/register", userId);
        assertTrue(register.text().contains("\"client_type\":\"Android\""));
        assertTrue(register.text().contains("\"sign\":"));
        // (the account's first login registered too: the newest token is the one the app keeps)
        MqttHost.await("the task list read with that token", 30000, () -> {
            String token = "app " + logs.tokenFor(userId);
            return requests("GET", "/api/v1/device/tasks").stream().anyMatch(r -> token.equals(r.authorization));
        });
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("log_uploading", Context.MODE_PRIVATE);
        await("the task taken", () -> !kept.getString("log_current_task", "").isEmpty());
        // Nothing was cached before the task: nothing to upload yet.
        assertTrue(requests("PUT", "/storage/" + fileId).isEmpty());

        // The app crashes on a thread of its own: the crash handler writes the report to the log
        // file the task turned on, then ends the process (the test JVM stays: no exit here).
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash " + phone);
        });
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            crashing.start();
            crashing.join(10000);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The next login polls again: the task wants the cached logs, which go up as a zip to the
        // address the service hands back.
        login = logOut(main);
        awaitClosedLogHolding("crash " + phone);
        logIn(login);
        LogService.Request url = awaitRequest("POST", "/api/v1/device/file-manager/" + fileId + "/uploadurl", null);
        assertTrue(url.text().contains("\"type\":\"zip\""));
        LogService.Request put = awaitRequest("PUT", "/storage/" + fileId + ".zip", null);
        String uploaded = unzip(put.body);
        assertTrue(uploaded.contains("CrashHandler"));
        assertTrue(uploaded.contains("crash " + phone));
    }

    @Test
    @Config(application = BetaInstall.class)
    public void theFloatingLogOpensOnlyBehindTheUserIdListAndShowsTheAppsLogs() throws Exception {
        SmartMainActivity main = register(openLogin(startApp()), newPhone(), "abc12345");
        ShadowSettings.setCanDrawOverlays(true);

        // A user outside the list: five taps on the logo are refused.
        AboutActivity about = openAbout(main);
        tapLogo(about, 5);
        assertEquals("您没有权限执行这个操作！", latestToast());
        assertTrue(overlays(about).isEmpty());
        about.finish();

        // As a listed user's login leaves it (the list itself is not touched here).
        TFloatLogManager.isCheckLicense = true;
        about = openAbout(main);
        tapLogo(about, 5);
        List<View> shown = overlays(about);
        assertEquals(1, shown.size());
        ListView lines = (ListView) ((ViewGroup) shown.get(0).findViewById(com.ralsadex.tsmart.sdk.R.id.container)).getChildAt(0);

        // It stays over the app's next screens and shows what the app logs there.
        about.finish();
        main.findViewById(R.id.userinfo_layout).performClick();
        follow(UserInfoActivity.class);
        await("the app's log lines in the floating log", () -> lines.getAdapter().getCount() > 0);
        assertTrue(String.valueOf(lines.getAdapter().getItem(0)).matches("(?s)#\\w+@\\[.+][VDIWE]/.+:.*"));

        // Logging out closes it.
        logOut(main);
        assertTrue(overlays(main).isEmpty());
    }

    /** An install on which the beta environment was chosen earlier: the app starts in it. */
    public static class BetaInstall extends TestApplication {
        @Override
        public void onCreate() {
            com.blankj.utilcode.util.Utils.init(this);
            ComSpUtil.setCurEnvIndex(1);
            // A new process starts with the logger's defaults; its statics outlive the tests here.
            TLogUtils.getConfig().setConsoleSwitch(true);
            super.onCreate();
        }
    }

    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("the test JVM is not the app's process");
        }
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static SmartMainActivity logIn(TaccLoginActivity login) throws Exception {
        type(login, R.id.edt_pass, "abc12345");
        tap(login, R.id.btn_login);
        await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        return follow(SmartMainActivity.class);
    }

    private static AboutActivity openAbout(SmartMainActivity main) {
        assertTrue(userTabShowsTheUserPage(main));
        main.findViewById(R.id.about_layout).performClick();
        return follow(AboutActivity.class);
    }

    private static void tapLogo(AboutActivity about, int times) {
        for (int i = 0; i < times; i++) {
            about.findViewById(R.id.about_logo).performClick();
        }
    }

    /** The floating log views shown over the app. */
    private static List<View> overlays(android.app.Activity a) {
        List<View> views = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof TFloatLogView) {
                views.add(v);
            }
        }
        return views;
    }

    /** The requests of that method whose path and query start with that prefix, oldest first. */
    private List<LogService.Request> requests(String method, String prefix) {
        List<LogService.Request> found = new ArrayList<>();
        for (LogService.Request r : logs.received()) {
            if (r.method.equals(method) && r.uri.startsWith(prefix)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Waits for the first such request whose body holds that text (null: any). */
    private LogService.Request awaitRequest(String method, String prefix, String bodyHolds) throws InterruptedException {
        LogService.Request[] found = new LogService.Request[1];
        MqttHost.await(method + " " + prefix + " at the log service", 30000, () -> {
            for (LogService.Request r : requests(method, prefix)) {
                if (bodyHolds == null || r.text().contains(bodyHolds)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Waits until a log file of the app that is no longer written to (a newer one exists) holds the
     * text: the app writes its log files on a thread of their own, which may lag behind the app.
     */
    private static void awaitClosedLogHolding(String text) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tlog");
        Set<String> read = new HashSet<>();
        boolean[] found = new boolean[1];
        MqttHost.await("a closed log file holding " + text, 30000, () -> {
            String[] names = dir.list();
            if (names == null) {
                return false;
            }
            Arrays.sort(names);
            for (int i = 0; i < names.length - 1 && !found[0]; i++) {
                if (read.add(names[i])) {
                    try {
                        found[0] = new String(Files.readAllBytes(new File(dir, names[i]).toPath()), "UTF-8").contains(text);
                    } catch (IOException e) {
                        read.remove(names[i]);
                    }
                }
            }
            return found[0];
        });
    }

    /** The text of all entries of a zip. */
    private static String unzip(byte[] zip) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        byte[] buf = new byte[8192];
        int entries = 0;
        for (ZipEntry e; (e = in.getNextEntry()) != null; entries++) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        assertTrue("an empty zip", entries > 0);
        return out.toString("UTF-8");
    }
}
