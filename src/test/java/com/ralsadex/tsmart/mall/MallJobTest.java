/*
 * Checks the shop tab against the test cloud. It shows the banner and products, reloads products
 * on a pull-down gesture, and opens the banner's web page on a tap. pullDown simulates the touch
 * drag. findImage finds the banner's clickable image.
 */
package com.ralsadex.tsmart.mall;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.mall.views.MallFragment;
import com.ralsadex.tsmart.user.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    /** The user's finger pulls the list down and lets go. */
    private static void pullDown(View v) {
        // One gesture: down at y 50, moves every 20 px from 60 to 800 timed at t plus y ms, then
        // up at 800 at t plus 900; a 750 px drag in total.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 800; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    @Test
    public void shopTabShowsBannerAndProductsRefreshesOnPullDownAndTheBannerOpensItsPage() throws Exception {
        Cloud cloud = TestApplication.cloud();
        // nanoTime suffixes keep names unique, because tests in the same JVM share the cloud's
        // data.
        String banner = "新品上市 " + System.nanoTime();
        cloud.addBanner(banner);
        String first = "智能空调 " + System.nanoTime();
        cloud.addProduct(first, "¥2999");
        MallFragment mall = MallSteps.openShopTab();
        RecyclerView grid = mall.getView().findViewById(R.id.shop_recycler);
        UserSteps.await("the products", () -> MallSteps.showsProduct(grid, first));

        String added = "智能门锁 " + System.nanoTime();
        cloud.addProduct(added, "¥1999");
        // Requests are counted first, so that only those made by the refresh are checked below.
        int asked = cloud.requests().size();
        pullDown(mall.getView().findViewById(R.id.ptr_view));
        UserSteps.await("the refreshed products", () -> MallSteps.showsProduct(grid, added));
        // Each request entry is recorded as path, a space, then a result code; 0 here.
        assertTrue(cloud.requests().subList(asked, cloud.requests().size()).contains("/v1/thing/shopp_info 0"));

        // back at the top of the list (looking for the products scrolled it to its end), the banner
        grid.scrollToPosition(0);
        // The banner is the grid's first child once the grid is back at the top.
        UserSteps.await("the banner", () -> findImage(grid.getChildAt(0)) != null);
        ImageView page = findImage(grid.getChildAt(0));
        page.performClick();
        CommonWebActivity web = UserSteps.follow(CommonWebActivity.class);
        UserSteps.await("the banner's page", () -> UserSteps.shows(web, banner));
    }

    /**
     * Depth-first search for the first ImageView that has a click listener; null if the subtree
     * has none.
     */
    private static ImageView findImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
