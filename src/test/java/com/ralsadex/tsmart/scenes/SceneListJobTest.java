/*
 * Drives the app's scene screens under Robolectric against the test cloud, from login through
 * listing, running, switching, deleting and renaming scenes. Each test opens a new account,
 * changes scenes as the user's other phone would through elsewhere(), then awaits until the list
 * rows, the SceneDataDB table and the cloud agree. The scene table is reloaded whole on each cloud
 * push, so each check gates on ListsTaken, which counts scene lists taken in from the EventBus.
 * watch() must run before the first step so every screen is tracked and no list event is missed,
 * and leave() undoes both.
 */
package com.ralsadex.tsmart.scenes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout;
import com.ralsadex.tsmart.host.cloud.SceneRoutes;
import com.ralsadex.tsmart.host.device.Devices;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.scenes.edit.AddSceneMainActivity;
import com.ralsadex.tsmart.scenes.edit.SceneMoreActivity;
import com.ralsadex.tsmart.scenes.edit.auto.EditAutoSceneActivity;
import com.ralsadex.tsmart.scenes.edit.manul.EditManulSceneActivity;
import com.ralsadex.tsmart.scenes.view.MySceneFragment;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralsadex.tsmart.scenes.SceneSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.*;

/** S1-S5: the scene tab, my scenes, running, switching, deleting and renaming them. */
@RunWith(RobolectricTestRunner.class)
public class SceneListJobTest {

    /**
     * A new instance per test, as JUnit makes one per test method, so its count starts at zero for
     * each account.
     */
    private final ListsTaken lists = new ListsTaken();

    @Before
    public void watch() {
        // Registered before the first screen opens, so the lifecycle callbacks see every screen
        // the test opens.
        watchScreens();
        // Registered before login, so the count covers every list the cloud gives the new account
        // and can equal listsGiven.
        EventBus.getDefault().register(lists);
    }

    @After
    public void leave() {
        // Unregistered before the screens close: the default bus is shared by all tests, and a
        // subscriber left on it would keep counting during later tests.
        EventBus.getDefault().unregister(lists);
        closeScreens();
    }

    /**
     * Counts the scene lists the app takes in. It reloads the whole list on each push of a change, and a list given
     * before a change but taken in after it undoes it: a change waits until each list given is in, the last after the
     * change before it.
     */
    public static class ListsTaken {
        /**
         * Successful scene-list loads since this instance was registered; compared against the
         * number of lists the cloud has given.
         */
        int taken;

        @Subscribe
        public void onScenes(SceneUpdateEvent event) {
            // Other SceneUpdateEvent kinds carry no new list and are not counted.
            if (event.getCurSceneEvenTypeEnum() == SceneUpdateEvent.SceneEvenTypeEnum.GET_SCENE_DATE_FROM_SERVER_OK) {
                taken++;
            }
        }

        /**
         * True once every list the cloud gave this user has been taken in and the last recorded
         * list request comes after the last recorded change. Example: the requests end with
         * add_scene then get_scene_list, and taken equals listsGiven, so the result is true. If
         * the list request came before add_scene, its lastIndexOf is smaller and the result is
         * false. If the change was never recorded, lastIndexOf gives -1, so any list request
         * passes the order check.
         */
        boolean allInAfter(String change) {
            List<String> requests = cloud().requests();
            return taken == SceneRoutes.listsGiven(cloud(), UserManger.getInstance().getUserId())
                    && requests.lastIndexOf("/v1/scene/get_scene_list 0") > requests.lastIndexOf(change);
        }
    }

    /**
     * Builds a manual scene (sceneType "1") with one property action that sets powerSwitch to "1"
     * on the device. Name and id are spliced in unescaped, so they must not hold quotes or
     * backslashes.
     */
    public static String manual(String name, String deviceId) {
        return "{\"sceneName\":\"" + name + "\",\"sceneType\":\"1\",\"actions\":[{\"actionType\":\"property\","
                + "\"deviceId\":\"" + deviceId + "\",\"deviceName\":\"客厅灯\",\"productKey\":\"pk_lamp\","
                + "\"key\":\"powerSwitch\",\"keyName\":\"开关\",\"value\":\"1\",\"valueName\":\"开\"}]}";
    }

