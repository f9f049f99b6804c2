package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.TimeAbstract;
import com.ralsadex.tsmart.common.util.TimerUtils;

/**
 * Verification code row: a field for the code and a "get code" button. A click listener set on
 * this view hears the button. After getTimer().start() the button counts down the 60 s of the
 * shared TimerUtils timer and stays disabled until the count ends.
 */
public class InputPhoneCodeView extends LinearLayout {

    private final EditText mEdtCode;
    private final TextView mTvGetCode;
    private final ImageView mIvIcon;
    /** True while the countdown runs; the button cannot be enabled then. */
    private boolean mCounting;
    /** What the caller last asked for through setGetCodeButtonEnable. */
    private boolean mButtonWanted;

    public InputPhoneCodeView(Context context) {
        this(context, null);
    }

    public InputPhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.comm_view_input_phone_code, this, true);
        mEdtCode = findViewById(R.id.edt_code);
        mTvGetCode = findViewById(R.id.btn_get_code);
        mIvIcon = findViewById(R.id.iv_code_icon);
    }

    /**
     * The listener hears the "get code" button.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mTvGetCode.setOnClickListener(l);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEdtCode.addTextChangedListener(watcher);
    }

    public String getCodeStr() {
        return mEdtCode.getText().toString();
    }

    public void setGetCodeButtonEnable(boolean enable) {
        mButtonWanted = enable;
        mTvGetCode.setEnabled(enable && !mCounting);
    }

    /**
     * Shows the icon in front of the code field.
     */
    public void setImagetViewVisiable() {
        mIvIcon.setVisibility(VISIBLE);
    }

    /**
     * The shared 60 s countdown, bound to this view's button: start() it once a code was sent.
     */
    public CountDownTimer getTimer() {
        return TimerUtils.getInstance().getCountDownTimer(new TimeAbstract() {
            @Override
            public void onTick(long millisUntilFinished) {
                mCounting = true;
                mTvGetCode.setEnabled(false);
                mTvGetCode.setText(getContext().getString(R.string.comm_get_code_again,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mCounting = false;
                mTvGetCode.setText(R.string.comm_get_code);
                mTvGetCode.setEnabled(mButtonWanted);
            }
        });
    }
}
