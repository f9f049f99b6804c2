package com.ralsadex.tsmart.scenes.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.SceneCom;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SpecEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scene helpers: the run status of a manual scene, the editors' right-button states, the
 * pickers' value lists, the data types that choose a picker, enum specs, colours and the icons
 * a scene shows in the lists.
 */
public class SceneUtil {

    /** Run status of a manual scene row (SceneDataBean.curExecuStatus); 0 is a new bean's. */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_EXCU_ING = 1;
    public static final int STATUS_EXCU_OK = 2;
    public static final int STATUS_EXCU_ERR = 3;

    /**
     * Icon types: "1" a fixed condition (time, weather...) and "2" a fixed action (delay), both
     * drawn from getFixDrawable(key); "0" a device, drawn from its icon URL.
     */
    private static final String ICON_TYPE_DEVICE = "0";
    private static final String ICON_TYPE_FIXED_CONDITION = "1";
    private static final String ICON_TYPE_FIXED_ACTION = "2";

    /** What the editors' right button does: complete a new scene, open "more", or save edits. */
    public enum SceneRightBtnTypeEnum {
        COMPLETED, MORE, SAVE
    }

    private static final SceneUtil INSTANCE = new SceneUtil();

    public static SceneUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Integers from min to max by step (a step below 1 counts as 1), as IntPickItemBean entries
     * whose text is the number and whose value is the int. The list is raw: the pickers read it
     * as IPickerViewData, the wheels as their adapter's items.
     */
    public List getShowNumDatas(int min, int max, int step) {
        int inc = step < 1 ? 1 : step;
        List<IntPickItemBean> list = new ArrayList<>();
        for (int i = min; i <= max; i += inc) {
            IntPickItemBean item = new IntPickItemBean();
            item.setDelayTime(String.valueOf(i));
            item.setValue(i);
            list.add(item);
        }
        return list;
    }

    /**
     * Decimals from min to max by step, counted exactly, as FloatPickItemBean entries shown
     * without trailing zeros ("16", "16.5"). A step that is not positive gives min alone. Raw,
     * as getShowNumDatas.
     */
    public List getShowFloatData(Float min, Float max, Float step) {
        List<FloatPickItemBean> list = new ArrayList<>();
        BigDecimal value = new BigDecimal(min.toString());
        BigDecimal end = new BigDecimal(max.toString());
        BigDecimal inc = step == null ? BigDecimal.ZERO : new BigDecimal(step.toString());
        while (value.compareTo(end) <= 0) {
            FloatPickItemBean item = new FloatPickItemBean();
            item.setShowValue(value.stripTrailingZeros().toPlainString());
            item.setValue(value.floatValue());
            list.add(item);
            if (inc.signum() <= 0) {
                break;
            }
            value = value.add(inc);
        }
        return list;
    }

    /** bool and enum values are picked from a list. */
    public static boolean isListDialog(String type) {
        return "bool".equalsIgnoreCase(type) || "enum".equalsIgnoreCase(type);
    }

    /** float and double values are picked on a decimal wheel. */
    public static boolean isFloatPickViewDialog(String type) {
        return "float".equalsIgnoreCase(type) || "double".equalsIgnoreCase(type);
    }

    /** int values are picked on an integer wheel. */
    public static boolean isIntPickViewDialog(String type) {
        return "int".equalsIgnoreCase(type);
    }

