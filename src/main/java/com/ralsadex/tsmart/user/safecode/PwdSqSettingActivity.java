/*
 * Lets the user pick three security questions and type an answer for each, then passes them to the
 * safe-code setup screen. Each question field launches the chooser with its own request code. The
 * returned id is stored under slot 1, 2 or 3, and its text goes into the binding. On submit, each
 * slot is checked for empty input and special characters, and the id and answer pairs are sent on
 * only if all three pass. The screen closes itself when a SetScFinishEvent arrives.
 */
package com.ralsadex.tsmart.user.safecode;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;
import com.ralsadex.tsmart.user.bean.SetScFinishEvent;
import com.ralsadex.tsmart.user.databinding.SqProtectionBinding;
import com.ralsadex.tsmart.user.viewmodel.SetSqViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

public class PwdSqSettingActivity extends BaseBindingActivity<SqProtectionBinding> {

    /**
     * Result extra holding the picked question id; the chooser writes it and onActivityResult
     * reads it.
     */
    public static final String KEY_QUESTION = "question";
    public static final String KEY_CHOSEN_QUESTION = "chosen_question";

    /**
     * Each slot has its own request code, so onActivityResult knows which question field to fill.
     */
    private static final int REQUEST_QUESTION_1 = 0x10F;
    private static final int REQUEST_QUESTION_2 = 0x110;
    private static final int REQUEST_QUESTION_3 = 0x111;

    private SetSqViewModel mViewModel;

    /**
     * Picked question ids keyed by slot number 1 to 3; a slot has no entry until a question is
     * picked for it.
     */
    private final SparseArray<String> mQuestionIds = new SparseArray<>();

    @Override
    protected boolean handleEvent() {
        return true;
    }

    @Override
    protected boolean hideSoftInputTouchNoFocus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_set_pwd_sq));
        mViewModel = ViewModelProviders.of(this).get(SetSqViewModel.class);
        mBinding.setVm(mViewModel);
        mBinding.setLifecycleOwner(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_pwd_protection;
    }

    /**
     * Empty input is checked before special characters. The first failure's message shows in the
     * slot's own error view, and a pass hides it.
     */
    private boolean checkValid(TextView errorTip, String answer, String question) {
        if (checkEmpty(answer, question)) {
            showError(errorTip, getString(R.string.user_str_no_input_content));
            return false;
        }
        if (checkSpecialChar(answer)) {
            showError(errorTip, getString(R.string.user_str_un_support_special_char));
            return false;
        }
        clearError(errorTip);
        return true;
    }

    private void clearError(TextView errorTip) {
        errorTip.setVisibility(View.GONE);
    }

    private void showError(TextView errorTip, String message) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(message);
    }

    private boolean checkEmpty(String answer, String question) {
        return TextUtils.isEmpty(answer) || TextUtils.isEmpty(question);
    }

    private boolean checkSpecialChar(String input) {
        //判断输入的字符串是否包含特殊字符
        String regEx = "[ _.`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        // The class rejects spaces, underscores, ASCII and full-width punctuation, and any
        // newline, carriage return or tab, so an answer such as "my dog" fails on its space.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    private void startChose(int requestCode) {
        Intent intent = new Intent(this, ChosePwdSqActivity.class);
        // Every currently picked id is sent, including the one already in the slot being changed,
        // so the chooser hides that question too.
        intent.putStringArrayListExtra(PwdSqSettingActivity.KEY_CHOSEN_QUESTION, getQuestionIds());
        startActivityForResult(intent, requestCode);
    }

    private ArrayList<String> getQuestionIds() {
        // Values come out in ascending slot order; before any pick the list is empty and the
        // chooser shows every question.
        ArrayList<String> result = new ArrayList<>(mQuestionIds.size());
        for (int i = 0; i < mQuestionIds.size(); i++) {
            result.add(mQuestionIds.valueAt(i));
        }
        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the slot unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String qid = data.getStringExtra(KEY_QUESTION);
        if (TextUtils.isEmpty(qid)) {
            return;
        }
        // Only the id comes back from the chooser, so the text is looked up again from the view
        // model by id.
        String qdesc = mViewModel.getQuestionDesc(qid);
        switch (requestCode) {
            case REQUEST_QUESTION_1:
                mBinding.setQuestion1(qdesc);
                mQuestionIds.put(1, qid);
                break;
            case REQUEST_QUESTION_2:
                mBinding.setQuestion2(qdesc);
                mQuestionIds.put(2, qid);
                break;
            case REQUEST_QUESTION_3:
                mBinding.setQuestion3(qdesc);
                mQuestionIds.put(3, qid);
                break;
            default:
                break;
        }
    }

    public void onQuestion1Click(View view) {
        startChose(REQUEST_QUESTION_1);
    }

    public void onQuestion2Click(View view) {
        startChose(REQUEST_QUESTION_2);
    }

    public void onQuestion3Click(View view) {
        startChose(REQUEST_QUESTION_3);
    }

    public void onSubmit(View view) {
        if (checkAnswer()) {
            // Slots are read as 1, 2, 3 so the list keeps the on-screen order of the questions.
            List<SecurityQuestion> sqParams = new ArrayList<>();
            sqParams.add(SecurityQuestion.createParam(mQuestionIds.get(1), mViewModel.answer1.getValue()));
            sqParams.add(SecurityQuestion.createParam(mQuestionIds.get(2), mViewModel.answer2.getValue()));
            sqParams.add(SecurityQuestion.createParam(mQuestionIds.get(3), mViewModel.answer3.getValue()));
            SetSafeCodeActivity.show(this, 0, sqParams, null);
        }

    }

    private boolean checkAnswer() {
        // All three checks run before they are combined, so every slot's error tip is updated in
        // one pass instead of stopping at the first failure.
        boolean result1 = checkValid(mBinding.tvError1, mViewModel.answer1.getValue(), mBinding.getQuestion1());
        boolean result2 = checkValid(mBinding.tvError2, mViewModel.answer2.getValue(), mBinding.getQuestion2());
        boolean result3 = checkValid(mBinding.tvError3, mViewModel.answer3.getValue(), mBinding.getQuestion3());
        return result1 && result2 && result3;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(SetScFinishEvent event) {
        finish();
    }
}
