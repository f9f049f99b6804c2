/*
 * An OkHttp interceptor that adds JSON content headers, a User-Agent made of the package name and
 * version name, and the user's access token to each request. Before the token is attached,
 * getToken compares the stored expiry with the current time. Once the token has expired, it runs a
 * blocking refresh call to /v1/auth/refresh_token on a separate OkHttpClient, stores the new token
 * and expiry in UserManger, and passes the token to MqttManager as its password. create and
 * getInstance both return the single static instance.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonFactory implements Interceptor {
    private static RequestJsonFactory instance = new RequestJsonFactory();
    private static final String TAG = "RequestJsonFactory";
    public RequestJsonFactory getInstance() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = UserManger.getInstance().getAccessToken();

        String versionCode = null;
        Context context = TclSmartSdk.getInstance().getContext();
        String packageName = context.getPackageName();
        Log.d(TAG, "packageName = " + packageName);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // This produces a value such as packageName/1.2.3, and it falls back to the package
            // name alone when the package lookup throws.
            versionCode = packageName + "/" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = packageName;
        }
        // The package com.ralsadex.superappcommon gets no Accept header, and every other package
        // gets Accept application/json.
        if(BaseUtil.isValidString(packageName) && packageName.equals("com.ralsadex.superappcommon")){
            builder.addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", versionCode);
        } else {
            builder.addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("User-Agent", versionCode);
        }
        // The header is added only when a token is already stored, and getToken may refresh it
        // first, so the value sent can differ from the token read above.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("accessToken", getToken());
        }
        return chain.proceed(builder.build());
    }

    private String getToken() {
        String expireTime = UserManger.getInstance().getExpireTime();
        // The expiry is compared with currentTimeMillis, so it is treated as milliseconds since
        // the epoch, and a non-numeric value makes parseLong throw NumberFormatException out of
        // intercept.
        if (!TextUtils.isEmpty(expireTime) && !TextUtils.equals("", expireTime)) {
            long expireTime2 = Long.parseLong(UserManger.getInstance().getExpireTime());
            long currentTime = System.currentTimeMillis();
            Log.i("RequestJsonFactory", "expireTime = " + expireTime2 + ", currentTime = " + currentTime);
            // For example, with an expiry of 1000, a current time of 999 keeps the stored token,
            // while 1000 or later triggers a refresh.
            if (currentTime < expireTime2) {
                return UserManger.getInstance().getAccessToken();
            } else {
                //刷新token
                syncRequest();
                // If the refresh fails, its errors are only printed, so the old token is returned.
                return UserManger.getInstance().getAccessToken();
            }
        }
        return UserManger.getInstance().getAccessToken();
    }

    /**
     * The method is synchronized on the shared instance, so concurrent refreshes run one at a
     * time, and a caller waiting on the lock still performs its own refresh because expiry is not
     * checked again here.
     */
    private synchronized void syncRequest() {
        // A new client without this interceptor is used, so the refresh request carries no
        // accessToken header and does not re-enter getToken.
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", UserManger.getInstance().getUserId());
            jsonObject.put("refreshToken", UserManger.getInstance().getRefreshToken());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
            Request request = new Request.Builder().url(TclSmartSdk.getInstance().getServerUrl() + "/v1/auth/refresh_token").addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .post(requestBody).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // A non-2xx response leaves the stored values untouched. A missing data, accessToken
            // or expiryDate key throws JSONException, which is caught and printed.
            if (response.isSuccessful()) {
                String json = response.body().string();
                Log.i("RequestJsonFactory", "refresh token response received");
                JSONObject object = new JSONObject(json);
                JSONObject data = object.getJSONObject("data");
                String accessToken = data.getString("accessToken");
                String expireTime = data.getString("expiryDate");
                MqttManager.getInstance().setPassword(accessToken);
                UserManger.getInstance().setAccesstoken(accessToken);
                UserManger.getInstance().setExpireTime(expireTime);
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static RequestJsonFactory create() {
        return instance;
    }
}
