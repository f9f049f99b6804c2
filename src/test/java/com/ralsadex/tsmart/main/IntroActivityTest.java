/*
 * Checks the intro pager: its start page stays hidden until the last page is reached. The start
 * button then opens the main screen and finishes the intro.
 */
package com.ralsadex.tsmart.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void pagingToTheLastPageAndStartingOpensTheMainScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_viewpager);
        View lastPage = intro.findViewById(R.id.intro_last_page);
        // Hidden at first; INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, lastPage.getVisibility());

        // Starts at 1 since page 0 is already current; idling the main looper after each move runs
        // the page-change callbacks that reveal the last page.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, lastPage.getVisibility());

        intro.findViewById(R.id.intro_start_btn).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SmartMainActivity.class.getName(), next.getComponent().getClassName());
        // The intro finishes itself, so back does not return to it.
        assertTrue(intro.isFinishing());
    }
}
