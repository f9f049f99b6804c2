/*
 * A two-segment switch that highlights its left or right half according to a stored status of
 * DEFAULT, LEFT or RIGHT. A click only reports to the ButtonSelectListener and then repaints from
 * the stored status. The highlight moves only when code calls updateStatus, so whoever calls it
 * owns the selection.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;

/**
 * 左右切换按钮
 */

public class LeftRightSwitchBtn extends LinearLayout {
    public static final int DEFAULT = -1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private ButtonSelectListener listener;
    /**
     * Holds DEFAULT, LEFT or RIGHT; it starts at DEFAULT (-1), so both halves begin unselected and
     * grey.
     */
    private int CURRENT_STATUS = -1;
    private RelativeLayout ll_layout;
    private RelativeLayout rl_layout;
    private TextView tv_left;
    private TextView tv_right;

    public LeftRightSwitchBtn(Context context) {
        super(context);
    }

    public LeftRightSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and looks up the four children; the
        // one-argument constructor leaves them null.
        LayoutInflater.from(context).inflate(R.layout.comm_left_right_switch_btn, this);
        ll_layout = findViewById(R.id.ll_layout);
        rl_layout = findViewById(R.id.rl_layout);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
    }

    /**
     * Takes View visibility constants such as VISIBLE or GONE, for the left and right halves
     * respectively.
     */
    public void setButtonVisible(int visible1, int visible2) {
        ll_layout.setVisibility(visible1);
        rl_layout.setVisibility(visible2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        changeSelected();
        ll_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before changeSelected, so an updateStatus call made inside it
                // is already reflected in the repaint that follows; without such a call the click
                // leaves the highlight unchanged.
                if (listener != null) {
                    listener.leftSelected();
                }
                changeSelected();
            }
        });
        rl_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightSelected();
                }
                changeSelected();
            }
        });
    }

    /**
     * LEFT selects the left half and gives it white text with grey on the right, and RIGHT does
     * the reverse. Any other value, DEFAULT included, leaves both texts grey. A value outside the
     * three constants also leaves both selected flags as they were.
     */
    private void changeSelected() {
        if (CURRENT_STATUS == DEFAULT) {
            ll_layout.setSelected(false);
            rl_layout.setSelected(false);
            tv_left.setTextColor(getResources().getColor(R.color.comm_color_4a4a4a));
            tv_right.setTextColor(getResources().getColor(R.color.comm_color_4a4a4a));
            return;
        }
        if (CURRENT_STATUS == LEFT) {
            ll_layout.setSelected(true);
            rl_layout.setSelected(false);
        }
        if (CURRENT_STATUS == RIGHT) {
            rl_layout.setSelected(true);
            ll_layout.setSelected(false);
        }
        int leftTextColor = CURRENT_STATUS == LEFT ? R.color.comm_white : R.color.comm_color_4a4a4a;
        int rightTextColor = CURRENT_STATUS == RIGHT ? R.color.comm_white : R.color.comm_color_4a4a4a;
        tv_left.setTextColor(getResources().getColor(leftTextColor));
        tv_right.setTextColor(getResources().getColor(rightTextColor));
    }


    public void setListener(ButtonSelectListener listener) {
        this.listener = listener;
    }

    public void setLeftText(String text) {
        tv_left.setText(text);
    }

    public void setRightText(String text) {
        tv_right.setText(text);
    }

    public void updateStatus(int status) {
        CURRENT_STATUS = status;
        changeSelected();
    }

    public int getStatus() {
        return CURRENT_STATUS;
    }

    public interface ButtonSelectListener {
        void leftSelected();

        void rightSelected();
    }
}
