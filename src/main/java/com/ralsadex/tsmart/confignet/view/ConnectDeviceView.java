/*
 * Draws a three-step connection progress indicator from the config_view_connect_device layout.
 * Every constructor stores the context and runs init, which inflates the layout into this
 * LinearLayout and binds the step buttons, connector lines and tip labels. Each setStep call
 * applies one transition only, so showing full progress means calling it with 2, 3 and 4 in order;
 * any other value changes nothing.
 */
package com.ralsadex.tsmart.confignet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.confignet.R;

public class ConnectDeviceView extends LinearLayout{

    /**
     * Used by init to get a LayoutInflater; each constructor sets it before calling init.
     */
    private Context context;

    public ConnectDeviceView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ConnectDeviceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ConnectDeviceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Package-private views bound in init; setStep uses them without null checks.
     */
    TextView btStepOne, btStepTwo, btStepThree, tvstepOneLine, tvstepTwoLine,tvStepTwoTips, tvStepThreeTips, tvStepOneips;

    private void init(){
        // attachToRoot true adds the inflated children to this view, and the returned view is this
        // layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.config_view_connect_device,this,true);
        btStepOne = view.findViewById(R.id.bt_step_one);
        btStepTwo = view.findViewById(R.id.bt_step_two);
        btStepThree = view.findViewById(R.id.bt_step_three);
        tvstepOneLine = view.findViewById(R.id.tv_step_one_line);
        tvstepTwoLine = view.findViewById(R.id.tv_step_two_line);
        tvStepTwoTips = view.findViewById(R.id.tv_step_two_tips);
        tvStepThreeTips = view.findViewById(R.id.tv_step_three_tips);
        tvStepOneips = view.findViewById(R.id.tv_step_one_tips);
    }

    public void setStep(int step){
        switch (step){
            // Step one is done: its connector line turns blue and its button drops its text for
            // the check icon. Step two then shows the blue icon and a weak-blue tip.
            case 2:
                tvstepOneLine.setBackgroundResource(R.drawable.config_icon_blue_line);
                btStepOne.setText("");
                btStepTwo.setTextColor(getResources().getColor(R.color.comm_bg_color_second_page));
                btStepTwo.setBackgroundResource(R.drawable.comm_icon_connet_blue);
                btStepOne.setBackgroundResource(R.drawable.config_icon_connect_check);
                tvStepOneips.setTextColor(getResources().getColor(R.color.config_bg_connecttext_gray));
                tvStepTwoTips.setTextColor(getResources().getColor(R.color.config_bg_connecttext_weakblue));
                break;
            // Step two is done and step three becomes current; the second color set on
            // tvStepTwoTips replaces the first, leaving it gray.
            case 3:
                tvstepTwoLine.setBackgroundResource(R.drawable.config_icon_blue_line);
                btStepTwo.setText("");
                btStepTwo.setBackgroundResource(R.drawable.config_icon_connect_check);
                btStepThree.setTextColor(getResources().getColor(R.color.config_page_white));
                btStepThree.setBackgroundResource(R.drawable.comm_icon_connet_blue);
                tvStepTwoTips.setTextColor(getResources().getColor(R.color.config_bg_connecttext_weakblue));
                tvStepTwoTips.setTextColor(getResources().getColor(R.color.config_bg_connecttext_gray));
                tvStepThreeTips.setTextColor(getResources().getColor(R.color.config_bg_connecttext_weakblue));
                break;
            // All steps are done: step three shows the check icon and its tip turns gray, with no
            // connector line changed.
            case 4:
                btStepThree.setText("");
                tvStepThreeTips.setTextColor(getResources().getColor(R.color.config_bg_connecttext_gray));
                btStepThree.setBackgroundResource(R.drawable.config_icon_connect_check);
                break;
        }
    }
}
