/*
 * Callbacks a screen implements to receive the outcome of the home status request.
 */
package com.ralsadex.tsmart.main.view;

import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;

import java.util.List;

public interface MainView {



	void getHomeModelSucc(List<HomeStatusBean> response);

	void getHomeModelFail(String message, int code);
}
