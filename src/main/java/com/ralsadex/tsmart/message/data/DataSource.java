/*
 * Contract shared by the remote and local message sources: init binds a device id, then
 * queryMessageList returns one page as status-wrapped LiveData.
 */
package com.ralsadex.tsmart.message.data;

import android.arch.lifecycle.LiveData;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.message.bean.StatusMessageBean;

import java.util.List;

public interface DataSource {

    void init(String deviceId);

    LiveData<StatusMessageBean<List<MessageBean>>> queryMessageList(int page);
}
