/*
 * Stores shared TSL templates keyed by product key and looks them up. The two-argument
 * getPulicTslEntity builds on the one-argument version: it loads the product's template, then
 * scans its property list for the first property whose identifier matches. Both return null rather
 * than throwing when an argument is empty or nothing matches.
 */
package com.ralsadex.tsmart.common.database;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntity;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntityDao;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

import java.util.List;

public class PublicTslDb {

    private static PulicTslEntityDao mPulicTslEntityDao = BaseApplication.getIns().getDaoSession().getPulicTslEntityDao();

    /**
     * 获取公共TSL模板
     */
    public static List<PulicTslEntity> getAllTSLTemplate() {
        return mPulicTslEntityDao.loadAll();
    }

    /**
     * 保存公共TSL到数据库
     */
    public static void insertPublicTsl(PulicTslEntity pulicTslEntity) {
        // A null entity is ignored; otherwise the row for its key is inserted or replaced.
        if (pulicTslEntity != null) {
            TLogUtils.d("insertPublicTsl" );
            mPulicTslEntityDao.insertOrReplace(pulicTslEntity);
        }
    }

    /**
     * 根据productKey获取公共TSL实体
     */
    public static PulicTslEntity getPulicTslEntity(String productKey){
        if (TextUtils.isEmpty(productKey)){
            return null;
        }
        PulicTslEntity pulicTslEntity = mPulicTslEntityDao.load(productKey);
        return pulicTslEntity;
    }

    /**
     * 根据productKey获取对应属性公共TSL(属性)
     */
    public static PropertyItem getPulicTslEntity(String productKey, String attributeIdentifier){
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(attributeIdentifier)){
            return null;
        }
        PulicTslEntity pulicTslEntity = getPulicTslEntity(productKey);
        // A template with no property list, or an empty one, counts as no match.
        if (pulicTslEntity == null || pulicTslEntity.getProperties() == null || pulicTslEntity.getProperties().size() == 0){
            return null;
        }
        List<PropertyItem> propertyItems = pulicTslEntity.getProperties();
        for (PropertyItem prop: propertyItems){
            // The first property with that identifier wins; for identifiers [power, mode, power],
            // "power" returns the item at index 0.
            if(attributeIdentifier.equals(prop.getIdentifier())) {
                return prop;
            }
        }
        return null;
    }

}
