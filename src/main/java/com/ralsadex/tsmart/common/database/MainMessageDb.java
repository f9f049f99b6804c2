/*
 * Saves and removes main-page messages in a greenDAO table through one shared DAO. Every insert,
 * single or from a list, passes through insertMessage. That method drops messages without a sender
 * id and otherwise inserts or replaces by primary key while holding the class lock.
 */
package com.ralsadex.tsmart.common.database;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.bean.MainMessageBeanDao;

import java.util.List;

/**
 * 主页消息表数据库操作
 */

public class MainMessageDb {

    private static MainMessageBeanDao mainMessageBeanDao = BaseApplication.getIns().getDaoSession().getMainMessageBeanDao();

    /**
     * 获取所有消息
     *
     * @return 获取所有消息
     */
    public static List<MainMessageBean> getAllMainMessage() {
        return mainMessageBeanDao.loadAll();
    }


    /**
     * 向数据库保存一条消息
     */
    public synchronized static void insertMessage(MainMessageBean message) {
        // Messages with a null or empty fromId are skipped without error.
        if (TextUtils.isEmpty(message.getFromId())) {
            return;
        }
        mainMessageBeanDao.insertOrReplace(message);
    }


    /**
     * 向数据库保存一系列消息记录
     */
    public static void insertMessageList(List<MainMessageBean> messageList) {
        // Each message takes the lock on its own, so other inserts can interleave between items,
        // and a skipped message does not stop the loop.
        for (int i = 0; i < messageList.size(); i++) {
            insertMessage(messageList.get(i));
        }
    }


    /**
     * 根据消息记录删除数据库消息表
     */
    public static void deleteMessageByEntity(MainMessageBean messageBean) {
        mainMessageBeanDao.delete(messageBean);
    }

    /**
     * 根据消息ID删除数据库消息表
     */
    public static void deleteMessageById(String id) {
        mainMessageBeanDao.deleteByKey(id);
    }

    public static void deleteAllMessage() {
        mainMessageBeanDao.deleteAll();
    }

}
