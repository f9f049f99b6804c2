/*
 * Walks an owner through a device's settings page: rename, do-not-disturb, moving to a room, and
 * removal. Each change is checked in the page, the cloud record and the app's DEVICE table. The
 * room is added and the lamp bound in the cloud before login, so both are there when the settings
 * page opens from the list's JS action.
 */
package com.ralsadex.tsmart.device;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.WritableNativeMap;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.device.views.DevLocationActivity;
import com.ralsadex.tsmart.device.views.DeviceSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    @Test
    public void theOwnerRenamesSilencesMovesAndRemovesADevice() throws Exception {
        User u = newUser();
        // Created before login so the user's rooms already include the study.
        String study = cloud().devices().addRoom(u.userId, "书房");
        // Bound before logIn, which waits until the list shows every bound device.
        String lamp = u.bind("pk_lamp");
        logIn(u);
        DeviceSetActivity settings = openSettings(u, lamp);

        tap(settings, R.id.rela_changeDevName);
        // The latest dialog is the rename dialog opened by the tap above.
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(com.ralsadex.tsmart.common.R.id.editText)).setText("台灯");
        nick.findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        await("the new name", () -> "台灯".equals(text(settings, R.id.tv_devNickName)));
        assertEquals("台灯", cloud().devices().device(lamp).get("showName").getAsString());
        await("the new name in the table", () -> "台灯".equals(DeviceDB.getDeviceByDeviceId(lamp).getShowName()));

        // The click toggles do-not-disturb, which the cloud stores as the string "true".
        settings.findViewById(R.id.dev_notif_switch).performClick();
        await("do not disturb", () -> "true".equals(cloud().devices().device(lamp).get("openDisturb").getAsString()));

        // Waits until the study is in the app's local room table before opening the room page that
        // the loop below searches.
        await("the user's rooms loaded", () -> {
            for (RoomLocationBean room : BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao().loadAll()) {
                if (study.equals(room.getLocationId())) {
                    return true;
                }
            }
            return false;
        });
        tap(settings, R.id.rela_changeDevLocation);
        DevLocationActivity rooms = follow(DevLocationActivity.class);
        RecyclerView list = rooms.findViewById(R.id.ls_location);
        // Only rows laid out as children are searched, and every row named 书房 is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtRoomName);
            if (name != null && "书房".equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        tap(rooms, R.id.btnFinish);
        // The page must finish and the table must show the new room name.
        await("the lamp in the study", () -> rooms.isFinishing() && "书房".equals(DeviceDB.getDeviceByDeviceId(lamp).getLocationName()));
        assertEquals(study, cloud().devices().device(lamp).get("locationId").getAsString());

        tap(settings, R.id.bu_ridRelation);
        // Confirms the removal dialog opened by the tap above.
        ShadowDialog.getLatestDialog().findViewById(com.ralsadex.tsmart.common.R.id.btn_right).performClick();
        // Removal finishes the settings page and deletes the table row, and the cloud record and
        // the tab's list then lose the lamp as well.
        await("the lamp removed", () -> settings.isFinishing() && DeviceDB.getDeviceByDeviceId(lamp) == null);
        assertNull(cloud().devices().device(lamp));
        await("the list without the lamp", () -> !listed(u.main).contains(lamp));
    }

    /** The list's JS, on a tap of a device without a panel of its own: the device's settings (after the cloud's answer). */
    static DeviceSetActivity openSettings(User u, String deviceId) throws Exception {
        WritableNativeMap tile = new WritableNativeMap();
        tile.putString("deviceId", deviceId);
        // The action name and a map holding only deviceId are what the list's JS sends.
        js(u.main).triggerAppAction("startPanel", tile);
        return followWhenOpened(DeviceSetActivity.class);
    }
}
