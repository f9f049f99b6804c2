/*
 * Checks address picking, which runs through three lists: the province on the location screen,
 * then the city and then the district, each on a SelectLocationActivity. Started from the profile,
 * the pick is sent to the cloud, shown on the profile and readable through ServiceProvider's
 * setting service. Started for another module, the pick is posted on EventBus and not saved. The
 * Picked subscriber collects those posts and is registered only around the picking.
 */
package com.ralsadex.tsmart.user;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.activity.SelectLocationActivity;
import com.ralsadex.tsmart.user.activity.SettingLocationActivity;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeAddressJobTest {

    @Test
    public void theAddressPickedFromTheAreaListGoesToTheCloudAndShowsOnTheProfile() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        UserInfoActivity info = open(main, R.id.userinfo_layout, UserInfoActivity.class);
        SettingLocationActivity location = open(info, R.id.addressLayout, SettingLocationActivity.class);
        SelectLocationActivity district = pick(location, "广东省", "深圳市");
        tapItem((ListView) district.findViewById(R.id.lv_location), "南山区");
        // Both location screens finish once the district is picked.
        await("the address saved", () -> district.isFinishing() && location.isFinishing());

        JsonObject address = holdings().getAsJsonObject("address");
        assertEquals("广东省 深圳市 南山区", address.get("addressText").getAsString());
        // Along with the text, the cloud stores the district's area code as picked from the list.
        assertEquals("440305", address.get("area").getAsString());
        await("the address on the profile", () -> "广东省 深圳市 南山区".equals(text(info, R.id.txtAddress)));
        // Other modules (a scene's weather and place) read it through the setting service.
        assertEquals("深圳市", ServiceProvider.getSetting().getAddress().getCityText());
    }

    /** Another module (a scene's place) asks for an address only: it gets the one picked, the cloud keeps none. */
    @Test
    public void anAddressPickedOnlyForAnotherModuleIsHandedBackAndNotSaved() throws Exception {
        newUserOnTheUserTab();
        Picked picked = new Picked();
        // Registered before the page starts and unregistered in finally, so a failed step leaves
        // no subscriber on the shared default bus.
        EventBus.getDefault().register(picked);
        try {
            // With true, the page is started the way another module starts it, with no row tapped;
            // SettingLocationActivity is then followed.
            ServiceProvider.getSetting().startLocationPage(true);
            SettingLocationActivity location = follow(SettingLocationActivity.class);
            SelectLocationActivity district = pick(location, "北京市", "市");
            tapItem((ListView) district.findViewById(R.id.lv_location), "朝阳区");
            await("the pick handed back", () -> district.isFinishing() && location.isFinishing());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        // Exactly one post means the pick was handed back once.
        assertEquals(1, picked.addresses.size());
        // A city of one character (a municipality) is left out of the text.
        assertEquals("北京市 朝阳区", picked.addresses.get(0).getAddressText());
        // The stored address is still JSON null, so nothing was saved on the cloud.
        assertTrue(holdings().get("address").isJsonNull());
    }

    /** Picks the province and the city; the district list. */
    private static SelectLocationActivity pick(SettingLocationActivity location, String province, String city) throws Exception {
        // Each list tap opens the next list's screen, so follow runs after the province and again
        // after the city. The second screen it returns is the district list.
        tapItem((ListView) location.findViewById(R.id.lv_country), province);
        SelectLocationActivity cities = follow(SelectLocationActivity.class);
        tapItem((ListView) cities.findViewById(R.id.lv_location), city);
        return follow(SelectLocationActivity.class);
    }

    public static class Picked {
        /**
         * Filled in post order, and read by the test only after unregistering.
         */
        final List<AddressBean> addresses = new ArrayList<>();

        @Subscribe
        public void onAddress(AddressBean address) {
            addresses.add(address);
        }
    }
}
