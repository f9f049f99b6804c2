/*
 * Keeps one user's login state in a private SharedPreferences file and drives the account requests
 * to the server. On phone apps the user id, user name, password and tokens are stored encrypted
 * with AesUtil under the "_en" keys. The getters for these values move a value still found under
 * the plain key over to its encrypted key the first time it is read. Other app types keep these
 * values as plain text. Password and third-party logins hand the server's reply to connectMqtt,
 * and only after MQTT connects are the credentials saved and the LoginListener told. The other
 * methods each send one request through HttpManager for the caller's callback.
 */
package com.ralsadex.tsmart.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.aws.api.AwsInitCallback;
import com.ralsadex.tsmart.sdk.global.AesUtil;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.bean.LoginBean;
import com.ralsadex.tsmart.sdk.module.login.bean.LoginSuccessBean;
import com.ralsadex.tsmart.sdk.module.login.bean.ThirdLoginSuccessBean;
import com.ralsadex.tsmart.sdk.module.login.interf.IUserManger;
import com.ralsadex.tsmart.sdk.module.login.interf.LoginListener;
import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.config.MqttConfig;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondObjectResult;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManger implements IUserManger {
    private static final String TAG = "UserManger";
    /**
     * Public name of the private preferences file that holds all of this class's stored state.
     */
    public static final String LOGIN_SP = "login_sp";
    /**
     * Opened when the class is first loaded, so the SDK's context must already be available before
     * any member of this class is used; every stored value below lives in this one file.
     */
    private static SharedPreferences sharedPreferences = TclSmartSdk.getInstance()
            .getContext().getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);
    /**
     * Keys for values stored encrypted on phone apps. On phone apps the matching plain keys below
     * are read only during the one-time move to these keys.
     */
    public static final String USERNAME_EN = "userName_en";
    public static final String ACCESSTOKEN_EN = "accesstoken_en";
    public static final String REFRESHTOKEN_EN = "refreshtoken_en";
    public static final String USERID_EN = "userid_en";
    public static final String PASSWORD_EN = "passWord_en";
    /**
     * Kept apart from USERID and written in plain text in every app type; clearCache wipes it
     * along with everything else.
     */
    public static final String LAST_LOGIN_USERID = "loginUserId";


    /**
     * Plain keys, read and written directly by non-phone apps; on phone apps they are read once,
     * then blanked after the value moves to its "_en" key. PRODUCKEY, BROKER and EXPIRETIME have
     * no encrypted form and are plain in every app type.
     */
    public static final String ACCESSTOKEN = "accesstoken";
    public static final String REFRESHTOKEN = "refreshtoken";
    public static final String USERNAME = "userName";
    public static final String USERID = "userid";
    public static final String PRODUCKEY = "produckey";
    public static final String PASSWORD = "passWord";
    public static final String BROKER = "loadBalance";
    public static final String EXPIRETIME = "expireTime";


    /**
     * The single listener told of password and third-party login results; setOnLoginListener
     * replaces it, and each use checks it for null, so login still runs when none is set.
     */
    private LoginListener listener;
    /**
     * Third-party login fields; only the union id and party token go through AesUtil, and they do
     * so in every app type, not only on phones.
     */
    public static final String TH_LOGIN_TYPE = "th_login_type";
    public static final String TH_LOGIN_UNIONID = "th_login_unionId";
    public static final String TH_LOGIN_PARTYID = "th_login_thirdPartyId";
    public static final String TH_LOGIN_PARTYTOKEN = "th_login_thirdPartyToken";
    public static final String TH_LOGIN_REFRESHTOKEN = "th_login_thirdPartyRefreshToken";
    public static final String TH_LOGIN_APP_ID = "th_login_thirdAppId";


    /**
     * Removes every key in the login file, encrypted and plain alike, including the last login
     * user id and the third-party fields; commit writes synchronously, so the file is empty when
     * this returns.
     */
    @Override
    public void clearCache() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Only disconnects MQTT; the stored id and tokens stay in place, so isLogin still returns true
     * afterwards until clearCache runs.
     */
    @Override
    public void logOut() {
        MqttManager.getInstance().disConnect(null);
    }

    /**
     * Phone apps decrypt the "_en" entry, using the key AesUtil.getUniqueID gives for the SDK
     * context; when that entry is not a valid string, the plain entry is used instead. For
     * example, if only the plain key holds "abc", the first call returns "abc", stores its
     * encrypted form and blanks the plain key, so later calls take the decrypt branch.
     */
    @Override
    public String getAccessToken() {
        String accessToken;
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            accessToken = sharedPreferences.getString(ACCESSTOKEN_EN, "");
            if (!BaseUtil.isValidString(accessToken)) {
                // migrate the plain value to the encrypted key
                accessToken = sharedPreferences.getString(ACCESSTOKEN, "");
                setAccesstoken(accessToken);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(ACCESSTOKEN, "");
                edit.commit();
            } else {
                accessToken = AesUtil.decryptStr(accessToken, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            }
        } else {
            accessToken = sharedPreferences.getString(ACCESSTOKEN, "");
        }
        return accessToken;
    }

    /**
     * Hands the caller a usable access token. With no stored expiry, or an expiry still ahead of
     * now, the stored token is returned at once on the calling thread. Otherwise a new thread
     * posts the stored user id and refresh token to the refresh endpoint, stores the new token and
     * expiry, and calls back from that thread, so callers must not assume the main thread.
     */
    @Override
    public void getDeviceAccessToken(IHttpBaseResponse<String> callBack) {
        String expireTime = getInstance().getExpireTime();
        if (TextUtils.isEmpty(expireTime) || TextUtils.equals("", expireTime)) {
            callBack.onSuccess(UserManger.getInstance().getAccessToken());
            return;
        }
        // 获取当前过期时间
        long expire_ms = Long.parseLong(getInstance().getExpireTime());
        // The stored expiry must be decimal epoch milliseconds, because it is parsed with
        // Long.parseLong and compared with System.currentTimeMillis(). For example, an expiry of
        // 5000 with the time now at 4000 counts as valid, while a time of 5000 or later starts a
        // refresh.
        long currentTime_ms = System.currentTimeMillis();
        Log.i(TAG, "expireTime = " + expire_ms + ", currentTime = " + currentTime_ms);
        // 判断是否过期
        if (currentTime_ms < expire_ms) {
            callBack.onSuccess(UserManger.getInstance().getAccessToken());
            return;
        }
        // The refresh runs on its own thread because OkHttp's execute() blocks until the response
        // arrives.
        Thread getDeviceTokenTask = new Thread() {
            @Override
            public void run() {
                // A new client is built for each refresh and calls the SDK server URL directly,
                // without going through HttpManager.
                OkHttpClient okHttpClient = new OkHttpClient();
                try {
                    JSONObject root = new JSONObject();
                    root.put("userId", UserManger.getInstance().getUserId());
                    root.put("refreshToken", UserManger.getInstance().getRefreshToken());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), root.toString());

                    Request request = new Request.Builder()
                            .url(TclSmartSdk.getInstance().getServerUrl() + "/v1/auth/refresh_token")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Accept", "application/json")
                            .post(requestBody)
                            .build();

                    Response response = null;
                    response = okHttpClient.newCall(request).execute();
                    // Only a 2xx reply is parsed; its "data" object must hold "accessToken" and
                    // "expiryDate", or the JSONException that follows ends in onFail with code 0.
                    if (response.isSuccessful()) {
                        String jsonData = response.body().string();
                        Log.i(TAG, "refresh_token response received");
                        JSONObject jsonObject = new JSONObject(jsonData);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String accessToken = dataObject.getString("accessToken");
                        String expiryDate = dataObject.getString("expiryDate");
                        // The new token also becomes the MQTT password, matching connectMqtt,
                        // which uses the access token as the password.
                        MqttManager.getInstance().setPassword(accessToken);
                        UserManger.getInstance().setAccesstoken(accessToken);
                        // Stored exactly as the server sent it; the next call parses it with
                        // Long.parseLong.
                        UserManger.getInstance().setExpireTime(expiryDate);
                    } else {
                        // A non-2xx reply reports the HTTP status message and code.
                        response.close();
                        callBack.onFail(response.message(), response.code());
                        return;
                    }
                    // Read back through getAccessToken, so on phone apps the caller gets the
                    // decrypted form of the value just stored.
                    callBack.onSuccess(UserManger.getInstance().getAccessToken());
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.onFail(e.getLocalizedMessage(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail(e.getLocalizedMessage(), 0);
                }
            }
        };
        getDeviceTokenTask.start();
    }


    /**
     * The stored loadBalance value; connectMqtt uses it as the MQTT base URL when it is given no
     * fresh login.
     */
    @Override
    public String getBroker() {
        return sharedPreferences.getString(BROKER, "");
    }

    /**
     * Same migrate-or-decrypt steps as getAccessToken, applied to the refresh token keys;
     * getDeviceAccessToken and connectAws read the refresh token through here.
     */
    @Override
    public String getRefreshToken() {
        String refreshToken;
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            refreshToken = sharedPreferences.getString(REFRESHTOKEN_EN, "");
            if (!BaseUtil.isValidString(refreshToken)) {
                refreshToken = sharedPreferences.getString(REFRESHTOKEN, "");
                setRefreshToken(refreshToken);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(REFRESHTOKEN, "");
                edit.commit();
            } else {
                refreshToken = AesUtil.decryptStr(refreshToken, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            }
        } else {
            refreshToken = sharedPreferences.getString(REFRESHTOKEN, "");
        }
        return refreshToken;
    }

    /**
     * Copies the user id from the manager that getUserManger() returns into LAST_LOGIN_USERID, as
     * plain text in every app type.
     */
    public static void saveLoginUserId() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(LAST_LOGIN_USERID, TclSmartManager.getUserManger().getUserId());
        edit.commit();
    }

    /**
     * Returns "" when no id was saved or after clearCache.
     */
    public static String getLastLoginUserId() {
        return sharedPreferences.getString(LAST_LOGIN_USERID, "");
    }

    /**
     * Plain in every app type; an empty value is treated by getDeviceAccessToken as a token that
     * never expires.
     */
    @Override
    public String getExpireTime() {
        return sharedPreferences.getString(EXPIRETIME, "");
    }

    /**
     * Phone apps store only the encrypted form under ACCESSTOKEN_EN and leave ACCESSTOKEN
     * untouched; other apps write ACCESSTOKEN as given.
     */
    @Override
    public void setAccesstoken(String accesstoken) {
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            edit.putString(ACCESSTOKEN_EN, AesUtil.encryptStr(accesstoken, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        } else edit.putString(ACCESSTOKEN, accesstoken);
        edit.commit();
    }

    /**
     * Same phone/plain split as setAccesstoken, applied to the user name keys.
     */
    public void setUserName(String userName) {
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            edit.putString(USERNAME_EN, AesUtil.encryptStr(userName, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        } else edit.putString(USERNAME, userName);
        edit.commit();
    }

    /**
     * Same phone/plain split, applied to the password keys; getUserPass reverses it.
     */
    public void setPassWord(String password) {
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            edit.putString(PASSWORD_EN, AesUtil.encryptStr(password, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        } else edit.putString(PASSWORD, password);
        edit.commit();
    }

    /**
     * Plain in every app type; connectMqtt reads it back through getBroker.
     */
    public void setBroker(String loadBalance) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(BROKER, loadBalance);
        edit.commit();
    }

    /**
     * Same phone/plain split as setAccesstoken, applied to the refresh token keys.
     */
    public void setRefreshToken(String refreshToken) {
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            edit.putString(REFRESHTOKEN_EN, AesUtil.encryptStr(refreshToken, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        } else edit.putString(REFRESHTOKEN, refreshToken);
        edit.commit();
    }

    /**
     * Plain; the value must stay in the epoch-millisecond form that getDeviceAccessToken parses.
     */
    @Override
    public void setExpireTime(String tokenExpireTime) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(EXPIRETIME, tokenExpireTime);
        edit.commit();
    }


    /**
     * Same migrate-or-decrypt steps as getAccessToken; isLogin and connectMqtt read the user id
     * through here.
     */
    @Override
    public String getUserId() {
        String userId;
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            userId = sharedPreferences.getString(USERID_EN, "");
            if (!BaseUtil.isValidString(userId)) {
                userId = sharedPreferences.getString(USERID, "");
                setUserId(userId);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(USERID, "");
                edit.commit();
            } else {
                userId = AesUtil.decryptStr(userId, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            }
        } else {
            userId = sharedPreferences.getString(USERID, "");
        }
        return userId;
    }

    /**
     * Plain in every app type; returns "" when nothing was set.
     */
    @Override
    public String getTVproduckey() {
        return sharedPreferences.getString(PRODUCKEY, "");
    }

    public void setTVProduckey(String produckey) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PRODUCKEY, produckey);
        edit.commit();
    }

    /**
     * Same migrate-or-decrypt steps as getAccessToken; after a third-party login connects,
     * setUserName("") blanks this value.
     */
    public String getUserName() {
        String userName;
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            userName = sharedPreferences.getString(USERNAME_EN, "");
            if (!BaseUtil.isValidString(userName)) {
                userName = sharedPreferences.getString(USERNAME, "");
                setUserName(userName);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(USERNAME, "");
                edit.commit();
            } else {
                userName = AesUtil.decryptStr(userName, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            }
        } else {
            userName = sharedPreferences.getString(USERNAME, "");
        }
        return userName;
    }

    /**
     * Same migrate-or-decrypt steps, applied to the password keys.
     */
    public String getUserPass() {
        String password;
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            password = sharedPreferences.getString(PASSWORD_EN, "");
            if (!BaseUtil.isValidString(password)) {
                password = sharedPreferences.getString(PASSWORD, "");
                setPassWord(password);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(PASSWORD, "");
                edit.commit();
            } else {
                password = AesUtil.decryptStr(password, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            }
        } else {
            password = sharedPreferences.getString(PASSWORD, "");
        }
        return password;
    }

    /**
     * Plain; the private loginThird sends a union id only when the type is "2".
     */
    public void setThType(String type) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TH_LOGIN_TYPE, type);
        edit.commit();
    }

    public String getThType() {
        return sharedPreferences.getString(TH_LOGIN_TYPE, "");
    }

    /**
     * Plain in every app type.
     */
    public void setThPartyId(String id) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TH_LOGIN_PARTYID, id);
        edit.commit();
    }

    public String getThPartyId() {
        return sharedPreferences.getString(TH_LOGIN_PARTYID, "");
    }

    /**
     * Encrypted with the AesUtil id key in every app type, unlike the user fields, which are
     * encrypted only on phone apps.
     */
    public void setThUnionId(String union_id) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TH_LOGIN_UNIONID, AesUtil.encryptStr(union_id, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        edit.commit();
    }

    /**
     * Decrypts the stored value with the same key setThUnionId used; there is no plain-key
     * fallback here.
     */
    public String getThUnionId() {
        return AesUtil.decryptStr(sharedPreferences.getString(TH_LOGIN_UNIONID, ""), AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
    }

    /**
     * Encrypted in every app type, like the union id.
     */
    public void setThPartyToken(String party_token) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TH_LOGIN_PARTYTOKEN, AesUtil.encryptStr(party_token, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        edit.commit();
    }

    /**
     * Decrypts with the key setThPartyToken used, with no plain fallback.
     */
    public String getThPartyToken() {
        return AesUtil.decryptStr(sharedPreferences.getString(TH_LOGIN_PARTYTOKEN, ""), AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
    }

    /**
     * Stored plain, unlike the party token.
     */
    public void setThRefreshToken(String refresh_token) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TH_LOGIN_REFRESHTOKEN, refresh_token);
        edit.commit();
    }

    public String getThRefreshToken() {
        return sharedPreferences.getString(TH_LOGIN_REFRESHTOKEN, "");
    }

    /**
     * Plain in every app type.
     */
    public void setThAppId(String app_id) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TH_LOGIN_APP_ID, app_id);
        edit.commit();
    }

    public String getThAppId() {
        return sharedPreferences.getString(TH_LOGIN_APP_ID, "");
    }

    /**
     * Same phone/plain split as setAccesstoken, applied to the user id keys.
     */
    public void setUserId(String userId) {
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            edit.putString(USERID_EN, AesUtil.encryptStr(userId, AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext())));
        } else edit.putString(USERID, userId);
        edit.commit();
    }

    /**
     * True only when both the user id and the access token read back non-empty; on phone apps
     * those reads can also perform the one-time move to the encrypted keys, so this check may
     * write to the file.
     */
    @Override
    public boolean isLogin() {
        return (!TextUtils.isEmpty(getUserId())) && (!TextUtils.isEmpty(getAccessToken()));
    }


    /**
     * The JVM creates the instance when getInstance first touches this holder class, which gives
     * lazy, thread-safe construction without locking.
     */
    private static class LoginModelHolder {
        private static final UserManger instance = new UserManger();
    }

    /**
     * Returns the shared instance; stored state lives in the static preferences and the listener
     * field.
     */
    public static UserManger getInstance() {
        return LoginModelHolder.instance;
    }


    /**
     * Posts the password login. The password goes as LoginUtil.md5 and LoginUtil.hash digests
     * rather than the raw string. Captcha and captchaKey are added only when non-empty, so a first
     * attempt can pass empty values. The language is fixed to "zh-cn", and the app id and secret
     * come from the SDK.
     */
    private void loginPass(String account, String password, String captcha, String captchaKey, final IHttpBaseResponse callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("loginType", "0");
        map.put("passwordMD5", LoginUtil.md5(password));
        map.put("passwordSHA1", LoginUtil.hash(password));
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }
        if (!TextUtils.isEmpty(captchaKey)) {
            map.put("captchaKey", captchaKey);
        }
        map.put("lang", "zh-cn");
        map.put("appId", TclSmartSdk.getInstance().getAppId());
        map.put("appSecret", TclSmartSdk.getInstance().getAppkey());
        map.put("sysInfo", LoginUtil.getSystemInfo());
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/user_login", map),
                new HttpRespondObjectResult<LoginSuccessBean>(callBack) {
                    // When the error JSON has "captchaRule" true plus a non-empty "captchaKey" and
                    // "url", the failure goes to onCaptchaError with those two values. Every other
                    // case goes to onFail, including empty or unparsable JSON. For example,
                    // {"captchaRule":true,"captchaKey":"k","url":"u"} gives
                    // onCaptchaError(message, code, "k", "u").
                    @Override
                    public void onFailure(ResponseThrowable throwable) {
                        if (callBack != null) {
                            String json = throwable.getJsonData();
                            Log.e(TAG, "onFailure json = " + json);
                            String captchaKey = null;
                            String captcha = null;
                            try {
                                if (!TextUtils.isEmpty(throwable.getJsonData())) {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // optBoolean yields false when the key is missing, so replies
                                    // without the flag fall through to onFail.
                                    boolean captchaRule = jsonObject.optBoolean("captchaRule");
                                    if (captchaRule) {
                                        captchaKey = jsonObject.optString("captchaKey");
                                        captcha = jsonObject.optString("url");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(captchaKey) || TextUtils.isEmpty(captcha)) {
                                callBack.onFail(throwable.message, throwable.code);
                            } else {
                                callBack.onCaptchaError(throwable.message, throwable.code, captchaKey, captcha);
                            }
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callBack != null) {
                            callBack.onTimeout();
                        }
                    }

                    @Override
                    public void onSuccess(LoginSuccessBean data) {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * On success the reply goes on to connectMqtt, so the listener hears onLoginSuccess only once
     * MQTT is up. Failures reach onLoginFail with "" for the key and url, unless the server asked
     * for a captcha.
     */
    @Override
    public void loginPassword(String account, String password, String captcha, String captchaKey) {
        loginPass(account, password, captcha, captchaKey, new IHttpBaseResponse<LoginSuccessBean>() {
            @Override
            public void onSuccess(LoginSuccessBean data) {
                connectMqtt(data);
            }

            @Override
            public void onCaptchaError(String message, int code, String captchaKey, String captcha) {
                if (listener != null) listener.onLoginFail(message, code, captchaKey, captcha);
            }

            @Override
            public void onFail(String message, int code) {
                if (listener != null) listener.onLoginFail(message, code, "", "");
            }

            @Override
            public void onTimeout() {
                if (listener != null) listener.onTimeout();
            }
        });
    }

    /** Keeps a login's id, tokens and broker; a null login keeps the stored ones. */
    private void saveLogin(LoginBean loginBean) {
        if (null != loginBean) {
            // Each setter commits on its own, so these five values are written one after another
            // rather than as a single transaction.
            setUserId(loginBean.getUserId());
            setAccesstoken(loginBean.getAccessToken());
            setRefreshToken(loginBean.getRefreshToken());
            setExpireTime(loginBean.getExpiryDate());
            setBroker(loginBean.getLoadBalance());
        }
    }

    /**
     * Connects MQTT with the broker as the base URL, the user id as both client id and user name,
     * and the access token as the password. These come from loginBean, or from storage when it is
     * null. Credentials are saved only after MQTT connects, so a failed connect leaves the
     * previously stored login untouched.
     */
    @Override
    public void connectMqtt(LoginBean loginBean) {
        MqttManager mqttManager = MqttManager.getInstance();
        MqttConfig.Builder builder = new MqttConfig.Builder();
        builder.setBaseUrl(loginBean == null ? getInstance().getBroker() : loginBean.getLoadBalance());
        builder.setClientId(loginBean == null ? getInstance().getUserId() : loginBean.getUserId());
        builder.setUserName(loginBean == null ? getInstance().getUserId() : loginBean.getUserId());
        builder.setPassword(loginBean == null ? getInstance().getAccessToken() : loginBean.getAccessToken());
        // When already connected, the built config is not used: the new login is saved and success
        // is reported at once. The user id is read after saveLogin, so it is the new one when
        // loginBean is non-null.
        if (mqttManager.isConnected()) {
            TLogUtils.dTag(TAG, "connectMqtt isConnected Success");
            saveLogin(loginBean);
            if (listener != null)
                listener.onLoginSuccess(getInstance().getUserId());
            return;
        }
        mqttManager.initMqtt(builder.build(), new IMqttConnectCallback() {
            @Override
            public void onSuccess() {
                // Saving must come before the AWS step, because connectAws reads the refresh token
                // and user id back from storage.
                saveLogin(loginBean);
                if (TclSmartSdk.getInstance().isAwsApp()) {
                    connectAws();
                }
                if (listener != null)
                    listener.onLoginSuccess(loginBean == null ? getInstance().getUserId() : loginBean.getUserId());
                // A third-party login blanks the stored user name, using the phone or plain key
                // per app type, after the listener has been told.
                if (loginBean != null && loginBean instanceof ThirdLoginSuccessBean) {
                    setUserName("");
                }
            }

            // A connect timeout reaches the listener as onTimeout; any other failure reaches it as
            // onLoginFail with "" for the key and url.
            @Override
            public void onConnectTimeOut() {
                if (listener != null) listener.onTimeout();
                TLogUtils.eTag(TAG, "onConnectTimeOut");
            }

            @Override
            public void onFail(String message, int code) {
                if (listener != null) listener.onLoginFail(message, code, "", "");
            }
        });
    }


    /**
     * AWS apps (appType 100) bring up AWS IoT for the logged-in user as well: its endpoint and the
     * phone's report first, then its MQTT. Values as the login sends them.
     */
    private void connectAws() {
        // Reads the refresh token and user id that saveLogin has just stored; the language is
        // fixed to "zh-cn".
        TclSmartManager.getAwsService().init(getInstance().getRefreshToken(), getInstance().getUserId(), "zh-cn",
                new AwsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // The AWS connection is attempted only after init succeeds.
                        TclSmartManager.getAwsService().connectIfNeed();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An init error is only logged; it does not change the login result the
                        // listener receives.
                        TLogUtils.eTag(TAG, "AWS init failed: " + code + " " + msg);
                    }
                });
    }

    /**
     * A successful reply goes to connectMqtt, as with a password login. Every server failure
     * arrives through onCaptchaError with null key and url, so the listener gets
     * onLoginFail(message, code, null, null).
     */
    @Override
    public void loginThird(String type, String thirdPartyId, String unionId, String thirdPartyToken, String thirdPartyRefreshToken, String thirdAppId) {
        loginThird(type, thirdPartyId, unionId, thirdPartyToken, thirdPartyRefreshToken, thirdAppId, new IHttpBaseResponse<ThirdLoginSuccessBean>() {
            @Override
            public void onSuccess(ThirdLoginSuccessBean data) {
                connectMqtt(data);
            }

            @Override
            public void onCaptchaError(String message, int code, String captchaKey, String captcha) {
                if (listener != null) listener.onLoginFail(message, code, captchaKey, captcha);
            }

            @Override
            public void onTimeout() {
                if (listener != null) listener.onTimeout();
            }
        });
    }

    /**
     * type must be non-null, because type.equals is called on it; "unionId" goes into the body
     * only when type is "2".
     */
    private void loginThird(String type, String thirdPartyId, String unionId, String thirdPartyToken, String thirdPartyRefreshToken, String thirdAppId, final IHttpBaseResponse callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        if (type.equals("2")) {
            map.put("unionId", unionId);
        }
        map.put("thirdPartyId", thirdPartyId);
        map.put("thirdPartyToken", thirdPartyToken);
        map.put("thirdPartyRefreshToken", thirdPartyRefreshToken);
        map.put("thirdAppId", thirdAppId);
        map.put("lang", "zh-cn");
        map.put("appId", TclSmartSdk.getInstance().getAppId());
        map.put("appSecret", TclSmartSdk.getInstance().getAppkey());
        map.put("sysInfo", LoginUtil.getSystemInfo());
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/th_user_login", map),
                new HttpRespondObjectResult<ThirdLoginSuccessBean>(callBack) {
                    // Every failure is mapped to onCaptchaError with null key and url, without
                    // reading the error JSON.
                    @Override
                    public void onFailure(ResponseThrowable throwable) {
                        if (callBack != null)
                            callBack.onCaptchaError(throwable.message, throwable.code, null, null);
                    }

                    @Override
                    public void onTimeout() {
                        if (callBack != null) {
                            callBack.onTimeout();
                        }
                    }

                    @Override
                    public void onSuccess(ThirdLoginSuccessBean data) {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null is allowed, since each use checks for it.
     */
    @Override
    public void setOnLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the account with the SDK app id and secret; the callback is wrapped by
     * HttpResponseHelper.create, as in every request method below that has no error handling of
     * its own.
     */
    @Override
    public void getRegisterSms(String account, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("account", account);
        map.put("appId", TclSmartSdk.getInstance().getAppId());
        map.put("appSecret", TclSmartSdk.getInstance().getAppkey());
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/send_verifycode", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * The password goes as a single LoginUtil.md5 digest, whereas login sends two digests. Captcha
     * fields are added only when non-empty. Failures are split into onCaptchaError and onFail the
     * same way loginPass splits them. callBack is used without a null check, so callers must pass
     * one.
     */
    @Override
    public void register(String account, String password, String smsCode, String captcha, String captchaKey, final IHttpBaseResponse callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", LoginUtil.md5(password));
        map.put("smsCode", smsCode);
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }
        if (!TextUtils.isEmpty(captchaKey)) {
            map.put("captchaKey", captchaKey);
        }
        map.put("appId", TclSmartSdk.getInstance().getAppId());
        map.put("appSecret", TclSmartSdk.getInstance().getAppkey());
        map.put("sysInfo", LoginUtil.getSystemInfo());
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/user_register", map),
                new HttpRespondObjectResult<LoginSuccessBean>(callBack) {
                    @Override
                    public void onFailure(ResponseThrowable throwable) {
                        String captchaKey = null;
                        String captcha = null;
                        try {
                            if (!TextUtils.isEmpty(throwable.getJsonData())) {
                                JSONObject jsonObject = new JSONObject(throwable.getJsonData());
                                // This is the same top-level object, so the captcha fields are
                                // read from the root of the reply, as in loginPass.
                                JSONObject dataJsonObject = jsonObject;
                                if (dataJsonObject != null) {
                                    boolean captchaRule = dataJsonObject.optBoolean("captchaRule");
                                    if (captchaRule) {
                                        captchaKey = dataJsonObject.optString("captchaKey");
                                        captcha = dataJsonObject.optString("url");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(captchaKey) || TextUtils.isEmpty(captcha)) {
                            callBack.onFail(throwable.message, throwable.code);
                        } else {
                            callBack.onCaptchaError(throwable.message, throwable.code, captchaKey, captcha);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        callBack.onTimeout();
                    }

                    @Override
                    public void onSuccess(LoginSuccessBean data) {
                        callBack.onSuccess(data);
                    }
                });
    }

    /**
     * A GET with an empty parameter map.
     */
    @Override
    public void getRegisterCaptcha(IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get("/v1/auth/captcha", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * All three values are sent as given, and captcha and captchaKey are sent even when empty,
     * unlike register.
     */
    @Override
    public void getResetPwdMsm(String account, String captcha, String captchaKey, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("account", account);
        map.put("captcha", captcha);
        map.put("captchaKey", captchaKey);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/send_safecode", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * pwd is sent as passed, without the LoginUtil.md5 digest that register and modifyPassword
     * apply.
     */
    @Override
    public void resetPwd(String account, String pwd, String smsCode, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("account", account);
        map.put("password", pwd);
        map.put("safeCode", smsCode);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/user_resetpassword", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sends only the account.
     */
    @Override
    public void sendOldSmsCode(String account, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("account", account);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/send_old_validcode", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * The code is sent under the name "validCode".
     */
    @Override
    public void checkOldSmsCode(String account, String smsCode, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("account", account);
        map.put("validCode", smsCode);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/check_old_validcode", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sends only the account.
     */
    @Override
    public void sendNewSmsCode(String account, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("account", account);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/send_new_validcode", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * The current and new accounts both go in the body, with the code under "smsCode".
     */
    @Override
    public void changeMobile(String account, String newAccount, String smsCode, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("newAccount", newAccount);
        map.put("account", account);
        map.put("smsCode", smsCode);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/account_changebind", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Both passwords are sent as LoginUtil.md5 digests; no account is included.
     */
    @Override
    public void modifyPassword(String oldPWd, String newPWd, IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("newPwd", LoginUtil.md5(newPWd));
        map.put("oldPwd", LoginUtil.md5(oldPWd));
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/user_updatepwd", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * A POST with an empty body map.
     */
    @Override
    public void getThirdAccountList(IHttpBaseResponse<?> callBack){
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/account_list", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sent as a GET; the state parameter joins thirdLabel and code with a colon, so "x" and "42"
     * give "x:42".
     */
    @Override
    public void bindThirdAccount(String app_id, String redirect_uri, String thirdLabel, String code, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("authorization_code", app_id);
        map.put("state", thirdLabel + ":" + code);
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get("/v1/third/redirect_intercept", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sends only the label of the third-party account.
     */
    @Override
    public void unBindThirdAccount(String thirdLabel, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("thirdLabel", thirdLabel);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/unbind", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sends only the label of the third-party account.
     */
    @Override
    public void getThirdAccountParams(String thirdLabel, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("thirdLabel", thirdLabel);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/bind_params", map),
        HttpResponseHelper.create(callBack));
    }

    /**
     * Sends huanId under "huanid" along with the token; the overload below adds "invoker".
     */
    @Override
    public void tvSelfBind(String huanId, String token, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("huanid", huanId);
        map.put("token", token);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/self_bind", map),
                HttpResponseHelper.create(callBack));
    }

    @Override
    public void tvSelfBind(String huanId, String token, String invoker, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("invoker", invoker);
        map.put("huanid", huanId);
        map.put("token", token);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/self_bind", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Unlike getDeviceAccessToken, this sends the ids it is given through HttpManager and stores
     * nothing; the caller must save any new token itself.
     */
    @Override
    public void refreshToken(String userId, String refreshToken, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("refreshToken", refreshToken);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/refresh_token", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * A POST with an empty body map.
     */
    @Override
    public void getMasterInfo(IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/get_master_detail", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sends only LoginUtil.getSystemInfo(), the same value that login and register attach.
     */
    @Override
    public void reportInfo(IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("sysInfo", LoginUtil.getSystemInfo());
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v2/auth/report_info", map),
                HttpResponseHelper.create(callBack));
    }

    /**
     * Sends the language, user id, refresh token and app id the caller gives to the v2 endpoint;
     * like refreshToken, it stores nothing.
     */
    @Override
    public void refreshTokens(String lang, String userId, String refreshToken, String appId, IHttpBaseResponse<?> callBack) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("lang", lang);
        map.put("userId", userId);
        map.put("refreshToken", refreshToken);
        map.put("appId", appId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v2/auth/refresh_tokens", map),
                HttpResponseHelper.create(callBack));
    }
}
