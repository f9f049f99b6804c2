/*
 * Checks the launch screen's first-run choice: the first start opens the intro and records that
 * startup happened, and the next start opens the main screen.
 */
package com.ralsadex.tsmart.main;

import android.app.Application;
import android.content.Intent;

import com.ralsadex.tsmart.common.util.ComSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstRunOpensIntroAndLaterRunsOpenTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh install: ComSpUtil keeps its preferences instance from earlier tests of this JVM.
        ComSpUtil.clearAll();

        // Only create is run; the choice is made there and shows as the next started activity.
        Robolectric.buildActivity(StartActivity.class).create();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), first.getComponent().getClassName());
        // After the first run the stored startup info reads 1.
        assertEquals(1, ComSpUtil.getStartUpInfo());

        // The flag persists across activities in the same JVM, so this second start takes the
        // main-screen branch.
        Robolectric.buildActivity(StartActivity.class).create();
        Intent later = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartMainActivity.class.getName(), later.getComponent().getClassName());
    }
}
