/*
 * Reads the asset file as a JSON array and parses each element with Gson into a SceneTypeItem. It
 * then assigns drawables to each item and its needed devices, based on their positions.
 */
package com.ralsadex.tsmart.scenes.school;

import android.content.Context;

import com.google.gson.Gson;
import com.ralsadex.tsmart.common.bean.SceneTypeItem;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.scenes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SceneSchoolModel {


    public List<SceneTypeItem> getSceneSchool(Context mContext) {

        List<SceneTypeItem> result = new ArrayList<>();
        String json = FileUtils.readAssetsStr(mContext, "VirtualFeel.json");
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONArray(json);
            String itemStr;
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString on an object element returns its JSON text, which Gson then parses
                // into the item.
                itemStr = jsonArray.getString(i);
                result.add(gson.fromJson(itemStr, SceneTypeItem.class));
            }
            result = addImageRes(result);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private List<SceneTypeItem> addImageRes(List<SceneTypeItem> list) {
        // Indexed by item position, so item 1 gets icon_discovery_ssene_school3.
        int[] image = new int[]{R.drawable.icon_discovery_ssene_school1,
                R.drawable.icon_discovery_ssene_school3,
                R.drawable.icon_discovery_ssene_school4,
                R.drawable.icon_discovery_ssene_school2};
        // One row per item and one column per needed device. Item 0's two devices get door and
        // camera; item 2's single device gets air.
        int[][] devImage = new int[][]{
                {R.drawable.icon_discovery_dev_door, R.drawable.icon_discovery_dev_camera},
                {R.drawable.icon_discovery_dev_door, R.drawable.icon_discovery_dev_switch},
                {R.drawable.icon_discovery_dev_air},
                {R.drawable.icon_discovery_dev_window}};
        // Assignment expects at most four items, and no more devices per item than its row holds
        // (2, 2, 1, 1). Larger input indexes out of range.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setImageRes(image[i]);
            for (int j = 0; j < list.get(i).getNeedSmartDev().size(); j++) {
                list.get(i).getNeedSmartDev().get(j).setImageRes(devImage[i][j]);
            }
        }
        return list;
    }
}
