// Host stand-in (test scope): the places AMap's servers know, for the geocoding and positioning stand-ins.
package com.ralsadex.tsmart.host.amap;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What AMap's servers answer from, in small: the places of src/test/resources/amap/places.json,
 * each with its address (formatAddress, province, city, cityCode, district) and its position.
 * An address is found by a part of its name or address (in a city, by its code), and a position's
 * address is that of the nearest place within the radius asked.
 */
public final class Places {

    private static final List<JsonObject> PLACES = new ArrayList<>();

    static {
        try (Reader in = new InputStreamReader(Places.class.getResourceAsStream("/amap/places.json"), StandardCharsets.UTF_8)) {
            for (JsonElement p : new JsonParser().parse(in).getAsJsonArray()) {
                PLACES.add(p.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("amap/places.json", e);
        }
    }

    private Places() {
    }

    /** The place of that name. */
    public static JsonObject named(String name) {
        for (JsonObject p : PLACES) {
            if (name.equals(p.get("name").getAsString())) {
                return p;
            }
        }
        throw new IllegalArgumentException("no place " + name);
    }

    /** The address of the point: that of the nearest place within radius metres (empty when there is none). */
    static RegeocodeAddress reverse(double latitude, double longitude, float radius) {
        RegeocodeAddress address = new RegeocodeAddress();
        JsonObject nearest = null;
        float best = radius;
        for (JsonObject p : PLACES) {
            float d = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                    new LatLng(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest != null) {
            address.setFormatAddress(text(nearest, "formatAddress"));
            address.setProvince(text(nearest, "province"));
            address.setCity(text(nearest, "city"));
            address.setCityCode(text(nearest, "cityCode"));
            address.setDistrict(text(nearest, "district"));
        }
        return address;
    }

    /** The places whose name or address holds the text, in the city of that code (any city: null or ""). */
    static List<GeocodeAddress> search(String text, String cityCode) {
        List<GeocodeAddress> found = new ArrayList<>();
        for (JsonObject p : PLACES) {
            boolean inCity = cityCode == null || cityCode.isEmpty() || cityCode.equals(text(p, "cityCode"));
            if (inCity && text != null && !text.isEmpty()
                    && (text(p, "name").contains(text) || text(p, "formatAddress").contains(text))) {
                GeocodeAddress a = new GeocodeAddress();
                a.setFormatAddress(text(p, "formatAddress"));
                a.setProvince(text(p, "province"));
                a.setCity(text(p, "city"));
                a.setDistrict(text(p, "district"));
                a.setLatLonPoint(new LatLonPoint(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
                found.add(a);
            }
        }
        return found;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}
