package com.ralsadex.tsmart.common.util;

import android.content.Context;

import com.ralsadex.tsmart.common.bean.LocationBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the administrative areas from assets/area.json: an array of provinces
 * {code, name, cities: [{code, name, districts: [{code, name}]}]}. A municipality has one city
 * entry with a one-character name, which the address text leaves out.
 */
public class AreaJsonParser {

    private static final String AREA_FILE = "area.json";

    private static JSONArray sProvinces;

    public static List<LocationBean> parseProvince(Context context) {
        return toBeans(provinces(context));
    }

    /**
     * Cities of the province with this code; empty when there is none.
     */
    public static List<LocationBean> loadCities(Context context, String provinceCode) {
        JSONObject province = findByCode(provinces(context), provinceCode);
        return toBeans(province == null ? null : province.optJSONArray("cities"));
    }

    /**
     * Districts of the city with this code; empty when there is none.
     */
    public static List<LocationBean> loadDistricts(Context context, String cityCode) {
        JSONArray provinces = provinces(context);
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject province = provinces.optJSONObject(i);
            JSONObject city = province == null ? null : findByCode(province.optJSONArray("cities"), cityCode);
            if (city != null) {
                return toBeans(city.optJSONArray("districts"));
            }
        }
        return new ArrayList<>();
    }

    /**
     * Code of the province with this full name (e.g. "广东省"), or null.
     */
    public static String getProvinceCodeByName(Context context, String provinceName) {
        JSONArray provinces = provinces(context);
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject province = provinces.optJSONObject(i);
            if (province != null && province.optString("name").equals(provinceName)) {
                return province.optString("code");
            }
        }
        return null;
    }

    private static synchronized JSONArray provinces(Context context) {
        if (sProvinces == null) {
            String json = FileUtils.readAssetsStr(context, AREA_FILE);
            try {
                sProvinces = json == null ? new JSONArray() : new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return new JSONArray();
            }
        }
        return sProvinces;
    }

    private static JSONObject findByCode(JSONArray array, String code) {
        if (array == null || code == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && code.equals(item.optString("code"))) {
                return item;
            }
        }
        return null;
    }

    private static List<LocationBean> toBeans(JSONArray array) {
        List<LocationBean> beans = new ArrayList<>();
        if (array == null) {
            return beans;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                beans.add(new LocationBean(item.optString("code"), item.optString("name")));
            }
        }
        return beans;
    }
}
