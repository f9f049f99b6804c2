/*
 * Stores device ability entities, keyed by product key, that feed the device selector. The getters
 * return null instead of failing in four cases: an empty product key, a missing row, a missing
 * DAO, or any exception thrown while loading, which is printed and swallowed.
 * insterDeviceAbilityEntity and updateDevAbility both insert or replace, and only updateDevAbility
 * checks the DAO for null.
 */
package com.ralsadex.tsmart.common.database;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntity;
import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntityDao;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备选择器数据库操作
 */
public class SceneDevAbilityDb {

    private static DeviceAbilityEntityDao mDeviceAbilityEntityDao = BaseApplication.getIns().getDaoSession().getDeviceAbilityEntityDao();

    /**
     * 设备选择器信息
     */
    public static void insterDeviceAbilityEntity(DeviceAbilityEntity deviceAbilityEntity) {
        mDeviceAbilityEntityDao.insertOrReplace(deviceAbilityEntity);
    }



    /**
     * @return 获取所有的设备选择器信息
     */
    public static List<DeviceAbilityEntity> getAllDevAbilities() {
        return mDeviceAbilityEntityDao.loadAll();
    }

    /**
     * 获取设备选择器值
     */
    public static DeviceAbilityEntity getDeviceAbilityEntity(String productKey) {
        // A null or empty key returns null without touching the table.
        if (TextUtils.isEmpty(productKey)) {
            return null;
        }
        try {
            if (mDeviceAbilityEntityDao != null) {
                return mDeviceAbilityEntityDao.load(productKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static ArrayList<DeviceAbilityBean> getDeviceAbilityList(String productKey){
        if (TextUtils.isEmpty(productKey)) {
            return null;
        }
        try {
            if (mDeviceAbilityEntityDao != null) {
                // The row is loaded once to test for null and again to read its options list.
                if (mDeviceAbilityEntityDao.load(productKey) != null) {
                    return mDeviceAbilityEntityDao.load(productKey).getOptions();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 更新设备选择器
     */
    public static void updateDevAbility(DeviceAbilityEntity deviceAbilityEntity) {
        if (mDeviceAbilityEntityDao != null) {
            mDeviceAbilityEntityDao.insertOrReplace(deviceAbilityEntity);
        }
    }

}
