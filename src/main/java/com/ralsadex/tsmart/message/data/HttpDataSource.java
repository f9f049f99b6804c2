/*
 * Fetches a page of messages for the stored device through the IoT manager and exposes the result
 * as LiveData of StatusMessageBean. A single instance holds the device id set by init, and
 * queryMessageList reads it on each call. Each query returns a new LiveData set to Loading, and
 * the response callback later replaces that value with Empty, Content or Error.
 */
package com.ralsadex.tsmart.message.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.message.bean.StatusMessageBean;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.List;

public class HttpDataSource implements DataSource {

    private static final String TAG = "HttpDataSource";
    private String deviceId;
    private static final HttpDataSource instance = new HttpDataSource();

    private HttpDataSource() {
    }

    public static HttpDataSource getInstance() {
        return instance;
    }

    @Override
    public LiveData<StatusMessageBean<List<MessageBean>>> queryMessageList(int page) {
        MediatorLiveData<StatusMessageBean<List<MessageBean>>> data = new MediatorLiveData<>();
        data.setValue(StatusMessageBean.loading());
        // The page number is passed as text, so page 3 becomes "3"; deviceId is still null if init
        // has not run.
        TclSmartManager.getIotManager().getPagingMes(deviceId, "0", "" + page, new IHttpBaseResponse<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> messageBeans) {
                TLogUtils.iTag(TAG, "observerRemoteMsgList onSuccess: " + messageBeans.toString());
                // An empty list yields Empty with null data instead of Content with an empty list.
                if (messageBeans.isEmpty()) {
                    // 无数据 返回空数据
                    data.setValue(StatusMessageBean.empty());
                } else {
                    data.setValue(StatusMessageBean.content(messageBeans));
                }
            }

            @Override
            public void onFail(String message, int code) {
                super.onFail(message, code);
                // Only the message text reaches observers; the code is only logged.
                data.setValue(StatusMessageBean.error(new Throwable(message)));
                TLogUtils.iTag(TAG, "observerRemoteMsgList onFail: " + message  + "code: " + code);
            }
        });
        return data;
    }

    private void setDeviceTag(List<MessageBean> messageBeans) {
        if (messageBeans.isEmpty()){
            return;
        }
        for (MessageBean messageBean : messageBeans) {
        }
    }

    @Override
    public void init(String deviceId) {
        this.deviceId = deviceId;
    }
}
