/*
 * Keeps the user name, refresh token, language and endpoint for the AWS connection in a private
 * SharedPreferences file, mirrored in memory. The constructor loads all four, the chained with*
 * setters change only the in-memory copies, and commit writes them back, so changes are lost
 * unless commit follows. clear wipes the stored file but leaves the in-memory values as they were.
 */
package com.ralsadex.tsmart.sdk.aws;

import android.content.Context;
import android.content.SharedPreferences;

public class AwsConnConfigProvider {

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_LANG = "lang";
    private static final String KEY_END_POINT = "end_point";

    private final SharedPreferences mPreferences;

    private String userName;
    private String refreshToken;
    private String lang;
    private String endPoint;

    /**
     * Package-private, so only code in this package creates it; keys not yet stored load as empty
     * strings.
     */
    AwsConnConfigProvider(Context context) {
        mPreferences = context.getSharedPreferences("aws_info_provider", Context.MODE_PRIVATE);
        loadFromCache();
    }

    private void loadFromCache() {
        this.userName = mPreferences.getString(KEY_USER_NAME, "");
        this.lang = mPreferences.getString(KEY_LANG, "");
        this.refreshToken = mPreferences.getString(KEY_REFRESH_TOKEN, "");
        this.endPoint = mPreferences.getString(KEY_END_POINT, "");
    }

    public String getUserName() {
        return userName;
    }

    public AwsConnConfigProvider withUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public AwsConnConfigProvider withRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public String getLang() {
        return lang;
    }

    public AwsConnConfigProvider withLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public AwsConnConfigProvider withEndPoint(String endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    /**
     * apply writes to disk asynchronously, but the SharedPreferences object reflects the new
     * values as soon as apply returns.
     */
    public void commit() {
        this.mPreferences.edit()
                .putString(KEY_END_POINT, this.endPoint)
                .putString(KEY_LANG, this.lang)
                .putString(KEY_REFRESH_TOKEN, this.refreshToken)
                .putString(KEY_USER_NAME, this.userName)
                .apply();
    }

    public void clear() {
        this.mPreferences.edit().clear().apply();
    }
}
