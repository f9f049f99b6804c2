/*
 * Checks the logged-in main screen from start to end against the test cloud. One test checks the
 * four tabs, the stored home mode and its coordinates, the started home service, and the voice
 * button. Another pushes a message and follows it to the unread mark, the system notification and
 * the message centre. A third logs out and in again, then counts with an EventBus subscriber that
 * a later push yields exactly one unread mark. Each test registers a fresh user, so they share no
 * account.
 */
package com.ralsadex.tsmart.main;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.ralsadex.tsmart.common.event.MsgNotifyCallbackEvent;
import com.ralsadex.tsmart.device.views.GlobalVoiceMainActivity;
import com.ralsadex.tsmart.device.views.RnDeviceHomeFragment;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.mall.views.MallFragment;
import com.ralsadex.tsmart.message.activity.MsgMainActivity;
import com.ralsadex.tsmart.react.xmpph5.LocationService;
import com.ralsadex.tsmart.scenes.SceneFragment;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.SettingFragment;
import com.ralsadex.tsmart.user.UserSteps;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    /**
     * Used both to register and to log in again.
     */
    private static final String PASSWORD = "abc12345";

    /**
     * A user whose device has home mode on logs in: the four tabs, the home mode stored with its
     * position (AMap's address lookup needs AMap's servers and finds none), the home service
     * started, and the voice button starts the voice page.
     */
    @Test
    public void loggedInMainScreenLoadsTabsAndHomeModeAndOpensVoice() throws Exception {
        Cloud cloud = TestApplication.cloud();
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), PASSWORD);
        String device = cloud.addDevice(UserManger.getInstance().getUserId(), "空调");
        cloud.setHomeModel(device, "22.543", "114.057");
        // The device and home mode were added in the cloud after registering; logging out and in
        // again makes the main screen load them.
        main = UserSteps.logIn(UserSteps.logOut(main), PASSWORD);

        ViewPager pages = main.findViewById(R.id.dev_viewpager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        // Tab order: devices, scenes, shop, settings.
        assertEquals(4, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof RnDeviceHomeFragment);
        assertTrue(tabs.getItem(1) instanceof SceneFragment);
        assertTrue(tabs.getItem(2) instanceof MallFragment);
        assertTrue(tabs.getItem(3) instanceof SettingFragment);

        Application app = RuntimeEnvironment.getApplication();
        // Home status is written in the background after login, so the test waits until the list
        // is non-empty.
        UserSteps.await("the home mode stored", () -> RnSpUtil.getHomeStatus() != null && !RnSpUtil.getHomeStatus().isEmpty());
        // "1" is the status the cloud set for the device's home mode.
        assertEquals("1", RnSpUtil.getHomeStatus().get(0).getStatus());
        assertEquals("22.543", RnSpUtil.getHomeLatitude(device));
        assertEquals("114.057", RnSpUtil.getHomeLongtitude(device));
        boolean homeService = false;
        // Drains Robolectric's queue of started services; getNextStartedService returns null when
        // it is empty, and |= keeps true once any of them is LocationService.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            homeService |= LocationService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue("the home service was not started", homeService);

        UserSteps.tap(main, R.id.imgbtnVoice);
        // Only the started intent is checked; the voice page is not built here.
        assertEquals(GlobalVoiceMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A message the cloud pushes on the user's notify topic: the message button shows unread, a
     * system notification shows it, and tapping that opens the message centre.
     */
    @Test
    public void pushedMessageMarksUnreadAndNotifiesAndItsNotificationOpensTheMessageCentre() throws Exception {
        Cloud cloud = TestApplication.cloud();
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), PASSWORD);
        String userId = UserManger.getInstance().getUserId();
        // The push goes out on this topic, so the test waits for the subscription first, or the
        // message could arrive before anyone listens.
        UserSteps.await("the notify topic subscribed", () -> cloud.subscribed("/sys/" + userId + "/thing/event/notify"));
        // The message button belongs to the device module, hence that module's R.
        ImageButton messages = main.findViewById(com.ralsadex.tsmart.device.R.id.devMsgImgBtn);

        cloud.sendMessage(userId, "9999", "您的设备已升级");

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification; a second would mean the message was handled twice.
        UserSteps.await("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.main_msg_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的设备已升级", n.extras.getString(Notification.EXTRA_TEXT));
        // The unread state is told apart by the drawable's resource id.
        UserSteps.await("the unread mark", () ->
                shadowOf(messages.getDrawable()).getCreatedFromResId() == com.ralsadex.tsmart.device.R.drawable.dev_notify_icon);

        // Sending the PendingIntent records the activity it starts as the next started activity.
        n.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager shows that a manifest-declared activity handles
        // the intent, not only that some intent was sent.
        ResolveInfo target = app.getPackageManager().resolveActivity(tapped, 0);
        assertNotNull("nothing declares " + tapped.getAction(), target);
        assertEquals(MsgMainActivity.class.getName(), target.activityInfo.name);
        MsgMainActivity centre = Robolectric.buildActivity(MsgMainActivity.class,
                tapped.setClassName(app, target.activityInfo.name)).setup().get();
        UserSteps.await("the message listed", () -> UserSteps.shows(centre, "您的设备已升级"));
    }

    /** Logged out and in again, a pushed message is taken once: the closed main screen no longer hears it. */
    @Test
    public void aMessagePushedAfterLoggingInAgainIsTakenOnce() throws Exception {
        Cloud cloud = TestApplication.cloud();
        SmartMainActivity first = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), PASSWORD);
        String userId = UserManger.getInstance().getUserId();
        TaccLoginActivity login = UserSteps.logOut(first);
        UserSteps.type(login, com.ralsadex.tsmart.user.R.id.edt_pass, PASSWORD);
        UserSteps.tap(login, com.ralsadex.tsmart.user.R.id.btn_login);
        // Both MQTT connected and the login page finished must hold before the old screen is torn
        // down.
        UserSteps.await("MQTT after logging in", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        // the login closed the first main screen: a phone destroys it before it opens the next one
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        UserSteps.follow(SmartMainActivity.class);
        // Registered only after the second main screen opens, so it counts only marks posted for
        // this push.
        UnreadMarks marks = new UnreadMarks();
        EventBus.getDefault().register(marks);

        cloud.sendMessage(userId, "9999", "您的设备已升级");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        UserSteps.await("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        // An extra two seconds leave time for a duplicate mark to arrive after the first.
        long until = System.currentTimeMillis() + 2000;
        UserSteps.await("two seconds", () -> System.currentTimeMillis() > until);
        EventBus.getDefault().unregister(marks);
        // A count of 2 would mean the destroyed first screen still handled the push.
        assertEquals(1, marks.posted.get());
    }

    /** Counts the unread marks the app posts. */
    public static class UnreadMarks {
        /**
         * Atomic because EventBus may call onMark on the posting thread, which need not be the
         * test thread.
         */
        final AtomicInteger posted = new AtomicInteger();

        @Subscribe
        public void onMark(MsgNotifyCallbackEvent mark) {
            posted.incrementAndGet();
        }
    }
}
