/*
 * Presenter for account registration. It loads an image captcha for the view, requests an SMS code
 * whose result goes to a per-call GetPhoneCodeListener, watches four input fields, and submits the
 * registration. Registration results go to the OnRegisterListener set by setRegisterListener,
 * except captcha errors, which update the view with a new captcha. Network failures report the
 * server's error text, and timeouts report the localized user_timeout string.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;
import android.widget.EditText;

import com.ralsadex.tsmart.common.util.EditWatcherUtils;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.login.bean.LoginSuccessBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.CaptchaResult;

public class RegisterPresenter {
    private static final String TAG = RegisterPresenter.class.getSimpleName();
    private Context context;
    private IRegisterView iRegisterView;
    /**
     * Each presenter has its own watcher helper, used by addWatcher.
     */
    private EditWatcherUtils editWatcherUtils = new EditWatcherUtils();
    private OnRegisterListener onRegisterListener;

    public RegisterPresenter(Context mContext, IRegisterView iRegisterView) {
        this.context = mContext;
        this.iRegisterView = iRegisterView;
    }


    public interface GetPhoneCodeListener {

        void onSuccess();

        void onError(String msgCode);
    }

    public interface OnRegisterListener {
        void onSuccess(LoginSuccessBean msg);

        void onError(String error);
    }

    public void initData() {
        // Only asks the view to fetch the captcha; no request is made here.
        iRegisterView.getPicCode();
    }

    /**
     * Must be set before register's response arrives, because its success, failure and timeout
     * paths call it without a null check.
     */
    public void setRegisterListener(OnRegisterListener onRegisterListener) {
        this.onRegisterListener = onRegisterListener;
    }

    public void getPicCode() {
        TclSmartManager.getUserManger().getRegisterCaptcha(new IHttpBaseResponse<CaptchaResult>() {
            @Override
            public void onSuccess(CaptchaResult t) {
                iRegisterView.showPic(t.getUrl(), t.getCaptchakey());
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                iRegisterView.showErrorMsg(error);
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                iRegisterView.showErrorMsg(context.getString(R.string.user_timeout));
            }
        });
    }

    public void getPhoneCode(String phone, final GetPhoneCodeListener listener) {
        // The listener must be non-null; every outcome, including a timeout, goes to it rather
        // than to the view.
        TclSmartManager.getUserManger().getRegisterSms(phone, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess();
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                listener.onError(error);
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                listener.onError(context.getString(R.string.user_timeout));
            }
        });
    }

    public void addWatcher(EditText text, EditText text1, EditText text2, EditText text3,
            EditWatcherUtils.IsAllInput input) {
        editWatcherUtils.setEditListener(text, text1, text2, text3, input);
    }

    public void register(String mobile, String code, String pwd, String imageKey, String imageCode) {
        // The SDK takes the arguments as mobile, image key, SMS code, password, image code, which
        // differs from this method's order.
        TclSmartManager.getUserManger().register(mobile, imageKey, code, pwd, imageCode, new IHttpBaseResponse<LoginSuccessBean>() {
            @Override
            public void onSuccess(LoginSuccessBean t) {
                onRegisterListener.onSuccess(t);
            }

            @Override
            public void onCaptchaError(String msg, int code, String captchaKey, String captchaUrl) {
                super.onCaptchaError(msg, code, captchaKey, captchaUrl);
                iRegisterView.showPic(captchaUrl, captchaKey);
                iRegisterView.dismissDialog();
                iRegisterView.showErrorMsg(msg);
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                onRegisterListener.onError(error);
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                onRegisterListener.onError(context.getString(R.string.user_timeout));
            }
        });
    }
}
