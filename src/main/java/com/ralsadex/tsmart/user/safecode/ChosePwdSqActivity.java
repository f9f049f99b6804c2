/*
 * Shows the security questions for one slot of the setup screen and returns the tapped question's
 * id to it. The caller passes the ids it already holds. When the view model's question list
 * arrives, those ids are filtered out before the adapter gets the rest. A tap puts the id under
 * the shared question key, sets RESULT_OK and closes the screen, so backing out returns no id.
 */
package com.ralsadex.tsmart.user.safecode;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;
import com.ralsadex.tsmart.user.databinding.ChosePwdProtectActBinding;
import com.ralsadex.tsmart.user.viewmodel.SetSqViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChosePwdSqActivity extends BaseBindingActivity<ChosePwdProtectActBinding> {

    private SetSqViewModel mViewModel;
    private QuestionAdapter mAdapter;

    /**
     * Ids already taken by the caller, read from the intent in onCreate before the observer that
     * filters with them is attached.
     */
    private ArrayList<String> mChosenIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_chose_pwd_sq));
        mChosenIds = getIntent().getStringArrayListExtra(PwdSqSettingActivity.KEY_CHOSEN_QUESTION);
        mViewModel = ViewModelProviders.of(this).get(SetSqViewModel.class);
        setupRecycler();
        subscribeUi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_chose_pwd_protect;
    }

    private void setupRecycler() {
        RecyclerView recyclerView = mBinding.questionRecycler;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mAdapter = new QuestionAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions refer to the filtered data passed to setNewData, not to the full
                // question list.
                SecurityQuestion question = mAdapter.getItem(position);
                Intent data = new Intent();
                data.putExtra(PwdSqSettingActivity.KEY_QUESTION, question.getId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void subscribeUi() {
        mViewModel.loadAllSq().observe(this, new Observer<List<SecurityQuestion>>() {
            @Override
            public void onChanged(@Nullable List<SecurityQuestion> questions) {
                // A null emission leaves the current list untouched.
                if (null == questions) {
                    return;
                }
                // Example: questions A, B and C with chosen ids [A] leave B and C; with all three
                // chosen the list shows empty.
                List<SecurityQuestion> filterQuestion = new ArrayList<>();
                for (SecurityQuestion question : questions) {
                    if (!mChosenIds.contains(question.getId())) {
                        filterQuestion.add(question);
                    }
                }
                mAdapter.setNewData(filterQuestion);
            }
        });
    }

    private static class QuestionAdapter extends BaseQuickAdapter<SecurityQuestion, BaseViewHolder> {

        QuestionAdapter() {
            // Each row shows only the question text; the id stays on the item for the click
            // handler.
            super(R.layout.user_item_code_question);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecurityQuestion item) {
            helper.setText(R.id.tv_question, item.getQuestionDesc());
        }
    }

}
