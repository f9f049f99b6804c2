/*
 * A labelled text input row that inflates a layout holding a label and a ClearEditText, then
 * configures them from styled XML attributes: label text, hint, clear icon visibility and label
 * padding. getEditText exposes the input field once construction is done.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DisplayUtil;

public class TextInputView extends LinearLayout {
    private ViewHolder viewHolder;


    public ClearEditText getEditText() {
        return viewHolder.clearInput;
    }
    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this layout must happen before the ViewHolder is built, since its lookups
        // search this view's children.
        View inflate = inflater.inflate(R.layout.comm_view_input_text, this, true);
        viewHolder = new ViewHolder(inflate);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.comm_TextInputView);

        String leftName = a.getString(R.styleable.comm_TextInputView_comm_leftName);
        viewHolder.tvName.setText(leftName);

        String inputHint = a.getString(R.styleable.comm_TextInputView_comm_inputHint);
        // A missing hint leaves whatever hint the inflated layout set.
        if (inputHint != null)
            viewHolder.clearInput.setHint(inputHint);

        // The clear icon stays hidden unless the attribute is true.
        boolean showClearIcon = a.getBoolean(R.styleable.comm_TextInputView_comm_showClearIcon, false);
        viewHolder.clearInput.setClearIconVisible(showClearIcon);


        float textRightPadding = a.getDimension(R.styleable.comm_TextInputView_comm_textRightPadding, 0);
        // Zero keeps the layout's padding; otherwise 16 dp goes on the left and the value plus 16 dp
        // goes on the right.
        if (textRightPadding != 0) {
            viewHolder.tvName.setPadding(DisplayUtil.dip2px(context, 16), 0, (int) (textRightPadding + DisplayUtil.dip2px(context, 16)), 0);
        }
        // Recycling returns the TypedArray; it comes after every attribute read.
        a.recycle();
    }

    class ViewHolder {
        TextView tvName;
        ClearEditText clearInput;

        {
            tvName = (TextView) findViewById(R.id.tv_name);
            clearInput = (ClearEditText) findViewById(R.id.clear_input);
        }

        ViewHolder(View view) {
        }
    }
}
