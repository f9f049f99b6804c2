/*
 * Tells the user a safe code is needed and offers a button to go and set one. Leaving by the
 * button or by back both post a FinishRnEvent. The button first starts the safe-code setup through
 * SettingHelper and then closes this screen.
 */
package com.ralsadex.tsmart.user.safecode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.sdk.push.FinishRnEvent;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.helper.SettingHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/safe_tip")
public class SafeTipActivity extends BaseAppCompatActivity implements View.OnClickListener {
	protected Button mBtnGoSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle(getString(R.string.comm_str_safe_tip));
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_activity_safe_tip;
	}

	private void initView() {
		mBtnGoSet = (Button) findViewById(R.id.btn_go_set);
		mBtnGoSet.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back and the button post the same event, so listeners get it whichever way the screen is
		// left.
		EventBus.getDefault().post(new FinishRnEvent());
	}

	@Override
	public void onClick(View v) {
		SettingHelper.startSetSafeCode(this);
		finish();
		EventBus.getDefault().post(new FinishRnEvent());
	}
}
