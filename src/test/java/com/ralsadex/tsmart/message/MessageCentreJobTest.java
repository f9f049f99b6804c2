/*
 * Checks the message centre and its conversation page against the test cloud. Messages are sent
 * while the user is logged out, so they are fetched on the next login. One test checks rows
 * grouped by sender, unread counts and deleting a sender's messages, locally and in the cloud. The
 * other checks that a conversation loads only the newest 100 messages in one paging request, and
 * that a share request shown in two cards is accepted once and refused the second time. The
 * helpers find rows by text, read the stored last message, and slice the cloud's request log from
 * a given index.
 */
package com.ralsadex.tsmart.message;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.MainMessageDb;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.message.activity.MsgMainActivity;
import com.ralsadex.tsmart.message.activity.MsgTalkingActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.UserSteps;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    private static final String PASSWORD = "abc12345";
    /**
     * The cloud instance is shared through TestApplication, so its request log holds entries from
     * earlier work.
     */
    private final Cloud cloud = TestApplication.cloud();

    /** The main screen's message button opens the message centre. */
    private static MsgMainActivity openMessageCentre(SmartMainActivity main) throws InterruptedException {
        View button = main.findViewById(com.ralsadex.tsmart.device.R.id.devMsgImgBtn);
        // The button is awaited since it shows only after the main screen has loaded.
        UserSteps.await("the message button", button::isShown);
        button.performClick();
        return UserSteps.follow(MsgMainActivity.class);
    }

    /** The row of the list that shows that text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.list_item_name);
            TextView message = row.findViewById(R.id.list_item_message);
            if (text.equals(name.getText().toString()) || text.equals(message.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The last message of that sender in the MAIN_MESSAGE_BEAN table, or null. */
    private static String storedLastMessage(String fromId) {
        for (MainMessageBean m : MainMessageDb.getAllMainMessage()) {
            if (fromId.equals(m.getFromId())) {
                return m.getLastMessage().getMessage();
            }
        }
        return null;
    }

    /**
     * Lets a test check only requests made from index from onward.
     */
    private List<String> requestsSince(int from) {
        List<String> all = cloud.requests();
        return all.subList(from, all.size());
    }

    @Test
    public void messageCentreListsMessagesBySenderWithUnreadCountsAndDeletesASendersMessages() throws Exception {
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), PASSWORD);
        String userId = UserManger.getInstance().getUserId();
        String device = cloud.addDevice(userId, "卧室空调");
        // Logging out first means the three messages are fetched at the next login instead of
        // pushed live.
        TaccLoginActivity login = UserSteps.logOut(main);
        cloud.sendMessage(userId, device, "滤网需要清洗");
        cloud.sendMessage(userId, device, "已为您关闭空调");
        cloud.sendMessage(userId, "9999", "欢迎使用智能家居");

        MsgMainActivity centre = openMessageCentre(UserSteps.logIn(login, PASSWORD));
        RecyclerView list = centre.findViewById(R.id.msg_recyclerView);
        UserSteps.await("the device's row", () -> row(list, "卧室空调") != null);
        View deviceRow = row(list, "卧室空调");
        assertEquals("已为您关闭空调", ((TextView) deviceRow.findViewById(R.id.list_item_message)).getText().toString());
        // Two unread for the device's two messages; the row shows the later one.
        assertEquals("2", ((TextView) deviceRow.findViewById(R.id.list_item_notify)).getText().toString());
        // Messages from the sender 9999 are listed under the assistant's title rather than a
        // device name.
        assertTrue(row(list, centre.getString(R.string.message_str_msg_title)) != null);
        assertEquals("已为您关闭空调", storedLastMessage(device));

        int from = cloud.requests().size();
        // A long press opens a dialog whose first item deletes the sender's messages.
        deviceRow.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        UserSteps.await("the delete", () -> requestsSince(from).contains("/v1/commons/del_mes 0"));
        // The row and the stored message both go, after the cloud delete has answered 0.
        UserSteps.await("the row and its stored message gone", () -> row(list, "卧室空调") == null && storedLastMessage(device) == null);
    }

    @Test
    public void conversationShowsTheNewestPageAndAnAcceptedShareRequestSharesTheDeviceOnce() throws Exception {
        String ownerPhone = UserSteps.newPhone();
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), ownerPhone, PASSWORD);
        String ownerId = UserManger.getInstance().getUserId();
        String device = cloud.addDevice(ownerId, "客厅空调");
        // A second user is registered while the owner's device stays in the owner's account.
        main = UserSteps.register(UserSteps.logOut(main), UserSteps.newPhone(), PASSWORD);
        String userId = UserManger.getInstance().getUserId();
        TaccLoginActivity login = UserSteps.logOut(main);
        // 100 messages plus the two share cards give the 102 counted below.
        for (int i = 1; i <= 100; i++) {
            cloud.sendMessage(userId, "9999", "消息 " + i);
        }
        // The owner taps "share" twice: one request is pending, shown in two cards.
        cloud.requestShare(ownerId, device, userId);
        cloud.requestShare(ownerId, device, userId);

        MsgMainActivity centre = openMessageCentre(UserSteps.logIn(login, PASSWORD));
        RecyclerView list = centre.findViewById(R.id.msg_recyclerView);
        String assistant = centre.getString(R.string.message_str_msg_title);
        UserSteps.await("the assistant's row", () -> row(list, assistant) != null);
        // Counted before opening the conversation, so only its requests are checked.
        int from = cloud.requests().size();
        row(list, assistant).performClick();
        MsgTalkingActivity talk = UserSteps.follow(MsgTalkingActivity.class);
        RecyclerView messages = talk.findViewById(R.id.recyclerView_msg);
        UserSteps.await("the first page", () -> messages.getAdapter().getItemCount() > 0);
        // 102 messages: the newest 100, oldest first, the newest last.
        assertEquals(100, messages.getAdapter().getItemCount());
        // A single paging request means the first page came in one call.
        assertEquals(1, requestsSince(from).stream().filter(r -> r.startsWith("/v1/commons/get_paging_mes")).count());

        // The newest two items are the share cards: the last child and the one before it.
        View newest = messages.getChildAt(messages.getChildCount() - 1);
        View older = messages.getChildAt(messages.getChildCount() - 2);
        assertEquals(ownerPhone + " 邀请您共享设备 客厅空调",
                ((TextView) newest.findViewById(R.id.text_context_textview)).getText().toString());
        // Accepting the newest card replies to the request and adds the device to the local table.
        newest.findViewById(R.id.button_type4).performClick();
        UserSteps.await("the device shared", () -> requestsSince(from).contains("/v1/share/reply_share 0")
                && DeviceDB.getDeviceByDeviceId(device) != null);

        older.findViewById(R.id.button_type4).performClick();
        // The older card answers the same request again; the cloud refuses it with code 10061
        // instead of sharing twice.
        UserSteps.await("the stale request refused", () -> requestsSince(from).contains("/v1/share/reply_share 10061"));
    }
}
