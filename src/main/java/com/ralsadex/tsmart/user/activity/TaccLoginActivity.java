/*
 * Runs the login screen: phone and password login with an optional picture captcha, third-party
 * login through ShareSDK's QQ and WeChat platforms, and a hidden dialog for switching
 * environments. One shared TextWatcher on the input fields enables the login button. onLogin and
 * LoginByThird pass credentials to TaccLoginPresenter, which reports back through the
 * ILoginMainView methods showLoadingDialog, dismissDialog, setErrorText, showPicCode and
 * onSuccess. Those methods post their UI work with runOnUiThread, so they work whatever thread
 * calls them. Ten title taps in a row open the environment dialog, and any other click or text
 * change resets that count; picking an environment wipes app data, stores the index and kills the
 * process.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.EnvironmentInfo;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.DataCleanManager;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.common.util.InputPassWordFilter;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TFloatLogManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUploadManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.VersionChangeListAdapter;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.presenter.ILoginMainView;
import com.ralsadex.tsmart.user.presenter.TaccLoginPresenter;
import com.ralsadex.tsmart.user.util.UserUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the screen under the ARouter path "/user/login" so other modules can open it by path
 * instead of by class.
 */
@Route(path = "/user/login")
public class TaccLoginActivity extends BaseAppCompatActivity implements ILoginMainView, View.OnClickListener {

