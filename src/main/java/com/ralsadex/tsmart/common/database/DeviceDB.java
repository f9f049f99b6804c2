/*
 * Keeps the local device table in step with a device list fetched elsewhere, through one shared
 * greenDAO DeviceDao. updateAllDevice fills in derived fields on each device: a default location,
 * a display name, and three shortcut identifiers taken from getIdentifierString. It then clears
 * the table and inserts the list, so the table ends up holding exactly that list.
 * getDeviceForMainPage reads every row back, drops devices whose display flag is "1" and sorts the
 * rest with SmartDeviceComparator. The remaining methods are single-row or filtered reads and
 * writes on the same DAO.
 */
package com.ralsadex.tsmart.common.database;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.DeviceDao;
import com.ralsadex.tsmart.common.bean.Shortcuts;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.SmartDeviceComparator;

import java.util.Collections;
import java.util.List;

public class DeviceDB {

    /**
     * Selects which shortcut type getIdentifierString reads: ITEM_CTRL matches "icon", ALARM
     * matches "alarm" and DEV_STATE matches "lrButton".
     */
    private enum IdentifierType {
        ITEM_CTRL,   //列表项控制标记
        ALARM,  //告警标记
        DEV_STATE //设备状态
    }

    /**
     * Resolved once, when the class loads, from the application's DAO session, so BaseApplication
     * must be set up before any method here is first called.
     */
    private static DeviceDao deviceDao = BaseApplication.getIns().getDaoSession().getDeviceDao();

    /**
     * @return 获取所有设备信息
     */
    public static List<Device> getAllDevice() {
        return deviceDao.loadAll();
    }

    /**
     * @return 获取所有主页展示的设备信息
     */
    public static List<Device> getDeviceForMainPage() {
        List<Device> allDeviceList = getAllDevice();
        if (BaseUtil.isValidList(allDeviceList)) {
            // Walks from the end so that remove(i) only shifts entries already visited; with three
            // devices where indexes 2 and 1 are flagged, both are removed and index 0 is still
            // checked.
            for (int i = allDeviceList.size() - 1; i >= 0; i--) {
                Device device = allDeviceList.get(i);
                //显示标记为"1"的设备不在主页展示
                if ("1".equals(device.getDisPlay())) {
                    allDeviceList.remove(i);
                }
            }
        }

        Collections.sort(allDeviceList, new SmartDeviceComparator());
        return allDeviceList;
    }

    /**
     * 获取设备改类型下的字符串所在标志位
     */
    private static String getIdentifierString(Device device, IdentifierType identifierType){
        String identifier = "";
        List<Shortcuts> shortcutsList = device.getShortcuts();
        boolean isGet;
        boolean isAlarm;
        boolean isDevState;
        if (BaseUtil.isValidList(shortcutsList)) {
            // The loop does not stop at a match, so the last matching shortcut wins: shortcuts
            // icon:a then icon:b give "b" for ITEM_CTRL, and no match leaves "".
            for (Shortcuts shortcut : shortcutsList) {
                isGet = identifierType==IdentifierType.ITEM_CTRL && shortcut.getType().equals("icon");

                isAlarm = identifierType==IdentifierType.ALARM && shortcut.getType().equals("alarm");

                isDevState = identifierType==IdentifierType.DEV_STATE && shortcut.getType().equals("lrButton");

                if(isGet){
                    identifier = shortcut.getIdentifier();
                }else if(isAlarm){
                    identifier = shortcut.getIdentifier();
                }else if(isDevState){
                    identifier = shortcut.getIdentifier();
                }
            }
        }
        return identifier;
    }


    public static void updateAllDevice(List<Device> lanDeviceList) {
        if (BaseUtil.isValidList(lanDeviceList)) {
            for (Device device : lanDeviceList) {
                // A device with no location name is marked as not in any room with location id
                // "-1", which searchDeviceByLocationId can then match.
                if (TextUtils.isEmpty(device.getLocationName())) {
                    device.setLocationName("");
                    device.setLocationId("-1"); //未分室标记
                }
                // The nickname is shown when set; otherwise the device name is shown.
                device.setShowName(TextUtils.isEmpty(device.getNickName()) ? device.getDeviceName() : device.getNickName());

                device.setItemIdentifier(getIdentifierString(device, IdentifierType.ITEM_CTRL));

                device.setAlarmIdentifier(getIdentifierString(device, IdentifierType.ALARM));

                device.setDevStateIdentifier(getIdentifierString(device, IdentifierType.DEV_STATE));
            }
            // Clearing before inserting makes the table hold exactly the new list, so devices
            // missing from it are removed; an empty or invalid list just empties the table.
            deviceDao.deleteAll();
            insterDeviceList(lanDeviceList);
        } else {
            deviceDao.deleteAll();
        }
    }


    /**
     * Returns "0" when the first device in subdevList with the given id reports isOnline "0";
     * otherwise it hands back deviceState unchanged.
     */
    private static String getSubdevOnlineState(String subdevDeviceId, String deviceState, List<Device> subdevList) {
        String state = deviceState;
        for (Device subDevice : subdevList) {
            if (subdevDeviceId.equals(subDevice.getDeviceId()) && subDevice.getIsOnline().equals("0")) {
                state = subDevice.getIsOnline();
                break;
            }
        }
        return state;
    }


    public static Device getDeviceByDeviceId(String deviceId) {
        return deviceDao.load(deviceId);
    }

    public static void deleteDeviceById(String deviceId) {
        deviceDao.deleteByKey(deviceId);
    }

    public static void insterDevice(Device device){
        deviceDao.insertOrReplace(device);
    }

    public static void insterDeviceList(List<Device> deviceList){
        deviceDao.insertOrReplaceInTx(deviceList);
    }

    public static List<Device> searchDeviceByLocationId(String locationId){
        return deviceDao.queryBuilder().where(DeviceDao.Properties.LocationId.eq(locationId)).list();
    }

    public static List<Device> findDeviceByLocationName(String locationName){
        return deviceDao.queryBuilder().where(DeviceDao.Properties.LocationName.eq(locationName)).list();
    }
}
