/*
 * Login presenter lifecycle: an init call and an unregisterLogin call.
 */
package com.ralsadex.tsmart.user.presenter;

public interface ILoginPresenter {
    void init();

    void unregisterLogin();
}
