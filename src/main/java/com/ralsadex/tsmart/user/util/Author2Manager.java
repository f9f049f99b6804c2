/*
 * Keeps one shared instance that starts an OAuth-style authorization page. authorize stores the
 * caller's callback in a public field. It then opens AuthorWebViewActivity with the authorization
 * type and a request URL built from the parameters.
 */
package com.ralsadex.tsmart.user.util;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.user.activity.AuthorWebViewActivity;
import com.ralsadex.tsmart.user.presenter.Author2Callback;

/**
 * 授权管理器
 */

public class Author2Manager {

    public static Author2Manager getInstance() {
        return Author.author2Manager;
    }

    private Author2Manager() {

    }

    /**
     * Holder class: the single instance is created when getInstance first touches it.
     */
    private static class Author {
        private static final Author2Manager author2Manager = new Author2Manager();
    }

    /**
     * Overwritten by each authorize call, so only the latest caller's callback is kept.
     */
    public Author2Callback author2Callback;

    /**
     * 开始授权
     *
     * @param context    上下文
     * @param clientId   client_id
     * @param authUrl    授权请求地址
     * @param redirectUri redirect_uri
     * @param authorType 授权类型
     * @param scope      scope
     * @param accessType 参数，请求类型
     * @param state      state
     * @param callback   回调
     */

    public void authorize(Context context, String clientId, String authUrl,
                          String redirectUri
            , String authorType, String scope, String accessType, String state, Author2Callback callback) {
        author2Callback = callback;
        Intent intent = new Intent(context, AuthorWebViewActivity.class);
        intent.putExtra("authortype", authorType);
        // Values are appended as given; e.g. clientId 7 and state s give
        // authUrl?client_id=7&response_type=code&redirect_uri=…&scope=…&access_type=…&state=s.
        String hwUrl = authUrl + "?client_id=" + clientId + "&response_type=code&redirect_uri="
                + redirectUri + "&" + "scope=" + scope + "&access_type=" + accessType + "&state=" + state;

        TLogUtils.dTag("Author2Manager", "hwUrl:" + hwUrl);
        intent.putExtra("url", hwUrl);
        context.startActivity(intent);

    }
}
