/*
 * Contract for loading home status data and for reacting to a pushed notification message.
 */
package com.ralsadex.tsmart.main.model;

import android.content.Context;

public interface MainModel {

	void requestHomeModel(MainModelImpl.OnRequestHomeModelListener onRequestHomeModelListener);


	void handleNotifyMessage(Context context, String action,String message);
}
