/*
 * An OkHttp interceptor that adds the current SaaS token from the AWS service as an accessToken
 * header and retries once with a refreshed token when the server rejects it. On a 403, or on a 401
 * when no token was sent, it closes the first response, asks the service for a new token and
 * reissues the original request through the client from OkhttpProvider. create returns one shared
 * instance.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.aws.api.RefreshTokenResult;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.OkhttpProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AwsRefreshTokenInterceptor implements Interceptor{
    private static final String TAG = "AwsRefreshInterceptor";
    private static AwsRefreshTokenInterceptor instance = new AwsRefreshTokenInterceptor();
    private static final String KEY_ACCESS_TOKEN= "accessToken";
    public static Interceptor create() {
        return instance;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String currentToken = TclSmartManager.getAwsService().getSaasToken();
        Response response = chain.proceed(request.newBuilder()
                .addHeader(KEY_ACCESS_TOKEN, currentToken).build());
        int responseCode = response.code();

        // For example, an empty token with a 401 triggers a refresh, but a non-empty token with a
        // 401 returns the response unchanged.
        if (responseCode == 403 || (TextUtils.isEmpty(currentToken) && responseCode == 401)) {
            response.close();
            String newToken = tryRefreshToken();
            // The retry starts from the original request, so only the new header is present, and
            // it runs as a new call outside this chain. If the refresh returns null, the header
            // value is an empty string.
            return resumeRequestWithToken(request, newToken);
        }

        return response;
    }

    private String tryRefreshToken() {
        TLogUtils.dTag(TAG, "refresh token for token expired ");
        RefreshTokenResult tokenResult = TclSmartManager.getAwsService().refreshToken();
        if (tokenResult != null) {
            return tokenResult.getSaasToken();
        }
        return "";
    }

    private Response resumeRequestWithToken(Request request, String token) throws IOException {
        return OkhttpProvider.obtainClient()
                .newCall(request.newBuilder().addHeader(KEY_ACCESS_TOKEN, token).build())
                .execute();
    }

}
