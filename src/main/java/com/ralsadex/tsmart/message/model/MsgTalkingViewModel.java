/*
 * View model for one device's message thread, paging through the shared MessageListRepository
 * singleton. setDeviceId must run first so the repository is bound to the device. Each loadMore
 * then pushes a page number into page. The switchMap built in getMessageList swaps to the
 * repository's LiveData for that page.
 */
package com.ralsadex.tsmart.message.model;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.message.bean.StatusMessageBean;
import com.ralsadex.tsmart.message.data.MessageListRepository;
import com.ralsadex.tsmart.message.utils.PageUtils;

import java.util.List;

public class MsgTalkingViewModel extends BaseChatVM {
    private LiveData<StatusMessageBean<List<MessageBean>>> mMessageList;
    private MutableLiveData<Integer> page = new MutableLiveData<>();
    private MessageListRepository repository = MessageListRepository.getInstance();
    private String deviceId;

    public MsgTalkingViewModel(@NonNull Application application) {
        super(application);

    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Passes the application context rather than an activity context to the singleton
        // repository.
        repository.init(getApplication().getApplicationContext(), deviceId);
    }
    public LiveData<StatusMessageBean<List<MessageBean>>> getMessageList() {
        if (mMessageList == null) {
            // Built lazily once, so every observer shares the same switchMap. Each new page value
            // drops the previous repository LiveData and observes the one for the new page.
            // Nothing is emitted until loadMore sets page.
            mMessageList = Transformations.switchMap(page, new Function<Integer, LiveData<StatusMessageBean<List<MessageBean>>>>() {
                @Override
                public LiveData<StatusMessageBean<List<MessageBean>>> apply(Integer input) {
                    return repository.getMessageList(input);
                }
            });
        }
        return mMessageList;
    }
    public void saveMessage(MessageBean bean){
        repository.saveMessage(bean);
    }
    public void loadMore(int totalCount) {
        // PageUtils turns the number of messages already shown into the page to request next.
        // setValue here requires the main thread.
        page.setValue(PageUtils.getPage(totalCount));
    }


}
