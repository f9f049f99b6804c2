package com.ralsadex.tsmart.common;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.ui.MiddleActivity;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.main.StartActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    /** The middle page that the system opens for a link: it must be declared for it. */
    private static MiddleActivity open(String microappJson) {
        Application app = RuntimeEnvironment.getApplication();
        // NO_WRAP keeps the Base64 on one line, and Uri.encode escapes its '+', '/' and '=' so
        // they survive in the query.
        String microapp = Base64.encodeToString(microappJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tsmart://microapp?microapp=" + Uri.encode(microapp)));
        // Resolving through the package manager makes a missing intent filter fail here rather
        // than the page being started directly.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("no page declared for the link", target);
        assertEquals(MiddleActivity.class.getName(), target.activityInfo.name);
        // Targets the resolved page explicitly; setup runs it through create, start and resume.
        return Robolectric.buildActivity(MiddleActivity.class, link.setClassName(app, target.activityInfo.name)).setup().get();
    }

    @Test
    public void linkToTheMainPageOfADeviceOpensItAndALinkWithoutPageIsTurnedAway() throws Exception {
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), "abc12345");
        String device = TestApplication.cloud().addDevice(UserManger.getInstance().getUserId(), "门锁");
        // Logging in again loads the device added in the cloud into the local database.
        UserSteps.logIn(UserSteps.logOut(main), "abc12345");
        UserSteps.await("the device in the list", () -> DeviceDB.getDeviceByDeviceId(device) != null);

        MiddleActivity middle = open("{\"pageid\":\"100000\",\"deviceid\":\"" + device + "\"}");
        UserSteps.follow(StartActivity.class);
        assertTrue(middle.isFinishing());

        MiddleActivity turnedAway = open("{\"deviceid\":\"" + device + "\"}");
        // The toast must exist and be the latest one, formatted with 100001.
        UserSteps.await("the error toast", () -> ShadowToast.shownToastCount() > 0
                && String.format(turnedAway.getString(R.string.comm_deeplink_errortoast), "100001").equals(UserSteps.latestToast()));
    }
}
