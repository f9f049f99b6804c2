/*
 * Asks for a safe code on a translucent screen, checks it with the server, and opens a door when a
 * device id was passed in. The router-injected extras pick the flow: a non-empty random code
 * selects verifyCodeNew, which verifies and then, given a device id, calls openDoor with the
 * session id from the response. Otherwise verifyCode sends the code with the passed session and
 * device. A failed check shows a dialog with the attempts left or a lockout. Cancel,
 * forgot-password, a dialog exit and back all post FinishRnEvent unless video should keep playing.
 */
package com.ralsadex.tsmart.user.safecode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralsadex.tsmart.common.base.TranslucentActivity;
import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.push.FinishRnEvent;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.helper.SettingHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/sc_check")
public class ScCheckActivity extends TranslucentActivity implements View.OnClickListener {

    private static final String TAG = "ScCheckActivity";
    /**
     * Error count at which the server's failure is shown as a lockout instead of a retry prompt.
     */
    private static final int MAX_ERR_COUNT = 5;

    private PasswordInputView mPivSafeCode;
    private TextView mTvCancel;
    private TextView mTvForgetPass;
    private View mLayContent;
    /**
     * True when a device id was injected; in verifyCodeNew it decides whether a door is opened
     * after a successful check.
     */
    private volatile boolean isOpenDoor = false;;
    /**
     * Last keyboard height applied as bottom padding, so repeated callbacks with the same height
     * do nothing.
     */
    private int keyboardHeight;
    private boolean isNewVersion = false;

    // 设备ID
    @Autowired
    String deviceId;
    // 开门对应的随机字符串
    @Autowired
    String randomCode;
    @Autowired
    String sessionId;

    @Autowired
    boolean videoContinuePlay;

