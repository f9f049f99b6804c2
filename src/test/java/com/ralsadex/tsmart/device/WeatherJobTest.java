/*
 * Checks the device tab's weather header. Given a home city, the header shows that city's
 * temperature, description and weather animation. Without one, it shows a prompt whose button
 * opens the location settings. The cloud is set up before login so that the first load of the tab
 * sees the address and the weather.
 */
package com.ralsadex.tsmart.device;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralsadex.tsmart.user.activity.SettingLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsadex.tsmart.device.DeviceSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {

    @Test
    public void theHeaderShowsTheWeatherOfTheHomeCity() throws Exception {
        User u = newUser();
        // The address gives province, city and district separated by spaces; weather is looked up
        // by the city part, 深圳.
        cloud().devices().setAddress(u.userId, "广东 深圳 南山");
        // Arguments: city, current temperature, day range, condition.
        cloud().devices().setWeather("深圳", "26", "22~29℃", "晴");
        logIn(u);

        // The layout is shown only once the weather has loaded, so the test waits for both
        // visibility and the temperature text.
        await("the weather", () -> tabView(u.main, R.id.forcastLayout).isShown()
                && "26".equals(((TextView) tabView(u.main, R.id.txtTempreture)).getText().toString()));
        // The description is the city, a newline, then the condition.
        assertEquals("深圳\n晴", ((TextView) tabView(u.main, R.id.txtDesp)).getText().toString());
        assertFalse(tabView(u.main, R.id.setLocationLayout).isShown());
        LottieAnimationView lottie = tabView(u.main, R.id.dev_lottie_weather);
        // The animation file loads in the background, so a composition is awaited as well as
        // visibility.
        await("the sunny animation", () -> lottie.getVisibility() == View.VISIBLE && lottie.getComposition() != null);
    }

    @Test
    public void withoutAHomeCityTheHeaderAsksForOne() throws Exception {
        User u = logIn(newUser());

        await("the prompt", () -> tabView(u.main, R.id.setLocationLayout).isShown());
        assertFalse(tabView(u.main, R.id.forcastLayout).isShown());
        // Tapping the prompt's button must start the location settings activity.
        tabView(u.main, R.id.imgBtnSetAddress).performClick();
        assertTrue(follow(SettingLocationActivity.class) != null);
    }
}
