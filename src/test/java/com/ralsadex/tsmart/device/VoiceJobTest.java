/*
 * Drives the voice assistant from start to end. The user grants the microphone, the recognizer is
 * given a spoken phrase, and the voice button opens the assistant page. The test waits for the
 * spoken answer, then checks that the lamp was switched on both in the cloud's device and in the
 * local table. It then opens the help pages and leaves the assistant. A private helper searches a
 * view tree for an exact text.
 */
package com.ralsadex.tsmart.device;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.ralsadex.tsmart.device.views.GlobalVoiceHelpActivity;
import com.ralsadex.tsmart.device.views.GlobalVoiceMainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobTest {

    @Test
    public void theUserAsksTheAssistantToSwitchTheLampOn() throws Exception {
        User u = logInWith("pk_lamp");
        String lamp = u.deviceIds.get(0);
        // Recording must be allowed before the voice page opens, since that page listens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Sets the phrase the recognizer will hear; it is set before the page opens, which starts
        // listening.
        SpeechRecognizer.hear("打开智能灯");

        u.main.findViewById(com.ralsadex.tsmart.R.id.imgbtnVoice).performClick();
        GlobalVoiceMainActivity voice = follow(GlobalVoiceMainActivity.class);

        // The answer is searched across the whole window, because it is shown in an unnamed
        // TextView.
        await("the assistant's answer", () -> shows(voice.getWindow().getDecorView(), "好的，已打开智能灯"));
        // The cloud's device holds the new value as soon as the answer shows; the local table is
        // updated later and is awaited on the next line.
        assertEquals("1", devices().value(lamp, "powerSwitch"));
        await("the lamp on in the table", () -> "1".equals(stored(lamp, "powerSwitch")));

        tap(voice, R.id.imgbtnHelp);
        GlobalVoiceHelpActivity help = follow(GlobalVoiceHelpActivity.class);
        ViewPager pages = help.findViewById(R.id.viewpager);
        // Three help pages in the pager.
        assertEquals(3, pages.getAdapter().getCount());

        // the user leaves the voice page (it mutes the app's toasts while it lives)
        voice.onBackPressed();
        // Destroying the page runs its teardown, which gives the app back its toasts for later
        // tests.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(voice);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; it returns true at the first
     * match. Hidden views count too.
     */
    private static boolean shows(View v, String text) {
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
}
