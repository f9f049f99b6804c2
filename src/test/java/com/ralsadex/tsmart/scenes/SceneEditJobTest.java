/*
 * Robolectric journeys through the scene editor: manual and automatic scenes are built by tapping
 * through the add dialogs, the device and ability pickers, and the timer, repeat-day,
 * effective-time and weather pages. Each scene is then saved and checked both as JSON in the fake
 * cloud and in the local table, and most are reopened and edited. withDevices binds devices into
 * the static DEVICES map and serves the ability and public TSL fixtures. minePage must then be
 * reached so abilities are cached before a picker opens. The last test counts cloud fetches after
 * each login to check that the caches refresh only on a new config version.
 */
package com.ralsadex.tsmart.scenes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.common.bean.ConfigParamsInfo;
import com.ralsadex.tsmart.common.database.PublicTslDb;
import com.ralsadex.tsmart.common.database.SceneDevAbilityDb;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.host.cloud.SceneRoutes;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.scenes.device.SelectDevAbilityActivity;
import com.ralsadex.tsmart.scenes.device.SelectDeviceMainActivity;
import com.ralsadex.tsmart.scenes.edit.AddSceneMainActivity;
import com.ralsadex.tsmart.scenes.edit.auto.EditAutoSceneActivity;
import com.ralsadex.tsmart.scenes.edit.auto.SelectEnvActivity;
import com.ralsadex.tsmart.scenes.edit.auto.TimerMainActivity;
import com.ralsadex.tsmart.scenes.edit.manul.EditManulSceneActivity;
import com.ralsadex.tsmart.scenes.effecttime.EffectiveTimeActivity;
import com.ralsadex.tsmart.scenes.effecttime.RepeatTimeActivity;
import com.ralsadex.tsmart.scenes.presenter.BaseEditSceneModel;
import com.ralsadex.tsmart.scenes.presenter.SceneGlobalLogicImpl;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.user.activity.SelectLocationActivity;
import com.ralsadex.tsmart.user.activity.SettingLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static com.ralsadex.tsmart.scenes.SceneSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.*;

