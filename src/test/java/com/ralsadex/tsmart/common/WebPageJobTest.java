package com.ralsadex.tsmart.common;

import android.support.v7.widget.RecyclerView;

import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.mall.MallSteps;
import com.ralsadex.tsmart.user.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    /**
     * A product of the shop tab opens the in-app web page (X5's system-WebView fallback), which
     * loads the page from the cloud and shows the page's own title, no title being passed.
     */
    @Test
    public void productOpensTheInAppPageWhichLoadsItAndShowsItsTitle() throws Exception {
        Cloud cloud = TestApplication.cloud();
        String name = "智能窗帘 " + System.nanoTime();
        String url = cloud.addProduct(name, "¥899");
        RecyclerView grid = MallSteps.openShopTab().getView().findViewById(com.ralsadex.tsmart.mall.R.id.shop_recycler);
        UserSteps.await("the product", () -> MallSteps.showsProduct(grid, name));

        MallSteps.product(grid, name).performClick();
        CommonWebActivity web = UserSteps.follow(CommonWebActivity.class);
        UserSteps.await("the page's title", () -> UserSteps.shows(web, name));
        assertTrue(cloud.requests().contains(url.substring(url.indexOf("/web/")) + " 200"));
        assertFalse(web.findViewById(R.id.pb_loading).isShown());
    }
}
