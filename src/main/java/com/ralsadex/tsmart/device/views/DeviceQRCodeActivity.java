/*
 * Shows a sharing QR code for one device, found through the "DEV_ID" intent extra, and lets the
 * user save a styled snapshot of it to external storage. onCreate, a tap on the code image and the
 * handler's ACK_TIMEOUT message all request a code the same way: show a progress dialog, queue a
 * 10-second timeout message, then ask DeviceModelImpl for the share code. A SUCCESS reply runs
 * initQrCode, which draws the code, caches a PNG snapshot and clears the dialog and timeout. The
 * callback then restarts a 20-minute CountDownTimer whose finish requests a fresh code. mHandler,
 * mProgressDialogUtil and the timer are shared by these steps and released in onDestroy, and a
 * push notice that removes this device closes the screen.
 */
package com.ralsadex.tsmart.device.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.PushNoticeEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ProgressDialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.bean.DeviceShareQrcode;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.presenter.DevicePresenterImpl;
import com.ralsadex.tsmart.device.presenter.QRCodeUtil;
import com.ralsadex.tsmart.device.presenter.ViewUtils;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备分享二维码界面
 *
 */

@Route(path = "/dev/qrcode_share")
public class DeviceQRCodeActivity extends BaseAppCompatActivity {
    public static final String TAG = "DeviceQRCodeActivity";
    private TextView txtDevName, txtTip1, txtQrcodeHint;
    private ImageView imgViewQrcode;
    private ImageView imgHead;
    private ProgressDialogUtil mProgressDialogUtil;
    /**
     * Stays null until the first SUCCESS reply starts a timer; stopTimer checks for null before
     * cancelling.
     */
    private CountDownTimer mCountDowntimer = null;
    /**
     * Used as a Handler message code, not a duration: it is posted when the 20-minute timer
     * finishes and makes the handler request a new code.
     */
    private final int ACK_TIMEOUT = 7;
    private String qrPath = "";
    private Button btnSave;
    private Device device;
    private String showDevName;

    //分享二维码信息
    private String mQrString = "";

    @Override
    protected int getLayoutId() {
        // Layout that supplies every view initViews looks up, including the img_lay area that is
        // snapshotted.
        return R.layout.dev_activity_deviceqrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化界面数据
        initViews();
        //获取设备信息
        device = DeviceDB.getDeviceByDeviceId(getIntent()
                .getStringExtra("DEV_ID"));
        setToolBarTitle(getString(R.string.dev_set_qrcode_share));

        //设备名称和图标显示
        txtDevName.setText(device.getShowName());
        // A blank takes the place of the expiry time until initQrCode fills in the real time after
        // a code is drawn.
        txtQrcodeHint.setText(getString(R.string.dev_device_qrcode_hint1, " "));
        String headUrl = device.getHeadUrl();
        // Falls back to the default device head drawable when the head URL gives no image.
        PicGetUtil.getInstance().loadRawPic(this, headUrl, null, imgHead, R.drawable.comm_device_head_default);
        //调用接口生成二维码
        mProgressDialogUtil = ProgressDialogUtil.getInstance();
        // The dialog is shown before the request so its 10-second timeout message is already
        // queued; if no successful code clears it, the handler dismisses the dialog and shows the
        // failure tip.
        showProgressDialog();
        DeviceModelImpl.getInstance().getDeviceQrCode(device.getDeviceId(), callBack);
    }

