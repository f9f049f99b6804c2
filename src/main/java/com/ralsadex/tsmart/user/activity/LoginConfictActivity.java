/*
 * Shows the screen reached when the account's login is cut off, either by a login on another
 * device or by one of three error types given in the "type" extra. On creation it saves the
 * current credentials and access token, stops the home service if it is running, clears the SDK
 * login state and asks the presenter for the other login's details. Both presenter callbacks put
 * the saved token back. The user then either returns to the login page or logs in again with the
 * saved credentials, which are stored again on success before the main page opens.
 */
package com.ralsadex.tsmart.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.event.UserLogoutEvent;
import com.ralsadex.tsmart.common.service.RnService;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.presenter.ILoginConflictView;
import com.ralsadex.tsmart.user.presenter.ILoginMainView;
import com.ralsadex.tsmart.user.presenter.LoginConflictPresenter;
import com.ralsadex.tsmart.user.presenter.TaccLoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *    设备冲突页面
 */

@Route(path = "/user/login_conflict")
public class LoginConfictActivity extends Activity implements View.OnClickListener, ILoginConflictView, ILoginMainView {
    public static final String TAG = "LoginConfictActivity";
    private TextView hintText;
    private TextView deny_exit;
    private TextView confirm_relogin;
    //当前登录用户的用户名和密码
    private String currentUserName;
    private String currentPassword;
    //当前的第三方用户信息
    private String currentThPartyId;
    private String currentThUnionId;
    private String currentThPartyToken;
    private String currentThRefreshToken;
    private String currentThType;
    private String currentThAppId;
    //当前的登录token
    private String currentToken;
    private String name;
    private int type = 0;
    /**
     * Text shown in hintText; it is replaced with the other device's model and login time once
     * onGetUserInfoSuccess parses them.
     */
    private String loginConflictString = "";
    private LoginConflictPresenter loginConflictPresenter;
    private TipsDialog tipsDialog;

    /**
     * Values of the "type" intent extra. A missing extra gives 0, and 0 or any other unknown value
     * selects the conflict message stamped with the current time.
     */
    public static final int LOGIN_CAP_ERROR = 1;
    public static final int LOGIN_THIRDTIMEOUT = 2;
    public static final int LOGIN_PASSWORD_ERROR = 3;

