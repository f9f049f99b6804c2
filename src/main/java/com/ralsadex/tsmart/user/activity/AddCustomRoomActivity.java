/*
 * Shows a dialog-styled screen, with no title bar and a transparent window background, where the
 * user types a name for a new custom room. initView binds the shared dialog layout and sets which
 * parts show; init then fills in the title, hint and button labels and attaches a watcher that
 * shows the tip line while the trimmed input holds characters CommonUtil flags as illegal. The
 * right button needs an MQTT connection, then passes the name to SettingHelper.checkRoomName and,
 * if it is accepted, asks RoomViewModel to add it and closes. The left button just closes.
 */
package com.ralsadex.tsmart.user.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.ui.GlobalFloatActivity;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.viewmodel.RoomViewModel;

/**
 * 添加自定义房间的界面。
 */
@Route(path = "/user/addcustomroom")
public class AddCustomRoomActivity extends Activity {

    private static final String TAG = GlobalFloatActivity.class.getSimpleName();
    protected TextView txtTip;
    protected LinearLayout btnLayout;
    protected LinearLayout layoutContent;
    protected LinearLayout contentLayout;
    protected TextView txtAlarm;
    protected TextView tvTitle;
    protected TextView tvContent;
    protected EditText editText;
    protected ImageView clearIv;
    protected TextView btnLeft;
    protected TextView btnRight;
    /**
     * Public and static, so it can be read from outside the class; it holds this screen from
     * onCreate until onDestroy and is null otherwise.
     */
    public static AddCustomRoomActivity mAddCustomRoomActivity = null;
    private View mDivider;
    private Context mCtx = this;
    private RoomViewModel mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mViewModel = new RoomViewModel(getApplication());
        mAddCustomRoomActivity = this;
        TLogUtils.dTag(TAG, "onCreate");
        setContentView(R.layout.comm_view_dialog_base_no_head);
        // A transparent window background means only the dialog layout's own panels are drawn over
        // the screen below.
        Drawable d = getResources().getDrawable(R.color.comm_transparent);
        getWindow().setBackgroundDrawable(d);
        // initView must come first: init uses tvTitle, editText and the buttons that initView
        // looks up, and would hit null references without it.
        initView();
        init();
    }

    private void initView() {
        txtTip = (TextView) findViewById(com.ralsadex.tsmart.common.R.id.txtTip);
        tvTitle = (TextView) findViewById(com.ralsadex.tsmart.common.R.id.tv_title);
        tvContent = (TextView) findViewById(com.ralsadex.tsmart.common.R.id.tv_content);
        editText = (EditText) findViewById(com.ralsadex.tsmart.common.R.id.editText);
        txtAlarm = (TextView) findViewById(com.ralsadex.tsmart.common.R.id.txtAlarm);
        contentLayout = (LinearLayout) findViewById(com.ralsadex.tsmart.common.R.id.content_layout);
        btnLeft = (TextView) findViewById(com.ralsadex.tsmart.common.R.id.btn_left);
        btnLeft.setOnClickListener(onClickListener);
        btnRight = (TextView) findViewById(com.ralsadex.tsmart.common.R.id.btn_right);
        btnRight.setOnClickListener(onClickListener);
        btnLayout = (LinearLayout) findViewById(com.ralsadex.tsmart.common.R.id.btn_layout);
        layoutContent = (LinearLayout) findViewById(com.ralsadex.tsmart.common.R.id.layout_content);
        clearIv = (ImageView) findViewById(com.ralsadex.tsmart.common.R.id.clear_input);
        // The clear-input icon starts hidden, and nothing in this class shows it again.
        clearIv.setVisibility(View.GONE);
        mDivider = findViewById(com.ralsadex.tsmart.common.R.id.divider);
        txtTip.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                finish();
            } else if (v.getId() == R.id.btn_right) {
                // When MQTT is offline, a toast is shown and the method returns before the input
                // is even read.
                if (!MqttManager.getInstance().isConnected()) {
                    ToastUtil.showShort(AddCustomRoomActivity.this,
                            com.ralsadex.tsmart.common.R.string.comm_str_alert_offonline_input);
                    return;
                }
                final String roomName = editText.getText().toString();
                // An empty name shows a toast and a name with illegal characters is only logged;
                // neither branch returns, so whether the room is added depends on
                // SettingHelper.checkRoomName alone.
                if (TextUtils.equals("", roomName)) {
                    ToastUtil.showShort(AddCustomRoomActivity.this, "请输入添加的房间名称");
                } else if (CommonUtil.isExistIllegalChar(roomName)) {
                    TLogUtils.eTag(TAG, "含有非法字符");
                }
                if (SettingHelper.checkRoomName(roomName)) {
                    // The screen closes right after the name is handed to the view model.
                    mViewModel.addCustomLocation(roomName);
                    finish();
                }
            }
        }
    };

    private void init() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.user_room_name));
        editText.setHint(getString(R.string.user_input_room_name));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so leading and trailing spaces never
                // count; for example, " a " is checked as "a".
                if (CommonUtil.isExistIllegalChar(editText.getText().toString().trim())) {
                    txtTip.setVisibility(View.VISIBLE);
                } else {
                    txtTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field is empty or holds only whitespace, the room-name hint set in init
                // is replaced by the shared nickname tip.
                if (editText.getText().toString().trim().length() <= 0) {
                    editText.setVisibility(View.VISIBLE);
                    editText.setHint(getString(com.ralsadex.tsmart.common.R.string.comm_str_dev_nick_tip));
                }
            }
        });

        btnLeft.setText(getString(R.string.comm_cancel));
        btnRight.setText(getString(R.string.comm_save_str));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field never keeps pointing at a destroyed
        // screen.
        mAddCustomRoomActivity = null;
        super.onDestroy();
    }

}
