/*
 * Shows a centered, full-width dialog with a message and an OK text that dismisses it. The
 * constructor calls create(), which runs onCreate at once, so the views are bound and setMsg works
 * even before show().
 */
package com.ralsadex.tsmart.confignet.qrcode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class ScanFailDialog extends Dialog{
    private TextView mTxtMsg;
    private TextView mTxtOk;
    private final String TAG = "ScanFailDialog";
    public ScanFailDialog( @NonNull Context context) {
        super(context, R.style.dev_BottomDialog);
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_fail);
        getWindow().setGravity(Gravity.CENTER);
        // Width matches the parent and height wraps the content; the changes take effect only once
        // they are written back with setAttributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;

        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);

        mTxtMsg = (TextView) findViewById(R.id.txt_scan_fail);
        mTxtOk = (TextView) findViewById(R.id.txt_ok);
        initEvent();
    }

    /**
     * Relies on onCreate having bound mTxtMsg, which create() in the constructor has already done.
     */
    public void setMsg(String msg){
        TLogUtils.dTag(TAG,"msg = "+msg);
        mTxtMsg.setText(msg);
    }

    private void initEvent() {
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
