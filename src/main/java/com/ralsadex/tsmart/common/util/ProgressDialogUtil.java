package com.ralsadex.tsmart.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Round progress dialogs: initProDialog hands a fresh one to the caller; the shared instance shows
 * one dialog with a text and reports a cancel to the listener set last.
 */
public class ProgressDialogUtil {

    private ProgressDialog mDialog;
    private onClickListerner mListener;

    public interface onClickListerner {
        void onCancelListener();
    }

    private ProgressDialogUtil() {
    }

    public static ProgressDialogUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A new, not yet shown progress dialog that a touch outside does not close.
     */
    public static ProgressDialog initProDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a spinner with text, replacing a dialog shown before; back cancels it.
     */
    public void showCicleAndTextDialog(Context context, String text) {
        dissDialog();
        mDialog = initProDialog(context);
        mDialog.setMessage(text);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancelListener();
                }
            }
        });
        mDialog.show();
    }

    public void setOnCancelListener(onClickListerner listener) {
        mListener = listener;
    }

    public void dissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes the dialog and lets go of it and of the listener.
     */
    public void destroyDialog() {
        dissDialog();
        mDialog = null;
        mListener = null;
    }

    private static class Holder {
        private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    }
}
