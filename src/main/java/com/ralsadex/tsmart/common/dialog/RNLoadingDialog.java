/*
 * Shows a bottom dialog with a progress bar while RnPathUtils downloads the files for a device's
 * product key. On success it routes to "/react/main" through ARouter and passes the device and app
 * info. startDownLoad does nothing but show a toast when RnPathUtils.isDownLoadingMap marks the
 * key as busy. dismiss pauses the started task and sets that key's flag back to false. The
 * constructor calls create(), so onCreate binds the views before startDownLoad uses them.
 */
package com.ralsadex.tsmart.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.FileDownloaderManager;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;

public class RNLoadingDialog extends Dialog {
    private static final String TAG = "RNLoadingDialog";
    /**
     * Last instance built by createNewRNLoadingDialog, kept reachable through getInstance until
     * clearDialog nulls it.
     */
    private static RNLoadingDialog mRNLoadingDialog;
    private Context mContext;
    private ProgressBar mProgressBar;
    private TextView mTxtDeviceName;
    /**
     * Stays -1 until a download starts, so dismiss skips the pause and the flag reset.
     */
    private int mTaskId = -1;//任务ID
    /**
     * Saved so that dismiss can reset the busy flag of the same key.
     */
    private String productkey;

    public RNLoadingDialog(@NonNull Context context, String position) {
        super(context, R.style.comm_BottomDialog);
        // Runs onCreate right away, so mProgressBar and mTxtDeviceName are set before show() is
        // ever called.
        this.create();
        mContext = context;
    }
    public static RNLoadingDialog getInstance(){
        return mRNLoadingDialog;
    }
    /**
     * 清除静态持有的dialog
     */
    public static void clearDialog(){
        if(null!=mRNLoadingDialog){
            mRNLoadingDialog=null;
        }
    }

    public static RNLoadingDialog createNewRNLoadingDialog(Context context) {
        // Overwrites any earlier stored instance without dismissing it.
        mRNLoadingDialog = new RNLoadingDialog(context,"1");
        return mRNLoadingDialog;
    }

    public RNLoadingDialog loadLoading(String name) {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_bottom_dialog);
        getWindow().setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置

        // 获取窗口属性参数对象
        WindowManager.LayoutParams dialogWindowAttr = getWindow().getAttributes();
        // Full width with content height, combined with the bottom gravity set above.
        dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口属性
        getWindow().setAttributes(dialogWindowAttr);
        // 触摸弹框外部区域弹框不消失
        setCanceledOnTouchOutside(false);
        mProgressBar = findViewById(R.id.progressBar);
        mTxtDeviceName =findViewById(R.id.bottom_dialog_txt_name);
    }

    public void startDownLoad(final AppInfos appInfo, final RnDevice device){
        productkey = device.getProductKey();
        // containsKey keeps get from returning null for an absent key, which would fail when the
        // Boolean is unboxed; a busy key returns before show(), so no second task starts.
        if (RnPathUtils.isDownLoadingMap.containsKey(device.getProductKey())
                && RnPathUtils.isDownLoadingMap.get(device.getProductKey())){
            Toast.makeText(mContext,"设备初始化中，请稍后",Toast.LENGTH_SHORT).show();
            return;
        }
        show();
        mTxtDeviceName.setText(device.getShowName());
        // The returned id is kept for dismiss; onProgress uses only the integer percent.
        mTaskId = RnPathUtils.clickToDownload(device.getProductKey(),appInfo, new RnPathUtils.OnDownloadListener() {
            @Override
            public void onProgress(float progress, int percent) {
                mProgressBar.setProgress(percent);
            }

            @Override
            public void onCompleted() {
                ARouter.getInstance().build("/react/main")
                        .withParcelable("key_device", device)
                        .withParcelable("key_appinfo", appInfo)
                        .navigation();
                // Runs after navigation; the overridden dismiss also pauses the task and clears
                // the busy flag.
                RNLoadingDialog.this.dismiss();
            }

            @Override
            public void onError() {
                Toast.makeText(mContext,"初始化异常，请重试",Toast.LENGTH_SHORT).show();
                RNLoadingDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The window is already closed here, so the pause and the flag reset happen only after a
        // download was started.
        if (mTaskId != -1) {
            FileDownloaderManager.getInstance().pauseDownLoadTask(mTaskId);
            RnPathUtils.isDownLoadingMap.put(productkey, false);
        }
    }
}
