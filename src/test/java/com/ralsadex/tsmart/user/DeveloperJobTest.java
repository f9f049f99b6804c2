/*
 * Checks the developer screen behind a row of the user tab, which is hidden for a fresh user. The
 * test turns the row on through the tab's data binding, then fetches an eight-digit bind code,
 * switches on WebView debugging and fills the app config screen. The config screen refuses an
 * empty form with a toast and stays open. It then saves a complete form into RnSpUtil and
 * finishes. Both RnSpUtil debug flags are set back to false at the end.
 */
package com.ralsadex.tsmart.user;

import android.databinding.DataBindingUtil;

import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.user.activity.DeveloperActivity;
import com.ralsadex.tsmart.user.activity.WebViewConfigActivity;
import com.ralsadex.tsmart.user.databinding.SettingFragmentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeveloperJobTest {

    @Test
    public void theDeveloperRowIsHiddenFromAUserOutsideItsListAndOnceShownGivesABindCodeAndTheAppConfig() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        assertFalse(main.findViewById(R.id.develop_layout).isShown());

        // The state the user-id check leaves for a listed developer.
        SettingFragmentBinding tab = DataBindingUtil.findBinding(main.findViewById(R.id.develop_layout));
        // Setting the flag and then running executePendingBindings applies the row's visibility at
        // once, so the row can be clicked on the next line.
        tab.setDeveloper(true);
        tab.executePendingBindings();
        DeveloperActivity developer = open(main, R.id.develop_layout, DeveloperActivity.class);

        tap(developer, R.id.lay_get_code);
        // The code arrives later than the tap, so the test polls until the field is no longer
        // empty.
        await("the bind code", () -> !text(developer, R.id.edit_code).isEmpty());
        String bindCode = text(developer, R.id.edit_code);
        assertTrue(bindCode.matches("[0-9]{8}"));

        tap(developer, R.id.btnWebViewDebug);
        assertTrue(RnSpUtil.getWebViewDebug());

        WebViewConfigActivity config = open(developer, R.id.webViewConfig, WebViewConfigActivity.class);
        tap(config, R.id.config_open_rl);
        // The toast count is taken just before the tap, so the check below sees that exactly one
        // new toast came from it.
        int toasts = ShadowToast.shownToastCount();
        tap(config, com.ralsadex.tsmart.common.R.id.btnTitleConfirm);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("信息未填写完全", ShadowToast.getTextOfLatestToast());
        // A refused form leaves the config screen open.
        assertFalse(config.isFinishing());
        // With all six fields filled, the same confirm tap saves the config and finishes the
        // screen.
        type(config, R.id.eText_config_name, "lock");
        type(config, R.id.eText_config_appType, "1");
        type(config, R.id.eText_config_packageName, "com.example.lock");
        type(config, R.id.eText_config_params, "{}");
        type(config, R.id.eText_config_letAppVersion, "1.0.0");
        type(config, R.id.eText_config_letAppUrl, "http://127.0.0.1/lock.zip");
        tap(config, com.ralsadex.tsmart.common.R.id.btnTitleConfirm);
        assertTrue(config.isFinishing());
        assertTrue(RnSpUtil.getIsDebug());
        assertEquals("com.example.lock", RnSpUtil.getAppInfoPackageName());
        // Sets both flags back off, since the tap on the WebView debug button and the saved config
        // turned them on.
        RnSpUtil.setIsDebug(false);
        RnSpUtil.setWebViewDebug(false);
    }
}