    protected TextView btnLogin;
    protected ImageView image2;
    protected ImageView image3;
    protected ImageView imageCode;
    protected ImageView ivRefresh;
    protected ImageView imageShowPass;
    protected ClearEditText edtPass;
    protected ClearEditText edtPhone;
    protected ClearEditText edtPicCode;
    protected TextView tvErrorMsg;
    protected TextView tvForgetPass;
    protected TextView tvRegister;
    protected TipsDialog tipsDialog;
    protected RelativeLayout imageCodeLayout;
    protected ImageView imageThirdLoginQq;
    protected ImageView imageThirdLoginWx;
    protected LinearLayout thirdLoginLayout;
    /**
     * Starts true and is flipped by the image_show_pass click; UserUtil.switchImageResource
     * applies the current value to the password field and its eye icon.
     */
    private boolean showPass = true;
    private TaccLoginPresenter iTaccloginPresenter;
    private Context mContext;
    /**
     * Key of the last captcha accepted by showPicCode; it is passed with every password login and
     * stays null until a captcha arrives with both a key and a URL.
     */
    private String picCodeKey;
    /**
     * The same watcher is attached to the phone, password and captcha fields, so a keystroke in
     * any of them re-checks all three rules below and also resets the title tap counter.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Login is enabled only for exactly 11 trimmed phone characters and at least 6
            // password characters, e.g. 11 digits with a 5-character password keeps it disabled;
            // the password length here is untrimmed, while onLogin trims it.
            if (edtPhone.getText().toString().trim().length() == 11 && edtPass.length() >= 6) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
            // A phone entry that is no longer 11 characters hides the captcha row; the row only
            // comes back when showPicCode receives a new key and URL.
            if (edtPhone.getText().toString().trim().length() != 11) {
                imageCodeLayout.setVisibility(View.GONE);
            }

            // The error line is hidden as soon as the phone is not 11 characters or the captcha is
            // not exactly 4, so a stale message disappears while the user edits.
            if (edtPhone.getText().toString().trim().length() != 11 || edtPicCode.length() != 4) {
                tvErrorMsg.setVisibility(View.INVISIBLE);
            }

            initVerCnt();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView's findViewById calls need the content view set, so they run only after the base
        // class onCreate.
        super.onCreate(savedInstanceState);

        initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.comm_white), 0);
        StatusBarUtil.setLightMode(this);
        mContext = this;
        // The flag is set true on entering this screen, and only onSuccess sets it back to false.
        Global.setNoLoin(true);
        init();

    }

    private void init() {
        if (getIntent() != null) {
            getIntent().hasExtra("login_off");
        }

        // Prefills the phone field from the "phone_number" extra and records the same value as the
        // user name in UserManger.
        if (getIntent() != null && getIntent().hasExtra("phone_number")) {
            edtPhone.setText(getIntent().getStringExtra("phone_number"));
            UserManger.getInstance().setUserName(getIntent().getStringExtra("phone_number"));
        }

        edtPass.setSpaceHint(getString(R.string.user_str_login_password_hint));
        // Watchers are attached after the prefill, so a prefilled number alone does not run the
        // watcher or enable the login button until the user types.
        edtPhone.addTextChangedListener(textWatcher);
        edtPass.addTextChangedListener(textWatcher);
        edtPicCode.addTextChangedListener(textWatcher);
        iTaccloginPresenter = new TaccLoginPresenter(this, this);
        edtPass.setClearIconVisible(false);
        UserUtil.switchImageResource(edtPass, showPass, imageShowPass);
        // Asks for permission group 104; a denial only shows a toast, and login stays usable
        // either way.
        checkPermission(104, new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes grantRes) {
                TLogUtils.d("phone permission success");
            }

            @Override
            public void callBackFail(List<String> deniedPermission) {
                ToastUtil.showLong(TaccLoginActivity.this, getString(R.string.user_str_permission_phone_tips));
            }
        });

        edtPass.setFilters(new InputFilter[]{new InputPassWordFilter(16, 6)});
        findViewById(R.id.tv_rule1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingHelper.startServicePage(TaccLoginActivity.this);
            }
        });
        findViewById(R.id.tv_rule2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingHelper.startPrivatePage(TaccLoginActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login_main;
    }

    @Override
    public void onClick(View view) {
        // Every branch except the title tap resets the counter, so only uninterrupted taps on the
        // title reach the threshold in updateVerCnt.
        int id = view.getId();
        if (id == R.id.image_show_pass) {
            showPass = !showPass;
            UserUtil.switchImageResource(edtPass, showPass, imageShowPass);
            initVerCnt();
        } else if (id == R.id.iv_refresh || id == R.id.image_code) {
            getPicCode();
            initVerCnt();
        } else if (id == R.id.btn_login) {
            tvErrorMsg.setVisibility(View.INVISIBLE);
            onLogin();
            initVerCnt();
        } else if (id == R.id.tv_forget_pass) {
            ForgetPassWordActivity.enter(this, edtPhone.getText().toString().trim(), 1);
            initVerCnt();
        } else if (id == R.id.tv_register) {
            RegisterActivity.enter(this);
            initVerCnt();
        } else if (id == R.id.image_third_login_qq) {
            LoginByThird(QQ.NAME);
            initVerCnt();
        } else if (id == R.id.image_third_login_wx) {
            LoginByThird(Wechat.NAME);
            initVerCnt();
        } else if (id == R.id.login_title_tv) {
            updateVerCnt();
        }

    }

    //第三方登录
    private void LoginByThird(String type) {
        // Gets the ShareSDK platform for QQ.NAME or Wechat.NAME; the loading dialog opened below
        // is closed by each failure path, while a complete authorization with user id and token
        // hands over to the presenter.
        Platform platform = ShareSDK.getPlatform(type);
        tvErrorMsg.setVisibility(View.INVISIBLE);
        //判断是否已经存在登录的用户，存在则移除，重新登录
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        showLoadingDialog(getString(R.string.user_str_login_logining));
        //设置监听器
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TLogUtils.d("onComplete");
                platform.getDb().exportData();
                PlatformDb platDB = platform.getDb();//获取数平台数据DB

                String userId = platDB.getUserId();
                String token = platDB.getToken();
                String head_url = platDB.getUserIcon();
                String refreshToken = platDB.get("refresh_token");
                String unionid = platDB.get("unionid");
                TLogUtils.d("id = " + userId + ", headurl = " + head_url + ", unionid = " + unionid);
                // Without a user id or token the attempt ends quietly: the dialog closes and no
                // error text is shown.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                    dismissDialog();
                    return;
                }
                // type is compared with the literal "QQ"; any other type, in practice Wechat.NAME,
                // gets remark "13" and the WeChat app id.
                String remark = type.equals("QQ") ? "2" : "13";
                String appid = type.equals("QQ") ? "YOUR_QQ_APP_ID" : "YOUR_WECHAT_APP_ID";
                iTaccloginPresenter.onThLogin(remark, userId, unionid, token, refreshToken, appid);


            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                TLogUtils.d("onError");
                dismissDialog();
                // Throwable.toString gives the bare class name only when the exception has no
                // message, so the install-WeChat toast appears only for that exact case; other
                // errors just close the dialog.
                if ("cn.sharesdk.wechat.utils.WechatClientNotExistException".equals(throwable.toString())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(TaccLoginActivity.this, "请先安装微信");
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissDialog();
            }
        });
        // The listener must be set before authorize, since authorize starts the flow that ends in
        // one of the three callbacks.
        platform.authorize();
    }

    /**
     * All three fields are trimmed before sending; picCodeKey may still be null when no captcha
     * has been shown.
     */
    private void onLogin() {
        String userName = edtPhone.getText().toString().trim();
        String passWord = edtPass.getText().toString().trim();
        String capcode = edtPicCode.getText().toString().trim();
        showLoadingDialog(getString(R.string.user_str_login_logining));
        iTaccloginPresenter.onLogin(userName, passWord, capcode, picCodeKey);
    }

