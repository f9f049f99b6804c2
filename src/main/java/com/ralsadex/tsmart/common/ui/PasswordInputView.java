/*
 * Renders a fixed-length PIN field: the real text is made invisible, and onDraw paints a rounded
 * border, dividers between cells and one filled dot per entered character. A TextWatcher records
 * the current length for onDraw, and when it reaches mCodeLength it posts the code to
 * InputOverListener; a true answer drops the focus look and hides the keyboard. mHasFocused is set
 * by clicks, view focus and window focus, and it switches the border between two styles. onMeasure
 * derives the cell width shared by dividers and dots, and checkSelf rejects all-same or
 * consecutive codes.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasswordInputView extends AppCompatEditText {

    private static final int FOCUS_COLOR = Color.parseColor("#B2CFFF");
    private static final int UN_FOCUS_COLOR = Color.parseColor("#A4A4A4");
    /**
     * the length of password code group
     */
    private int mCodeLength = 6;
    /**
     * the border color,when set edittext is focus light to the blue
     */
    private int mBorderColor = UN_FOCUS_COLOR;
    /**
     * the divider color
     */
    private int mDividerColor = Color.parseColor("#A4A4A4");
    /**
     * the code color
     */
    private int mCodeColor = Color.parseColor("#666666");
    /**
     * flag to mark the edittext is focus
     */
    private boolean mHasFocused = false;
    /**
     * the border radius
     */
    private int mRadius;
    /**
     * the cell width
     */
    private int mCellWidth;
    /**
     * paint to draw the border
     */
    private Paint mBorderPaint;
    /**
     * paint to draw the divider
     */
    private Paint mDividerPaint;
    /**
     * paint to draw the code
     */
    private Paint mCodePaint;
    /**
     * code radius
     */
    private int mCodeRadius;
    /**
     * the listener for input over
     */
    private InputOverListener mInputOverListener;
    /**
     * flag to set whether the keyboard auto pop
     */
    private boolean mAutoFocus = true;
    /**
     * current input count
     */
    private int mCurrentLength;
    /**
     * border width when focus
     */
    private int mFocusBorderWidth;
    /**
     * border width when un focus
     */
    private int mUnFocusBorderWidth;
    /**
     * shadow radius of the border when focus
     */
    private int mShaderRadius;
    /**
     * cur code
     */
    private String mCode;

    private static final String TAG = "PasswordInputView";

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordInputView(Context context, AttributeSet att, int defStyleAttr) {
        super(context, att, defStyleAttr);
        init();
    }

    private void init() {
        initValue();

        // Caps input at mCodeLength characters, so afterTextChanged can see the length reach that
        // value but never exceed it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCodeLength)});
        setCursorVisible(false); //hide the cursor
        setBackground(null);
        setLongClickable(false);
        // Fully transparent text keeps the typed characters hidden; only the dots drawn in onDraw
        // show how many were entered.
        setTextColor(0x00000000);
        setGravity(Gravity.BOTTOM);
        setFocusable(true);
        setFocusableInTouchMode(true);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // onDraw draws exactly this many dots.
                mCurrentLength = s.length();

                // Fires on every edit that lands at full length, e.g. typing the sixth digit with
                // the default length of 6; deleting a digit and retyping it fires again.
                if (mCurrentLength == mCodeLength) {
                    notifyInputOver(s);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocused(true);
            }
        });

        // border paint
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);


        // divider paint
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStyle(Paint.Style.STROKE);
        mDividerPaint.setStrokeWidth(dp2px(0.33f));


        // code paint
        mCodePaint = new Paint();
        mCodePaint.setAntiAlias(true);
        mCodePaint.setStyle(Paint.Style.FILL);
        mCodePaint.setColor(mCodeColor);
    }

    private void notifyInputOver(final Editable editable) {
        // Posted so the listener runs after the current text change has finished, on a later turn
        // of the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (mInputOverListener != null) {
                    String code = editable.toString();
                    boolean isOver = mInputOverListener.onInputOver(code);
                    // mCode is recorded whether or not the listener accepts the code, but only
                    // when a listener is set; otherwise getCode stays null.
                    mCode = code;
                    if (isOver) {
                        setFocused(false);
                        hideSoftInput();
                    }
                }
            }
        });
    }

    /**
     * Converts the default sizes from dp to pixels; init calls this before it builds the filter
     * and paints.
     */
    private void initValue() {
        mRadius = dp2px(4); //default 4dp
        mCodeRadius = dp2px(4); // default 4dp
        mFocusBorderWidth = dp2px(1);
        mUnFocusBorderWidth = dp2px(0.33f);
        mShaderRadius = dp2px(6f);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Keeps mHasFocused in step with real view focus so the border style follows it.
        setFocused(focused);
    }

    /**
     * clear views and init after finished check
     */
    public void clear() {
        // Runs afterTextChanged with length 0, which resets the dot count.
        setText("");
    }

    /**
     * Sets the drawing state and redraws; only true requests real focus, while false only changes
     * the border look.
     */
    public void setFocused(boolean focused) {
        this.mHasFocused = focused;
        if (focused) {
            requestFocus();
        }
        invalidate();
    }

    public void setAutoFocus(boolean auto) {
        this.mAutoFocus = auto;
    }

    public static final int ERR_REPEAT = 1;
    public static final int ERR_CONTINUES = 2;

    /**
     * Returns 0 when the code passes, ERR_REPEAT when every character is the same, or
     * ERR_CONTINUES when the characters step by one up or down, e.g. 123456 or 654321. On either
     * error it also clears the input. The repeat check runs first and needs a non-empty code.
     */
    public int checkSelf(String code) {
        int result = 0;
        boolean isRepeat = checkRepeat(code);
        if (isRepeat) {
            result = ERR_REPEAT;
            clear();
        } else {
            boolean sort = checkContinuous(code, false);
            boolean asort = checkContinuous(code, true);
            boolean isContinues = sort || asort;
            if (isContinues) {
                result = ERR_CONTINUES;
                clear();
            }
        }
        return result;
    }

    /**
     * Compares each character code with the previous one and requires a step of exactly +1. With
     * orderBy true the list is reversed first, so a descending run like 987654 becomes 456789 and
     * passes. Strings of length 0 or 1 count as continuous because the loop never runs.
     */
    private boolean checkContinuous(String pwd, boolean orderBy) {
        boolean isContinuous = true;
        char[] chars = pwd.toCharArray();
        List<Integer> cList = new ArrayList<Integer>();
        for (char c : chars) {
            cList.add((int) c);
        }

        if (orderBy) {
            Collections.reverse(cList);
        }

        for (int i = 1; i < cList.size(); i++) {
            int prvChar = cList.get(i - 1);
            int curChar = cList.get(i);
            boolean isLess = curChar - prvChar == 1;
            if (!isLess) {
                isContinuous = false;
                break;
            }
        }

        return isContinuous;
    }

    private boolean checkRepeat(String pwd) {
        boolean isRepeat = true;
        char[] chars = pwd.toCharArray();
        // Takes the first character as the reference, so an empty string throws
        // ArrayIndexOutOfBoundsException; a single character counts as repeated.
        char c = chars[0];
        for (int i = 1; i < chars.length; i++) {
            if (chars[i] != c) {
                isRepeat = false;
                break;
            }
        }
        return isRepeat;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Splits the exact width, less horizontal padding and the shadow radius, into
            // mCodeLength cells. For example, 660px wide with no padding and density 3 gives an
            // 18px shadow and (660-18)/6 = 107px per cell. Other modes fall back to 50dp cells.
            mCellWidth = (width - getPaddingLeft() - getPaddingRight() - mShaderRadius) / mCodeLength;
        } else {
            mCellWidth = dp2px(50);
        }

        // The spec sizes are used as they are, whatever the mode.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // When the window gains focus and auto focus is on, the field is focused and the keyboard
        // is requested.
        if (hasWindowFocus) {
            if (mAutoFocus) {
                setFocused(true);
                showInputSoft();
            }
        }
    }

    private void showInputSoft() {
        // Delayed by 200 ms, and focus is requested again before asking InputMethodManager, so the
        // keyboard request targets this view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    requestFocus();
                    imm.showSoftInput(PasswordInputView.this, 0);
                }
            }
        }, 200L);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Focused gives a thicker FOCUS_COLOR stroke plus a shadow of mShaderRadius offset 2dp
        // down; unfocused gives a thin UN_FOCUS_COLOR stroke and no shadow.
        if (mHasFocused) {
            mBorderPaint.setColor(FOCUS_COLOR);
            mBorderPaint.setStrokeWidth(mFocusBorderWidth);
            mBorderPaint.setShadowLayer(mShaderRadius, 0, dp2px(2f), Color.parseColor("#C0D8FE"));
        } else {
            mBorderPaint.setColor(UN_FOCUS_COLOR);
            mBorderPaint.setStrokeWidth(mUnFocusBorderWidth);
            mBorderPaint.clearShadowLayer();
        }

        // The border is inset by half the shadow radius on every side, which leaves room for the
        // focus shadow; the same inset shifts the dividers and dots.
        int padding = mShaderRadius / 2;
        float left = padding;
        float top = padding;
        int right = width - padding;
        int bottom = height - padding;
        canvas.drawRoundRect(left, top, right, bottom, mRadius, mRadius, mBorderPaint); //draw the border

        // draw the divider
        float dLeft, dTop, dRight, dBottom;
        // Draws mCodeLength - 1 dividers; with 107px cells and a 9px inset they sit at x = 116,
        // 223, 330, 437 and 544.
        for (int i = 1; i < mCodeLength; i++) {
            dLeft = mCellWidth * i + padding;
            dTop = padding;
            dRight = dLeft;
            dBottom = height - padding;
            canvas.drawLine(dLeft, dTop, dRight, dBottom, mDividerPaint);
        }

        //draw the circle
        float cX, cY;
        // Dots are vertically centred, and each sits in the middle of its cell, e.g. the first at
        // 0*107 + 53 + 9 = 62px.
        int halfHeight = height >> 1;
        for (int i = 0; i < mCurrentLength; i++) {
            cX = i * mCellWidth + (mCellWidth / 2) + padding;
            cY = halfHeight;
            canvas.drawCircle(cX, cY, mCodeRadius, mCodePaint);
        }
    }

    public void setInputOverListener(InputOverListener listener) {
        this.mInputOverListener = listener;
    }

    /**
     * Changes the number of cells drawn and the length at which afterTextChanged reports a full
     * code.
     */
    public void setCodeLength(int length) {
        this.mCodeLength = length;
        invalidate();
    }

    /**
     * Live trimmed text, or empty if there is none; unlike getCode, it need not be full length.
     */
    public String getCurCode() {
        return getText() == null ? "" : getText().toString().trim();
    }

    /**
     * The last code passed to the listener, or null if none has been.
     */
    public String getCode() {
        return mCode;
    }

    public interface InputOverListener {

        /**
         * Return true to end entry: the focus look is cleared and the keyboard hidden.
         */
        boolean onInputOver(String code);

    }

    /**
     * Rounds density × dp to the nearest pixel, e.g. 0.33dp at density 3 gives round(0.99) = 1.
     */
    private int dp2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) Math.round(density * dp);
    }
}