    /**
     * Delivered on the main thread, so finish can be called directly. Only the four listed notice
     * types close the screen, and only when the notice carries a valid device id equal to this
     * device's id; everything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNotice(PushNoticeEvent event) {
        switch (event.getPushNotice().getType()) {
            case "unbindDevice":
            case "resetDevice":
            case "unshareDevice":
            case "delDevice": {
                String deviceId = event.getPushNotice().getNotice().getDeviceId();
                if(BaseUtil.isValidString(deviceId) && deviceId.equals(device.getDeviceId())) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void initViews() {
        //需要截图的布局
        snapshotLayout = (RelativeLayout) findViewById(R.id.img_lay);
        txtDevName = (TextView) findViewById(R.id.txtDevName);
        imgHead = (ImageView) findViewById(R.id.imgHead);
        txtTip1 = (TextView) findViewById(R.id.txtTip1);
        imgViewQrcode = (ImageView) findViewById(R.id.imgViewQrcode);
        txtQrcodeHint = (TextView) findViewById(R.id.txtQrcodeHint);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DoubleClickUtil.shakeClick(v, 800L);
                // Request code 100; the file is written only from the success callback, so nothing
                // is saved without storage permission.
                checkPermission(100, new PermissionCallback(){

                    @Override
                    public void callBackSuccess(ComConstants.PermissionGrantRes permissionResList) {
                        TLogUtils.d("initViews： checkPermission success， save qrcode");
                        // The folder sits at the root of external storage, and mkdir creates only
                        // this last level.
                        String savePath = Environment.getExternalStorageDirectory()
                                + "/qrcodeImage";
                        File imgsFile = new File(savePath);
                        if (!imgsFile.exists()) {
                            imgsFile.mkdir();
                        }

                        //保存二维码之前修改二维码布局
                        setQRLayout(true);

                        // The save styling is applied just before the snapshot and undone after
                        // it; because every exception is caught here, the on-screen styling is
                        // restored whether or not saving fails.
                        try {
                            ViewUtils.saveView(DeviceQRCodeActivity.this, snapshotLayout, savePath);
                            ToastUtil.showShort(DeviceQRCodeActivity.this, getString(R.string.dev_save_qrcode_success));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(DeviceQRCodeActivity.this, getString(R.string.dev_save_qrcode_fail));
                        }
                        //保存二维码之后修改后二维码布局
                        setQRLayout(false);
                    }

                    @Override
                    public void callBackFail(List<String> failList) {
                        // The no-permission toast appears only when a fail list is given.
                        if (failList != null) {
                            ToastUtils.showShort(getString(R.string.dev_storage_not_permission));
                            TLogUtils.d("initViews： checkPermission fail， cannot save qrcode");
                        }
                    }
                });

            }
        });

        // Refresh uses the same request path as onCreate; the running expiry timer keeps going
        // until a SUCCESS reply cancels and restarts it.
        imgViewQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoubleClickUtil.shakeClick(v, 800L);
                //刷新二维码
                TLogUtils.d("initViews： click to refresh qrcode");
                mProgressDialogUtil = ProgressDialogUtil.getInstance();
                showProgressDialog();
                DeviceModelImpl.getInstance().getDeviceQrCode(device.getDeviceId(), callBack);
            }
        });
    }

    private RelativeLayout snapshotLayout;

    /**
     * Saving applies a white tint and white text on the save background; otherwise a dark 333333
     * tint and text on plain white. Both branches set all three texts from the same colour value.
     */
    private void setQRLayout(boolean isSaving) {
        int pressedColor = 0;
        if (isSaving) {
            pressedColor = ContextCompat.getColor(this, R.color.comm_white);
            imgHead.setColorFilter(pressedColor);
            snapshotLayout.setBackground(getDrawable(R.drawable.dev_bg_qr_save));
        } else {
            pressedColor = ContextCompat.getColor(this, R.color.comm_color_333333);
            imgHead.setColorFilter(pressedColor);
            snapshotLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_white));
        }
        txtDevName.setTextColor(pressedColor);
        txtTip1.setTextColor(pressedColor);
        txtQrcodeHint.setTextColor(pressedColor);
    }

    /**
     * Only SUCCESS is handled; any other result leaves the dialog up until the 10-second timeout
     * dismisses it and shows the failure tip.
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {
        @Override
        public void getDevShareQrCodeCallBack(CloudRequestRes cloudRequestRes, DeviceShareQrcode deviceShareQrcode) {
            switch (cloudRequestRes) {
                case SUCCESS:
                    initQrCode(deviceShareQrcode);
                    // Cancelling first keeps a single expiry timer running: 20 * 60 * 1000 =
                    // 1,200,000 ms in total, ticking every 60,000 ms, so about 20 ticks are logged
                    // before onFinish.
                    stopTimer();
                    startCountDownTimer(20 * 60 * 1000, 60 * 1000);
                    break;
                default:
                    break;
            }
        }
    };

    private void showProgressDialog() {
        TLogUtils.d("showProgressDialog");
        mProgressDialogUtil.showCicleAndTextDialog(this,
                getResources().getString(R.string.dev_device_webpage_loading_content));
        // Cancelling the dialog also removes the pending timeout, so no timeout toast or tip
        // follows a user cancel.
        mProgressDialogUtil.setOnCancelListener(new ProgressDialogUtil.onClickListerner() {
            @Override
            public void onCancelListener() {
                TLogUtils.d("showProgressDialog mProgressDialogUtil onCancelListener()");
                mProgressDialogUtil.dissDialog();
                if (mHandler != null) {
                    mHandler.removeMessages(INT_UPDATEUSERINFO_TIMEOUT);
                }
            }
        });

        // 先移除上次消息，之后启动倒计时
        if (mHandler != null) {
            // Removing before sending leaves only one pending timeout, so repeated refreshes
            // restart the 10,000 ms window rather than stacking messages.
            mHandler.removeMessages(INT_UPDATEUSERINFO_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(INT_UPDATEUSERINFO_TIMEOUT, 10 * 1000);

        }
    }

    /**
     * Message code for a code request that got no successful answer in time; distinct from
     * ACK_TIMEOUT (7).
     */
    private static final int INT_UPDATEUSERINFO_TIMEOUT = 10013;

    @Override
    public void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        TLogUtils.d("onPause");
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            TLogUtils.d("onOptionsItemSelected android.R.id.home");
            onBackPressed();
            return true;
        }
        // The call item is consumed without doing anything.
        if (id == R.id.action_call_phone) {
            TLogUtils.d("onOptionsItemSelected action_call_phone");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The cached snapshot is deleted only on this back path; a failed delete is logged and never
     * blocks leaving the screen.
     */
    @Override
    public void onBackPressed() {
        TLogUtils.d("onBackPressed");
        try {
            File qrcodeFile = getCacheFile();
            if (qrcodeFile.exists()) {
                qrcodeFile.delete();
                TLogUtils.d("onBackPressed " + qrPath + " deleted");
            }
        } catch (Exception e) {
            TLogUtils.d("onBackPressed: exception->" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Resolves to <app external files dir>/qrCache/qrCache_device.png, creating the folder if
     * needed; the fixed name means each new snapshot overwrites the last.
     */
    private File getCacheFile() {
        TLogUtils.d("getCacheFile");
        File p = getExternalFilesDir(null);
        File f1 = new File(p, "qrCache");
        if (!f1.exists()) {
            f1.mkdirs();
        }
        File f2 = new File(f1, "qrCache_device.png");
        return f2;
    }

    /**
     * Both message codes are removed and the timer cancelled, so neither a timeout tip nor a
     * refresh runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        TLogUtils.d("onDestroy");
        if (mHandler != null) {
            mHandler.removeMessages(INT_UPDATEUSERINFO_TIMEOUT);
            mHandler.removeMessages(ACK_TIMEOUT);
        }
        mProgressDialogUtil.destroyDialog();
        stopTimer();
        super.onDestroy();
    }


    /*
     * 二维码生成方法
     * DeviceShareQrcode qrcode 设备分享二维码信息
     */
    public void initQrCode(DeviceShareQrcode qrcode) {
        // Called only for a SUCCESS reply; an empty code string shows the failure tip, while a
        // valid one is drawn, cached and given an expiry hint.
        TLogUtils.d("initQrCode");
        //生成二维码字符串
        mQrString = DevicePresenterImpl.getInstance(this).getDeviceQrStr(qrcode);
        //生成二维码图片
        if (BaseUtil.isValidString(mQrString)) {
            // The bitmap is sized to the view's current width and height, with black modules on a
            // transparent background so the layout background shows through.
            Bitmap bitmap = QRCodeUtil.genQRCode(mQrString, imgViewQrcode.getWidth(), imgViewQrcode.getHeight(), Color.BLACK, Color.TRANSPARENT);
            if (null != bitmap) {
                TLogUtils.d("initQrCode ok");
                imgViewQrcode.setImageBitmap(bitmap);

                imgViewQrcode.setVisibility(View.VISIBLE);

                //缓存屏幕截图
                BufferedOutputStream outStream = null;
                try {
                    // The whole snapshot area is cached as a PNG; PNG is lossless, so the quality
                    // value 75 is ignored by the compressor.
                    snapshotLayout.buildDrawingCache();
                    Bitmap bmp = snapshotLayout.getDrawingCache();

                    File file = getCacheFile();

                    outStream = new BufferedOutputStream(new FileOutputStream(file));
                    bmp.compress(Bitmap.CompressFormat.PNG, 75, outStream);
                    outStream.flush();
                } catch (FileNotFoundException e) {
                    // Write failures are only logged; the stream is closed in finally whenever it
                    // was opened.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The dialog and timeout are cleared only on this branch; if the bitmap is null
                // both stay, and the timeout later shows the failure tip.
                mProgressDialogUtil.dissDialog();
                mHandler.removeMessages(INT_UPDATEUSERINFO_TIMEOUT);
                // The shown expiry is now plus 20 minutes, matching the timer; a code drawn at
                // 23:50 shows the next day's month and day with 00:10.
                txtQrcodeHint.setText(getString(R.string.dev_device_qrcode_hint1, getExpiredTime()));
            } else {
                TLogUtils.d("initQrCode bitmap = null");
            }
        } else {
            // The dialog and timeout message stay pending here, so the timeout handler later
            // dismisses the dialog and shows the tip again with a toast.
            TLogUtils.d("initQrCode make qrcode is fail, again make hint");
            //二维码生成失败提示和样式
            showTips();
        }
    }

    private void showTips() {
        TLogUtils.d("showTips()");
        // API 23 and up reads the colour through ContextCompat, older versions through
        // Resources.getColor; both give the same red.
        if (Build.VERSION.SDK_INT >= 23) {
            txtQrcodeHint.setTextColor(ContextCompat.getColor(this, R.color.dev_color_ff0000));
        } else {
            txtQrcodeHint.setTextColor(getResources().getColor(R.color.dev_color_ff0000));
        }
        txtQrcodeHint.setText(getResources().getString(R.string.dev_device_qrcode_hint9));
        // The old code is cleared; the empty view keeps its size and stays tappable to retry.
        imgViewQrcode.setImageDrawable(null);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message s) {
            // Request timeout: dismiss the dialog, toast the timeout, then mark the code as
            // failed.
            if (s.what == INT_UPDATEUSERINFO_TIMEOUT) {
                mHandler.removeMessages(INT_UPDATEUSERINFO_TIMEOUT);
                TLogUtils.d("handleMessage INT_UPDATEUSERINFO_TIMEOUT dissDialog");
                mProgressDialogUtil.dissDialog();
                ToastUtil.showShort(DeviceQRCodeActivity.this, R.string.dev_toast_updateuserinfo_timeout);
                TLogUtils.d("handleMessage (INT_UPDATEUSERINFO_TIMEOUT) make qrcode is fail (TimeOut), again make hint");
                showTips();
            } else if (s.what == ACK_TIMEOUT) {
                TLogUtils.d("handleMessage ACK_TIMEOUT qrcode timeout, refreshing");
                mProgressDialogUtil = ProgressDialogUtil.getInstance();
                showProgressDialog();
                DeviceModelImpl.getInstance().getDeviceQrCode(device.getDeviceId(), callBack);
            }
        }
    };


    /**
     * Formats in the default time zone as two-digit month and day plus 24-hour time; adding 20 *
     * 60 * 1000 ms keeps the text in step with the expiry timer.
     */
    private String getExpiredTime() {
        TLogUtils.d("getExpiredTime()");
        long currentTime = System.currentTimeMillis();
        currentTime = currentTime + 20 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        TLogUtils.d("getExpiredTime " + sdf.format(currentTime));
        return sdf.format(currentTime);
    }

    /**
     * Ticks only log the remaining seconds; the refresh comes from onFinish posting ACK_TIMEOUT.
     */
    private void startCountDownTimer(long total, long interval) {
        TLogUtils.d("startCountDownTimer");
        mCountDowntimer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                TLogUtils.d("startCountDownTimer onTick:" + (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                TLogUtils.d("startCountDownTimer： onFinish");
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ACK_TIMEOUT);
                }
            }
        };
        mCountDowntimer.start();
    }

    /**
     * The field keeps its reference after cancel, so calling this again cancels the same timer
     * again.
     */
    private void stopTimer() {
        if (null != mCountDowntimer) {
            TLogUtils.d("stopTimer: mCountDownTimeer cancel");
            mCountDowntimer.cancel();
        }
    }
}
