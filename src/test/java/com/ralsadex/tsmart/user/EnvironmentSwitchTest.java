/*
 * Checks the hidden environment switch on the login screen. Ten taps on its title open a dialog
 * listing environments. Choosing another environment with a wrong password shows the dialog's
 * alarm text and leaves the dialog open. The stored environment index stays the same and the login
 * screen stays up.
 */
package com.ralsadex.tsmart.user;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitchTest {

    @Test
    public void tenTapsOnTheTitleAskForThePasswordAndAWrongOneSwitchesNothing() {
        TaccLoginActivity login = UserSteps.openLogin(UserSteps.startApp());
        int env = ComSpUtil.getCurEnvIndex();

        // Ten clicks in a row are the trigger, and the dialog is then looked up as the latest one
        // shown.
        for (int i = 0; i < 10; i++) {
            login.findViewById(R.id.login_title_tv).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling the main looper runs the tasks it has queued, so the dialog's list has its rows
        // before a holder is looked up below.
        shadowOf(Looper.getMainLooper()).idle();
        // Another environment, then a wrong password.
        RecyclerView list = dialog.findViewById(com.ralsadex.tsmart.common.R.id.change_version_list);
        // Picks a row other than the current environment: row 2 when the current index is 1,
        // otherwise row 1.
        list.findViewHolderForAdapterPosition(env == 1 ? 2 : 1).itemView.performClick();
        ((EditText) dialog.findViewById(com.ralsadex.tsmart.common.R.id.editText)).setText("1234");
        dialog.findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();


        TextView alarm = dialog.findViewById(com.ralsadex.tsmart.common.R.id.txtAlarm);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertEquals(login.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_change_pwd_hint2), alarm.getText().toString());
        assertTrue(dialog.isShowing());
        // The index read before the taps is still the stored one, so the wrong password switched
        // nothing.
        assertEquals(env, ComSpUtil.getCurEnvIndex());
        assertFalse(login.isFinishing());
    }
}
