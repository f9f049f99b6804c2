package com.ralsadex.tsmart.mall;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.mall.views.MallFragment;
import com.ralsadex.tsmart.user.UserSteps;

import static org.junit.Assert.assertEquals;

/** What a user does on the shop tab, for the mall's and the web page's tests. */
public final class MallSteps {

    private MallSteps() {
    }

    /** A new user, logged in, taps the shop tab. */
    public static MallFragment openShopTab() throws Exception {
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), UserSteps.newPhone(), "abc12345");
        ViewGroup tabs = main.findViewById(com.ralsadex.tsmart.main.R.id.dev_bottomtab);
        tabs.getChildAt(3).performClick();
        ViewPager pages = main.findViewById(com.ralsadex.tsmart.main.R.id.dev_viewpager);
        assertEquals(2, pages.getCurrentItem());
        return (MallFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(2);
    }

    /** The product cell shown with that name, or null. New products come last: the grid is scrolled to its end. */
    public static View product(RecyclerView grid, String name) {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView shown = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    public static boolean showsProduct(RecyclerView grid, String name) {
        return product(grid, name) != null;
    }
}
