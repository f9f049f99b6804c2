/*
 * Serves messages from the local MessageDB store as status-wrapped LiveData, and writes single
 * messages or lists back into it. The lookup runs inside queryMessageList before it returns, so
 * the Loading value is already replaced by Empty or Content when a caller first observes the
 * LiveData.
 */
package com.ralsadex.tsmart.message.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.database.MessageDB;
import com.ralsadex.tsmart.message.bean.StatusMessageBean;

import java.util.List;

/**
 * 本地greenDao 数据源
 */
public class LocalGreenDaoDataSource implements DataSource {

    private String deviceId;
    private static final LocalGreenDaoDataSource instance = new LocalGreenDaoDataSource();

    private LocalGreenDaoDataSource() {
    }

    public static LocalGreenDaoDataSource getInstance() {
        return instance;
    }

    @Override
    public LiveData<StatusMessageBean<List<MessageBean>>> queryMessageList(int page) {
        MediatorLiveData<StatusMessageBean<List<MessageBean>>> data = new MediatorLiveData<>();
        data.setValue(StatusMessageBean.loading());
        // Every call reads all stored messages; the page argument is not consulted.
        List<MessageBean> messageBeans = getLocalMessageList();
        // A null result and an empty list are both reported as Empty with null data.
        if (messageBeans == null || messageBeans.size() == 0) {
            data.setValue(StatusMessageBean.empty());
        }else {
            data.setValue(StatusMessageBean.content(messageBeans));
        }
        return data;
    }

    @Override
    public void init(String deviceId) {
        this.deviceId = deviceId;
    }

    private List<MessageBean> getLocalMessageList() {
        return MessageDB.getInstance().getAllMessage();
    }

    public void saveMessage(List<MessageBean> messageBeans) {
        MessageDB.getInstance().saveMessage(messageBeans);
    }


    public void saveMessage(MessageBean messageBeans) {
        MessageDB.getInstance().saveMessage(messageBeans);
    }
}
