/*
 * Checks the device tab seen before any login: it lists the three virtual devices in a fixed
 * order, and tapping the first one opens its React Native panel. The panel is first fetched behind
 * a loading dialog. Once it opens, the test checks that its bundle is loaded from the app's
 * download folder under the panel's package name. The test then runs the panel's JavaScript
 * application.
 */
package com.ralsadex.tsmart.device;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralsadex.tsmart.common.dialog.RNLoadingDialog;
import com.ralsadex.tsmart.device.views.VirtualDeviceHomeFragment;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.react.ReactSteps;
import com.ralsadex.tsmart.react.reactnative.DynamicRnActivity;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VirtualDeviceJobTest {

    @Test
    public void withoutAnAccountTheDeviceTabShowsTheVirtualDevicesAndOpensOnesPanel() throws Exception {
        SmartMainActivity main = startApp();
        // The tab is found by type among the main screen's fragments; if none matches, tab stays
        // null and the next line fails.
        VirtualDeviceHomeFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VirtualDeviceHomeFragment) {
                tab = (VirtualDeviceHomeFragment) f;
            }
        }
        RecyclerView list = tab.getView().findViewById(R.id.devListView);
        // The list fills in after data loads, so the test waits for three rows rather than reading
        // it at once.
        await("the virtual devices", () -> list.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtDeviceName)).getText().toString());
        }
        // Order matters: row 0 must be the air conditioner, the row clicked below.
        assertEquals("[智能空调, 空气净化器, 智能插座]", names.toString());

        // the air conditioner's panel (React Native, "com.ralsadex.panel_virtual_ac") is fetched before it opens
        // (the user has let the app use the storage it keeps the panels' apps in, which it asks for first), then runs it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping row 0 opens the air conditioner, the panel named in the comment above.
        list.getChildAt(0).performClick();
        // The loading dialog shows while the panel is fetched, before the panel's activity starts.
        await("the panel loading", () -> ShadowDialog.getLatestDialog() instanceof RNLoadingDialog);
        DynamicRnActivity panel = followWhenOpened(DynamicRnActivity.class);
        ShadowCatalystInstanceImpl js = ShadowCatalystInstanceImpl.of(ReactSteps.bridge(ReactSteps.rn(panel)));
        // The expected path is the download folder plus the package name as a directory, holding
        // main.jsbundle.
        assertEquals(new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_virtual_ac", "main.jsbundle").getPath(), js.bundle());
        // Running the application only after the bundle check makes the check look at the bundle
        // that is then run.
        ReactSteps.runApplication(js);
    }
}
