/*
 * Drives room management against the test cloud's rooms array and the app's local room table. A
 * new user starts with two default rooms. The tests add rooms from the settings dialog, the
 * custom-room route and the preset grid. They rename and delete a custom room, and check that a
 * duplicate name is refused, that a default room hides its delete button and that a room holding a
 * bound device is kept. The helpers lay each RecyclerView out at a fixed size before reading rows,
 * then compare the names shown with the cloud's and the local table's.
 */
package com.ralsadex.tsmart.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.device.Devices;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.activity.AddCustomRoomActivity;
import com.ralsadex.tsmart.user.activity.RoomAddActivity;
import com.ralsadex.tsmart.user.activity.RoomDevListActivity;
import com.ralsadex.tsmart.user.activity.RoomSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomJobTest {

    @Test
    public void aRoomIsAddedUnderANewNameRenamedAndDeletedAndTheLocalTableFollowsTheCloud() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        RoomSettingActivity rooms = open(main, R.id.room_setting_layout, RoomSettingActivity.class);
        RecyclerView list = rooms.findViewById(R.id.room_list);
        // The default rooms load asynchronously; comparing lists also checks their order.
        await("the rooms", () -> shown(list).equals(Arrays.asList("客厅", "卧室")));

        tap(rooms, R.id.iv_add_room);
        int toasts = ShadowToast.shownToastCount();
        // A name equal to a default room is refused by toast, and the dialog stays open for
        // another name.
        dialogType(com.ralsadex.tsmart.common.R.id.editText, "客厅");
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        awaitToast(toasts, "房间名重复");
        dialogType(com.ralsadex.tsmart.common.R.id.editText, "书房");
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        await("the new room listed", () -> shown(list).equals(Arrays.asList("客厅", "卧室", "书房")));
        // The cloud keeps rooms in the order they were added.
        assertEquals(Arrays.asList("客厅", "卧室", "书房"), cloudRooms());
        // The local table follows the cloud later, so it is awaited rather than asserted.
        await("the local table", () -> localRooms().equals(cloudRooms()));

        // A default room can be neither renamed nor deleted.
        row(list, "客厅").findViewById(R.id.lay_content).performClick();
        RoomDevListActivity livingRoom = follow(RoomDevListActivity.class);
        // The title's confirm button, which deletes a room as shown below, is hidden for a default
        // room.
        assertFalse(livingRoom.findViewById(com.ralsadex.tsmart.common.R.id.btnTitleConfirm).isShown());

        row(list, "书房").findViewById(R.id.lay_content).performClick();
        RoomDevListActivity study = follow(RoomDevListActivity.class);
        // A newly added room has no devices, so the empty text shows.
        assertEquals("该房间暂无设备", text(study, R.id.tv_empty));
        tap(study, R.id.item_room_name);
        dialogType(com.ralsadex.tsmart.common.R.id.editText, "阅读室");
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        await("the new name", () -> "阅读室".equals(((TextView) ((ItemView) study.findViewById(R.id.item_room_name))
                .getContentView()).getText().toString()));
        assertEquals(Arrays.asList("客厅", "卧室", "阅读室"), cloudRooms());
        // Deleting takes the title button and then the dialog's right button.
        tap(study, com.ralsadex.tsmart.common.R.id.btnTitleConfirm);
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        await("the room deleted", study::isFinishing);
        assertEquals(Arrays.asList("客厅", "卧室"), cloudRooms());
        await("the local table", () -> localRooms().equals(cloudRooms()));
    }

    @Test
    public void aRoomIsAddedFromTheDeviceModulesPickerAndFromThePresetsAndDeletedFromTheList() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        // The device module's room picker opens this dialog to add a room of the user's own.
        ARouter.getInstance().build("/user/addcustomroom").navigation();
        AddCustomRoomActivity custom = follow(AddCustomRoomActivity.class);
        type(custom, com.ralsadex.tsmart.common.R.id.editText, "书房");
        tap(custom, com.ralsadex.tsmart.common.R.id.btn_right);
        // The screen finishes as soon as the name is confirmed, before the cloud has the room,
        // hence the await next.
        assertTrue(custom.isFinishing());
        await("the room added", () -> cloudRooms().contains("书房"));

        RoomSettingActivity rooms = open(main, R.id.room_setting_layout, RoomSettingActivity.class);
        // Nothing in the tree starts the preset list; it is opened by its class, as its caller would.
        rooms.startActivity(new Intent(rooms, RoomAddActivity.class));
        RoomAddActivity presets = follow(RoomAddActivity.class);
        GridView grid = presets.findViewById(R.id.gv_room_add);
        // More than the two default rooms means the preset list has loaded.
        await("the preset rooms", () -> grid.getAdapter().getCount() > 2);
        // kitchen stays -1 when no preset has that name; with several matches the last one wins.
        int kitchen = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("厨房".equals(((RoomLocationBean) grid.getAdapter().getItem(i)).getLocationName())) {
                kitchen = i;
            }
        }
        // With a null view, performItemClick still calls the grid's item click listener for that
        // position.
        grid.performItemClick(null, kitchen, kitchen);
        await("the preset added", presets::isFinishing);
        // The preset is appended after the custom room.
        assertEquals(Arrays.asList("客厅", "卧室", "书房", "厨房"), cloudRooms());

        // A fresh settings screen is opened so the list loads again with the presets.
        RoomSettingActivity again = open(main, R.id.room_setting_layout, RoomSettingActivity.class);
        RecyclerView rows = again.findViewById(R.id.room_list);
        await("the rooms", () -> shown(rows).equals(Arrays.asList("客厅", "卧室", "书房", "厨房")));
        View study = row(rows, "书房");
        // A long press on the row shows its delete action, which is clicked next.
        study.findViewById(R.id.lay_content).performLongClick();
        study.findViewById(R.id.tv_delete).performClick();
        int toasts = ShadowToast.shownToastCount();
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        awaitToast(toasts, "删除成功");
        assertEquals(Arrays.asList("客厅", "卧室", "厨房"), cloudRooms());
        // Opened once more to read the list as loaded after the delete.
        RecyclerView after = open(main, R.id.room_setting_layout, RoomSettingActivity.class).findViewById(R.id.room_list);
        await("the rooms left", () -> shown(after).equals(Arrays.asList("客厅", "卧室", "厨房")));
    }

    @Test
    public void aRoomHoldingADeviceListsItAndIsNotDeleted() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        RoomSettingActivity rooms = open(main, R.id.room_setting_layout, RoomSettingActivity.class);
        tap(rooms, R.id.iv_add_room);
        dialogType(com.ralsadex.tsmart.common.R.id.editText, "书房");
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        await("the new room", () -> cloudRooms().contains("书房"));
        // The room id comes from the cloud so the device can be bound into that room.
        String study = roomId("书房");
        // Binds a pk_lamp device to the user in the room directly in the test cloud, not through
        // the app.
        String lamp = Devices.of(TestApplication.cloud()).bind(UserManger.getInstance().getUserId(), "pk_lamp", study);
        // The device list's page has rendered (as its JS tells the app): the app loads the devices.
        devicePage().triggerAppAction("RNInitRenderEnd", null);
        // Waits until the app's device table holds a device in the room, so the count in the list
        // includes the lamp.
        await("the lamp in the app's table", () -> !DeviceDB.searchDeviceByLocationId(study).isEmpty());

        RecyclerView list = open(main, R.id.room_setting_layout, RoomSettingActivity.class).findViewById(R.id.room_list);
        // Both the row and its count text are awaited, since the count depends on the devices
        // having loaded.
        await("the room's count", () -> shown(list).contains("书房")
                && "1个设备".equals(((TextView) row(list, "书房").findViewById(R.id.txtDevCnt)).getText().toString()));
        int toasts = ShadowToast.shownToastCount();
        // Each call looks the row up again, since laying out can give the row a different view.
        row(list, "书房").findViewById(R.id.lay_content).performLongClick();
        row(list, "书房").findViewById(R.id.tv_delete).performClick();
        awaitToast(toasts, "房间内还有设备，无法删除");

        row(list, "书房").findViewById(R.id.lay_content).performClick();
        RoomDevListActivity room = follow(RoomDevListActivity.class);
        await("the room's devices", () -> "共1个设备".equals(text(room, R.id.tv_dev_count)));
        RecyclerView devices = room.findViewById(R.id.dev_list);
        // Lays out the device list so that its first child exists.
        layOut(devices);
        assertEquals("智能灯", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString());
        tap(room, com.ralsadex.tsmart.common.R.id.btnTitleConfirm);
        toasts = ShadowToast.shownToastCount();
        dialogTap(com.ralsadex.tsmart.common.R.id.btn_right);
        awaitToast(toasts, "房间内还有设备，无法删除");
        // The refused delete leaves the room in the cloud and the lamp's locationId unchanged.
        assertEquals(Arrays.asList("客厅", "卧室", "书房"), cloudRooms());
        assertEquals(study, TestApplication.cloud().devices().device(lamp).get("locationId").getAsString());
    }

    private static String roomId(String name) {
        // Scans the cloud's rooms by name; throws AssertionError naming the room when none
        // matches, which fails the test.
        for (JsonElement room : holdings().getAsJsonArray("rooms")) {
            if (name.equals(room.getAsJsonObject().get("locationName").getAsString())) {
                return room.getAsJsonObject().get("locationId").getAsString();
            }
        }
        throw new AssertionError("no room " + name + " in the cloud");
    }

    /** The room names the list shows, in order. */
    private static List<String> shown(RecyclerView list) {
        // Layout comes first so the children match the current adapter data.
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtRoomName);
            // Children without a name view are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        // Returns the first laid-out row whose name matches, or fails the test.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txtRoomName);
            if (t != null && name.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no room " + name + " in the list");
    }

    private static void layOut(RecyclerView list) {
        // Exactly 1080 by 5000 pixels, tall enough that every room row is laid out at once;
        // otherwise RecyclerView would leave rows beyond the height without child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    private static List<String> cloudRooms() {
        List<String> names = new ArrayList<>();
        // Names from the cloud's rooms array, in stored order.
        for (JsonElement room : holdings().getAsJsonArray("rooms")) {
            names.add(room.getAsJsonObject().get("locationName").getAsString());
        }
        return names;
    }

    /** The rooms of the app's room_location table, as other modules load them. */
    private static List<String> localRooms() {
        List<String> names = new ArrayList<>();
        for (RoomLocationBean room : ServiceProvider.getSetting().loadAllRooms()) {
            names.add(room.getLocationName());
        }
        return names;
    }
}