    private TaccLoginPresenter iTaccloginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login_confict);
        initWidget();
        initData();
        initEvent();
        //发布退出登录消息
        EventBus.getDefault().post(new UserLogoutEvent());
    }

    private void initWidget() {
        hintText = findViewById(R.id.hint_text);
        deny_exit = findViewById(R.id.deny_exit);
        confirm_relogin = findViewById(R.id.confirm_relogin);
    }

    private void initData() {
        TLogUtils.eTag(TAG, "--------> ConflictActivity");
        // The home service is stopped only when RnConst reports it running; the ARouter lookup is
        // cast to RnService to reach stopHomeService.
        if (RnConst.isServiceRunning()) {
            RnService service = (RnService) ARouter.getInstance().build("/react/rn_service").navigation();
            service.stopHomeService(TclSmartSdk.getInstance().getContext());
        }
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("deviceInfoforConflict");
        loginConflictPresenter = new LoginConflictPresenter(this);
        iTaccloginPresenter = new TaccLoginPresenter(this, this);
        switch (type) {
            case LOGIN_CAP_ERROR:
                loginConflictString = String.format(getResources().getString(R.string.user_str_login_caperror_tips));
                break;
            case LOGIN_THIRDTIMEOUT:
                loginConflictString = String.format(getResources().getString(R.string.user_str_login_thirdtimeout_tips));
                break;
            case LOGIN_PASSWORD_ERROR:
                loginConflictString = String.format(getResources().getString(R.string.user_str_login_password_tips));
                break;
            default:
                // The default text gets the current time from getTime, for example 14:07.
                loginConflictString = String.format(getResources().getString(R.string.user_str_login_conflict_tips1), getTime());
                break;
        }
        //获取当前的用户信息
        currentUserName = UserManger.getInstance().getUserName();
        currentPassword = UserManger.getInstance().getUserPass();
        if ("".equals(currentUserName)) {
            currentThType = UserManger.getInstance().getThType();
            currentThPartyId = UserManger.getInstance().getThPartyId();
            currentThUnionId = UserManger.getInstance().getThUnionId();
            currentThPartyToken = UserManger.getInstance().getThPartyToken();
            currentThRefreshToken = UserManger.getInstance().getThRefreshToken();
            currentThAppId = UserManger.getInstance().getThAppId();
        }
        // The token is kept because it is cleared just below and put back by onGetUserInfoSuccess
        // or onGetUserInfoFail.
        currentToken = TclSmartManager.getUserManger().getAccessToken();
        //设置文案
        hintText.setText(loginConflictString);
        TLogUtils.dTag(TAG, "userName = " + currentUserName);
        //清除SDK中的登录状态
        TclSmartManager.getUserManger().setAccesstoken("");
        TclSmartManager.getUserManger().logOut();
        //获取登录的用户信息
        loginConflictPresenter.getCurrentLoginUserInfo(UserManger.getInstance().getRefreshToken());

    }

    private void initEvent() {
        deny_exit.setOnClickListener(this);
        confirm_relogin.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Only logs and never calls super, so the back key does not leave this screen; the user
        // must choose one of the two buttons.
        TLogUtils.dTag(TAG, "onBackPressed");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deny_exit) {
            onDenyClick();
        } else if (v.getId() == R.id.confirm_relogin) {
            onReLoginClick();
        }
    }

    @Override
    protected void onDestroy() {
        TLogUtils.dTag(TAG, "onDestroy");
        super.onDestroy();
    }

    private void onDenyClick() {
        // After the cache is cleared and every activity is closed, the login route receives the
        // stored user name as phone_number and a logged-off message as login_off.
        TclSmartManager.getUserManger().clearCache();
        ActivityUtils.finishAllActivities(true);
        ARouter.getInstance().build("/user/login")
                .withString("phone_number", currentUserName)
                .withString("login_off", "您的账号在其他设备登录")
                .navigation();
    }

    private void onReLoginClick() {
        TclSmartManager.getUserManger().clearCache();
        showLoadingDialog(getString(R.string.user_str_login_logining));
        // The login starts 1500 ms after the loading dialog appears. An empty user name selects
        // the third-party login with the fields saved in initData. Otherwise the saved user name
        // and password are used, with two empty extra arguments.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TLogUtils.dTag(TAG, "currentUserName = " + currentUserName);
                if ("".equals(currentUserName)) {
                    TLogUtils.dTag(TAG, "type = " + currentThType + ", partyId = " + currentThPartyId
                            + ", unoinId = " + currentThUnionId + ", appId = " + currentThAppId);
                    iTaccloginPresenter.onThLogin(currentThType, currentThPartyId, currentThUnionId,
                            currentThPartyToken, currentThRefreshToken, currentThAppId);
                } else {
                    iTaccloginPresenter.onLogin(currentUserName, currentPassword, "", "");
                }
            }
        }, 1500);
    }

    /**
     * Formats the current local time as hour:minute and pads only the minute. At 9:05, minute 5 is
     * below 10, so the result is "9:05" rather than "9:5". The hour is never padded, so 09:30
     * gives "9:30".
     */
    private String getTime() {
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;    // 获取当前的小时数
        int minute = time.minute; // 获取当前的分钟数
        String timeStr = hour + ":" + minute;
        if (minute < 10) {
            timeStr = hour + ":" + "0" + minute;
        }
        return timeStr;
    }

    /**
     * 设置登录设备
     *
     * @param result eg:{"phoneModel":"OPPOr9m","appVersion":"CN100-01","clientProductionInfo":"SF999","loginTime":"20180129230308","remoteLoginAddr":"203.0.113.10"}
     */
    @Override
    public void onGetUserInfoSuccess(String result) {
        TLogUtils.dTag(TAG, "result = " + result);
        try {
            // The token is restored before parsing, so a JSONException still leaves it in place.
            // Missing keys become empty strings and show as blanks in the message.
            TclSmartManager.getUserManger().setAccesstoken(currentToken);
            JSONObject jsonObject = new JSONObject(result);
            String phoneModel = jsonObject.optString("phoneModel", "");
            String loginTime = jsonObject.optString("loginTime", "");
            TLogUtils.dTag(TAG, "phoneModel = " + phoneModel + "loginTime = " + loginTime);
            loginConflictString = String.format(getResources().getString(R.string.user_str_login_conflict_tips), loginTime, phoneModel);
            hintText.setText(loginConflictString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetUserInfoFail() {
        TclSmartManager.getUserManger().setAccesstoken(currentToken);
    }

    @Override
    public void showLoadingDialog(final String msg) {
        // One dialog is created and then reused. runOnUiThread shows it on the UI thread and runs
        // at once when already on that thread.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsDialog.loadLoading(msg).showDialog();
            }
        });
    }

    @Override
    public void dismissDialog() {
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
    public void onSuccess(String data) {
        // Writes the credentials captured before logOut in initData back to UserManger, then opens
        // the main page and finishes this screen.
        UserManger.getInstance().setUserName(currentUserName);
        UserManger.getInstance().setPassWord(currentPassword);
        ARouter.getInstance().build("/main/main").navigation();
        finish();
    }

    @Override
    public EditText getPhoneView() {
        // This activity holds no input views, so both view getters return null.
        return null;
    }

    @Override
    public EditText getPassView() {
        return null;
    }

    /**
     * The picture-code and error-text callbacks of the login view do nothing on this screen.
     */
    @Override
    public void showPicCode(String picData, String codeId) {

    }

    @Override
    public void setErrorText(String error, int loginType) {

    }

    @Override
    public void getPicCode() {

    }

}
