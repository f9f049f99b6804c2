/*
 * Wraps the message table's greenDAO DAO behind an eagerly created shared instance returned by
 * getInstance. Messages are written with insert-or-replace, so a message whose key already exists
 * overwrites the stored row.
 */
package com.ralsadex.tsmart.common.database;

import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.bean.MessageBeanDao;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 消息表数据库操作
 */
public class MessageDB {

    private static MessageDB instance = new MessageDB();
    private static MessageBeanDao messageDao = BaseApplication.getIns().getDaoSession().getMessageBeanDao();
    private final Executor mExecutor;

    public MessageDB() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * @return 获取所有消息
     */
    public List<MessageBean> getAllMessage() {
        return messageDao.loadAll();
    }

    public static MessageDB getInstance() {
        return instance;
    }

    /**
     * 向数据库保存一系列消息记录
     */
    public void saveMessage(List<MessageBean> messageList) {
        // An empty list returns at once; otherwise each entry is written in its own statement
        // rather than in one transaction.
        if (messageList.size() <= 0) {
            return;
        }
        for (MessageBean entity : messageList) {
            messageDao.insertOrReplace(entity);
        }
    }


    /**
     * 向数据库保存一条消息
     */
    public synchronized void saveMessage(MessageBean entity) {
        // Synchronized on the instance, whereas the list overload is not.
        messageDao.insertOrReplace(entity);
    }

    /**
     * 删除所有的消息
     */
    public void deleteAllMessage() {
        messageDao.deleteAll();
    }
}
