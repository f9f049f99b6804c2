// Host part (test scope): the start command, run as mvn -q test -Dtest=AppStart.
package com.ralsadex.tsmart.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host launcher (the README's start command: mvn -q test -Dtest=AppStart): the test application
 * starts the cloud stand-in on loopback and points the app at it; this starts the app from its
 * launcher activity in Robolectric, follows the activities it starts, and prints the screen it
 * reaches (activity and visible texts): once as a first run, then once more as a later run on the
 * same app data. Not matched by Surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final int MAX_HOPS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("cloud: " + System.getProperty(TestApplication.PROP_CLOUD)
                + (TestApplication.cloud() != null ? ", broker " + TestApplication.cloud().brokerUri() : ""));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        launch.setClassName(app, launcher.activityInfo.name);

        System.out.println("first run");
        launch(app, launch);
        System.out.println("later run");
        launch(app, launch);
    }

    private static void launch(Application app, Intent launch) throws Exception {
        Activity current = null;
        Intent next = launch;
        for (int hop = 0; next != null && hop < MAX_HOPS; hop++) {
            System.out.println("start: " + next.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).create();
            current = controller.get();
            // As on a device, an activity that finishes in onCreate is not started or resumed.
            if (!current.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }

        System.out.println("screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        for (String text : visibleTexts(current.getWindow().getDecorView(), new ArrayList<String>())) {
            System.out.println("  " + text);
        }
    }

    private static List<String> visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
