/*
 * Robolectric journeys through the recommended-scene page and the scene school. The first test
 * logs in a user who owns only a lamp and has the fake cloud serve one suggested scene. The user
 * opens that scene, checks its details and saves it, and the cloud copy and the local table are
 * both checked; a second save must take a new name. The second test registers a fresh user and
 * follows the school banner to one scene's detail page. open() is shared by both saves, and
 * watch()/leave() bracket every test with watchScreens and closeScreens.
 */
package com.ralsadex.tsmart.scenes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsadex.tsmart.host.cloud.SceneRoutes;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.scenes.school.SceneDetailActivity;
import com.ralsadex.tsmart.scenes.school.SceneSchoolActivity;
import com.ralsadex.tsmart.scenes.suggest.RecSceneActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralsadex.tsmart.scenes.SceneSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.*;

/** S10-S11: recommended scenes saved as the user's own, and the scene school. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSceneJobTest {

    /** Turns on the lamp and opens the curtain. */
    static final String COMING_HOME = "{\"sid\":\"rec-home\",\"sceneName\":\"回家模式\",\"iconUrl\":\"\",\"sceneDesc\":\"到家后开灯、拉开窗帘\","
            + "\"actions\":[{\"actionType\":\"property\",\"productKey\":\"pk_lamp\",\"productName\":\"灯\",\"key\":\"powerSwitch\","
            + "\"keyName\":\"开关\",\"value\":\"1\",\"valueName\":\"开\"},{\"actionType\":\"property\",\"productKey\":\"pk_curtain\","
            + "\"productName\":\"窗帘\",\"key\":\"open\",\"keyName\":\"开合\",\"value\":\"1\",\"valueName\":\"打开\"}]}";

    @Before
    public void watch() {
        // Paired with closeScreens in leave(), so every test starts and ends inside the same
        // screen bookkeeping.
        watchScreens();
    }

    @After
    public void leave() {
        closeScreens();
    }

    /** Opens the recommended scene of that name from the recommended page. */
    static RecSceneActivity open(RecyclerView cards, String name) throws Exception {
        // Row titles are compared from index 0 upward, and the loop stops only on a match, so the
        // name must be present in the list.
        int i = 0;
        while (!name.equals(((TextView) row(cards, i).findViewById(R.id.rec_scene_item_tv)).getText().toString())) {
            i++;
        }
        tapRow(cards, i);
        RecSceneActivity scene = follow(RecSceneActivity.class);
        // Waiting for the detail list to have rows means the scene's actions are loaded before
        // callers count them or tap save.
        await("the recommended scene's details", () -> ((RecyclerView) scene.findViewById(R.id.rec_scene_recycler)).getAdapter().getItemCount() > 0);
        return scene;
    }

    @Test
    public void aRecommendedSceneIsListedShownWithTheDevicesItNeedsAndSavedAsTheUsersOwn() throws Exception {
        // A one-slot array lets the setup lambda hand the lamp's device id back out, because a
        // lambda may only capture effectively final locals.
        String[] bound = new String[1];
        SmartMainActivity main = loggedIn(uid -> {
            bound[0] = bind(uid, "pk_lamp");
            SceneRoutes.putSuggestScene(cloud(), COMING_HOME);
        });
        String lamp = bound[0];
        // The card list is taken from the recommended fragment's view and then filled in
        // asynchronously, so its count is awaited first.
        RecyclerView cards = recommended(main).getView().findViewById(R.id.rec_scene_recycler);
        await("the recommended scenes listed", () -> cards.getAdapter().getItemCount() > 0);

        RecSceneActivity scene = open(cards, "回家模式");
        assertEquals("回家模式", text(scene, R.id.scene_title_tv));
        assertEquals("到家后开灯、拉开窗帘", text(scene, R.id.scene_desc_tv));
        // the lamp the user has, and the curtain the user has not
        assertEquals(2, ((RecyclerView) scene.findViewById(R.id.rec_scene_recycler)).getAdapter().getItemCount());
        // The screen finishing is taken as the sign that the save reached the cloud.
        tap(scene, R.id.save_rec_scene_btn);
        await("saved", () -> scene.isFinishing());

        List<JsonObject> mine = SceneRoutes.scenes(cloud(), UserManger.getInstance().getUserId());
        assertEquals(1, mine.size());
        JsonObject saved = mine.get(0);
        assertEquals("回家模式", saved.get("sceneName").getAsString());
        // The saved copy gets sceneType "1", the same type the manual editor gives in
        // SceneEditJobTest.
        assertEquals("1", saved.get("sceneType").getAsString());
        // The suggestion has two actions, but only one is saved: the lamp's, carrying the id of
        // the lamp bound in setup, while the curtain has no bound device.
        assertEquals(1, saved.getAsJsonArray("actions").size());
        assertEquals(lamp, saved.getAsJsonArray("actions").get(0).getAsJsonObject().get("deviceId").getAsString());
        String sid = saved.get("sid").getAsString();
        // The sid the cloud assigned is looked up in the local table, which must hold the same
        // scene name.
        await("the scene in the table", () -> stored(sid, held -> "回家模式".equals(held.getSceneName())));

        // saved again, it takes the next free name
        RecSceneActivity again = open(cards, "回家模式");
        // The card list from the first save is reused, and this save must add a scene rather than
        // replace the first.
        tap(again, R.id.save_rec_scene_btn);
        await("saved again", () -> SceneRoutes.scenes(cloud(), UserManger.getInstance().getUserId()).size() == 2);
        // The second scene comes second in the cloud list, its taken name suffixed with 1.
        assertEquals("回家模式1", SceneRoutes.scenes(cloud(), UserManger.getInstance().getUserId()).get(1).get("sceneName").getAsString());
    }

    @Test
    public void theSceneSchoolOpensFromTheRecommendedPageAndShowsItsScenes() throws Exception {
        // A freshly registered user has no devices or suggestions set up in this test, so the
        // school content shown below does not come from this setup.
        SmartMainActivity main = register(openLogin(startApp()), newPhone(), PASSWORD);
        View banner = recommended(main).getView().findViewById(R.id.sceneTrainLayout);
        assertTrue(banner.isShown());
        banner.performClick();
        SceneSchoolActivity school = follow(SceneSchoolActivity.class);
        RecyclerView scenes = school.findViewById(R.id.recyclerView);
        // Four school scenes are expected, with the first one's title checked before its detail is
        // opened.
        assertEquals(4, scenes.getAdapter().getItemCount());
        assertEquals("回家模式", ((TextView) row(scenes, 0).findViewById(R.id.tv_title)).getText().toString());

        tapRow(scenes, 0);
        SceneDetailActivity detail = follow(SceneDetailActivity.class);
        assertEquals("开门即亮灯", text(detail, R.id.tv_min_title));
        assertEquals("门锁打开时，摄像头开始看护，客厅的灯自动打开。", text(detail, R.id.tv_desc));
        assertTrue(text(detail, R.id.tv_action).contains("客厅灯打开"));
    }
}
