/*
 * A horizontal layout that inflates an image and a text from its own layout resource. setText
 * fills the text. setCheck swaps between two styles: checked shows the image with larger,
 * fake-bold text in one color, and unchecked hides the image with smaller, regular text in
 * another.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;

public class CheckView extends LinearLayout {

    private Context context;
    private TextView text;
    private ImageView image;


    public CheckView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // attachToRoot true returns this layout, so the lookups search its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.comm_view_check_view, this, true);
        text = view.findViewById(R.id.text);
        image = view.findViewById(R.id.image);
    }

    public void setText(String str) {
        text.setText(str);
    }

    public void setCheck(boolean isCheck) {
        TextPaint paint = text.getPaint();

        if (isCheck) {
            image.setVisibility(VISIBLE);
            // TextView.setTextSize(float) uses sp units, so the sizes scale with the user's font
            // setting.
            text.setTextSize(22);
            // Boldness is toggled on the TextView's own paint rather than by changing its
            // typeface.
            paint.setFakeBoldText(true);
            text.setTextColor(ContextCompat.getColor(context,R.color.comm_text_sample_color));
        } else {
            image.setVisibility(GONE);
            text.setTextSize(18);
            paint.setFakeBoldText(false);
            text.setTextColor(ContextCompat.getColor(context,R.color.comm_text_less_import_inform));
        }
    }

}
