/*
 * Keeps suggested scene entities in a greenDAO table through one shared DAO. It can read them all,
 * insert or replace a list in one transaction, or delete them all.
 */
package com.ralsadex.tsmart.common.database;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntity;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntityDao;

import java.util.List;

/**
 * 情景表数据库操作
 */

public class SuggestSceneDataDB {
    private static SuggestSceneDataEntityDao SuggestSceneDataDao = BaseApplication.getIns().getDaoSession().getSuggestSceneDataEntityDao();

    /**
     * @return 获取所有情景信息
     */
    public static List<SuggestSceneDataEntity> getAllSuggestSceneList() {
        return SuggestSceneDataDao.loadAll();
    }

    /**
     * 保存一系列完整场景列表
     */
    public static void insertSuggestSceneList(List<SuggestSceneDataEntity> sceneList) {
        // Rows not in the list stay, so clear with delSuggestSceneList first for a full
        // replacement.
        SuggestSceneDataDao.insertOrReplaceInTx(sceneList);
    }

    /**
     * 删除数据库中所有数据
     */
    public static void delSuggestSceneList() {
        SuggestSceneDataDao.deleteAll();
    }
}
