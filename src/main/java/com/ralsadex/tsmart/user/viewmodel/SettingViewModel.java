/*
 * Loads and edits the user's profile. getUserInfo hands back the repository's observed profile at
 * once and refreshes it from the server in the background. A nickname or avatar change first
 * records a pending operation in mCurOp, then sends a partial profile. On success, handleOp
 * applies that operation to the cached profile, saves it, posts a UserInfoUpdateEvent on EventBus
 * and clears the operation. picUpload uploads an image, reads the returned url and feeds it into
 * the same avatar path. onCleared cancels the most recent profile fetch.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.event.UserInfoUpdateEvent;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingViewModel extends BaseSettingVm {

    private final SettingRepository mRepository;
    /**
     * Only one pending change is tracked. Starting a second update before the first succeeds
     * overwrites it.
     */
    private Op mCurOp = Op.NONE;

    /**
     * Holds only the latest getUserInfo request id, so earlier fetches are not cancelled in
     * onCleared.
     */
    private String mRequestId;
    private static final String TAG = "SettingViewModel";

    public SettingViewModel(@NonNull Application application) {
        super(application);
        mRepository = SettingRepository.getInstance();
    }

    public LiveData<UserInfoBean> getUserInfo() {
        // The fetched profile is written to the repository, not to this LiveData directly.
        LiveData<UserInfoBean> data = mRepository.observerUser();
        mRequestId = mSettingManager.userInfo(new IHttpBaseResponse<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                final String nickName = data.getNickName();
                // isEmpty already treats null and "" as empty, so a missing nickname is replaced
                // with the user id before saving.
                if (TextUtils.isEmpty(nickName) || TextUtils.equals("", nickName)) {
                    data.setNickName(UserManger.getInstance().getUserId());
                }
                mRepository.saveUserInfo(data);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
            }
        });
        return data;
    }

    public void updateNickName(String nickName) {
        // Same fallback as in getUserInfo: null or "" becomes the current user id.
        if (TextUtils.isEmpty(nickName) || TextUtils.equals("", nickName)) {
            nickName = UserManger.getInstance().getUserId();
        }
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setNickName(nickName);
        mCurOp = Op.MODIFY_NICK;
        // content is a field on the enum constant itself, so every instance of this class sees the
        // same value through Op.MODIFY_NICK.
        mCurOp.content = nickName;
        updateUserInfo(userInfo);
    }


    private void updateUserInfo(UserInfoBean userInfo) {
        String modeToJson = JsonParseUtil.modeToJson(userInfo);
        Log.i(TAG, "updateUserInfo: " + modeToJson);
        startLoading();
        mSettingManager.userUpdate(modeToJson, new IHttpBaseResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort(R.string.user_str_modify_success);
                // handleOp runs before stopLoading, so the cache and the event are updated while
                // the loading state is still shown.
                handleOp();
                stopLoading();
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                ToastUtils.showShort(msg);
                stopLoading();
            }
        });
    }


    private void handleOp() {
        UserInfoBean userInfo = mRepository.getUserInfo();
        // With no cached profile, nothing is saved, no event is posted and mCurOp is not reset.
        if (userInfo == null) return;

        UserInfoUpdateEvent uiUpdate = new UserInfoUpdateEvent();

        // When mCurOp is NONE, neither branch runs and the event is posted with no type set.
        if (mCurOp == Op.MODIFY_NICK) {
            userInfo.setNickName(mCurOp.content);
            uiUpdate.type = UserInfoUpdateEvent.Type.NICK_NAME;
            uiUpdate.nickName = mCurOp.content;
        }else if (mCurOp == Op.MODIFY_HEAD) {
            userInfo.setHeadUrl(mCurOp.content);
            uiUpdate.type = UserInfoUpdateEvent.Type.HEAD_URL;
            uiUpdate.headUrl = mCurOp.content;
        }

        mRepository.saveUserInfo(userInfo);
        EventBus.getDefault().post(uiUpdate);
        mCurOp = Op.NONE;
    }

    /**
     * Reached only from picUpload once the upload returns a non-empty url.
     */
    private void updateUserHead(String url) {
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setHeadUrl(url);
        mCurOp = Op.MODIFY_HEAD;
        mCurOp.content = url;
        updateUserInfo(userInfo);
    }

    public void picUpload(File file) {
        startLoading();
        mSettingManager.picUpload(file, new UploadProgress() {
            @Override
            public void onProgress(long currentLength, long progress, boolean done) {

            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "uploadPic: " + result);
                // Expects a response shaped like {"data":{"url":...}}. If data or url is missing,
                // only stopLoading runs and the profile is not changed.
                JSONObject data = JsonUtils.getJSONObject(result, "data", null);
                if (data != null) {
                    String url = JsonUtils.getString(data, "url");
                    if (!TextUtils.isEmpty(url)) {
                        updateUserHead(url);
                        // Returns without stopLoading here because updateUserInfo starts loading
                        // again and its own callbacks stop it.
                        return;
                    }
                }
                stopLoading();
            }

            @Override
            public void onFailed(Throwable throwable, String errorInfo) {
                stopLoading();
                ToastUtils.showShort("图片上传失败");
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels only the profile fetch; update and upload requests are left running.
        if (mRequestId != null) {
            mSettingManager.cancelRequest(mRequestId);
        }
    }

    public enum Op {
        MODIFY_NICK, MODIFY_HEAD, NONE;

        public String content;
    }
}
