/*
 * Runs a QR scanning screen that reads a code either from the live camera preview or from an image
 * picked from the gallery, and uses the parameters in it to bind a device. onCreate binds the
 * views, asks for the camera permission and creates the light manager and the main-thread
 * MyHandler. Each onResume creates a new CameraManager and opens it once the preview surface
 * exists, tracked through hasSurface and the surface callbacks; onPause shuts the decode handler,
 * light manager and camera down again. Live results arrive through handleDecode, while picked
 * images are down-sampled and decoded with ZXing on a worker thread whose outcome is posted back
 * to MyHandler. Both paths meet in handleResult, which passes non-numeric text to
 * handleTypeDevice, where a shareCode or token starts a bind request whose success opens
 * DeviceQrcodeDatedActivity and closes this screen.
 */
package com.ralsadex.tsmart.confignet.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.qrcode.camera.AmbientLightManager;
import com.ralsadex.tsmart.confignet.qrcode.camera.CameraManager;
import com.ralsadex.tsmart.confignet.qrcode.decode.DecodeFormatManager;
import com.ralsadex.tsmart.confignet.qrcode.decode.ScanActivityHandler;
import com.ralsadex.tsmart.confignet.qrcode.dialog.ScanFailDialog;
import com.ralsadex.tsmart.confignet.qrcode.utils.UrlUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the surface callback to learn when the preview surface exists, the EasyPermissions
 * callbacks for the camera permission flow, and one click listener shared by the torch, back and
 * album buttons.
 */
