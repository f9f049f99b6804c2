/*
 * Chooses where message pages come from: with a network connection it asks the HTTP source,
 * otherwise the local database source. It is a lazily created singleton, and init must run first
 * because it supplies the Context for the connectivity check and the device id passed to both
 * sources.
 */
package com.ralsadex.tsmart.message.data;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.util.ConnectUtil;
import com.ralsadex.tsmart.message.bean.StatusMessageBean;

import java.util.List;

/**
 * 对外提供数据
 */
public class MessageListRepository {

    private static final String TAG = "MessageListRepository";
    private Context context;
    private DataSource remoteDataSource;
    private DataSource localDataSource;
    private String deviceId;

    private MessageListRepository() {
        remoteDataSource = HttpDataSource.getInstance();
        localDataSource = LocalGreenDaoDataSource.getInstance();
    }

    public void init(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        remoteDataSource.init(deviceId);
        localDataSource.init(deviceId);
    }

    public static MessageListRepository getInstance() {
        return InnerClass.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InnerClass {
        private static final MessageListRepository INSTANCE = new MessageListRepository();
    }

    /**
     * 若有网络
     * 从云端拉数据 并提供给ui层显示
     * <p>
     * 若没网络
     * 请求本地greenDao 数据
     */
    public LiveData<StatusMessageBean<List<MessageBean>>> getMessageList(int page) {
        // Connectivity is checked on every call, so consecutive pages can come from different
        // sources.
        if (ConnectUtil.isNetworkAvailable(context)) {
            return remoteDataSource.queryMessageList(page);
        }
        return localDataSource.queryMessageList(page);
    }

    public void saveMessage(MessageBean messageBean) {
    }

    public void saveMessageList(List<MessageBean> messageBeans) {
    }

}
