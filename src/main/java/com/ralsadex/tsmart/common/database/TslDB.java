/*
 * Stores device TSL templates through one shared greenDAO DAO. Lookup and delete by product key do
 * not query by key. Instead they load every template and compare against the product key inside
 * each template's profile, so every stored row needs a non-null profile and product key.
 * insterDeviceTSL copies that profile key onto the bean before saving, while the list insert, also
 * used by updateAllTSL, saves beans as given.
 */
package com.ralsadex.tsmart.common.database;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.bean.TslTemplateBeanDao;

import java.util.List;

/**
 * 设备功能点数据库操作
 */

public class TslDB {

    private static TslTemplateBeanDao tslTemplateDao = BaseApplication.getIns().getDaoSession().getTslTemplateBeanDao();


    /**
     * 获取设备TSL模板
     */
    public static List<TslTemplateBean> getAllTSLTemplate() {
        return tslTemplateDao.loadAll();
    }


    /**
     * 更新设备TSL模板
     */
    public static void updateAllTSL(List<TslTemplateBean> deviceTSLList) {
        // Clears the table and then inserts the list, so the table ends up holding only that list.
        tslTemplateDao.deleteAll();
        insterDeviceTSLList(deviceTSLList);
    }

    /**
     * 根据ProductKey删除对应TSL模板
     */
    public static void delTSLByProductKey(String productKey) {
        List<TslTemplateBean> tslTemplateBeanList = getAllTSLTemplate();
        for (TslTemplateBean deviceTSL : tslTemplateBeanList) {
            // Every template with a matching key is deleted, and an empty key deletes nothing.
            if (!TextUtils.isEmpty(productKey) && (deviceTSL.getProfile().getProductKey().equals(productKey))) {
                tslTemplateDao.delete(deviceTSL);
            }
        }
    }

    /**
     * 根据ProductKey获取对应TSL模板
     */
    public static TslTemplateBean getTSLByProductKey(String productKey) {
        TslTemplateBean tslTemplateBean = null;
        for (TslTemplateBean deviceTSL : getAllTSLTemplate()) {
            // The first match in load order is returned; the result is null if nothing matches or
            // the key is empty.
            if (!TextUtils.isEmpty(productKey) && (deviceTSL.getProfile().getProductKey().equals(productKey))) {
                tslTemplateBean = deviceTSL;
               break;
            }
        }
        return tslTemplateBean;
    }


    /**
     * 设备TSL模板
     */
    public static void insterDeviceTSL(TslTemplateBean deviceTSLBean) {
        deviceTSLBean.setProductKey(deviceTSLBean.getProfile().getProductKey());
        tslTemplateDao.insertOrReplace(deviceTSLBean);
    }

    /**
     * 设备TSL模板
     */
    public static void insterDeviceTSLList(List<TslTemplateBean> deviceTSLList) {
        tslTemplateDao.insertOrReplaceInTx(deviceTSLList);
    }

}
