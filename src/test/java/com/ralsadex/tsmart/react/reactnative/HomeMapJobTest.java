/*
 * Opens the fan's panel, grants fine location and enables the GPS provider on the shadow
 * LocationManager, then has the panel's JS ask for the /dev/coordinate screen. A simulated GPS fix
 * at one known place should fill the screen's address field with that place's address. Typing a
 * second place's name and pressing the keyboard's done key should replace it with the second
 * place's full address. Confirming finishes the screen, and the panel then gets a stateInfoChange
 * body whose deviceLocation holds the second place's address and coordinates.
 */
package com.ralsadex.tsmart.react.reactnative;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.device.DeviceSteps;
import com.ralsadex.tsmart.host.amap.Places;
import com.ralsadex.tsmart.react.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralsadex.tsmart.device.DeviceSteps.logInWith;
import static com.ralsadex.tsmart.react.ReactSteps.bodies;
import static com.ralsadex.tsmart.react.ReactSteps.js;
import static com.ralsadex.tsmart.react.ReactSteps.openPanel;
import static com.ralsadex.tsmart.react.ReactSteps.rn;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tsmart.user.UserSteps.follow;
import static com.ralsadex.tsmart.user.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R5: a panel asks for the device's home on a map (/dev/coordinate, the map screen): the map
 * starts at the phone's position with its address, the user looks up another place by name and
 * confirms it, and the panel gets the place's position and address.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapJobTest {

    @Test
    public void thePanelGetsTheHomeTheUserPicksOnTheMap() throws Exception {
        DeviceSteps.User u = logInWith("pk_fan");
        String fan = u.deviceIds.get(0);
        // The panel is opened first so that there is a React instance to send the result to.
        ReactInstanceManager rn = rn(openPanel(u, fan));
        // The permission and the enabled provider are set up before the JS action that opens the
        // map screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the panel's "set home" button
        js(rn).triggerAppAction("startActivity", JavaOnlyMap.of("actionName", "/dev/coordinate", "DEV_ID", fan));
        LocationManagerActivity map = follow(LocationManagerActivity.class);
        EditText address = map.findViewById(R.id.address_edittext);
        // The fix is sent only after the map screen exists, and it uses the coordinates of an
        // entry in the Places table.
        shadowOf(gps).simulateLocation(fix(Places.named("科技园")));
        await("the phone's address on the map", () -> "广东省深圳市南山区科技园".equals(address.getText().toString()));

        // the user looks up another place and takes it
        address.setText("市民中心");
        // Dispatching IME_ACTION_DONE acts as the keyboard's done key, and the wait below expects
        // the looked-up place's full address to replace the typed name.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("the place found", () -> "广东省深圳市福田区市民中心".equals(address.getText().toString()));
        tap(map, R.id.btnTitleConfirm);

        assertTrue(map.isFinishing());
        // Several stateInfoChange bodies can reach the panel, so the wait and the loop pick out
        // those that mention deviceLocation.
        await("the home in the panel", () -> bodies(rn, "stateInfoChange").stream().anyMatch(b -> b.contains("deviceLocation")));
        // If more than one body mentions deviceLocation, the loop keeps the last one.
        JSONObject home = null;
        for (String b : bodies(rn, "stateInfoChange")) {
            if (b.contains("deviceLocation")) {
                home = new JSONObject(b).getJSONObject("deviceLocation");
            }
        }
        JsonObject place = Places.named("市民中心");
        assertEquals("广东省深圳市福田区市民中心", home.getString("address"));
        // The coordinates arrive as strings and are compared within 1e-5 degrees, which is about
        // 1.1 m of latitude.
        assertEquals(place.get("latitude").getAsDouble(), Double.parseDouble(home.getString("latitude")), 1e-5);
        assertEquals(place.get("longitude").getAsDouble(), Double.parseDouble(home.getString("longitude")), 1e-5);
    }

    /**
     * Provider, accuracy, wall time and elapsed realtime are all set, which are the fields
     * Android's Location.isComplete checks.
     */
    private static Location fix(JsonObject place) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(place.get("latitude").getAsDouble());
        fix.setLongitude(place.get("longitude").getAsDouble());
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }
}