    /**
     * Builds an automatic scene (sceneType "0") with one common time condition, the same lamp
     * action, and an effectTime block. Name and id are spliced in unescaped.
     */
    static String automatic(String name, String deviceId) {
        return "{\"sceneName\":\"" + name + "\",\"sceneType\":\"0\",\"conditions\":[{\"conditionType\":\"common\","
                + "\"key\":\"time\",\"keyName\":\"定时\",\"value\":\"1830\",\"valueName\":\"1830\",\"condition\":\"1111111\","
                + "\"conditionName\":\"每天\",\"productKey\":\"0\"}],\"actions\":[{\"actionType\":\"property\","
                + "\"deviceId\":\"" + deviceId + "\",\"deviceName\":\"客厅灯\",\"productKey\":\"pk_lamp\","
                + "\"key\":\"powerSwitch\",\"keyName\":\"开关\",\"value\":\"1\",\"valueName\":\"开\"}],"
                + "\"effectTime\":{\"repeat\":\"1111111\",\"time\":\"00000000\"}}";
    }

    /** The sid of a scene the user's other phone adds. */
    public static String addedElsewhere(String scene) throws Exception {
        // A reply without a data object or a sid fails the test with an exception.
        JsonObject reply = new JsonParser().parse(elsewhere("/v1/scene/add_scene", scene)).getAsJsonObject();
        return reply.getAsJsonObject("data").get("sid").getAsString();
    }

    /**
     * Linear search of the cloud's scenes for this user. Null means the cloud no longer holds the
     * sid, which the delete tests wait for.
     */
    static JsonObject cloudScene(String sid) {
        for (JsonObject scene : SceneRoutes.scenes(cloud(), UserManger.getInstance().getUserId())) {
            if (sid.equals(scene.get("sid").getAsString())) {
                return scene;
            }
        }
        return null;
    }

    /** Whether the scene table holds just the scenes of these sids. */
    static boolean tableHolds(String... sids) {
        List<String> held = new ArrayList<>();
        for (SceneDataBeanEntity scene : SceneDataDB.getAllSceneList()) {
            held.add(scene.getSid());
        }
        // Needs equal sizes as well as containment. Example: table [a, b] against sids (a) has
        // sizes 2 and 1, so the result is false. Duplicate sids are matched only by count.
        return held.size() == sids.length && held.containsAll(Arrays.asList(sids));
    }

    /**
     * Counts adapter items, not laid-out rows, and expects the list to already have an adapter.
     */
    static int rows(View page, int listId) {
        return ((RecyclerView) page.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void sceneTabHasRecommendedAndMineAndItsPlusOpensTheKindsOfScene() throws Exception {
        SmartMainActivity main = register(openLogin(startApp()), newPhone(), PASSWORD);
        View tab = sceneTab(main).getView();
        CustomTabLayout tabs = tab.findViewById(R.id.tab_bar);
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_text)).getText());
        assertEquals("我的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_text)).getText());
        View add = tab.findViewById(R.id.iv_add);
        // Hidden while the first tab is selected; it shows only on the second.
        assertFalse(add.isShown());

        tabs.getTabAt(1).select();
        // Selecting the tab posts its work to the main looper, so it runs before the button's
        // visibility is read.
        idle();
        assertTrue(add.isShown());
        add.performClick();
        AddSceneMainActivity kinds = follow(AddSceneMainActivity.class);
        // The click handlers are called directly with a null view, so they must not use their
        // argument.
        kinds.onManulClick(null);
        assertEquals("创建手动场景", text(follow(EditManulSceneActivity.class), com.ralsadex.tsmart.common.R.id.toolbar_title));
        // The kinds screen stays usable after opening the manual editor, so the automatic editor
        // opens from the same instance.
        kinds.onAutoClick(null);
        follow(EditAutoSceneActivity.class);
    }

