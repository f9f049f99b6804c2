/*
 * Receives the result of looking up the currently logged-in user's info.
 */
package com.ralsadex.tsmart.user.presenter;

public interface ILoginConflictView {
    void onGetUserInfoSuccess(String s);

    void onGetUserInfoFail();
}