    /**
     * Id of the latest request. verifyCodeNew replaces it with the openDoor request, so onDestroy
     * cancels whichever call is still in flight.
     */
    private String mRequestId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARouter注入，代码不能去．
        ARouter.getInstance().inject(this);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        setContentView(R.layout.user_activity_sc_opendoor);
        mPivSafeCode = (PasswordInputView) findViewById(R.id.piv_safe_code);
        mPivSafeCode.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String password) {
                // The request follows isNewVersion, which is set from the random code at the end
                // of onCreate.
                if (isNewVersion){
                    verifyCodeNew(password);
                }else {
                    verifyCode(password);
                }

                return false;
            }
        });
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvForgetPass = (TextView) findViewById(R.id.tv_forget_pass);
        mTvForgetPass.setOnClickListener(this);
        mLayContent = findViewById(R.id.lay_content);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Log.d(TAG, "onSoftInputChanged: " + height);
                // A zero height leaves the last padding in place; only a new non-zero height moves
                // the content up.
                if (height != 0 && keyboardHeight != height) {
                    mLayContent.setPaddingRelative(0, 0, 0, height);
                    keyboardHeight = height;
                }
            }
        });

        // The injected fields are only valid after the inject call above, which is why both flow
        // flags are derived at the end of onCreate.
        Log.d(TAG, "videoContinuePlay = " + videoContinuePlay);
        // 有设备ID时为安全码开门
        isOpenDoor = !TextUtils.isEmpty(deviceId);
        isNewVersion = randomCode!=null&&!TextUtils.isEmpty(randomCode);
    }

    private void verifyCode(String pwd) {
        // The code is sent only as the MD5 hex string of its bytes, along with the passed session
        // and device ids.
        mRequestId = TclSmartManager.getSettingManager().checkSafetyCode(
                EncryptUtils.encryptMD5ToString(pwd.getBytes()),
                sessionId,
                deviceId,
                new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.showSafe("验证成功");
                        // 视频触发继续播放
                        if (videoContinuePlay) {
                            // 发送RelativeLayout作为事件信号
                            EventBus.getDefault().post(new RelativeLayout(ScCheckActivity.this));
                        }
                        // With videoContinuePlay set, a RelativeLayout is posted on the bus before
                        // closing as the resume signal; no FinishRnEvent is sent on success.
                        finish();
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode, @NonNull String body) {
                        super.onFail(errorMsg, errorCode, body);
                        // errorCount and lastErrorTime are read from the raw failure body as
                        // strings; showCodeErrorDialog does the parsing.
                        String errorCount = JsonUtils.getString(body, "errorCount");
                        String lastErrorTime = JsonUtils.getString(body, "lastErrorTime");
                        // The callback can arrive after the screen has closed, and a dialog can't
                        // be shown on a finishing or destroyed activity, so the failure is only
                        // logged then.
                        if (!isFinishing() && !isDestroyed()) {
                            showCodeErrorDialog(errorCount, lastErrorTime);
                        } else {
                            TLogUtils.dTag(TAG, "activity 已经销毁了，不能弹框了。。。");
                        }
                    }
                });
    }

    private void verifyCodeNew(String pwd) {
        mRequestId = TclSmartManager.getSettingManager().checkSafetyCode(
                EncryptUtils.encryptMD5ToString(pwd.getBytes()),
                new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.showSafe("验证成功");
                        // The session for openDoor comes from this response, not from the injected
                        // sessionId, which this flow does not use.
                        String sessionId = JsonUtils.getString(response, "sessionId");
                        if (isOpenDoor){
                            // mRequestId is overwritten so onDestroy cancels the door request
                            // rather than the completed check.
                            mRequestId = TclSmartManager.getSettingManager().openDoor(sessionId, deviceId, randomCode, new IHttpBaseResponse<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    ToastUtil.showSafe("开门成功");
                                    // 视频触发继续播放
                                    if (videoContinuePlay) {
                                        // 发送RelativeLayout作为事件信号
                                        EventBus.getDefault().post(new RelativeLayout(ScCheckActivity.this));
                                    }
                                    finish();
                                }

                                @Override
                                public void onFail(String failMsg, int errorCode) {
                                    super.onFail(failMsg, errorCode);
                                    TLogUtils.dTag(TAG, "failMsg="+failMsg);
                                    // On a door failure the screen stays open, shows the message
                                    // and clears the input for another try.
                                    ToastUtil.showSafe(failMsg);
                                    mPivSafeCode.clear();
                                }
                            });
                        } else {
                            // Without a device id, a successful check just closes the screen and
                            // posts no event.
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode, @NonNull String body) {
                        super.onFail(errorMsg, errorCode, body);
                        String errorCount = JsonUtils.getString(body, "errorCount");
                        String lastErrorTime = JsonUtils.getString(body, "lastErrorTime");
                        if (!isFinishing() && !isDestroyed()) {
                            showCodeErrorDialog(errorCount, lastErrorTime);
                        } else {
                            TLogUtils.dTag(TAG, "activity 已经销毁了，不能弹框了。。。");
                        }
                    }
                });
    }

    private void showCodeErrorDialog(String errorCount, String lastErrorTime) {
        // 弹出错误提示框
        int errCount = 0;
        // A missing or non-numeric count fails to parse and stays 0, which shows the retry dialog
        // with 5 attempts left.
        try {
            errCount = Integer.valueOf(errorCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Example: an errorCount of "5" or more shows the lockout dialog; "3" shows the retry
        // dialog with 5 - 3 = 2 attempts left.
        if (errCount >= MAX_ERR_COUNT) {
            // 超过了最大上限次数
            long pastTime = TimeUtils.getTimeSpanByNow(lastErrorTime, 1000 * 60);
            String remainTime = String.valueOf(pastTime + 60);
            BaseDialogUtils.forbidCheckScDialog(this, remainTime, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(View view, BaseDialog dialog) {
                    finishSelfAndNotify();
                    dialog.dismiss();
                }
            });

        } else {
            // 错误次数没超过上限
            BaseDialogUtils.showSafePwdErrDialog(this,
                    MAX_ERR_COUNT - errCount,
                    new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(View view, BaseDialog dialog) {
                            dialog.dismiss();
                            finishSelfAndNotify();
                        }
                    },
                    new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(View view, BaseDialog dialog) {
                            // The retry button keeps the screen and only empties the code input.
                            mPivSafeCode.clear();
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in onCreate and cancels the latest request by
        // id; nothing is cancelled when no request was made.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        if (!TextUtils.isEmpty(mRequestId)) {
            HttpManager.getInstance().cancel(mRequestId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            finishSelfAndNotify();
        } else if (v == mTvForgetPass) {
            // Forgot-password starts the verify page and then leaves this screen the same way
            // cancel does.
            SettingHelper.startVerifyPwdPage();
            finishSelfAndNotify();
        }
    }

    private void finishSelfAndNotify() {
        finish();
        // FinishRnEvent is skipped when video should keep playing; back presses below follow the
        // same rule.
        if (!videoContinuePlay) {
            EventBus.getDefault().post(new FinishRnEvent());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!videoContinuePlay) {
            EventBus.getDefault().post(new FinishRnEvent());
        }
    }
}