/** S6-S9: making and editing manual and automatic scenes, their effective time, picking devices and abilities. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditJobTest {

    @Before
    public void watch() {
        // Paired with closeScreens in leave(), as in RecommendSceneJobTest.
        watchScreens();
    }

    @After
    public void leave() {
        closeScreens();
    }

    /** A door sensor's contact serves conditions only ("1"). */
    static final String DOOR_ABILITIES = "{\"options\":[{\"identifier\":\"doorContact\",\"name\":\"门磁\","
            + "\"modelType\":\"property\",\"sceneType\":\"1\",\"dataType\":{\"type\":\"enum\",\"specs\":{\"0\":\"关闭\",\"1\":\"打开\"}}}]}";
    /** An air conditioner's target temperature serves actions only ("2"), an int on a wheel. */
    static final String AC_ABILITIES = "{\"options\":[{\"identifier\":\"targetTemperature\",\"name\":\"温度\","
            + "\"modelType\":\"property\",\"sceneType\":\"2\",\"dataType\":{\"type\":\"int\",\"specs\":{\"min\":\"16\","
            + "\"max\":\"30\",\"step\":\"1\",\"unit\":\"℃\",\"default\":\"26\"}}}]}";
    /** The public conditions: the outdoor temperature, above or below a value. */
    static final String ENV_TSL = "{\"version\":\"1\",\"productKey\":\"0\",\"properties\":[{\"identifier\":\"temperature\","
            + "\"name\":\"室外温度\",\"dataType\":{\"type\":\"int\",\"specs\":{\"min\":\"-10\",\"max\":\"40\",\"step\":\"1\","
            + "\"unit\":\"℃\",\"defaultValue\":\"20\"}},\"condition\":[{\"key\":\">\",\"value\":\"高于\"},"
            + "{\"key\":\"<\",\"value\":\"低于\"}]}]}";

    /** The user's devices by product, as withDevices binds them. */
    static final Map<String, String> DEVICES = new HashMap<>();

    static SmartMainActivity withDevices(String... productKeys) throws Exception {
        // DEVICES is static and outlives each test, so it is cleared before the new login fills
        // it.
        DEVICES.clear();
        return loggedIn(uid -> {
            for (String pk : productKeys) {
                // Each bound device id is stored under its product key for device() to look up in
                // assertions.
                DEVICES.put(pk, bind(uid, pk));
            }
            // Abilities for all three fixture products are served whether or not that product was
            // bound in this call.
            SceneRoutes.putAbilities(cloud(), "pk_lamp", LAMP_ABILITIES);
            SceneRoutes.putAbilities(cloud(), "pk_door", DOOR_ABILITIES);
            SceneRoutes.putAbilities(cloud(), "pk_ac", AC_ABILITIES);
            // Public TSL "0" holds the outdoor temperature condition; TSL "1" is served with an
            // empty property list.
            SceneRoutes.putPublicTsl(cloud(), "0", ENV_TSL);
            SceneRoutes.putPublicTsl(cloud(), "1", "{\"version\":\"1\",\"productKey\":\"1\",\"properties\":[]}");
        });
    }

    static String device(String productKey) {
        // Returns null for a product key the current test did not bind.
        return DEVICES.get(productKey);
    }

    /** The "mine" page, once the abilities of the user's products are cached. */
    static View minePage(SmartMainActivity main, String... productKeys) throws Exception {
        View page = mine(main).getView();
        for (String pk : productKeys) {
            // The page is returned only once every listed product has an ability entry in
            // SceneDevAbilityDb; the pickers opened later read from that cache.
            await("the abilities of " + pk, () -> SceneDevAbilityDb.getDeviceAbilityEntity(pk) != null);
        }
        return page;
    }

    /** The editor of a new scene of that kind, from "+". */
    static <T extends android.app.Activity> T newScene(SmartMainActivity main, Class<T> kind) throws Exception {
        // Taps + on the scene tab, then calls the kind page's handler directly with a null view;
        // any class other than EditAutoSceneActivity takes the manual branch.
        sceneTab(main).getView().findViewById(R.id.iv_add).performClick();
        AddSceneMainActivity kinds = follow(AddSceneMainActivity.class);
        if (kind == EditAutoSceneActivity.class) {
            kinds.onAutoClick(null);
        } else {
            kinds.onManulClick(null);
        }
        return follow(kind);
    }

    /**
     * In the device picker that opens: picks a device by its name, the ability at that position,
     * and a value (choose); the picker screens then close.
     */
    static void pickDevice(String name, int ability, Step choose) throws Exception {
        // This overload follows the picker screen itself; the other one is for callers that
        // already hold it, for example to await its device count first.
        pickDevice(follow(SelectDeviceMainActivity.class), name, ability, choose);
    }

    static void pickDevice(SelectDeviceMainActivity devices, String name, int ability, Step choose) throws Exception {
        RecyclerView list = devices.findViewById(R.id.scene_devListView);
        int i = 0;
        // Scans row titles from 0 until the name matches; the loop has no bound of its own, so the
        // device must be listed.
        while (!name.equals(((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString())) {
            i++;
        }
        tapRow(list, i);
        SelectDevAbilityActivity abilities = follow(SelectDevAbilityActivity.class);
        // The ability page's toolbar shows the chosen device's name, which confirms the right row
        // was tapped.
        assertEquals(name, text(abilities, com.ralsadex.tsmart.common.R.id.toolbar_title));
        tapRow(abilities.findViewById(R.id.dev_property_select_list1), ability);
        // choose then works the value dialog or wheel that the tapped ability opened.
        choose.run();
        // Handing the ability page's result back to the device picker is what must close it, as
        // the next assertion checks.
        returnResult(abilities, devices);
        assertTrue(devices.isFinishing());
    }

    static JsonObject onlyCloudScene() {
        // Fails the test unless the logged-in user holds exactly one scene in the fake cloud.
        List<JsonObject> scenes = SceneRoutes.scenes(cloud(), UserManger.getInstance().getUserId());
        assertEquals(1, scenes.size());
        return scenes.get(0);
    }

    static String item(JsonObject scene, String list, int i, String field) {
        // For example, item(scene, "actions", 1, "key") reads scene.actions[1].key as a string,
        // which is "delay" in the first test.
        return scene.getAsJsonArray(list).get(i).getAsJsonObject().get(field).getAsString();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aManualSceneWithADeviceActionAndADelayIsSavedAndEdited_andOneWithoutAnActionIsTurnedAway() throws Exception {
        SmartMainActivity main = withDevices("pk_lamp");
        View page = minePage(main, "pk_lamp");
        EditManulSceneActivity edit = newScene(main, EditManulSceneActivity.class);
        View done = edit.findViewById(R.id.btnTitleConfirm);
        assertEquals("完成", ((TextView) done).getText().toString());
        // The dialog count is noted before tapping done on an empty scene, so it can be compared
        // afterwards.
        int dialogs = ShadowDialog.getShownDialogs().size();
        done.performClick();
        idle();
        // With no action, tapping done leaves the button unclickable and opens no naming dialog.
        assertFalse(done.isClickable());
        assertEquals("no name asked for a scene without an action", dialogs, ShadowDialog.getShownDialogs().size());

        // The add dialog is opened through its handler with a null view; item 0 leads to the
        // device picker and item 1 to a delay wheel.
        edit.onAddShowDialog(null);
        tapDialogItem(0);
        // Lamp, its first ability, dialog item 1: saved below as powerSwitch with value "1".
        pickDevice("智能灯", 0, () -> tapDialogItem(1));
        assertEquals(1, count(edit.findViewById(R.id.scene_rv)));
        edit.onAddShowDialog(null);
        tapDialogItem(1);
        // Wheel positions (0, 4) are saved below as a delay value of "5".
        pick(0, 4);
        assertEquals(2, count(edit.findViewById(R.id.scene_rv)));
        // One action is enough to make done clickable again.
        assertTrue(done.isClickable());
        done.performClick();
        enterName("回家");
        await("the scene saved", () -> edit.isFinishing());

        JsonObject scene = onlyCloudScene();
        assertEquals("回家", scene.get("sceneName").getAsString());
        assertEquals("1", scene.get("sceneType").getAsString());
        assertEquals(device("pk_lamp"), item(scene, "actions", 0, "deviceId"));
        assertEquals("powerSwitch", item(scene, "actions", 0, "key"));
        assertEquals("1", item(scene, "actions", 0, "value"));
        assertEquals("delay", item(scene, "actions", 1, "key"));
        assertEquals("5", item(scene, "actions", 1, "value"));
        String sid = scene.get("sid").getAsString();
        await("the scene in the table", () -> stored(sid, scene1 -> "回家".equals(scene1.getSceneName())));
        // The scene must also show in the mine page's manual list, which is then used to reopen
        // it.
        RecyclerView manual = page.findViewById(R.id.manual_recycler);
        await("the scene listed", () -> count(manual) == 1);

        // editing it: its actions load, a one-minute delay is added and saved
        tapRow(manual, 0);
        EditManulSceneActivity again = follow(EditManulSceneActivity.class);
        await("the scene's actions loaded", () -> count(again.findViewById(R.id.scene_rv)) == 2);
        // An unchanged, reopened scene shows one confirm label; after an edit it switches to
        // another, and it switches back once the save is done.
        assertEquals("更多", text(again, R.id.btnTitleConfirm));
        again.onAddShowDialog(null);
        tapDialogItem(1);
        // Wheel positions (1, 0) are saved as the third action's value "61".
        pick(1, 0);
        assertEquals("保存", text(again, R.id.btnTitleConfirm));
        again.findViewById(R.id.btnTitleConfirm).performClick();
        // The update is awaited in the cloud, where the scene now has three actions.
        await("the scene updated in the cloud", () -> onlyCloudScene().getAsJsonArray("actions").size() == 3);
        assertEquals("61", item(onlyCloudScene(), "actions", 2, "value"));
        await("the editor back to more", () -> "更多".equals(text(again, R.id.btnTitleConfirm)));
        await("the update in the table", () -> stored(sid, scene1 -> scene1.getActions().size() == 3));
    }

    @Test
    public void theDevicePickerListsTheDevicesWhoseAbilitiesServeTheStep_andAnIntAbilityIsPickedOnAWheel() throws Exception {
        SmartMainActivity main = withDevices("pk_lamp", "pk_door", "pk_ac");
        minePage(main, "pk_lamp", "pk_door", "pk_ac");
        EditManulSceneActivity edit = newScene(main, EditManulSceneActivity.class);
        edit.onAddShowDialog(null);
        tapDialogItem(0);
        SelectDeviceMainActivity devices = follow(SelectDeviceMainActivity.class);
        RecyclerView list = devices.findViewById(R.id.scene_devListView);
        // The door sensor's only ability serves conditions ("1"), so it is left out of this action
        // picker, and two of the three devices remain.
        await("the devices that can act", () -> count(list) == 2);
        // Wheel index 10 counted from the minimum 16 in steps of 1 gives 26, which is the value
        // asserted below.
        pickDevice(devices, "空调", 0, () -> pick(10));
        assertEquals(1, count(edit.findViewById(R.id.scene_rv)));
        // Nothing is saved yet, so the action is read from the draft held by the shared edit model
        // rather than from the cloud.
        SceneActionItemBean action = BaseEditSceneModel.getIBaseEditSceneModel().getSceneDataBean().getActions().get(0);
        assertEquals(device("pk_ac"), action.getDeviceId());
        assertEquals("targetTemperature", action.getKey());
        assertEquals("26", action.getValue());
        // The value name is the value followed by the ability's unit.
        assertEquals("26℃", action.getValueName());
    }

    @Test
    public void anIntAbilityWithoutAStepOpensItsWheelAtTheDefault() throws Exception {
        // withDevices is not used here, so DEVICES is cleared and filled by hand.
        DEVICES.clear();
        SmartMainActivity main = loggedIn(uid -> {
            DEVICES.put("pk_ac", bind(uid, "pk_ac"));
            // The same air conditioner fixture with its step removed.
            SceneRoutes.putAbilities(cloud(), "pk_ac", AC_ABILITIES.replace("\"step\":\"1\",", ""));
        });
        minePage(main, "pk_ac");
        EditManulSceneActivity edit = newScene(main, EditManulSceneActivity.class);
        edit.onAddShowDialog(null);
        tapDialogItem(0);
        pickDevice("空调", 0, () -> pick());
        // With no step and no index picked, the value still comes out as the spec's default of 26.
        assertEquals("26", BaseEditSceneModel.getIBaseEditSceneModel().getSceneDataBean().getActions().get(0).getValue());
    }

    @Test
    public void anAutomaticSceneWithATimerADeviceConditionAndAWeatherConditionIsSaved() throws Exception {
        SmartMainActivity main = withDevices("pk_lamp", "pk_door", "pk_ac");
        View page = minePage(main, "pk_lamp", "pk_door", "pk_ac");
        // The weather step below reads this cached public TSL, so it must be present before the
        // editor opens.
        await("the public conditions", () -> PublicTslDb.getPulicTslEntity("0") != null);
        EditAutoSceneActivity edit = newScene(main, EditAutoSceneActivity.class);
        RecyclerView conditions = edit.findViewById(R.id.scene_condition_rv);

        // at a time, on workdays
        edit.onAddConShowDialog(null);
        tapDialogItem(0);
        TimerMainActivity timer = follow(TimerMainActivity.class);
        timer.onClickRepeat(null);
        RepeatTimeActivity repeat = follow(RepeatTimeActivity.class);
        repeat.findViewById(R.id.sdr_work_day).performClick();
        tap(repeat, R.id.btnTitleConfirm);
        returnResult(repeat, timer);
        assertEquals("工作日", text(timer, R.id.tv_repeat_mode));
        // The timer wheels' positions are formatted as two two-digit numbers, for example 7 and 5
        // as "0705", to match the saved time condition later.
        String time = String.format("%02d%02d", ((WheelView) timer.findViewById(R.id.options1)).getCurrentItem(),
                ((WheelView) timer.findViewById(R.id.options2)).getCurrentItem());
        tap(timer, R.id.btnTitleConfirm);
        await("the timer added", () -> count(conditions) == 1);

        // when the door opens: only devices whose abilities serve conditions are offered
        edit.onAddConShowDialog(null);
        tapDialogItem(1);
        SelectDeviceMainActivity devices = follow(SelectDeviceMainActivity.class);
        RecyclerView list = devices.findViewById(R.id.scene_devListView);
        // The air conditioner's only ability serves actions ("2"), so two of the three devices are
        // offered as conditions.
        await("the devices that can be a condition", () -> count(list) == 2);
        pickDevice(devices, "门磁", 0, () -> tapDialogItem(1));
        assertEquals(2, count(conditions));

        // when it is hotter than 30 ℃ outside, at an address picked on the address pages
        edit.onAddConShowDialog(null);
        tapDialogItem(2);
        SelectEnvActivity env = follow(SelectEnvActivity.class);
        // Before an address is picked, the address field shows its unset label, checked to differ
        // afterwards.
        assertEquals("未设置", text(env, R.id.scene_address_tv));
        tap(env, R.id.scene_address_tv);
        // The first entry is picked on the country page and then on two location levels, which
        // sets the address on the weather page.
        pickListItem(follow(SettingLocationActivity.class), R.id.lv_country);
        pickListItem(follow(SelectLocationActivity.class), R.id.lv_location);
        pickListItem(follow(SelectLocationActivity.class), R.id.lv_location);
        String address = text(env, R.id.scene_address_tv);
        assertNotEquals("未设置", address);
        tapRow(env.findViewById(R.id.select_env_list), 0);
        // The first row is the outdoor temperature: (0, 40) picks the first comparison ">" and
        // index 40 from the minimum -10, which is 30.
        pick(0, 40);
        await("the weather condition added", () -> env.isFinishing() && count(conditions) == 3);

        edit.onAddActionShowDialog(null);
        tapDialogItem(0);
        pickDevice("智能灯", 0, () -> tapDialogItem(1));
        assertEquals(1, count(edit.findViewById(R.id.scene_action_rv)));
        tap(edit, R.id.btnTitleConfirm);
        enterName("开门亮灯");
        await("the scene saved", () -> edit.isFinishing());

        JsonObject scene = onlyCloudScene();
        // Automatic scenes are saved with sceneType "0", where the manual ones above get "1".
        assertEquals("0", scene.get("sceneType").getAsString());
        assertEquals("1", scene.get("operation").getAsString());
        assertEquals(address, scene.get("address").getAsString());
        JsonArray conds = scene.getAsJsonArray("conditions");
        assertEquals(3, conds.size());
        assertEquals("time", item(scene, "conditions", 0, "key"));
        assertEquals(time, item(scene, "conditions", 0, "value"));
        // The repeat flags run Monday first, so workdays are five ones and then two zeros.
        assertEquals("1111100", item(scene, "conditions", 0, "condition"));
        assertEquals(device("pk_door"), item(scene, "conditions", 1, "deviceId"));
        assertEquals("1", item(scene, "conditions", 1, "value"));
        assertEquals("temperature", item(scene, "conditions", 2, "key"));
        assertEquals(">", item(scene, "conditions", 2, "condition"));
        assertEquals("30", item(scene, "conditions", 2, "value"));
        assertEquals(device("pk_lamp"), item(scene, "actions", 0, "deviceId"));
        String sid = scene.get("sid").getAsString();
        await("the scene in the table", () -> stored(sid, scene1 -> "开门亮灯".equals(scene1.getSceneName())));

        // editing it, the timer opens on the scene's repeat days and keeps them
        RecyclerView auto = page.findViewById(R.id.mAutoRecycler);
        await("the scene listed", () -> count(auto) == 1);
        tapRow(auto, 0);
        EditAutoSceneActivity again = follow(EditAutoSceneActivity.class);
        // All three saved conditions must be loaded before a new timer is added, or the index
        // checked below would differ.
        await("the scene's conditions loaded", () -> count(again.findViewById(R.id.scene_condition_rv)) == 3);
        again.onAddConShowDialog(null);
        tapDialogItem(0);
        TimerMainActivity retimer = follow(TimerMainActivity.class);
        // The timer reopens on the saved workday setting instead of a fresh default.
        assertEquals("工作日", text(retimer, R.id.tv_repeat_mode));
        tap(retimer, R.id.btnTitleConfirm);
        idle();
        tap(again, R.id.btnTitleConfirm);
        // The re-confirmed timer is found at index 2 of the saved conditions and keeps the workday
        // flags.
        await("the scene updated", () -> "time".equals(item(onlyCloudScene(), "conditions", 2, "key")));
        assertEquals("1111100", item(onlyCloudScene(), "conditions", 2, "condition"));
        await("the editor back to more", () -> "更多".equals(text(again, R.id.btnTitleConfirm)));
    }

    @Test
    public void anAutomaticScenesEffectiveTimeAndRepeatDaysArePickedAndSaved() throws Exception {
        SmartMainActivity main = withDevices("pk_lamp", "pk_door");
        minePage(main, "pk_lamp", "pk_door");
        EditAutoSceneActivity edit = newScene(main, EditAutoSceneActivity.class);
        edit.onAddConShowDialog(null);
        tapDialogItem(1);
        pickDevice("门磁", 0, () -> tapDialogItem(1));
        edit.onAddActionShowDialog(null);
        tapDialogItem(0);
        pickDevice("智能灯", 0, () -> tapDialogItem(1));
        // A new automatic scene defaults to every day and the whole day.
        assertEquals("每天", text(edit, R.id.scene_repeat_time_tv));
        assertEquals("全天", text(edit, R.id.scene_time_range_tv));

        edit.onAddEffectTime(null);
        EffectiveTimeActivity time = follow(EffectiveTimeActivity.class);
        time.findViewById(R.id.lay_repeat_type).performClick();
        RepeatTimeActivity repeat = follow(RepeatTimeActivity.class);
        repeat.findViewById(R.id.sdr_custom).performClick();
        RecyclerView days = repeat.findViewById(R.id.custom_recycler);
        // Rows 0 and 2 are Monday and Wednesday, saved below as "1010000".
        tapRow(days, 0);
        tapRow(days, 2);
        tap(repeat, R.id.btnTitleConfirm);
        returnResult(repeat, time);
        assertEquals("周一、周三", text(time, R.id.tv_repeat_mode));
        time.findViewById(R.id.lay_some_time).performClick();
        time.findViewById(R.id.lay_start_time).performClick();
        pick(22, 0);
        time.findViewById(R.id.lay_end_time).performClick();
        // An end at 06:30 falls before the 22:00 start, so it is shown as the next day's time.
        pick(6, 30);
        assertEquals("次日06:30", text(time, R.id.tv_end_time));
        tap(time, R.id.btnTitleConfirm);
        idle();
        assertEquals("周一、周三", text(edit, R.id.scene_repeat_time_tv));
        assertEquals("22:00~次日06:30", text(edit, R.id.scene_time_range_tv));

        tap(edit, R.id.btnTitleConfirm);
        enterName("夜里开门亮灯");
        await("the scene saved", () -> edit.isFinishing());
        JsonObject effect = onlyCloudScene().getAsJsonObject("effectTime");
        assertEquals("1010000", effect.get("repeat").getAsString());
        // The effective time is the start and end each written as four HHmm digits: 2200 then
        // 0630.
        assertEquals("22000630", effect.get("time").getAsString());
    }

    @Test
    public void theAbilityAndPublicTslCachesAreFetchedAgainOnlyForNewVersionsInTheConfig() throws Exception {
        SmartMainActivity main = withDevices("pk_lamp");
        // The config must name an ability version before the cache check below can compare against
        // it.
        await("the app's config", () -> !ComSpUtil.getConfigParams().getSceneAbilityVersion().isEmpty());
        minePage(main, "pk_lamp");
        await("the versions cached", () -> cachedVersionsAreTheConfigs());
        String version = ComSpUtil.getConfigParams().getSceneAbilityVersion();

        // the same versions: nothing is fetched again, counted from the new login (each device list the app takes in
        // checks the versions, so a fetch asked before the first was cached may still come in after it)
        main = logInAgain(main);
        // The same config versions after a new login must lead to no ability or TSL fetch counted
        // since that login.
        minePage(main, "pk_lamp");
        await("the scene data checked", () -> cachedVersionsAreTheConfigs() && sceneWorkerIdle());
        assertEquals(0, fetches());

        // the lamp can dim now and the cloud knows humidity: the config names new versions
        SceneRoutes.putAbilities(cloud(), "pk_lamp", LAMP_ABILITIES.replace("}]}", "},{\"identifier\":\"brightness\","
                + "\"name\":\"亮度\",\"modelType\":\"property\",\"sceneType\":\"2\",\"dataType\":{\"type\":\"int\","
                + "\"specs\":{\"min\":\"0\",\"max\":\"100\",\"step\":\"10\",\"unit\":\"%\"}}}]}"));
        // The public TSL version goes from 1 to 2 and a humidity property is appended.
        SceneRoutes.putPublicTsl(cloud(), "0", ENV_TSL.replace("\"version\":\"1\"", "\"version\":\"2\"").replace("}]}]}",
                "}]},{\"identifier\":\"humidity\",\"name\":\"湿度\",\"dataType\":{\"type\":\"int\",\"specs\":{\"min\":\"0\","
                + "\"max\":\"100\",\"step\":\"5\",\"unit\":\"%\",\"defaultValue\":\"50\"}},\"condition\":[{\"key\":\">\",\"value\":\"高于\"}]}]}"));
        main = logInAgain(main);
        // The new login must bring a config whose ability version differs from the one noted
        // above.
        await("the app's new config", () -> !version.equals(ComSpUtil.getConfigParams().getSceneAbilityVersion()));
        minePage(main, "pk_lamp");
        // Both caches must hold the new content: two lamp abilities and two public properties.
        await("the new versions cached", () -> cachedVersionsAreTheConfigs()
                && SceneDevAbilityDb.getDeviceAbilityEntity("pk_lamp").getOptions().size() == 2
                && PublicTslDb.getPulicTslEntity("0").getProperties().size() == 2);
        EditManulSceneActivity edit = newScene(main, EditManulSceneActivity.class);
        edit.onAddShowDialog(null);
        tapDialogItem(0);
        SelectDeviceMainActivity devices = follow(SelectDeviceMainActivity.class);
        tapRow(devices.findViewById(R.id.scene_devListView), 0);
        SelectDevAbilityActivity abilities = follow(SelectDevAbilityActivity.class);
        // The ability page reads the refreshed cache, so the lamp now lists two abilities.
        assertEquals(2, count(abilities.findViewById(R.id.dev_property_select_list1)));
    }

    /** The lamp's abilities and the public condition TSL are cached under the versions the app's config names. */
    static boolean cachedVersionsAreTheConfigs() {
        ConfigParamsInfo config = ComSpUtil.getConfigParams();
        // The stored versions default to "0" when missing, and an empty config version never
        // counts as a match.
        return !config.getSceneAbilityVersion().isEmpty()
                && config.getSceneAbilityVersion().equals(ComSpUtil.getStringValueFromSp("pk_lamp_devAbilityVersion", "0"))
                && config.getSceneConditionVersion().equals(ComSpUtil.getStringValueFromSp("scenePubCondVer", "0"));
    }

    /** How many abilities and public TSLs the app has fetched from the cloud since its last login. */
    static int fetches() {
        List<String> requests = cloud().requests();
        int n = 0;
        // Only requests after the last login entry are counted; if there is none, lastIndexOf
        // gives -1, so counting starts at 0 and covers every request.
        for (String request : requests.subList(requests.lastIndexOf("/v1/auth/user_login 0") + 1, requests.size())) {
            if (request.startsWith("/v1/scene/get_dev_ability ") || request.startsWith("/v1/scene/get_public_tsl ")) {
                n++;
            }
        }
        return n;
    }

    /** The scene logic's worker (which checks the abilities' versions) has nothing to do. */
    static boolean sceneWorkerIdle() {
        // Reads the scene logic's static thread pool by reflection; idle means no task is running
        // and none is queued.
        ThreadPoolExecutor worker = ReflectionHelpers.getStaticField(SceneGlobalLogicImpl.class, "mThreadPool");
        return worker.getActiveCount() == 0 && worker.getQueue().isEmpty();
    }

    static void pickListItem(android.app.Activity screen, int listId) throws Exception {
        ListView list = screen.findViewById(listId);
        // Clicks the first row with a view built fresh from the adapter, then idles so the next
        // screen has opened before follow looks for it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        idle();
    }
}
