/*
 * Shows a bottom-anchored popup for entering a safety password. When the PasswordInputView reports
 * a complete entry, the popup shows a loading TipsDialog, passes the input to checkCode, and then
 * dismisses both. Cancel closes the popup, and forget is forwarded to the InputDialogListener.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;

public class InputSafePasswordDialog extends BasePopWindow
        implements View.OnClickListener {

    private Context context;
    private TextView btnCancel;
    private PasswordInputView edtInputPwd;
    private TextView btnForget;
    private TipsDialog tipsDialog;

    /**
     * Returns this so the listener can be chained onto the constructor call.
     */
    public InputSafePasswordDialog setInputOverListener(
            InputDialogListener inputOverListener) {
        this.inputOverListener = inputOverListener;
        return this;
    }

    private InputDialogListener inputOverListener;

    public InputSafePasswordDialog(Context context) {
        // The superclass is given the layout id, so getContentView is ready by the time init runs.
        super(context, R.layout.comm_dialog_input_safe_password);
        this.context = context;
        init();
    }

    private void init() {
        // initView has to run first, because it assigns edtInputPwd before the input listener is
        // attached below.
        initView(getContentView());
        tipsDialog = new TipsDialog(context);
        // The loading text is set once here, and the same TipsDialog is shown again for each
        // completed entry.
        tipsDialog.loadLoading(context.getString(R.string.comm_oprate_ing));
        //设置输入完成后的监听
        edtInputPwd.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String inputPsw) {
                // Shows the loading dialog while checkCode runs, then closes both.
                tipsDialog.showDialog();
                checkCode(inputPsw);
                tipsDialog.dismiss();
                dismiss();
                return false;
            }
        });
    }

    public void showView(View root) {
        // The popup height is set to match the parent before it is shown at the bottom with no
        // offset.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_forget) {
            // A forget tap is ignored when no listener has been set.
            if (inputOverListener != null) {
                inputOverListener.onClickForget();
            }
        }
    }

    private void initView(View view) {
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        edtInputPwd = (PasswordInputView) view.findViewById(R.id.edt_input_pwd);
        btnForget = (TextView) view.findViewById(R.id.btn_forget);
        btnForget.setOnClickListener(this);
    }

    private void checkCode(String psw) {

    }

    /**
     * Callback for the popup's owner; the popup calls onClickForget.
     */
    public interface InputDialogListener {
        void onSuccess();
        void onClickForget();
    }


}
