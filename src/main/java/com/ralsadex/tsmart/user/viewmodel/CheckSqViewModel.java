/*
 * Fetches the user's security questions, shows two of them picked at random, and builds the answer
 * parameters for resetting the safety code. loadUserSq must succeed with exactly three questions
 * before genRandomQuestions or getSq give meaningful results, because both rely on mQuestions and
 * the question ids it leads to. thResetSafeCode hashes the new code, sends it with the
 * JSON-encoded questions, and reports the result through a fresh LiveData while toggling the
 * shared loading flag.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.EncryptUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tsmart.user.bean.RespModel;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;
import com.ralsadex.tsmart.user.bean.SetScFinishEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CheckSqViewModel extends BaseSettingVm {

    /**
     * Each row is a pair of distinct indexes into the three-question list, and the three rows
     * cover every unordered pair, so the two questions shown are never the same one.
     */
    private static final int[][] SEEDS = new int[][]{{0, 1}, {0, 2}, {1, 2}};
    public final MutableLiveData<String> checkAnswer1 = new MutableLiveData<>();
    public final MutableLiveData<String> checkAnswer2 = new MutableLiveData<>();
    public final MutableLiveData<String> checkQuestion1 = new MutableLiveData<>();
    public final MutableLiveData<String> checkQuestion2 = new MutableLiveData<>();

    private List<SecurityQuestion> mQuestions;
    private String questionId1;
    private String questionId2;

    public CheckSqViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadUserSq() {
        mSettingManager.getSecurityQuestion("0", new IHttpBaseResponse<List<SecurityQuestion>>() {
            @Override
            public void onSuccess(List<SecurityQuestion> securityQuestionList) {
                // With any other count mQuestions stays unset, no question is shown, and unlike
                // onFail no finish event is posted.
                if (securityQuestionList == null || securityQuestionList.size() != SEEDS.length) {
                    return;
                }

                mQuestions = securityQuestionList;

                genRandomQuestions();

            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                ToastUtil.showSafe(msg);
                // Posts a finish event carrying false so listeners learn that the check cannot go
                // on.
                EventBus.getDefault().post(new SetScFinishEvent(false));
            }
        });
    }

    /**
     * Pairs the answers with the ids that genRandomQuestions chose, so the first answer belongs to
     * the first displayed question.
     */
    private List<SecurityQuestion> buildSqParams(String answer1, String answer2) {
        List<SecurityQuestion> result = new ArrayList<>();
        result.add(SecurityQuestion.createParam(questionId1, answer1));
        result.add(SecurityQuestion.createParam(questionId2, answer2));
        return result;
    }

    /**
     * The loading flag is cleared in both callbacks. The server receives the MD5 hex digest of
     * safeCode's default-charset bytes, never the raw code.
     */
    public LiveData<RespModel> thResetSafeCode(String safeCode, List<SecurityQuestion> appendQuestions) {
        startLoading();
        MutableLiveData<RespModel> liveData = new MutableLiveData<>();
        String question = JsonParseUtil.modeToJson(appendQuestions);
        mSettingManager.thResetSafetyCode(
                EncryptUtils.encryptMD5ToString(safeCode.getBytes()),
                question,
                new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String o) {
                        liveData.setValue(RespModel.success());
                        stopLoading();
                    }

                    @Override
                    public void onFail(String message, int code) {
                        super.onFail(message, code);
                        liveData.setValue(new RespModel(message, code));
                        stopLoading();
                    }
                });

        return liveData;
    }

    public List<SecurityQuestion> getSq() {
        // Either answer is null if the bound field was never set.
        return buildSqParams(checkAnswer1.getValue(), checkAnswer2.getValue());
    }

    /**
     * Reads mQuestions, so it can be called again to reshuffle only after a successful loadUserSq.
     */
    public void genRandomQuestions() {

        int[] seedArray = generateRandom();

        SecurityQuestion question1 = mQuestions.get(seedArray[0]);
        SecurityQuestion question2 = mQuestions.get(seedArray[1]);
        questionId1 = question1.getId();
        questionId2 = question2.getId();

        checkQuestion1.setValue(question1.getQuestionDesc());
        checkQuestion2.setValue(question2.getQuestionDesc());

    }

    private int[] generateRandom() {
        Random random = new Random();
        // Example: if nextInt returns 2, SEEDS[2] is {1, 2}, so the second and third questions are
        // asked.
        int seedIndex = random.nextInt(3);
        return SEEDS[seedIndex];
    }
}
