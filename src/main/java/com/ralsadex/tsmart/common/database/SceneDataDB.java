/*
 * Reads and writes scene entities keyed by scene id through one shared greenDAO DAO.
 */
package com.ralsadex.tsmart.common.database;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntityDao;

import java.util.List;

public class SceneDataDB {
    private static SceneDataBeanEntityDao mSceneDataDao = BaseApplication.getIns().getDaoSession().getSceneDataBeanEntityDao();

    /**
     * @return 获取所有情景信息
     */
    public static List<SceneDataBeanEntity> getAllSceneList() {
        return mSceneDataDao.loadAll();
    }

    /**
     * 保存一系列完整场景列表
     */
    public static void insertSceneList(List<SceneDataBeanEntity> sceneList) {
        // Inserts or replaces all scenes in one transaction but keeps scenes not in the list; call
        // deleteSceneList first to replace the whole table.
        mSceneDataDao.insertOrReplaceInTx(sceneList);
    }

    /**
     * 根据场景ID删除场景
     */
    public static void deleteSceneById(String sceneId) {
        mSceneDataDao.deleteByKey(sceneId);
    }

    /**
     * 保存或替换情景信息
     */
    public static void insertOrReplaceSceneByID(SceneDataBeanEntity sceneDataBean) {
        mSceneDataDao.insertOrReplace(sceneDataBean);
    }

    /**
     * 根据id查询场景
     */
    public static SceneDataBeanEntity getSceneByID(String sceneId) {
        // Returns null when no scene has that id.
        return mSceneDataDao.load(sceneId);
    }

    /**
     * 删除数据表中的所有内容
     */
    public static void deleteSceneList() {
        mSceneDataDao.deleteAll();
    }

}
