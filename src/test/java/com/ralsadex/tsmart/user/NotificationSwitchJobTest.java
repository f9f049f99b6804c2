/*
 * Checks the notification screen opened from the user tab. The message switch goes to the cloud
 * and is stored in SettingRepository once the cloud accepts it. The sound and vibration switches
 * are read through ServiceProvider's setting service. Reopening the screen shows the stored
 * message switch off, and with it off the sound switch is hidden.
 */
package com.ralsadex.tsmart.user;

import android.widget.CompoundButton;

import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.activity.SystemNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationSwitchJobTest {

    @Test
    public void theMessageSwitchGoesToTheCloudAndTheSoundAndVibrationSwitchesToTheAppsReaders() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        // Requests are counted from here, so the match below sees only those made after the screen
        // opens.
        int from = QqLoginSteps.requestCount();
        SystemNotifyActivity notify = open(main, R.id.notification_layout, SystemNotifyActivity.class);
        // Opening shows the stored switch, which the screen sends to the cloud.
        await("the shown switch sent", () -> QqLoginSteps.requestsSince(from).contains("/v1/commons/set_mes_switch 0"));
        assertTrue(checked(notify, R.id.btn_setting_msg));
        // A new user starts with sound off, and the taps below turn the sound and vibration
        // switches on.
        assertFalse(ServiceProvider.getSetting().getVoicesWitch());

        tap(notify, R.id.btn_switch_voice);
        tap(notify, R.id.btn_switch_vibration);
        assertTrue(ServiceProvider.getSetting().getVoicesWitch());
        assertTrue(ServiceProvider.getSetting().getVibrationsWitch());
        // This tap turns the message switch off, which the app stores only after the cloud has
        // taken it.
        tap(notify, R.id.btn_setting_msg);
        // Kept by the app once the cloud has taken it.
        await("the switch stored", () -> !SettingRepository.getInstance().getMsgSwitch());
        // The cloud holds the switch off as well.
        assertFalse(holdings().get("messageSwitch").getAsBoolean());

        SystemNotifyActivity again = open(main, R.id.notification_layout, SystemNotifyActivity.class);
        // The reopened screen may show its switch later than it opens, so the test polls until it
        // is unchecked.
        await("the stored switches", () -> !checked(again, R.id.btn_setting_msg));
        // With messages off, the sound switch is not shown.
        assertFalse(again.findViewById(R.id.btn_switch_voice).isShown());
        assertFalse(holdings().get("messageSwitch").getAsBoolean());
    }

    /**
     * Reads the checked state of a switch by its id, and works for any view that is a
     * CompoundButton.
     */
    private static boolean checked(SystemNotifyActivity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }
}
