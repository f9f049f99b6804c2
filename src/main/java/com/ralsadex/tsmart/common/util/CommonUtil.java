/*
 * Static helpers shared by the app's screens and data code. They check a scene name against names
 * already in the scene database and ask the PackageManager whether a package is installed. They
 * also format a byte count as a readable size, switch an edit field between hidden and visible
 * password input, and screen text for listed punctuation or for chars outside a set of ranges.
 * Device objects are copied field by field into RnDevice objects, singly or as a list. The methods
 * hold no state between calls; the class holds only constants.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    private static final String TAG = "CommonUtil";
    public static final String KEY_LOGINSTATUS = "login_status";
    public static final String KEY_CHILDCTP = "getChildctp";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ARGS_NAME = "key_args_name";
    public static final String ISNEWACINDEX = "isNewACIndex";

    /**
     * Collects every scene name from SceneDataDB and matches sceneName exactly, case included; the
     * result is true only when BaseUtil.isValidData accepts the collected list and it contains the
     * name.
     */
    public static boolean isSameSceneName(Context context, String sceneName) {
        List<SceneDataBeanEntity> entityList = SceneDataDB.getAllSceneList();
        List<String> sceneNameList = new ArrayList<>();
        for (SceneDataBeanEntity sceneDataBeanEntity : entityList) {
            sceneNameList.add(sceneDataBeanEntity.getSceneName());
        }
        return (BaseUtil.isValidData(sceneNameList) && sceneNameList.contains(sceneName));

    }

    /**
     * 此方法用来判断某应用程序是否安装
     */
    public static boolean isExistByPkg(Context context, String pkgname) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only whether the lookup throws matters; the returned PackageInfo is dropped.
            pm.getPackageInfo(pkgname, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 得到包的信息
     */
    public static PackageInfo getPkgInfo(Context context, String pkgName) {
        // Stays null and is returned when the package is not found, after the stack trace is
        // printed.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi2 = pm.getPackageInfo(pkgName, 0);
            return pi2;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Divides by 1024 step by step with integer division until the value is below 1024. For
     * example, 1536 becomes 1 after the first step and returns "1KB". For the GB case, 1536 MB
     * gives 1536*100/1024 = 150, which is returned as "1.50GB".
     */
    public static String getPrintSize(long size) {
        // 如果字节数少于1024，则直接以B为单位，否则先除于1024
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        // 如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        // 因为还没有到达要使用另一个单位的时候
        // 接下去以此类推
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            // 以MB为单位时，把此数乘以100之后再取整和取余
            size = size * 100;
            return String.valueOf((size / 100)) + "."
                    + String.valueOf((size % 100)) + "MB";
        } else {
            // 否则如果要以GB为单位的，先除于1024再作同样的处理
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + "."
                    + String.valueOf((size % 100)) + "GB";
        }
    }

    public static void switchImageResource(ClearEditText cetPwd, boolean isOpenPwd, ImageView ivEye) {
        int index = 0;
        // Saves the cursor position only when the field holds non-blank text; otherwise the cursor
        // is set to 0 afterwards.
        if (!TextUtils.isEmpty(cetPwd.getText().toString().trim())) {
            index = cetPwd.getSelectionEnd();
        }
        if (isOpenPwd) {
            ivEye.setImageResource(R.drawable.comm_icon_edittext_password_show);
            cetPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        } else {
            ivEye.setImageResource(R.drawable.comm_icon_edittext_password_show_not);
            cetPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor back at the saved index after the input type change.
        cetPwd.setSelection(index);

    }

    public static boolean isExistIllegalChar(String str) {
        // The character class matches single characters; any one of them anywhere in str makes
        // find() return true.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]. <>/?~\uff01@#\uffe5\uff05\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }


    /**
     * Returns true at the first char that isEmojiCharacter rejects. Each UTF-16 char is tested on
     * its own, so a character stored as a surrogate pair (0xD800–0xDFFF) triggers it, as do 0xFFFE
     * and 0xFFFF and control chars other than tab, line feed and carriage return.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    private static final boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static RnDevice getRnDevice(Device device) {
        // A null device maps to null, so the list variant can hold null entries.
        if (device == null) {
            return null;
        }
        RnDevice rnDevice = new RnDevice();
        rnDevice.setDeviceId(device.getDeviceId());
        rnDevice.setParentId(device.getParentId());
        rnDevice.setProductKey(device.getProductKey());
        rnDevice.setPlatform(device.getPlatform());
        rnDevice.setDeviceName(device.getDeviceName());
        rnDevice.setNickName(device.getNickName());
        rnDevice.setHeadUrl(device.getHeadUrl());
        rnDevice.setType(device.getType());
        rnDevice.setMasterId(device.getMasterId());
        rnDevice.setLocationId(device.getLocationId());
        rnDevice.setLocationName(device.getLocationName());
        rnDevice.setIsOnline(device.getIsOnline());
        rnDevice.setSsid(device.getSsid());
        rnDevice.setBindTime(device.getBindTime());
        rnDevice.setDeviceType(device.getDeviceType());
        rnDevice.setFirmwareVersion(device.getFirmwareVersion());
        rnDevice.setOpenDisturb(device.getOpenDisturb());
        // The source getter is spelled getDisPlay while the target setter is setDisplay.
        rnDevice.setDisplay(device.getDisPlay());
        rnDevice.setNodeType(device.getNodeType());
        rnDevice.setShowName(device.getShowName());
        return rnDevice;
    }

    /**
     * Keeps input order and size; each element goes through getRnDevice, so a null element becomes
     * a null entry.
     */
    public static List<RnDevice> getRnDeviceList(List<Device> deviceList) {
        List<RnDevice> rnDeviceList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            rnDeviceList.add(getRnDevice(deviceList.get(i)));
        }
        return rnDeviceList;
    }

    public static final String ISONLINE0 = "0";
    public static final String ISONLINE1 = "1";
}
