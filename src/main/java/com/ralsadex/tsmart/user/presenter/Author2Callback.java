/*
 * Callback reporting whether an operation succeeded, with an accompanying message.
 */
package com.ralsadex.tsmart.user.presenter;

public interface Author2Callback {
    void onResponse(boolean success, String msg);
}
