/*
 * Hosts a SurfaceView for live device video and drives the wake, LAN scan and connect sequence
 * through VideoHelper, AppManager and BizPlayer. startPlay sends a wake, then playWhiteNet
 * schedules repeating background tasks (wake every 3 seconds, LAN detect every second on WiFi) and
 * asks VideoHelper to start the stream. Progress comes back as integer statuses through
 * mOnDataEvent into doActionStatus, which updates isLoading and isPlaying, cancels the repeating
 * tasks once buffering completes, and reports to the play, wakeup and device-status callbacks. The
 * iswakeup and isScaning flags keep each repeating task from being scheduled twice until stopPlay,
 * stopScanNet or onDestroy cancels it.
 */
package com.ralsadex.video.biz.door;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.ralsadex.tsmart.sdk.R;
import com.ralsadex.video.biz.biz.AppManager;
import com.ralsadex.video.biz.biz.NetWorkUtils;
import com.ralsadex.video.biz.biz.OnDataEvent;
import com.elnefen.player.BizPlayer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class VideoLayout extends LinearLayout implements SurfaceHolder.Callback{

    /**
     * Points at this same instance, set at the end of init; the Surface lookups go through it.
     */
    private VideoLayout mVideoLayout;
    /**
     * Device id parsed in setUid; 0 means unset and makes startPlay return early. Wake requests
     * and LAN-detect matching use this value, while startPlay's check, addDevice and
     * getDeviceStatus read AppConsts.uid instead.
     */
    private long uid;
    /**
     * True while the LAN scan task is scheduled; playWhiteNet checks it before calling startScan.
     */
    private boolean isScaning = false;
    /**
     * True while the periodic wake task is scheduled; playWhiteNet and startScan check it so a
     * second wake task is not scheduled.
     */
    private boolean iswakeup;
    private boolean isRecording = false;
    private boolean isPlaying;
    private boolean isLoading = false;
    private ViewHolder holder;
    private View view;
    private Context context;
    private PlayCallBack playCallBack;
    private DeviceStatusCallBack deviceStatusCallBack;
    /**
     * Kept so that doActionStatus, stopScanNet, stopPlay and onDestroy can cancel the repeating
     * tasks.
     */
    private ThreadUtils.SimpleTask<String> wakeTask, scanTask;
    private OnWakeUpCallBack onWakeUpCallBack;
    private static final String TAG = "AppManager_VideoLayout";

    /**
     * Handed to AppManager in init, playWhiteNet and onResume.
     */
    private OnDataEvent mOnDataEvent = new OnDataEvent() {
        @Override
        public void OnLanDetect(int i, int i1, String s, int i2, String s1, long l) {
            // A LAN detect reply for the device being played ends the scan; replies carrying other
            // ids are ignored.
            if (uid == l) {
                stopScanNet();
            }
        }

        @Override
        public void OnAppConnectEvent(long did, int mediaType, final int status) {
            // The status is handled in onSuccess of a task whose background step is empty, and
            // ThreadUtils runs onSuccess on the main thread, so doActionStatus can touch the
            // SurfaceView.
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<String>() {
                @Override
                public void onSuccess(@Nullable String result) {
                    doActionStatus(status);
                }

                @Nullable
                @Override
                public String doInBackground() throws Throwable {
                    return null;
                }

            });

        }

        @Override
        public void OnAppNotify(String data, int size, byte[] bytes) {
        }

        @Override
        public void OnAppWakeup(long did, int status) {
            Log.d(TAG, "OnAppWakeup did: " + did + " status: " + status);
        }

        @Override
        public void OnAppRecvData(long did, int type, int length, byte[] data) {
        }

        @Override
        public void OnAppDeviceStatus(long did, int status) {
            // Unlike connect events, this calls doActionStatus directly on whichever thread
            // delivers the event.
            doActionStatus(status);
        }

        @Override
        public void OnAppTalk(long did, int length, int first) {
            Log.d(TAG, "OnAppTalk type = " + length);
        }
    };

    /**
     * Turns a status code into state changes and callbacks. Failure codes call onPlayFail, most of
     * them after clearing isLoading, and several also fire onWakeupFail. Codes 0 to 2 only go to
     * the device-status callback, codes that are only logged change nothing, and unknown codes
     * fall to default.
     */
    private void doActionStatus(int status) {
        // Runs for every status, including codes that are only logged.
        holder.surfaceView.setZOrderMediaOverlay(true);
        switch (status) {
            case 0:
            case 1:
            case 2:
                if (deviceStatusCallBack != null) {
                    deviceStatusCallBack.onGetDeviceStatus(status);
                }
                break;
            case 1006:
                Log.d(TAG, "1006->设备连接失败");
                isLoading = false;
                if (playCallBack != null) {
                    playCallBack.onPlayFail();
                }
                break;
            case 2001:
                Log.d(TAG, "2001->APP获取设备地址成功");
                break;
            case 2009:
                Log.d(TAG, "2009->APP发送握手命令");
                break;
            case 2010:
                Log.d(TAG, "2010->APP握手成功");
                break;
            case 2015:
                Log.d(TAG, "2015->APP发起连接成功，等待设备返回连接信息");
                break;
            case 2003:
                Log.d(TAG, "2003->APP创建结构成功");
                break;
            case 2014:
                Log.d(TAG, "2014->APP设备不在线");
                isLoading = false;
                if (playCallBack != null) {
                    playCallBack.onPlayFail();
                }
                // The wakeup callback is one-shot: it is nulled after firing, so a later failure
                // or success code cannot report a second time.
                if(onWakeUpCallBack != null){
                    onWakeUpCallBack.onWakeupFail();
                    onWakeUpCallBack = null;
                }
                break;
            case 2011:
                Log.d(TAG, "2011->APP媒体连接设备成功");
                break;
            case 2012:
                Log.d(TAG, "2012->APP媒体连接断开");
                isLoading = false;
                if (playCallBack != null) {
                    playCallBack.onPlayFail();
                }
                break;
            case 2008:
                Log.d(TAG, "2008->APP网络初始化OK");
                break;
            case 2004:
                Log.d(TAG, "2004->APP开始连接");
                break;
            case 2005:
                Log.d(TAG, "2005->APP连接成功");
                break;
            case 2006:
                Log.d(TAG, "2006->APP连接失败");
                if(onWakeUpCallBack != null){
                    onWakeUpCallBack.onWakeupFail();
                    onWakeUpCallBack = null;
                }
                if (playCallBack != null) {
                    playCallBack.onPlayFail();
                }
                break;
            case 2007:
                Log.d(TAG, "2007->APP断开连接");
                if(onWakeUpCallBack != null){
                    onWakeUpCallBack.onWakeupFail();
                    onWakeUpCallBack = null;
                }
                if (playCallBack != null) {
                    playCallBack.onPlayFail();
                }
                break;
            case 1001:
                Log.d(TAG, "1001->设备收到连接命令");
                break;
            case 1007:
                Log.d(TAG, "1007->设备断开连接");
                isLoading = false;
                if (playCallBack != null) {
                    playCallBack.onPlayFail();
                }
                if(onWakeUpCallBack != null){
                    onWakeUpCallBack.onWakeupFail();
                    onWakeUpCallBack = null;
                }
                break;
            case 2016:
                Log.d(TAG, "2016->加载中");
                break;
            case 2017:
                Log.d(TAG, "2017->缓冲完成");
                // Buffering is done, so the repeating wake and LAN-detect tasks are cancelled and
                // their flags reset, which lets a later playWhiteNet schedule fresh ones.
                isLoading = false;
                isPlaying(true);
                if (wakeTask != null) {
                    ThreadUtils.cancel(wakeTask);
                }
                iswakeup = false;
                if (scanTask != null) {
                    ThreadUtils.cancel(scanTask);
                }
                isScaning = false;
                if (playCallBack != null) {
                    playCallBack.onPlayCallBack();
                }
                break;
            case 3012:
                Log.d(TAG, "3012->唤醒失败");
                if(onWakeUpCallBack != null){
                    onWakeUpCallBack.onWakeupFail();
                    onWakeUpCallBack = null;
                }
                break;
            case 1010:
                Log.d(TAG, "1010->设备握手成功");
                // This is the only code that reports wakeup success.
                if(onWakeUpCallBack != null){
                    onWakeUpCallBack.onWakeupComplete();
                    onWakeUpCallBack = null;
                }
                break;
            default:
                break;
        }
    }

    public VideoLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. If AppConsts holds both uid and psd, the device is registered
     * through VideoHelper before the layout is inflated, which needs VideoHelper.init to have
     * created a presenter.
     */
    public void init(Context context) {
        this.context = context;
        removeAllViews();
        if (!TextUtils.isEmpty(AppConsts.uid) && !TextUtils.isEmpty(AppConsts.psd)) {
            VideoHelper.getInstance().addDevice(AppConsts.uid, AppConsts.psd);
        }
        view = LayoutInflater.from(context).inflate(R.layout.view_video_layout, this, true);
        holder = new ViewHolder(view);
        // This view receives the surface callbacks, so surfaceCreated hands each new Surface to
        // VideoHelper.
        holder.surfaceView.getHolder().addCallback(this);
        BizPlayer.BizPlayerTalkSetMode(2);
        AppManager.getInstance(context).setOnDataEvent(mOnDataEvent);
        mVideoLayout = VideoLayout.this;
    }

    /**
     * 设置要播放视频的uid
     */
    public void setUid(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        // Long.valueOf throws NumberFormatException for text that isn't a number; empty or null
        // input keeps the previous uid.
        this.uid = Long.valueOf(uid);
    }

    /**
     * 唤醒设备
     */
    public void wakeupDevice(){
        VideoHelper.getInstance().wakeUp();
    }

    /**
     * 设置唤醒回调
     */
    public void setWakeupCallBack(OnWakeUpCallBack onWakeUpCallBack){
        this.onWakeUpCallBack = onWakeUpCallBack;
    }

    /**
     * 请求流媒体连接,注意，只有wakeup后才能开启流媒体
     *
     * @param callBack 播放回调
     */
    public void startPlay(boolean isAuto, PlayCallBack callBack) {
        // Returns before storing the callback when setUid never set a value.
        if (uid == 0) return;
        playCallBack = callBack;
        Log.d(TAG, "startPlay uid = " + AppConsts.uid);
        if (TextUtils.isEmpty(AppConsts.uid)) return;
        // An existing connection is reused: the surface is handed over again and success is
        // reported at once, with no wake or scan.
        if (AppManager.getInstance(context).isConnect()) {
            Log.d(TAG, "已经连接，切换surfaceView");
            onResume();
            callBack.onPlayCallBack();
            return;
        }
        // One wake is sent here at once; playWhiteNet then schedules the repeating wake task.
        VideoHelper.getInstance().wakeUp();
        playWhiteNet(isAuto);
    }

    /**
     * 连接并播放流媒体
     */
    public void playWhiteNet(boolean isAuto) {
        if (!iswakeup) {
            ThreadUtils.executeBySingleAtFixRate(getWakeTask(), 3, TimeUnit.SECONDS);
            iswakeup = true;
        }
        // Stays true until status 2017 or one of the failure codes that reset it.
        isLoading = true;
        AppManager.getInstance(context).setOnDataEvent(mOnDataEvent);
        holder.surfaceView.getHolder().addCallback(this);
        // 非WiFi走服务器中转，WiFi下同时扫描局域网并直连
        if (!NetWorkUtils.getInstance().isWifiConnected(context)) {
            VideoHelper.getInstance().startPlay(0);
        } else {
            if (!isScaning) startScan();
            VideoHelper.getInstance().startPlay(6);
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
                isScaning = true;
                // On each tick, onSuccess calls BizNetAppLanDetect. The task repeats every second
                // until stopScanNet, a matching OnLanDetect or the buffering-complete status
                // cancels it.
                scanTask = new ThreadUtils.SimpleTask<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "AppManager scan net");
                        BizPlayer.BizNetAppLanDetect();
                    }

                    @Nullable
                    @Override
                    public String doInBackground() throws Throwable {
                        return null;
                    }
                };
                // startScan is public and can be called on its own, so it also makes sure the wake
                // task is running.
                if (!iswakeup) {
                    ThreadUtils.executeBySingleAtFixRate(getWakeTask(), 3, TimeUnit.SECONDS);
                    iswakeup = true;
                }
                ThreadUtils.executeBySingleAtFixRate(scanTask, 1, TimeUnit.SECONDS);

    }


    /**
     * 停止扫描
     */
    public void stopScanNet() {
        isScaning = false;
        if (scanTask != null) ThreadUtils.cancel(scanTask);
    }

    /**
     * 唤醒任务
     */
    private ThreadUtils.SimpleTask<String> getWakeTask() {
        // Builds a new task on each call and replaces the stored one; each tick sends a wake with
        // the current uid and AppConsts.psd.
        wakeTask = new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "AppManager wake up  ");
                BizPlayer.BizNetAppWakeupDevice(uid, AppConsts.psd);
            }

            @Nullable
            @Override
            public String doInBackground() throws Throwable {
                return null;
            }
        };
        return wakeTask;
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Log.d(TAG, "stopPlay");
        // An active recording is stopped first; record toggles it off because isRecording is true.
        if (isRecording) {
            record(null);
        }
        stopScanNet();
        if (wakeTask != null) ThreadUtils.cancel(wakeTask);
        iswakeup = false;
        // The local tasks are cancelled and the flags reset before both VideoHelper disconnect
        // calls.
        VideoHelper.getInstance().disConnectVod();
        VideoHelper.getInstance().disConnect();
        isPlaying(false);
    }

    private void isPlaying(boolean b) {
        isPlaying = b;
    }

    /**
     * 扬声器打开
     */
    public void audioOn() {
        VideoHelper.getInstance().switchSound(true);
    }

    /**
     * 扬声器关闭
     */
    public void audioOff() {
        VideoHelper.getInstance().switchSound(false);
    }

    /**
     * 抓拍
     */
    public String takePhoto(String path) {
        // path is used as a prefix with no separator added, so a directory path needs its trailing
        // slash to keep the file inside it.
        String filepath = path + getFileNameWithTime() + ".png";
        String savedPath = VideoHelper.getInstance().takePhoto(filepath);
        // Null from the presenter means the capture failed; on success the album is told about the
        // presenter's returned path, but the caller gets the composed filepath.
        if (savedPath != null) {
            VideoHelper.getInstance().noticeAlbum(context, savedPath, path);
            return filepath;
        } else {
            return null;
        }
    }

    /**
     * 录像
     */
    public boolean record(String path) {
        // Toggles recording; the flag changes only when the presenter reports success, so the
        // return value is the recording state after the attempt.
        if (isRecording) {
            if (VideoHelper.getInstance().recordVideo(false, path)) {
                isRecording = false;
            }
        } else {
            if (VideoHelper.getInstance().recordVideo(true, path)) {
                isRecording = true;
            }
        }
        return isRecording;
    }

    /**
     * 打开对讲
     */
    public void micOn() {
        VideoHelper.getInstance().talk(true);
    }

    /**
     * 关闭对讲
     */
    public void micOff() {
        VideoHelper.getInstance().talk(false);
    }

    public void onResume() {
        // Returns early if the layout had no SurfaceView with that id; otherwise it rebinds the
        // listener and surface callback and gives VideoHelper the current Surface.
        if (holder.surfaceView == null) return;
        Log.i(TAG, "onResume");
        AppManager.getInstance(context).setOnDataEvent(mOnDataEvent);
        holder.surfaceView.getHolder().addCallback(this);
        VideoHelper.getInstance().setSurface(mVideoLayout.holder.surfaceView.getHolder().getSurface());
    }

    public void onPause() {
        if (holder.surfaceView == null) return;
        // Only stops the surface callbacks; playback and the repeating tasks are left running.
        holder.surfaceView.getHolder().removeCallback(this);
    }

    public void onDestroy() {
        // isPlaying becomes true only at status 2017, so a connection that never finished
        // buffering is not disconnected here; only its wake and scan tasks are cancelled.
        if (isPlaying) {
            stopPlay();
        } else {
            stopScanNet();
            if (wakeTask != null) ThreadUtils.cancel(wakeTask);
            iswakeup = false;
        }
    }

    /**
     * 用当前时间给取的文件命名
     */
    public static String getFileNameWithTime() {
        Calendar calendar = Calendar.getInstance();    //取得当前时间的年月日,时分秒
        int year = calendar.get(Calendar.YEAR);        //获取年
        int month = calendar.get(Calendar.MONTH) + 1;  //用Calendar获取月份时，月份从0开始计算。所以要加一才是当前月份。
        int day = calendar.get(Calendar.DAY_OF_MONTH); //获取天
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Each field below 10 gets a leading zero, giving a fixed yyyyMMdd_HHmmss shape; for
        // example 9 h 5 min 7 s is written as 090507.
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) sb.append('0');
        sb.append(month);
        if (day < 10) sb.append('0');
        sb.append(day);
        sb.append('_');
        if (hour < 10) sb.append('0');
        sb.append(hour);
        if (minute < 10) sb.append('0');
        sb.append(minute);
        if (second < 10) sb.append('0');
        sb.append(second);
        return sb.toString();
    }


    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public boolean isWifiConnected() {
        // Looks only at the active network's type, so a connected non-WiFi network gives false;
        // playWhiteNet uses NetWorkUtils rather than this method.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * Finds the SurfaceView with id surface in the inflated layout.
     */
    class ViewHolder {
        private SurfaceView surfaceView;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            surfaceView = (SurfaceView) view.findViewById(R.id.surface);
        }
    }

    public interface OnWakeUpCallBack {
        void onWakeupFail();
        void onWakeupComplete();
    }

    public interface DeviceStatusCallBack {
        void onGetDeviceStatus(int status);
    }

    public interface PlayCallBack {
        void onPlayCallBack();

        void onPlayFail();
    }

    /**
     * 获取设备状态
     */
    public void getDeviceStatus(DeviceStatusCallBack callBack) {
        // The callback is stored and answered later by doActionStatus when status 0, 1 or 2
        // arrives; AppConsts.uid must be numeric, or Long.valueOf throws.
        this.deviceStatusCallBack = callBack;
        BizPlayer.BizNetAppGetDeviceStatus(Long.valueOf(AppConsts.uid), AppConsts.psd);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated------>");
        // Takes the Surface from this layout's own SurfaceView through mVideoLayout instead of
        // from the callback argument.
        VideoHelper.getInstance().setSurface(mVideoLayout.holder.surfaceView.getHolder().getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged--->");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed--->");

    }
}
