/*
 * Draws a row of code-entry cells, one per digit, with a single EditText stretched over them that
 * actually receives the keystrokes. Each text change in that field is copied out character by
 * character into the cells, and the blinking cursor moves to the first empty cell. When the text
 * reaches the configured length, the registered InputOverListener gets the full code. Field focus
 * controls whether the cursor shows, and regaining window focus asks for the soft keyboard after a
 * short delay.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyPhoneView extends FrameLayout {

    /**
     * One cell per code position, built in init; updateTextAndCursor reads indexes 0 to
     * mCodeLength-1, so the list size must match mCodeLength.
     */
    private List<WrapView> mWrapViews;
    private InputOverListener mInputOverListener;
    /**
     * Total horizontal gap between two neighbouring cells; each cell takes half of it on each
     * side.
     */
    private int mCellSpace;
    /**
     * Number of digits: sets the cell count, the field's length cap and the length that counts as
     * complete.
     */
    private int mCodeLength;
    private AppCompatEditText mEditText;

    public VerifyPhoneView(@NonNull Context context) {
        this(context, null);
    }

    public VerifyPhoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyPhoneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because init needs mCellSpace and mCodeLength to build the
        // cells.
        applyAttributes(attrs);
        init();
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerifyPhoneView);
        try {
            // The fallback 12 is returned as is, so without the attribute the gap is 12 pixels,
            // not 12 dp.
            mCellSpace = (int) typedArray.getDimension(R.styleable.VerifyPhoneView_vpv_cellSpace, 12);
            mCodeLength = typedArray.getInt(R.styleable.VerifyPhoneView_vpv_codeLength, 6);
        } finally {
            // Recycling sits in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }
    }

    private void init() {
        LinearLayout llWrapViewContainer = new LinearLayout(getContext());
        llWrapViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 gives every cell an equal share of the row width.
        LinearLayout.LayoutParams wrapViewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapViewParams.weight = 1;

        mWrapViews = new ArrayList<>();
        for (int i = 0; i < mCodeLength; i++) {
            WrapView wrapView = new WrapView(getContext());
            mWrapViews.add(wrapView);
            // Half the gap goes on each side: with the default 12, each cell gets 6 px left and
            // right, so neighbours sit 12 px apart and the outer edges keep 6 px.
            wrapView.setPadding(mCellSpace >> 1, 0, mCellSpace >> 1, 0);
            // Before any input, the cursor sits on the first cell.
            if (i == 0) {
                wrapView.showCursor(true);
            }
            llWrapViewContainer.addView(wrapView, wrapViewParams);
        }
        addView(llWrapViewContainer);

        // The field is added after the cell row, so it lies on top, covers every cell and takes
        // the taps and keyboard input.
        mEditText = new AppCompatEditText(getContext());
        // Its own cursor, background and text are hidden, and long-click is off, so only the cells
        // show the code and no selection menu appears.
        mEditText.setCursorVisible(false);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEditText.setLongClickable(false);
        mEditText.setMaxEms(mCodeLength);
        mEditText.setTextColor(Color.TRANSPARENT);
        // The length filter caps the text at mCodeLength, so updateTextAndCursor never reads past
        // the last cell.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCodeLength)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();

                updateTextAndCursor(content);

                // Fires on each change that leaves the text at exactly full length; with 6 digits,
                // typing the sixth calls onInputOver, and deleting one then retyping it calls it
                // again.
                if (content.length() == mCodeLength && mInputOverListener != null) {
                    mInputOverListener.onInputOver(content);
                }
            }
        });
        ViewGroup.LayoutParams editTextParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // On gaining focus the cursor is redrawn on the first empty cell; on losing focus it is
        // removed from every cell.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCursor();
                } else {
                    hideCursor();
                }
            }
        });
        addView(mEditText, editTextParams);
    }


    /**
     * 隐藏光标
     */
    private void hideCursor() {
        for (WrapView wrapView : mWrapViews) {
            wrapView.showCursor(false);
        }
    }

    /**
     * 显示光标
     */
    private void showCursor() {
        String content = "";
        if (mEditText.getText() != null) {
            content = mEditText.getText().toString().trim();
        }

        updateTextAndCursor(content);
    }

    /**
     * 清空验证码输入框
     */
    public void clearCode() {
        // setText runs the text watcher, so the cells empty and the cursor returns to the first
        // cell.
        mEditText.setText("");
    }

    /**
     * 获取当前的验证码
     */
    public String getCurCode() {
        // Returns an empty string when the field has no Editable; otherwise the trimmed text.
        Editable editable = mEditText.getText();
        if (editable == null) {
            return "";
        }

        return editable.toString().trim();
    }

    public void setInputOverListener(InputOverListener inputOverListener) {
        mInputOverListener = inputOverListener;
    }

    public void requestFocuse() {
        mEditText.requestFocus();
    }

    public void addTextChangedListener(TextWatcher textChangedListener) {
        // Extra watchers run alongside the internal one that fills the cells.
        mEditText.addTextChangedListener(textChangedListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            showInputSoft();

        }
    }

    /**
     * 弹出键盘
     */
    private void showInputSoft() {
        // The 200 ms delay lets the window settle before the request, and the field is focused
        // first so the keyboard attaches to it.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    mEditText.requestFocus();
                    imm.showSoftInput(mEditText, 0);
                }
            }
        }, 200);
    }

    /**
     * 更新验证码内容和光标
     *
     * @param content 当前验证码
     */
    private void updateTextAndCursor(String content) {
        // Cells before size get one character each and the rest are blanked; only the cell at
        // index size shows the cursor. For "123" with 6 cells, cells 0 to 2 fill and cell 3
        // blinks. At full length no index equals size, so no cursor shows.
        int size = content.length();
        for (int i = 0; i < mCodeLength; i++) {
            WrapView wrapView = mWrapViews.get(i);
            if (i < size) {
                wrapView.setCode(content.charAt(i) + "");
            } else {
                wrapView.setCode("");
            }
            wrapView.showCursor(i == size);
        }
    }

    /**
     * 输入结束监听
     */
    public interface InputOverListener {
        void onInputOver(String content);
    }

    /**
     * One cell: a TextView for its digit plus a cursor view from the inflated layout, with an
     * alpha animation that makes the cursor blink.
     */
    private static class WrapView extends FrameLayout {

        private TextView mTvCode;
        private View mCursor;
        private AlphaAnimation mAnimation;

        public WrapView(@NonNull Context context) {
            this(context, null);
        }

        public WrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public WrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            LayoutInflater.from(getContext()).inflate(R.layout.comm_item_verify_phone, this);
            mTvCode = (TextView) findViewById(R.id.tv_code);
            mCursor = findViewById(R.id.cursor);
            // Fades from 0 to 1 over 500 ms and reverses without end, so one full blink takes a
            // second.
            mAnimation = new AlphaAnimation(0f, 1f);
            mAnimation.setDuration(500);
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setRepeatMode(Animation.REVERSE);
        }

        public void setCode(String code) {
            mTvCode.setText(code);
        }

        public void showCursor(boolean isShow) {
            if (isShow) {
                mCursor.setVisibility(VISIBLE);
                // The animation restarts on each call, even on a cell whose cursor was already
                // showing.
                mCursor.startAnimation(mAnimation);
            } else {
                // The endless animation is cleared before the cursor is hidden, so a hidden cursor
                // stops animating.
                mCursor.clearAnimation();
                mCursor.setVisibility(GONE);
            }
        }
    }
}
