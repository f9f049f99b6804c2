/*
 * Shows a title-less activity with a transparent window background as a floating dialog, with its
 * layout chosen by the int "wintype" intent extra. Only type 0 is handled: onCreate reads title,
 * content, device id, category and childctp from the intent, and init fills the two text views and
 * wires the buttons. The live instance is kept in a static field from onCreate until onDestroy, so
 * other code can reach it and call refreshUI. Both the confirm and cancel buttons just finish the
 * activity.
 */
package com.ralsadex.tsmart.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class GlobalFloatActivity extends Activity {

    private static final String TAG = "GlobalFloatActivity";

    private int curFloatWinType;
    private TextView txtTitle;
    private TextView txtDlgTip;
    private String title = "";
    private String content = "";
    private String devId = "";
    private String category;
    private String childctp;
    private Context mCtx = this;
    /**
     * Holds the instance currently alive, or null when none is; it is overwritten if a second
     * instance is created.
     */
    public static GlobalFloatActivity mGlobalFloatActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGlobalFloatActivity = this;
        TLogUtils.dTag(TAG, "onCreate");

        // Bundle.getInt returns 0 when the key is absent, so a missing wintype selects the type 0
        // layout.
        curFloatWinType = this.getIntent().getExtras().getInt("wintype");
        int layoutId = R.layout.comm_dialog_global_float;
        switch (curFloatWinType) {
            case 0:
                layoutId = R.layout.comm_dialog_global_float;
                title = this.getIntent().getStringExtra("title");
                content = this.getIntent().getStringExtra("content");
                devId = this.getIntent().getStringExtra("KEY_DEVICE_ID");
                category = this.getIntent().getStringExtra("category");
                childctp = this.getIntent().getStringExtra("childctp");
                break;
            default:
                break;
        }
        setContentView(layoutId);

        // A transparent window background lets only the layout's own drawn shapes show, giving the
        // floating look.
        Drawable drawable = getResources().getDrawable(R.color.comm_transparent);
        getWindow().setBackgroundDrawable(drawable);

        init();
    }

    /**
     * Works only for type 0 after init has run, because txtTitle and txtDlgTip are assigned only
     * in init's type 0 branch.
     */
    public void refreshUI(int type, String titleText, String message) {
        if (type == 0) {
            txtTitle.setText(titleText);
            // The message is passed as a format argument to the share hint string, the same way
            // init formats content.
            txtDlgTip.setText(getString(R.string.comm_device_share_hint_global, message));
        }
    }

    private void init() {
        switch (curFloatWinType) {
            case 0:
                txtTitle = (TextView) findViewById(R.id.txtTitle);
                TextPaint tp = txtTitle.getPaint();
                // Fake bold makes the paint draw the title bold without needing a bold typeface.
                tp.setFakeBoldText(true);
                txtTitle.setText(title);

                txtDlgTip = (TextView) findViewById(R.id.txtDlgTip);
                txtDlgTip.setText(getString(R.string.comm_device_share_hint_global, content));

                ImageButton btnCancel = (ImageButton) findViewById(R.id.btnCancel);

                Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
			finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mGlobalFloatActivity = null;
        super.onDestroy();
    }

}
