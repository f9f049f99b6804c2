/*
 * Loads the list of security questions and turns question ids back into their description text.
 * getSq returns a new LiveData on each call and fills it when the request succeeds. Only a load of
 * all questions stores the list in a static field, which getQuestionDesc then searches. Because
 * that field is static, the cached list is shared by every instance and outlives any single one.
 * The three answer fields hold the user's answers for the view.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;

import java.util.List;

public class SetSqViewModel extends BaseSettingVm {

    /**
     * Stays null until a load of all questions succeeds, and is replaced by each later successful
     * load.
     */
    private static List<SecurityQuestion> sQuestions;

    public final MutableLiveData<String> answer1 = new MutableLiveData<>();
    public final MutableLiveData<String> answer2 = new MutableLiveData<>();
    public final MutableLiveData<String> answer3 = new MutableLiveData<>();

    public SetSqViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * all=true sends status "1", otherwise "0". There is no onFail override, so a failed request
     * leaves the returned LiveData without a value.
     */
    private LiveData<List<SecurityQuestion>> getSq(final boolean all) {
        final MutableLiveData<List<SecurityQuestion>> sqLive = new MutableLiveData<>();

        String status = all ? "1" : "0";
        mSettingManager.getSecurityQuestion(status, new IHttpBaseResponse<List<SecurityQuestion>>() {
            @Override
            public void onSuccess(List<SecurityQuestion> data) {
                sqLive.setValue(data);
                if (all) {
                    sQuestions = data;
                }
            }
        });

        return sqLive;
    }

    public LiveData<List<SecurityQuestion>> loadAllSq() {
        return getSq(true);
    }

    /**
     * Returns null if the cache has not been loaded or no id matches. Ids are compared with equals
     * on each cached question, so those ids must be non-null, and the first match wins.
     */
    public String getQuestionDesc(String questionId) {
        if (sQuestions == null) {
            return null;
        }
        for (SecurityQuestion sq : sQuestions) {
            if (sq.getId().equals(questionId)) {
                return sq.getQuestionDesc();
            }
        }
        return null;
    }
}