@Route(path = "/confignet/scanactivity")
public class ScanActivity extends BaseAppCompatActivity implements SurfaceHolder.Callback,
        EasyPermissions.PermissionCallbacks,View.OnClickListener {


    private static final String TAG = ScanActivity.class.getSimpleName();

    /**
     * Two request codes let onPermissionsDenied tell a normal denial, which closes the screen,
     * from a denial on the permanently-denied path, which offers the app settings dialog instead.
     */
    private static final int CAMERA_REQUEST_CODE = 3;
    private static final int CAMERA_REQUEST_NEVER_ASK_CODE = 4;


    protected SurfaceView mScanSurface;
    protected ImageView mScanLine;
    protected RelativeLayout mRlLight;
    protected TextView mTvLight;
    protected ImageView ivBack;


    /**
     * True while the preview surface exists; set in surfaceCreated, cleared in surfaceDestroyed,
     * and read by onResume to choose between opening the camera at once and waiting for the
     * callback.
     */
    private boolean hasSurface = false;

    /**
     * Live-scan decode handler; rebuilt by initCamera after each resume and quit in onPause, so it
     * is null whenever the camera is not open or failed to open.
     */
    private ScanActivityHandler handler;
    private CameraManager cameraManager;
    private AmbientLightManager ambientLightManager;

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Message codes sent from the album decoding thread to myHandler.
     */
    private static final int PARSE_CODE_SUC = 300;
    private static final int PARSE_CODE_FAIL = 301;
    private MyHandler myHandler;


    protected RelativeLayout mRlAlbum;

    /**
     * Created in handleResult and filled in handleTypeDevice; kept as a field so the bind
     * callbacks, which run later, start the instance that carries the extras added there.
     */
    private Intent intent;

    /**
     * Static and holding only a weak reference, so messages still queued after the activity is
     * gone don't keep it in memory; it is built on the main thread in init, so handleMessage runs
     * there.
     */
    private static final class MyHandler extends Handler {
        WeakReference<ScanActivity> mScanActivityWeakReference;

        MyHandler(ScanActivity activity) {
            mScanActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScanActivity scanActivity = mScanActivityWeakReference.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (scanActivity == null) {
                return;
            }
            switch (msg.what) {
                case PARSE_CODE_SUC:
                    // Success messages carry the decoded text in obj; the failure case ignores obj
                    // and always shows the same format error toast.
                    String url = (String) msg.obj;
                    scanActivity.handleResult(url);
                    break;
                case PARSE_CODE_FAIL:
                    ToastUtil.showShort(scanActivity, R.string.config_pic_format_err);
                    break;
            }
        }
    }

    /**
     * Must run before init and onResume, which read mTvLight, mScanLine and mScanSurface.
     */
    private void initView() {
        mScanSurface = findViewById(R.id.scan_surface);
        mScanLine = findViewById(R.id.scan_line);
        mRlAlbum = findViewById(R.id.rl_album);
        mRlAlbum.setOnClickListener(this);
        mTvLight = findViewById(R.id.tv_light);
        mRlLight = findViewById(R.id.rl_light);
        mRlLight.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

    }

    /**
     * Returns the live-scan handler; null until initCamera succeeds and again after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns the manager created in the latest onResume; null before the first resume.
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_qrcode_scan2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 扫码界面保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.translucentStatusBar(this);


        // Order matters: views are bound first, then the permission request is started, then init
        // creates the light manager and message handler that onResume relies on.
        initView();
        doCheckPermission();
        init();
        // 竖屏启动
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * 检查相机权限
     */
    private void doCheckPermission() {
        // Already granted: nothing to request, and the camera is opened from onResume.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            return;
        }

        // Both branches show the same rationale and buttons; only the request code differs, and it
        // selects the handling in onPermissionsDenied.
        if (EasyPermissions.permissionPermanentlyDenied(ScanActivity.this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, CAMERA_REQUEST_NEVER_ASK_CODE, Manifest.permission.CAMERA)
                            .setRationale(R.string.config_str_permission_camera_tip)
                            .setNegativeButtonText("取消")
                            .setPositiveButtonText("确定")
                            .build());
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, CAMERA_REQUEST_CODE, Manifest.permission.CAMERA)
                            .setRationale(R.string.config_str_permission_camera_tip)
                            .setNegativeButtonText("取消")
                            .setPositiveButtonText("确定")
                            .build());
        }

    }



    @Override
    protected void onResume() {
        super.onResume();

        TLogUtils.dTag(TAG, "onResume");
        // A new manager on each resume because onPause closed the driver of the previous one; the
        // light manager is then started against this one.
        cameraManager = new CameraManager(getApplicationContext());
        ambientLightManager.start(cameraManager);
        // Cleared so initCamera builds a new decode handler bound to the new camera manager.
        handler = null;

        startAnimation();

        SurfaceHolder surfaceHolder = mScanSurface.getHolder();
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

    }

    /**
     * 启动动画
     */
    private void startAnimation() {
        // Moves the scan line straight down from its own position by one full parent height, with
        // no horizontal movement.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        // 1500 ms per sweep, repeating forever (-1) from the top at constant speed; each resume
        // replaces the previous animation.
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(new LinearInterpolator());
        mScanLine.setAnimation(mAnimation);
    }


    @Override
    protected void onPause() {
        TLogUtils.dTag(TAG, "onPause");
        // The decode handler was built with cameraManager, so it is stopped before the light
        // manager and the camera driver are shut down.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // The callback stays registered while a surface exists, so its surfaceDestroyed still
        // clears hasSurface; onResume adds it again otherwise.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = mScanSurface.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the endless scan-line animation when one is set.
        Animation anim = mScanLine.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
    }

    private void init() {
        TLogUtils.dTag(TAG, "init");
        // The torch starts off; onClick treats this selected state as the torch state.
        mTvLight.setSelected(false);
        ambientLightManager = new AmbientLightManager(this);

        // Starts false so the first surfaceCreated after onCreate opens the camera.
        hasSurface = false;
        myHandler = new MyHandler(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        TLogUtils.iTag(TAG, "surfaceCreated: " + hasSurface);
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            TLogUtils.dTag(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation call per surface lifetime opens the camera; surfaceDestroyed
        // resets the flag for the next one.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TLogUtils.iTag(TAG, "surfaceDestroyed: ");
        // Makes the next onResume wait for surfaceCreated rather than open the camera on a surface
        // that no longer exists.
        hasSurface = false;
    }

    /**
     * Entry point for live-scan results: non-null text goes to handleResult, while null restarts
     * the preview so scanning goes on; a handled result does not restart the preview here.
     */
    public void handleDecode(String rawResult) {
        TLogUtils.dTag(TAG, "handleDecode: " + rawResult);
        boolean fromLiveScan = rawResult != null;
        if (fromLiveScan) {
            handleResult(rawResult);
        } else {
            restartPreview();
        }
    }

    /**
     * 纯数字结果不处理，其余内容按设备二维码解析
     */
    private void handleResult(String rawResult) {
        // Text is treated as a device code only when i ends at 0: anything that is not an integer,
        // such as a URL, fails parseInt and keeps 0, and the text "0" parses to 0 too. Any other
        // integer, for example "12345" giving 12345, falls to default and is ignored; the empty
        // string skips all of this.
        String checks = rawResult;
        int i = 0;
        if (!"".equals(checks)) {
            try {
                 i = Integer.parseInt(rawResult);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TLogUtils.dTag(TAG, "check->" + i);
            switch (i) {
                case 0:
                    TLogUtils.iTag(TAG, "rawResult = " + rawResult);
                    // A new Intent per handled scan, so extras from an earlier result are not
                    // carried over.
                    intent = new Intent();
                    handleTypeDevice(rawResult);
                    break;
                case 1:
                default:
                    break;
            }
        }
    }

    /**
     * Turns the scanned text into bind parameters and calls the bind API; relies on the intent
     * field that handleResult has just created.
     */
    private void handleTypeDevice(String rawResult) {
        // A null parse result means the text could not be read as parameters, so a retry dialog is
        // shown and the scan screen stays open.
        Map<String, String> checkResult = UrlUtil.parse(rawResult);
        if (checkResult == null) {
            ScanFailDialog scanFailDialog = new ScanFailDialog(ScanActivity.this);
            scanFailDialog.setMsg("扫描失败，请重试");
            scanFailDialog.show();
        } else {
            TLogUtils.dTag(TAG, "params = " + checkResult);
            //进入绑定界面DeviceQrcodeDatedActivity
            intent.setClass(ScanActivity.this, DeviceQrcodeDatedActivity.class);
            // When both shareCode and token are present, both bind requests are sent, and each
            // one's success starts the same intent and finishes this screen.
            if (checkResult.containsKey("shareCode")) {
                intent.putExtra("shareCode", checkResult.get("shareCode"));
                String shareCode = checkResult.get("shareCode");
                // 调用绑定接口，成功后进入绑定界面
                TclSmartManager.getIotManager().bindDeviceByQrcode(shareCode, new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(String code, int errorNo) {
                        ScanFailDialog scanFailDialog = new ScanFailDialog(ScanActivity.this);
                        scanFailDialog.setMsg(code);
                        scanFailDialog.show();
                    }
                });

                TLogUtils.dTag(TAG, "shareCode--->" + checkResult.get("shareCode"));
            }
            if (checkResult.containsKey("token")) {
                intent.putExtra("token", checkResult.get("token"));
                String token = checkResult.get("token");
                // Same flow as the share-code branch, using the token bind call.
                TclSmartManager.getIotManager().bindOldDeviceQrcode(token, new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String s) {
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(String code, int errorNo) {
                        ScanFailDialog scanFailDialog = new ScanFailDialog(ScanActivity.this);
                        scanFailDialog.setMsg(code);
                        scanFailDialog.show();
                    }
                });
                TLogUtils.dTag(TAG, "token--->" + checkResult.get("token"));
            }
        }

    }

    /**
     * Asks the decode handler to resume decoding frames; does nothing while the handler is null,
     * that is when paused or when the camera failed to open.
     */
    private void restartPreview() {
        if (handler != null) {
            handler.sendEmptyMessage(R.id.comm_restart_preview);
        }
    }

    /**
     * Opens the camera on the given surface and creates the decode handler once per open; the
     * isOpen check turns a second call for the same camera into a no-op.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            TLogUtils.dTag(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        // Open failures are only logged and leave handler null, so no live decoding happens until
        // a later resume succeeds.
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new ScanActivityHandler(this, null, null, null, cameraManager);
            }
        } catch (IOException ioe) {
            TLogUtils.dTag(TAG, "IOException initializing camera:" + ioe);
        } catch (RuntimeException e) {
            TLogUtils.dTag(TAG, "Unexpected error initializing camera:" + e);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The selected state of mTvLight is the torch state: a click flips it, swaps the label,
        // then passes the new state to setTorch, keeping flag, label and torch in step.
        if (id == R.id.rl_light) {
            // 开启关闭闪光灯
            if (mTvLight.isSelected()) {
                mTvLight.setSelected(false);
                mTvLight.setText(R.string.config_str_qrcode_btn_light);
            } else {
                mTvLight.setSelected(true);
                mTvLight.setText(R.string.config_str_qrcode_btn_unlight);
            }
            cameraManager.setTorch(mTvLight.isSelected());
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_album) {
            openAlbum();
        }
    }

    private void openAlbum() {
        Intent innerIntent = new Intent();
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        // Launches the picker only if some app can handle the intent; otherwise the tap does
        // nothing.
        if (innerIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(innerIntent, REQUEST_CODE);
        }
    }

    /**
     * 来自相册扫描图片
     */
    private Result scanningImage(Uri uri) {
        // Two passes over the same URI: the first reads only the bounds, which consumes the
        // stream, so it is closed and reopened for the second, down-sampled decode. Runs on the
        // worker thread from onActivityResult; an IOException yields null, which the caller
        // reports as a failed parse.
        try {

            ContentResolver resolver = getContentResolver();
            InputStream is = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            // Aims at about 600 px on the shorter side, which bounds the pixel array built in
            // decodeImage.
            int inSampleSize = calculateInSampleSize(options, 600, 600);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            is = resolver.openInputStream(uri);
            Bitmap sourceBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return decodeImage(sourceBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "读取文件失败");
            return null;
        }
    }

    /**
     * Divides the shorter side by its target and rounds, leaving 1 when both sides fit. Example:
     * 4000x3000 gives round(3000/600)=5; 1000x1000 gives round(1000/600)=2; 800x500 passes the
     * size check through its width but gives round(500/600)=1, so no down-sampling.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int simpleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                simpleSize = Math.round((float) height / (float) reqHeight);
            } else {
                simpleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        TLogUtils.iTag(TAG, "decode simple size: " + simpleSize);
        return simpleSize;
    }

    /**
     * Converts the bitmap to ARGB ints, binarizes them with HybridBinarizer and runs only the QR
     * reader; a null bitmap, as BitmapFactory returns for undecodable data, yields null at once.
     */
    private Result decodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The hints limit the reader to the QR formats from DecodeFormatManager, read text as
        // UTF-8 and skip the slower harder search.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, false);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 600x800 bitmap needs 480,000 ints; the down-sampling in
        // scanningImage directly limits this allocation.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for the album request is handled; cancelled picks and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            Uri fullPhotoUri = data.getData();

            TLogUtils.iTag(TAG, "start decode uri: " + fullPhotoUri);
            if (fullPhotoUri == null) {
                TLogUtils.iTag(TAG, "fullPhotoUri null??");
                myHandler.sendEmptyMessage(PARSE_CODE_FAIL);
                return;
            }

            // 在子线程中解析图片，结果交给 myHandler
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decoding runs off the main thread, and the outcome is posted to myHandler,
                    // whose handleMessage runs on the main thread where handleResult may show
                    // dialogs and start activities.
                    Result result = scanningImage(fullPhotoUri);
                    if (result == null) {
                        Message msg = myHandler.obtainMessage();
                        msg.what = PARSE_CODE_FAIL;
                        msg.obj = "Scan failed!";
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = myHandler.obtainMessage();
                        msg.what = PARSE_CODE_SUC;
                        msg.obj = result.getText();
                        myHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only logs; the camera is opened from onResume, not here.
        Log.i(TAG, "onPermissionsGranted: ");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial of the normal request closes the scan screen; a denial on the
        // permanently-denied path instead shows the app settings dialog, as long as the permission
        // is still permanently denied.
        if (requestCode == CAMERA_REQUEST_CODE) {
            finish();
        } else if (requestCode == CAMERA_REQUEST_NEVER_ASK_CODE) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.config_str_permission_title))
                        .setRationale(getResources().getString(R.string.config_str_permission_camera_tip))
                        .build()
                        .show();
            }
        }
    }
}
