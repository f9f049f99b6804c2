/*
 * Stores per-product list-item control entries in a greenDAO table keyed by product key, through
 * one shared DAO. updateAllDeviceItemCtrl replaces the whole table: it clears the table and, when
 * the list is valid, inserts the list in one transaction, so an empty or invalid list leaves the
 * table empty. The other methods load, save or delete one entry by product key.
 */
package com.ralsadex.tsmart.common.database;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.DeviceItemctrlBean;
import com.ralsadex.tsmart.common.bean.DeviceItemctrlBeanDao;
import com.ralsadex.tsmart.common.util.BaseUtil;

import java.util.List;

/**
 * 设备列表项控制数据表操作
 */

public class DeviceItemCtrlDB {
    private static DeviceItemctrlBeanDao deviceItemCtrlDao = BaseApplication.getIns().getDaoSession().getDeviceItemctrlBeanDao();

    /**
     * 获取设备列表项控制信息
     *
     * @return 获取设备列表项控制信息
     */
    public static List<DeviceItemctrlBean> getAllDeviceItemCtrl() {
        return deviceItemCtrlDao.loadAll();
    }

    /**
     * 更新设备列表项控制信息
     */
    public static void updateAllDeviceItemCtrl(List<DeviceItemctrlBean> deviceItemCtrlList) {
        if (BaseUtil.isValidList(deviceItemCtrlList)) {
            deviceItemCtrlDao.deleteAll();
            insterItemCtrlList(deviceItemCtrlList);
        } else {
            deviceItemCtrlDao.deleteAll();
        }
    }

    /**
     * 根据ProductKey查找/获取设备列表项控制信息
     */
    public static DeviceItemctrlBean getDevItemCtrlByProductKey(String productKey) {
        // Returns null when no entry has that product key.
        return deviceItemCtrlDao.load(productKey);
    }


    /**
     * 根据ProductKey删除设备列表项控制信息
     */
    public static void deleteDeviceById(String productKey) {
        // The argument is the product key, the same primary key used by
        // getDevItemCtrlByProductKey.
        deviceItemCtrlDao.deleteByKey(productKey);
    }


    /**
     * 保存设备列表项控制信息
     */
    public static void insterDeviceItemCtrl(DeviceItemctrlBean deviceItemctrlBean) {
        deviceItemCtrlDao.insertOrReplace(deviceItemctrlBean);
    }

    /**
     * 保存设备列表项控制信息
     */
    private static void insterItemCtrlList(List<DeviceItemctrlBean> deviceItemctrlBeanList) {
        deviceItemCtrlDao.insertOrReplaceInTx(deviceItemctrlBeanList);
    }
}
