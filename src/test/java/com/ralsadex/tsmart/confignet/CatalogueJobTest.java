/*
 * Robolectric tests of the add-device hub's manual tab, built on ConfigSteps. The first checks
 * that the cloud's catalogue is listed by category, stored in the app's product table and found by
 * the search page. The second walks a product's reset guide forward, back and forward again, until
 * its last page hands over to the Wi-Fi page and the configuration binds a soft-AP device.
 */
package com.ralsadex.tsmart.confignet;

import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.confignet.auto.DeviceListActivity;
import com.ralsadex.tsmart.confignet.manual.DevSearchActivity;
import com.ralsadex.tsmart.confignet.manual.ResetDevActivity;
import com.ralsadex.tsmart.host.confignet.NewDevice;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.ralsadex.tsmart.confignet.ConfigSteps.*;
import static com.ralsadex.tsmart.host.cloud.MqttHost.await;
import static com.ralsadex.tsmart.user.UserSteps.followWhenOpened;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static com.ralsadex.tsmart.user.UserSteps.tap;
import static com.ralsadex.tsmart.user.UserSteps.text;
import static com.ralsadex.tsmart.user.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogueJobTest {

    /**
     * Runs after each test, pass or fail: it pauses, stops and destroys the tracked add-device
     * pages newest first, so their searches stop before the next test.
     */
    @After
    public void leave() {
        closePages();
    }

    /**
     * C5: the manual tab shows the cloud's catalogue by category, keeps its products in the
     * product_info table, and the search finds them there by name.
     */
    @Test
    public void theCatalogueIsShownByCategoryKeptAndSearchedByName() throws Exception {
        // loggedInAtHome also registers the lifecycle callbacks that ConfigSteps uses to track
        // pages, so it must run before any add-device page opens.
        DeviceListActivity hub = openAddDevice(loggedInAtHome());
        openManualTab(hub);
        ListView categories = hub.findViewById(R.id.lv_dev_category);
        assertEquals(3, categories.getAdapter().getCount());
        // performItemClick takes the row view, its position and its id; 2 for both picks the third
        // row.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        View products = hub.findViewById(R.id.vp_dev_list);
        // The pager fills asynchronously, so this polls for up to 10 seconds until both products
        // are shown at once.
        await("the gateway class's products", 10000,
                () -> withText(products, "智能网关") != null && withText(products, "门窗传感器") != null);
        // The row count is compared exactly, so missing and extra rows both make the wait time
        // out.
        await("the products kept", 10000,
                () -> BaseApplication.getIns().getDaoSession().getProductInfoDao().count() == 4);

        tap(hub, R.id.lay_search);
        DevSearchActivity search = follow(DevSearchActivity.class);
        type(search, R.id.edit_search, "传感器");
        // texts collects every shown TextView in layout order, so any other visible text, or a
        // second match, fails the equality.
        await("the product found", 10000,
                () -> texts(search.findViewById(R.id.search_recycler)).equals(Collections.singletonList("门窗传感器")));
    }

    /**
     * C6: a product picked by hand shows its reset guide page by page; its last page leads to the
     * Wi-Fi page, and the configuration finds the device's access point by the product's name for
     * it and binds the device.
     */
    @Test
    public void theResetGuideLeadsThroughItsPagesToTheConfiguration() throws Exception {
        SmartMainActivity main = loggedInAtHome();
        NewDevice ac = device("AC01", "AC").softAp();
        DeviceListActivity hub = openAddDevice(main);
        openManualTab(hub);
        View products = hub.findViewById(R.id.vp_dev_list);
        await("the air conditioner", 10000, () -> withText(products, "智能空调") != null);
        // tapItem climbs from the matching label to its nearest clickable ancestor, so the tap
        // lands on the product cell.
        tapItem(products, "智能空调");

        ResetDevActivity first = followWhenOpened(ResetDevActivity.class);
        await("the guide's first page", 10000, () -> text(first, R.id.tv_desc1).equals("接通电源，用遥控器连按“睡眠”键6次"));
        tap(first, R.id.tv_go);
        ResetDevActivity left = follow(ResetDevActivity.class);
        // back from the second page: the first still leads on
        left.onBackPressed();
        // Robolectric only marks a finished activity as finishing, so the page is destroyed by
        // hand, which also drops it from the tracked pages.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
        tap(first, R.id.tv_go);
        // Tapping the first page again opens the guide's last page.
        ResetDevActivity last = follow(ResetDevActivity.class);
        await("the guide's last page", 10000, () -> text(last, R.id.tv_desc1).equals("确认空调显示屏闪烁“AP”"));
        tap(last, R.id.tv_go);

        awaitBound(enterHomePassword());
        assertTrue("the device is not on the home Wi-Fi", ac.isOnline());
        assertEquals(UserManger.getInstance().getUserId(), records().device(ac.deviceId).get("masterId").getAsString());
        awaitInDeviceList(ac);
    }
}
