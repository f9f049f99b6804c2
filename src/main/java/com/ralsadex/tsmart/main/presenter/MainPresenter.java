/*
 * Connects a MainView to a MainModelImpl: view calls go to the model, and the model's asynchronous
 * home status results come back through this presenter's listener methods to the view. The model
 * is created in the constructor and kept for the presenter's life.
 */
package com.ralsadex.tsmart.main.presenter;

import android.content.Context;

import com.ralsadex.tsmart.main.model.MainModel;
import com.ralsadex.tsmart.main.model.MainModelImpl;
import com.ralsadex.tsmart.main.view.MainView;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;

import java.util.List;

public class MainPresenter implements MainModelImpl.OnRequestHomeModelListener {

	private MainModel mainModel;

	private MainView mainView;

	public MainPresenter(MainView mainView){
		this.mainView = mainView;
		mainModel = new MainModelImpl();
	}

	public void requestHomeModel(){
		TLogUtils.d("requestHomeModel");
		// Passes itself as the listener, so the results arrive in the two callback methods below.
		mainModel.requestHomeModel(this);
	}

	public void handleNotifyMessage(Context context, String action,String message){
		TLogUtils.d("handleNotifyMessage");
		mainModel.handleNotifyMessage(context, action, message);
	}

	@Override
	public void onRequestHomeModelSucc(List<HomeStatusBean> response) {
		TLogUtils.d("onRequestHomeModelSucc");
		// The view reference is checked before each use, so a null view simply drops the result.
		if(mainView != null){
			mainView.getHomeModelSucc(response);
		}
	}

	@Override
	public void onRequestHomeModelFail(String message, int code) {
		TLogUtils.d("onRequestHomeModelFail");
		if(mainView != null){
			mainView.getHomeModelFail(message, code);
		}
	}
}