    /**
     * The values of a bool/enum spec object, {"0":"off","1":"on"}: each member becomes a SpecEnum
     * with the member name as key and its text as value, in the object's order.
     */
    public static ArrayList<SpecEnum> getSpecList(String specJson) {
        ArrayList<SpecEnum> list = new ArrayList<>();
        if (TextUtils.isEmpty(specJson)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(specJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                SpecEnum specEnum = new SpecEnum();
                specEnum.setKey(key);
                specEnum.setValue(jsonObject.optString(key));
                list.add(specEnum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The colour held by an RGBColor value (ColorBean JSON) as an opaque colour int; a value that
     * is not such JSON gives transparent.
     */
    public static int colorArgbStringToInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            return Color.rgb(jsonObject.optInt("r"), jsonObject.optInt("g"), jsonObject.optInt("b"));
        } catch (JSONException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The built-in icon of a fixed condition or action key. */
    public static int getFixDrawable(String key) {
        if (SceneCom.SCENE_STR_TIMER.equalsIgnoreCase(key)) {
            return R.drawable.scene_icon_time;
        }
        if (SceneCom.SCENE_STR_DELAY.equalsIgnoreCase(key)) {
            return R.drawable.scene_icon_delay;
        }
        if (SceneCom.SCENE_STR_TEMP.equalsIgnoreCase(key) || SceneCom.SCENE_STR_HUMIDITY.equalsIgnoreCase(key)
                || SceneCom.SCENE_STR_AQ.equalsIgnoreCase(key) || SceneCom.SCENE_STR_WEATHER.equalsIgnoreCase(key)) {
            return R.drawable.scene_icon_env;
        }
        return R.drawable.comm_device_head_default;
    }

    /**
     * The icons of a scene, conditions first, then actions: fixed ones ("common" items) by key,
     * devices by the head URL of the device in deviceList (else the item's icon URL), once each.
     */
    public static ArrayList<SceneIconInfoBean> getIconInfo(SceneDataBean sceneDataBean, List<Device> deviceList) {
        ArrayList<SceneIconInfoBean> list = new ArrayList<>();
        if (sceneDataBean == null) {
            return list;
        }
        if (sceneDataBean.getConditions() != null) {
            for (SceneConditionItemBean item : sceneDataBean.getConditions()) {
                if (SceneCom.SCENE_STR_COMMON.equalsIgnoreCase(item.getConditionType())) {
                    list.add(newIcon(ICON_TYPE_FIXED_CONDITION, item.getKey(), null));
                } else {
                    list.add(newIcon(ICON_TYPE_DEVICE, item.getDeviceId(), headUrl(item.getDeviceId(), item.getIconUrl(), deviceList)));
                }
            }
        }
        if (sceneDataBean.getActions() != null) {
            for (SceneActionItemBean item : sceneDataBean.getActions()) {
                if (SceneCom.SCENE_STR_COMMON.equalsIgnoreCase(item.getActionType())) {
                    list.add(newIcon(ICON_TYPE_FIXED_ACTION, item.getKey(), null));
                } else {
                    list.add(newIcon(ICON_TYPE_DEVICE, item.getDeviceId(), headUrl(item.getDeviceId(), item.getIconUrl(), deviceList)));
                }
            }
        }
        return filterSceneIconInfos(list);
    }

    /**
     * The icons to show: nulls dropped, and an icon of the same type and key (the same device,
     * the same fixed item) kept once, in order.
     */
    public static ArrayList<SceneIconInfoBean> filterSceneIconInfos(List<SceneIconInfoBean> iconInfos) {
        ArrayList<SceneIconInfoBean> list = new ArrayList<>();
        if (iconInfos == null) {
            return list;
        }
        ArrayList<String> seen = new ArrayList<>();
        for (SceneIconInfoBean icon : iconInfos) {
            if (icon == null) {
                continue;
            }
            String id = icon.getType() + "/" + icon.getKey() + "/" + (icon.getKey() == null ? icon.getIconUrl() : "");
            if (!seen.contains(id)) {
                seen.add(id);
                list.add(icon);
            }
        }
        return list;
    }

    private static SceneIconInfoBean newIcon(String type, String key, String iconUrl) {
        SceneIconInfoBean icon = new SceneIconInfoBean();
        icon.setType(type);
        icon.setKey(key);
        icon.setIconUrl(iconUrl);
        return icon;
    }

    private static String headUrl(String deviceId, String iconUrl, List<Device> deviceList) {
        if (deviceList != null && deviceId != null) {
            for (Device device : deviceList) {
                if (device != null && deviceId.equals(device.getDeviceId()) && !TextUtils.isEmpty(device.getHeadUrl())) {
                    return device.getHeadUrl();
                }
            }
        }
        return iconUrl;
    }
}
