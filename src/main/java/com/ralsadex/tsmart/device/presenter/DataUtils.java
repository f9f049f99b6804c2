/*
 * Holds static lookup tables built from string and drawable resources, and maps weather text to an
 * icon and to one of five animation names. The tables are filled once, when the class initializes,
 * from the context that DeviceApplication.getmContext() returns. That context must exist before
 * any member is used; if it is null, each getString throws and class initialization fails.
 * ForcastIcon and ForcastContent are parallel arrays matched by index, and getForcastTypeByWeather
 * produces the index for ForcastLottieJsonName. A static field also holds the current device for
 * every caller.
 */
package com.ralsadex.tsmart.device.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class DataUtils {
    public static final String TAG = "DataUtils";
    /**
     * Declared before the arrays because static initializers run in text order, and the arrays
     * below read it while they are built.
     */
    private static Context mContext = DeviceApplication.getmContext();

    /**
     * Null until setCurDevice is called; one value is shared across the whole process.
     */
    private static Device curDevice = null;
    /**
     * Fourteen device-type labels, resolved once in the locale active at class initialization;
     * later locale changes do not update them.
     */
    public static String tab[] = {
            mContext.getString(R.string.dev_ac),
            mContext.getString(R.string.dev_washer),
            mContext.getString(R.string.dev_air_cleaner),
            mContext.getString(R.string.dev_tv),
            mContext.getString(R.string.dev_color_led),
            mContext.getString(R.string.dev_ceiling_light),
            mContext.getString(R.string.dev_liangyiji),
            mContext.getString(R.string.dev_kaichuangqi),
            mContext.getString(R.string.dev_curtain),
            mContext.getString(R.string.dev_gateway),
            mContext.getString(R.string.dev_plug),
            mContext.getString(R.string.dev_wall_panel),
            mContext.getString(R.string.dev_camera),
            mContext.getString(R.string.dev_water_cleaner)
    };


    public static String content[] = {
            mContext.getString(R.string.dev_voice_help_tip1),
            mContext.getString(R.string.dev_voice_help_tip2),
            mContext.getString(R.string.dev_voice_help_tip3),
            mContext.getString(R.string.dev_voice_help_tip4),
            mContext.getString(R.string.dev_voice_help_tip5),
            mContext.getString(R.string.dev_voice_help_tip6),
            mContext.getString(R.string.dev_voice_help_tip7),
            mContext.getString(R.string.dev_voice_help_tip8),
            mContext.getString(R.string.dev_voice_help_tip9),
            mContext.getString(R.string.dev_voice_help_tip10),
            mContext.getString(R.string.dev_voice_help_tip11),
            mContext.getString(R.string.dev_voice_help_tip12),
            mContext.getString(R.string.dev_voice_help_tip13),
            mContext.getString(R.string.dev_voice_help_tip14)
    };

    //图标与 ForcastContent 按下标一一对应
    private static int ForcastIcon[] = {
            R.drawable.dev_for_sunny_icon,//晴天
            R.drawable.dev_for_cloudy_icon,//多云
            R.drawable.dev_for_overcast_icon,//阴
            R.drawable.dev_for_shower_icon,//阵雨
            R.drawable.dev_for_thundersshower_icon,//雷阵雨
            R.drawable.dev_for_thundershower_hail_icon,//雷阵雨并伴有冰雹
            R.drawable.dev_for_sleet_icon,//雨夹雪
            R.drawable.dev_for_light_rain_icon,//小雨
            R.drawable.dev_for_moderrate_rain_icon,//中雨
            R.drawable.dev_for_heavy_rain_icon,//大雨
            R.drawable.dev_for_storm_icon,//暴雨
            R.drawable.dev_for_heavy_storm_icon,//大暴雨
            R.drawable.dev_for_severe_storm_icon,//特大暴雨
            R.drawable.dev_for_snow_flurry_icon,//阵雪
            R.drawable.dev_for_light_snow_icon,//小雪
            R.drawable.dev_for_moderate_snow_icon,//中雪
            R.drawable.dev_for_heavy_snow_icon,//大雪
            R.drawable.dev_for_snow_storm_icon,//暴雪
            R.drawable.dev_for_foggy_icon,//雾
            R.drawable.dev_for_foggy_icon,//冻雨
            R.drawable.dev_for_dust_storm_icon,//沙尘暴
            R.drawable.dev_for_light_moderate_rain_icon,//小到中雨
            R.drawable.dev_for_moderate_heavy_icon,//中到大雨
            R.drawable.dev_for_heavy_rain_storm_icon,//大到暴雨
            R.drawable.dev_for_heavy_rain_storm_icon,//暴雨到大暴雨
            R.drawable.dev_for_heavy_severe_storm_icon,//大暴雨到特大暴雨
            R.drawable.dev_for_light_moderate_snow_icon,//小到中雪
            R.drawable.dev_for_moderate_heavy_storm_icon,//中到大雪
            R.drawable.dev_for_heavy_snowstorm_icon,//大到暴雪
            R.drawable.dev_for_dust_icon,//扬尘
            R.drawable.dev_for_sand_icon,//沙尘
            R.drawable.dev_for_sands_storm_icon,
            R.drawable.dev_for_sands_storm_icon,
            R.drawable.dev_for_sand_icon

    };

    /**
     * Same length as ForcastIcon (34 entries). Entry i is the text that selects ForcastIcon[i],
     * and the last entry, "Unknown", pairs with the fallback icon. It must stay at least as long
     * as ForcastIcon, because getForcastIcon indexes both arrays with the same i up to
     * ForcastIcon.length.
     */
    private static String ForcastContent[] = {
            mContext.getString(R.string.dev_weather_sunny),
            mContext.getString(R.string.dev_weather_cloudy),
            mContext.getString(R.string.dev_weather_overcast),
            mContext.getString(R.string.dev_weather_shower),
            mContext.getString(R.string.dev_weather_thundersshower),
            mContext.getString(R.string.dev_weather_thundershower_hail),
            mContext.getString(R.string.dev_weather_sleet),
            mContext.getString(R.string.dev_weather_for_light_rain_icon),
            mContext.getString(R.string.dev_weather_moderrate_rain),
            mContext.getString(R.string.dev_weather_heavy_rain),
            mContext.getString(R.string.dev_weather_storm),
            mContext.getString(R.string.dev_weather_heavy_storm),
            mContext.getString(R.string.dev_weather_severe_storm),
            mContext.getString(R.string.dev_weather_snow_flurry),
            mContext.getString(R.string.dev_weather_light_snow),
            mContext.getString(R.string.dev_weather_moderate_snow),
            mContext.getString(R.string.dev_weather_heavy_snow),
            mContext.getString(R.string.dev_weather_snow_storm),
            mContext.getString(R.string.dev_weather_foggy),
            mContext.getString(R.string.dev_weather_freeze_raian),
            mContext.getString(R.string.dev_weather_dust_storm),
            mContext.getString(R.string.dev_weather_light_moderate_rain),
            mContext.getString(R.string.dev_weather_moderate_heavy),
            mContext.getString(R.string.dev_weather_heavy_rain_storm),
            mContext.getString(R.string.dev_weather_storm_very_rain),
            mContext.getString(R.string.dev_weather_heavy_severe_storm),
            mContext.getString(R.string.dev_weather_light_moderate_snow),
            mContext.getString(R.string.dev_weather_moderate_heavy_storm),
            mContext.getString(R.string.dev_weather_heavy_snowstorm),
            mContext.getString(R.string.dev_weather_dust),
            mContext.getString(R.string.dev_weather_sand),
            mContext.getString(R.string.dev_weather_sands_storm),
            mContext.getString(R.string.dev_weather_smog),
            "Unknown"
    };

    /**
     * Indexed by the type from getForcastTypeByWeather: 0 maps to the empty string, and 1 to 5 map
     * to the animation names in the order sunny, cloudy, windy, rainy, snowy.
     */
    private static String ForcastLottieJsonName[] = {
            "",
            mContext.getString(R.string.dev_weather_lottie_file_name_sunny),//晴 Lottie动画名称
            mContext.getString(R.string.dev_weather_lottie_file_name_cloudy),//多云或者阴
            mContext.getString(R.string.dev_weather_lottie_file_name_windy),//风
            mContext.getString(R.string.dev_weather_lottie_file_name_rainy),//雨
            mContext.getString(R.string.dev_weather_lottie_file_name_snowy)//雪
    };

    public DataUtils(Context context) {

    }


    public void onExit() {

    }

    public static Device getCurDevice() {
        return curDevice;
    }

    /**
     * Replaces the device for every caller, since the field is static.
     */
    public static void setCurDevice(Device curDevice) {
        DataUtils.curDevice = curDevice;
    }

    public static int getForcastIcon(String weather) {
        TLogUtils.d("getForcastIcon： weather->" + weather);
        int icon = 0;
        // Defaults to the last icon, so text that matches no entry, including "Unknown", gets that
        // icon.
        int i = ForcastIcon.length - 1;
        icon = ForcastIcon[i];
        for (i = 0; i < ForcastIcon.length; i++) {
            // Exact, case-sensitive match; a null weather throws NullPointerException here.
            // Example: weather equal to ForcastContent[7] returns ForcastIcon[7].
            if (weather.equals(ForcastContent[i])) {
                icon = ForcastIcon[i];
                break;
            }
        }
        return icon;
    }

    /**
     * Returns 0 to 5 by searching the text for keywords. The branches are tested in a fixed order,
     * and the first matching keyword wins.
     */
    public static int getForcastTypeByWeather(String weather) {
        TLogUtils.d("getForcastTypeByWeather： weather->" + weather);
        int forcastType = 0;
        // Order matters: text containing both 晴 and 雨 gives 1, and text containing both 风 and 雨
        // gives 3, because the earlier test matches first. Text with none of the keywords gives 0.
        if (weather.contains("晴")) {
            forcastType = 1;
        } else if (weather.contains("阴") || weather.contains("多云") || weather.contains("雾") || weather.contains("尘") || weather.contains("沙") || weather.contains("霾")) {
            forcastType = 2;
        } else if (weather.contains("风")) {
            forcastType = 3;
        } else if (weather.contains("雨")) {
            forcastType = 4;
        } else if (weather.contains("雪")) {
            forcastType = 5;
        } else {
            forcastType = 0;
        }
        return forcastType;
    }

    /**
     * Only 0 to 5 are valid; any other value throws ArrayIndexOutOfBoundsException. The result of
     * getForcastTypeByWeather always fits this range.
     */
    public static String getForcastLottieJsonNameByType(int forcastType) {
        return ForcastLottieJsonName[forcastType];
    }

    /**
     * Falls back from nickname to device name to a fixed default; TextUtils.isEmpty treats both
     * null and "" as missing. A null device throws.
     */
    public static String getDeviceTitle(Device device) {
        String title = device.getNickName();
        if (TextUtils.isEmpty(title)) {
            title = device.getDeviceName();
            if (TextUtils.isEmpty(title)) {
                title = "默认名称";
            }
        }
        return title;
    }
}
