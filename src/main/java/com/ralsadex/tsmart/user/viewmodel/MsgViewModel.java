/*
 * Holds the four message switches for the notification settings screen and starts them from
 * SettingRepository in start(). The message switch is also sent to the server and saved locally
 * only when the server accepts it. The voice, vibration and detail switches are saved only
 * locally.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.setting.interfaces.ISettingManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.data.SettingRepository;

public class MsgViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> msgSwitch = new MutableLiveData<>();
    public final MutableLiveData<Boolean> voiceSwitch = new MutableLiveData<>();
    public final MutableLiveData<Boolean> vibrationSwitch = new MutableLiveData<>();
    public final MutableLiveData<Boolean> msgDetailSwitch = new MutableLiveData<>();

    private final ISettingManager mSettingManager;

    private SettingRepository mRepository;

    public MsgViewModel(@NonNull Application application) {
        super(application);
        mSettingManager = TclSmartManager.getSettingManager();
        mRepository = SettingRepository.getInstance();
    }

    /**
     * The UI value changes at once. On failure it is restored from the repository, which still
     * holds the old value because saving happens only on success.
     */
    public void saveMsgSwitch(boolean flag) {
        msgSwitch.setValue(flag);

        mSettingManager.setMesSwitch(flag, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String o) {
                mRepository.saveMsgSwitch(flag);
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                msgSwitch.postValue(mRepository.getMsgSwitch());
                ToastUtil.showSafe(msg);
            }
        });

    }

    /**
     * Writes only to the repository; voiceSwitch itself is not changed here, and the same holds
     * for the two methods below.
     */
    public void saveVoiceSwitch(boolean state) {
        mRepository.setVoicesWitch(state);
    }

    public void saveVibrationsWitch(boolean state) {
        mRepository.setVibrationsWitch(state);
    }

    public void saveMsgDetailSwitch(boolean state) {
        mRepository.setMsgDetailSwitch(state);
    }

    /**
     * The switches stay null until this runs.
     */
    public void start() {

        msgSwitch.setValue(mRepository.getMsgSwitch());
        voiceSwitch.setValue(mRepository.getVoicesWitch());
        vibrationSwitch.setValue(mRepository.getVibrationsWitch());
        msgDetailSwitch.setValue(mRepository.getMsgDetailSwitch());

    }

    /**
     * Returns false when the check throws, so an error counts as notifications being off.
     */
    private boolean isNotificationEnabled(Context context) {

        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }
}
