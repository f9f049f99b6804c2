/*
 * Shows tips for when automatic search finds no device, and lets the user either go back to
 * searching or switch to manual adding. onCreate sets the title, binds the views, then fills five
 * hint lines from HTML strings with bold key phrases. The tv_go button returns RESULT_OK, and
 * DeviceListActivity, which receives it under request code 100, turns this into a switch to its
 * manual tab. tv_auto just closes the screen.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.confignet.R;

/**
 * desc   : 没有扫描到设备的提示
 */
public class SearchHelpActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected TextView tvTitle;

    protected ImageView ivRight;

    protected TextView tvAuto;

    protected TextView tvGo;

    protected LinearLayout bottomLayout;

    protected TextView tv1;

    protected TextView tv2;

    protected TextView tv3;

    protected TextView tv4;

    protected TextView tv5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.config_str_net_search_help));
        // initView must come first, since init writes to the tv1 to tv5 fields it binds.
        initView();
        init();
    }

    private void init() {
        // Html.fromHtml turns the b and tt tags into styled spans, so only the marked phrases
        // stand out.
        tv1.setText(Html.fromHtml("1.  请确保家里的<b><tt>网络信号正常</tt></b>。"));
        tv2.setText(Html.fromHtml("2.  <b><tt>手机</tt></b>与<b><tt>设备</tt></b>需要尽量靠近。"));
        tv3.setText(Html.fromHtml("3.  请开启<b><tt>手机Wi-Fi与位置权限</tt></b>。"));
        tv4.setText(Html.fromHtml("购买了新设备后，请<b><tt>打开app再接通设备电源</tt></b>，" +
                "此时设备将自动进入配网状态。（根据品类有所不同，大约在配网状态10分钟左右后自动退出）"));
        tv5.setText(Html.fromHtml("已经使用过的设备，请在“<b><tt>手动添加</tt></b>”界面中选择<b><tt>设备</tt></b>，" +
                "根据引导重置设备后添加设备。"));

    }

    /**
     * Colors ranges of the view's current text black. Only toString() of the text is kept, so any
     * existing spans, such as the bold from fromHtml, are dropped. Each inner array is a start and
     * an exclusive end index: for {{3, 9}}, characters 3 to 8 are colored. An index past the text
     * length makes setSpan throw.
     */
    private void setText(TextView textView, int[][] rangs) {
        String resultText = textView.getText().toString();

        SpannableString spannableString = new SpannableString(resultText);
        for (int[] rang : rangs) {
            spannableString.setSpan(new ForegroundColorSpan(0xFF000000),
                    rang[0],
                    rang[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_search_help;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_auto) {
            // Finishing without setResult leaves RESULT_CANCELED, so the caller keeps its current
            // tab.
            finish();
        } else if (id == R.id.tv_go) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        tvAuto = findViewById(R.id.tv_auto);
        tvAuto.setOnClickListener(this);
        tvGo = findViewById(R.id.tv_go);
        tvGo.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_layout);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
    }
}
