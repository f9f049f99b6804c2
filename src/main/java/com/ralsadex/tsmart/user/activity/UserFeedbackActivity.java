/*
 * Collects feedback text and submits it. onCreate wires the submit button to onClick, which trims
 * the text, rejects blank input with a hint toast, then disables the button and sends the text
 * through the setting manager. The reply arrives later: success shows a toast and finishes the
 * screen, and failure shows the server message and re-enables the button.
 */
package com.ralsadex.tsmart.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;

/**
 * 用户反馈: the typed text goes to the server with SettingManager.feedback.
 */
public class UserFeedbackActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText edtFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_user_feedback));
        edtFeedback = findViewById(R.id.edt_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming means input of only spaces becomes "" and is rejected by the empty check below.
        String content = edtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showSafe(R.string.user_str_feedback_hint);
            return;
        }
        // Disabling the button before the request stops repeated taps from sending the same
        // feedback twice. Only the failure path turns it back on, because success closes the
        // activity.
        v.setEnabled(false);
        TclSmartManager.getSettingManager().feedback(content, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.showSafe(R.string.user_str_feedback_success);
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.showSafe(msg);
                v.setEnabled(true);
            }
        });
    }
}