    @Override
    public void showLoadingDialog(final String content) {
        // The dialog is created once on the calling thread and reused; only loading and showing it
        // are posted to the UI thread.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(TaccLoginActivity.this);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsDialog.loadLoading(content).showDialog();
            }
        });

    }

    @Override
    public void dismissDialog() {
        // The check runs on the calling thread before posting, and it skips the dismiss when the
        // dialog is not showing or the activity is already destroyed.
        if (tipsDialog != null && tipsDialog.isShowing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.dismiss();
                }
            });
        }

    }

    @Override
    public void setErrorText(String text, int visible) {
        tvErrorMsg.setVisibility(visible);

        // text must not be null here; the exact string "MqttException" is replaced with a
        // localized message, and any other text is shown as given.
        if (text.equals("MqttException")) {
            text = getString(R.string.user_str_login_mqtt);
        }
        tvErrorMsg.setText(text);
    }

    @Override
    public EditText getPassView() {
        return edtPass;
    }

    @Override
    public EditText getPhoneView() {
        return edtPhone;
    }

    @Override
    public void showPicCode(final String capKey, final String capUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLogUtils.i("capKey = " + capKey + ", capUrl =" + capUrl);
                // With both key and URL, the key is stored, the image is loaded and the row is
                // shown; with either missing, the row is hidden only if no key was ever stored,
                // otherwise the old key and row stay as they are.
                if (!TextUtils.isEmpty(capKey) && !TextUtils.isEmpty(capUrl)) {
                    picCodeKey = capKey;
                    PicGetUtil.getInstance().loadRecHeadPic(mContext, capUrl, "-1", imageCode, -1);
                    if (imageCodeLayout != null && imageCodeLayout.getVisibility() != View.VISIBLE) {
                        imageCodeLayout.setVisibility(View.VISIBLE);
                    }

                } else if (TextUtils.isEmpty(picCodeKey)) {
                    if (TextUtils.isEmpty(picCodeKey)) {
                        imageCodeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String message) {
        TLogUtils.d("onSuccess");

        // Order after login: clear the flag, post CloudRequestCMD.LOGIN on EventBus, save the
        // trimmed field values as credentials, register log upload, then open "/main/main" and
        // finish so Back does not return here.
        Global.setNoLoin(false);
        EventBus.getDefault().post(CloudRequestCMD.LOGIN);
        UserManger.getInstance().setUserName(edtPhone.getText().toString().trim());
        UserManger.getInstance().setPassWord(edtPass.getText().toString().trim());
        TLogUploadManager.getInstance().devLogRegister(true);
        TFloatLogManager.setCheckLicense(TclSmartManager.getUserManger().getUserId());
        ARouter.getInstance().build("/main/main").navigation();
        finish();
    }

    @Override
    public void getPicCode() {
        // Only triggers the request; the captcha itself comes back through showPicCode.
        iTaccloginPresenter.getPicCode();
    }

    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();
    }

    private void initView() {
        // Binds every view and registers this activity as the click listener for each control
        // handled in onClick; image2, image3 and thirdLoginLayout are only bound.
        edtPhone = (ClearEditText) findViewById(R.id.edt_phone);
        image2 = (ImageView) findViewById(R.id.image2);
        imageShowPass = (ImageView) findViewById(R.id.image_show_pass);
        imageShowPass.setOnClickListener(this);
        edtPass = (ClearEditText) findViewById(R.id.edt_pass);
        image3 = (ImageView) findViewById(R.id.image3);
        imageCode = (ImageView) findViewById(R.id.image_code);
        imageCode.setOnClickListener(this);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);
        edtPicCode = (ClearEditText) findViewById(R.id.edt_pic_code);
        imageCodeLayout = (RelativeLayout) findViewById(R.id.image_code_layout);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvForgetPass = (TextView) findViewById(R.id.tv_forget_pass);
        tvForgetPass.setOnClickListener(this);
        imageThirdLoginQq = (ImageView) findViewById(R.id.image_third_login_qq);
        imageThirdLoginQq.setOnClickListener(this);
        imageThirdLoginWx = (ImageView) findViewById(R.id.image_third_login_wx);
        imageThirdLoginWx.setOnClickListener(this);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);

        TextView tvLoginTitle = (TextView) findViewById(R.id.login_title_tv);
        tvLoginTitle.setOnClickListener(this);

    }

    /**
     * Counts consecutive title taps; reset by initVerCnt on other clicks, text changes and after
     * the dialog opens.
     */
    private int changeVerCnt = 0;

    private void updateVerCnt() {
        changeVerCnt++;
        TLogUtils.d("updateVerCnt changeVerCnt = " + changeVerCnt);
        // On the tenth tap the dialog opens and the count goes back to 0, so another ten
        // uninterrupted taps are needed to open it again.
        if (changeVerCnt >= 10) {
            changeVersionList(TaccLoginActivity.this);
            initVerCnt();
        }
    }

    private void initVerCnt() {
        changeVerCnt = 0;
    }

    /**
     * 弹出修改版本的弹框
     */
    private void changeVersionList(Context context) {
        // Builds a dialog holding a list of environments from VersionChangeListAdapter plus a text
        // field for an access code.
        View viewDialog = LayoutInflater.from(context).inflate(com.ralsadex.tsmart.common.R.layout.comm_dialog_versions_list_view, null);

        RecyclerView versionRecList = (RecyclerView) viewDialog.findViewById(com.ralsadex.tsmart.common.R.id.change_version_list);
        VersionChangeListAdapter mVersionChangeListAdapter = new VersionChangeListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        versionRecList.setLayoutManager(layoutManager);
        versionRecList.setAdapter(mVersionChangeListAdapter);

        BaseDialog baseDialog = new BaseDialog(context).setRightBtnBold(false).setStrTitle(context.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_title)).showEditText(true, context.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_change_pwd_hint)).setStrLeftBtn(context.getString(com.ralsadex.tsmart.common.R.string.comm_cancel), 0, null).setView(viewDialog);
        // Every edit clears the alarm text, and when the field is emptied the hint is restored by
        // calling showEditText again.
        baseDialog.setEditTextListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                baseDialog.showTxtAlarm(false, "");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                baseDialog.showTxtAlarm(false, "");

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (baseDialog.getInputContent().length() <= 0) {
                    baseDialog.showEditText(true, context.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_change_pwd_hint));
                }
                baseDialog.showTxtAlarm(false, "");
            }
        });
        baseDialog.setStrRightBtn(context.getString(com.ralsadex.tsmart.common.R.string.comm_yes), 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View v, BaseDialog baseDialog1) {
                //点击确定按钮执行逻辑
                String pwd = baseDialog1.getInputContent();
                // Checks in order: empty, length other than 4, then a case-insensitive mismatch
                // with a fixed code; each failure shows its own alarm and returns with the dialog
                // still open.
                if (TextUtils.isEmpty(pwd)) {
                    baseDialog.showTxtAlarm(true, context.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_change_pwd_hint));
                    return;
                } else if (pwd.length() != 4) {
                    baseDialog.showTxtAlarm(true, context.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_change_pwd_hint1));
                    return;
                } else if (!"9527".equalsIgnoreCase(pwd)) {
                    baseDialog.showTxtAlarm(true, context.getString(com.ralsadex.tsmart.common.R.string.comm_str_version_change_pwd_hint2));
                    return;
                }

                // With no environment selected the dialog only shows a toast and closes; otherwise
                // the selected index is applied and all activities are finished.
                EnvironmentInfo info = mVersionChangeListAdapter.getSelEnvironmentInfo();
                if (info == null) {
                    ToastUtil.showShort(context, "还没有切换环境！");
                } else {
                    TLogUtils.dTag("change version", "version = " + info.getName());
                    ToastUtil.showShort(mContext, getString(R.string.user_version_title, info.getName()));
                    // changeEnvironment returns at once, and the process is killed about 800 ms
                    // later, so the toast and finishAllActivities run in that window.
                    changeEnvironment(mVersionChangeListAdapter.getSelectIndex());

                    ActivityUtils.finishAllActivities();
                }
                // Reached only after the code check passes, and closes the dialog in both branches
                // above.
                baseDialog1.dismiss();
            }
        });

        // Touching outside cannot close the dialog; only the cancel button, with its null
        // listener, or the confirm path closes it.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
    }

    /**
     * 切换环境
     */
    private void changeEnvironment(int idx) {
        // Wipes caches, databases, shared preferences and files first, then stores the index, so a
        // value stored in the wiped app data is written after the wipe and not erased by it.
        try {
            DataCleanManager.cleanInternalCache(this);
            DataCleanManager.cleanExternalCache(this);
            DataCleanManager.cleanDatabases(this);
            DataCleanManager.cleanSharedPreference(this);
            DataCleanManager.cleanFiles(this);

            EnvironmentUtil.setCurEnvIndex(idx);

            reStartApp();
        } catch (Exception e) {
            System.out.println("---> 9527 清除数据时 e=" + e.toString());
        }
    }

    public void reStartApp() {
        // Returns at once; a background thread waits 800 ms and then kills this process, and
        // nothing in this code starts the app again afterwards.
        new Thread(new Runnable() {// 在新线程中延时后杀死当前进程
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(800);
                            // 获得进程id
                            int pid = android.os.Process.myPid();
                            // 杀死当前进程
                            android.os.Process.killProcess(pid);
                        } catch (Exception e) {
                            // If the sleep is interrupted, the kill is skipped and the process
                            // keeps running.
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }
}