    @Test
    public void mySceneListComesFromTheCloudIntoTheSceneTableAndFollowsPushesAndPullDown() throws Exception {
        SmartMainActivity main = register(openLogin(startApp()), newPhone(), PASSWORD);
        // Added before the page opens, so the page's first load must list it.
        String home = addedElsewhere(manual("回家", "lamp"));

        View page = mine(main).getView();
        // the scene table is reloaded whole from the cloud on each push: checks wait for it to settle
        await("the cloud's scene listed and in the scene table", () -> rows(page, R.id.manual_recycler) == 1
                && tableHolds(home) && lists.allInAfter("/v1/scene/add_scene 0"));
        assertEquals("回家", ((TextView) row(page.findViewById(R.id.manual_recycler), 0).findViewById(R.id.scene_name_tv)).getText());
        // With no automatic scene listed, the automatic section shows its empty tip.
        assertTrue(page.findViewById(R.id.scene_auto_no_tip).isShown());

        // the other phone adds an automatic scene: the cloud's push reloads the list
        String evening = addedElsewhere(automatic("傍晚开灯", "lamp"));
        await("the pushed scene listed", () -> rows(page, R.id.mAutoRecycler) == 1 && tableHolds(home, evening)
                && lists.allInAfter("/v1/scene/add_scene 0"));
        assertFalse(page.findViewById(R.id.scene_auto_no_tip).isShown());

        // a change made while the push cannot arrive shows after a pull-down
        MqttManager.getInstance().disConnect(null);
        await("MQTT down", () -> !MqttManager.getInstance().isConnected());
        elsewhere("/v1/scene/del_scene", "{\"sid\":\"" + home + "\"}");
        // The gate waits for a list requested after del_scene, so a list from before the deletion
        // cannot pass it.
        pullDown(page.findViewById(R.id.ptr_view));
        await("the list pulled again", () -> rows(page, R.id.manual_recycler) == 0 && tableHolds(evening)
                && lists.allInAfter("/v1/scene/del_scene 0"));
        assertTrue(page.findViewById(R.id.scene_manul_no_tip).isShown());
    }

