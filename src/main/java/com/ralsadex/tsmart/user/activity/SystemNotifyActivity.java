/*
 * Notification settings screen with four switches: messages, message detail, voice and vibration.
 * The layout is bound to MsgViewModel, with this activity as lifecycle owner so LiveData values in
 * the bindings update the switches. Each switch's change listener writes the new state through its
 * own save method on the view model. onStart calls the view model's start each time the screen
 * becomes visible.
 */
package com.ralsadex.tsmart.user.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.databinding.SystemNotifyActivityBinding;
import com.ralsadex.tsmart.user.viewmodel.MsgViewModel;

public class SystemNotifyActivity extends BaseBindingActivity<SystemNotifyActivityBinding> {
    private MsgViewModel mViewModel;

    @Override protected int getLayoutId() {
        return R.layout.user_activity_system_notify;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.user_str_notification_setting);
        mViewModel = ViewModelProviders.of(this).get(MsgViewModel.class);
        mBinding.setVm(mViewModel);
        // Without a lifecycle owner, LiveData used in the layout bindings would not refresh the
        // views.
        mBinding.setLifecycleOwner(this);
        // OnCheckedChangeListener also fires on programmatic setChecked calls. So when data
        // binding applies loaded values, the matching save method runs with that value too.
        mBinding.btnSettingMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewModel.saveMsgSwitch(isChecked);
            }
        });
        mBinding.btnSwitchMsgDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewModel.saveMsgDetailSwitch(isChecked);
            }
        });
        mBinding.btnSwitchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewModel.saveVoiceSwitch(isChecked);
            }
        });
        mBinding.btnSwitchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewModel.saveVibrationsWitch(isChecked);
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        // Called on every start, so the switches reflect the latest loaded state after returning
        // to the screen.
        mViewModel.start();
    }
}