    @Test
    public void runningAManualSceneSetsItsDevicesAndShowsTheResult() throws Exception {
        // The lambda cannot assign a local variable, so the bound id comes out through this
        // one-slot array.
        String[] bound = new String[1];
        // The lamp is bound before the second login, so the main screen's device load includes it.
        SmartMainActivity main = loggedIn(uid -> bound[0] = bind(uid, "pk_lamp"));
        String lamp = bound[0];
        // The lamp starts switched off, so a value of "1" later can come only from the run.
        assertEquals("0", Devices.of(cloud()).value(lamp, "powerSwitch"));
        String home = addedElsewhere(manual("回家", lamp));
        View page = mine(main).getView();
        RecyclerView list = page.findViewById(R.id.manual_recycler);
        await("the scene listed", () -> rows(page, R.id.manual_recycler) == 1);

        // Records the toast count before the click, so the wait below sees only a toast raised by
        // this run.
        int toasts = ShadowToast.shownToastCount();
        row(list, 0).findViewById(R.id.scene_excu_iv).performClick();
        await("the lamp switched on by the run", () -> "1".equals(Devices.of(cloud()).value(lamp, "powerSwitch")));
        await("the run's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("执行成功", toastText());
        // The cloud stamps the run's time on the scene, and the table must end up holding the same
        // string.
        String lastTime = cloudScene(home).get("lastTime").getAsString();
        assertFalse(lastTime.isEmpty());
        await("the run's time in the scene table", () -> stored(home, scene -> lastTime.equals(scene.getLastTime())));
        // A successful run leaves the row's error marker hidden.
        assertFalse(row(list, 0).findViewById(R.id.scene_list_item_err).isShown());
    }

    @Test
    public void switchingAnAutomaticSceneOffAndOnChangesItInTheCloudAndTheTable() throws Exception {
        SmartMainActivity main = register(openLogin(startApp()), newPhone(), PASSWORD);
        String evening = addedElsewhere(automatic("傍晚开灯", "lamp"));
        View page = mine(main).getView();
        RecyclerView list = page.findViewById(R.id.mAutoRecycler);
        await("the scene listed", () -> rows(page, R.id.mAutoRecycler) == 1 && lists.allInAfter("/v1/scene/add_scene 0"));
        // A newly added automatic scene starts switched on.
        assertTrue(row(list, 0).findViewById(R.id.scene_open_on).isShown());

        row(list, 0).findViewById(R.id.scene_open_on).performClick();
        // The cloud changes first, then its push reloads the table and the row; hence the two
        // waits.
        await("switched off in the cloud", () -> "0".equals(cloudScene(evening).get("operation").getAsString()));
        // the cloud's push reloads the list too: the table and the row settle on what the cloud holds
        await("switched off in the table and on the row", () -> stored(evening, scene -> "0".equals(scene.getOperation()))
                && rowShows(list, 0, R.id.scene_open_off) && lists.allInAfter("/v1/scene/open_scene 0"));

        // The row is fetched again, because the reload may have rebound it and the off view
        // replaces the on view.
        row(list, 0).findViewById(R.id.scene_open_off).performClick();
        await("switched on in the cloud", () -> "1".equals(cloudScene(evening).get("operation").getAsString()));
        await("switched on in the table and on the row", () -> stored(evening, scene -> "1".equals(scene.getOperation()))
                && rowShows(list, 0, R.id.scene_open_on) && lists.allInAfter("/v1/scene/open_scene 0"));
    }

    @Test
    public void aLongPressDeletesAScene_andTheMorePageRenamesAndDeletesOne() throws Exception {
        SmartMainActivity main = register(openLogin(startApp()), newPhone(), PASSWORD);
        String home = addedElsewhere(manual("回家", "lamp"));
        String away = addedElsewhere(manual("离家", "lamp"));
        MySceneFragment mine = mine(main);
        View page = mine.getView();
        RecyclerView list = page.findViewById(R.id.manual_recycler);
        await("both scenes listed", () -> rows(page, R.id.manual_recycler) == 2 && lists.allInAfter("/v1/scene/add_scene 0"));

        // Row order is not fixed, so this walks past the row whose name matches the second scene
        // added and stops at the other one. With two rows it steps at most once.
        View homeRow = row(list, 0);
        for (int i = 0; "离家".equals(((TextView) homeRow.findViewById(R.id.scene_name_tv)).getText().toString()); i++) {
            homeRow = row(list, i + 1);
        }
        homeRow.performLongClick();
        // The long press asks for confirmation; the dialog's right button confirms.
        confirm();
        await("deleted in the cloud", () -> cloudScene(home) == null);
        await("deleted from the table and the list", () -> SceneDataDB.getSceneByID(home) == null && rows(page, R.id.manual_recycler) == 1
                && lists.allInAfter("/v1/scene/del_scene 0"));

        // Only the second scene is left, so row 0 is that scene.
        tapRow(list, 0);
        EditManulSceneActivity edit = follow(EditManulSceneActivity.class);
        // The editor counts as loaded once its action list holds the scene's single action.
        await("the scene loaded", () -> !edit.isFinishing() && ((RecyclerView) edit.findViewById(R.id.scene_rv)).getAdapter().getItemCount() == 1);
        tap(edit, R.id.btnTitleConfirm);
        SceneMoreActivity more = follow(SceneMoreActivity.class);
        assertEquals("离家", text(more, R.id.scene_name_tv));
        // Called with a null view, like the handlers on the kinds screen.
        more.onClickName(null);
        enterName("出门");
        await("renamed in the cloud", () -> "出门".equals(cloudScene(away).get("sceneName").getAsString()));
        await("renamed in the table and on the page", () -> stored(away, scene -> "出门".equals(scene.getSceneName()))
                && "出门".equals(text(more, R.id.scene_name_tv)) && lists.allInAfter("/v1/scene/update_scene_name 0"));

        more.onDeleteScene(null);
        confirm();
        await("deleted in the cloud", () -> cloudScene(away) == null);
        // Deleting from the more page finishes it; the gate then waits for the list reload that
        // follows del_scene.
        await("the page and the editor closed", () -> more.isFinishing());
        await("deleted from the table", () -> SceneDataDB.getSceneByID(away) == null && lists.allInAfter("/v1/scene/del_scene 0"));
    }
}
