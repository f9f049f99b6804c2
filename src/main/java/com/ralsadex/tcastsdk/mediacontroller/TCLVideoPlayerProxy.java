/*
 * Singleton that controls video playback on a connected device: play, start, pause, stop and
 * seekTo send command objects, and messageListener parses the device's "type>>payload" replies
 * into a shared PlaybackStatus. Each state or progress change is posted to the main thread for the
 * single OnPlayListener. play must run first, since it attaches messageListener and clears the
 * status; start and pause act only in the PAUSED_PLAYBACK and PLAYING states the device has
 * reported. A duration reply while playing or paused starts a PositionTicker that advances the
 * position locally, and on devices with no version or one below 5 play also starts a once-a-second
 * PositionInquiryThread.
 */
package com.ralsadex.tcastsdk.mediacontroller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;
import com.ralsadex.tcastsdk.mediacontroller.device.command.GetDurationCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.GetPositionCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.PauseCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.PlayCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.ProgressQuery;
import com.ralsadex.tcastsdk.mediacontroller.device.command.ResumeCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.SeekCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.SetTypeCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.command.StopCommand;
import com.ralsadex.tcastsdk.mediacontroller.bean.VideoInfo;

public class TCLVideoPlayerProxy extends BaseProxy {

    /**
     * Zero-length array used only as the monitor for the double-checked locking in getInstance.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Shared by messageListener, the PositionTicker thread, seekTo and the getters; position
     * writes from messageListener, seekTo and the ticker are all made while holding this object's
     * monitor.
     */
    private PlaybackStatus playbackStatus = new PlaybackStatus();
    /**
     * volatile so a thread that sees a non-null instance in getInstance's unlocked check also sees
     * it fully constructed.
     */
    private static volatile TCLVideoPlayerProxy instance;

    /**
     * At most one listener; it is read when each posted runnable runs, so setting or clearing it
     * later also affects notifications already queued.
     */
    private OnPlayListener playListener;
    /**
     * Running PositionTicker, or null; a new one is created only after stopTicker interrupts the
     * previous one.
     */
    private PositionTicker ticker;
    /**
     * Legacy polling thread started by play, or null; stopInquiry interrupts and clears it.
     */
    private PositionInquiryThread inquiryThread;

    /**
     * Bound to the main looper, so OnPlayListener callbacks run on the main thread whatever thread
     * the reply arrived on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds between ProgressQuery sends in the PositionTicker; it is read only when a duration
     * reply starts a new ticker, and values of 0 or less are raised to 1 at that point.
     */
    private int inquiryPeriod = 1;  //播放进度轮询周期

    /**
     * Replies arrive as "code>>payload"; for example "145>>PLAYING" splits into code 145 and a
     * PlayerState name, while null messages or messages without a ">>" separator are dropped.
     */
    private DeviceConnection.MessageListener messageListener = new DeviceConnection.MessageListener() {
        @Override
        public void onMessage(String message) {
            if (message == null) {
                return;
            }
            String[] arr = message.split(">>");
            if (arr.length < 2) {
                return;
            }
            try {
                // A non-numeric code (NumberFormatException) or a payload naming no enum constant
                // (IllegalArgumentException from valueOf) ends in the catch below, which only
                // logs.
                switch (Integer.valueOf(arr[0])) {
                    // Code 144 carries a ResultCode name; the listener receives its value (10, 11
                    // or 12) as newState, with the current player state as oldState.
                    case 144:
                        ResultCode resultCode = ResultCode.valueOf(arr[1]);
                        int resultCodeValue = resultCode.code;
                        // Read before resetPlayer, so a PLAYER_EXIT reports the state playback was
                        // in rather than the STOPPED state that the reset writes.
                        int state = playbackStatus.state;
                        if (PlayStatue.PLAYER_EXIT == resultCodeValue) {
                            Log.i("TCLVideoPlayerProxy", "Receive Exit");
                            resetPlayer();
                        }
                        notifyState(state, resultCodeValue);
                        break;
                    // Code 145 carries a PlayerState name; for example "145>>PAUSED_PLAYBACK"
                    // gives newState 4.
                    case 145:
                        PlayerState playerState = PlayerState.valueOf(arr[1]);
                        int newState = playerState.code;
                        state = playbackStatus.state;
                        Log.i("TCLVideoPlayerProxy", "newState:" + newState + "-oldState:" + state);
                        // A repeated state is ignored: no command is sent, nothing is written to
                        // the status and no notification is posted.
                        if (state == newState) {
                            break;
                        }
                        // On entering PLAYING a ResumeCommand is sent back to the device; any
                        // other new state stops the ticker, so the local position stops advancing.
                        if (PlayerState.PLAYING.code == newState) {
                            ResumeCommand cmd = new ResumeCommand();
                            device.sendCommand(cmd);
                        } else {
                            stopTicker();
                        }
                        // resetPlayer zeroes duration and position and stops the legacy inquiry
                        // thread; the state write below then stores STOPPED again.
                        if (PlayerState.STOPPED.code == newState) {
                            Log.i("TCLVideoPlayerProxy", "Receive STOP");
                            resetPlayer();
                        }

                        if (playbackStatus != null) {
                            playbackStatus.state = newState;
                        }

                        notifyState(state, newState);
                        break;
                    // Code 146 carries the duration; it is accepted only while PLAYING or
                    // PAUSED_PLAYBACK, and each accepted value restarts the ticker with
                    // inquiryPeriod as its query step.
                    case 146:
                        int duration = Integer.valueOf(arr[1]);
                        if (isActive()) {
                            playbackStatus.duration = duration;
                            notifyPosition(playbackStatus.duration, playbackStatus.position);
                            stopTicker();
                            if (inquiryPeriod<= 0) {
                                inquiryPeriod = 1;
                            }
                            // The ticker advances the position once per second and sends a
                            // ProgressQuery every inquiryPeriod seconds; with inquiryPeriod 3 that
                            // is every third loop.
                            ticker = new PositionTicker(device,1, inquiryPeriod ,playbackStatus);
                            ticker.start();
                        }
                        break;
                    // Code 147 carries the current position; it is written under the status
                    // monitor, so it cannot interleave with the ticker's read-advance-write.
                    case 147:
                        int position = Integer.valueOf(arr[1]);
                        if (isActive()) {
                            synchronized (playbackStatus) {
                                playbackStatus.position = position;
                                notifyPosition(playbackStatus.duration, playbackStatus.position);
                            }
                        }
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                Log.e("TCLVideoPlayerProxy", "protocol invalid:" + e.getMessage());
            }
        }
    };

    /**
     * The unlocked null check avoids taking LOCK once the instance exists, and the second check
     * inside the lock stops two racing threads from each constructing one.
     */
    public static TCLVideoPlayerProxy getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TCLVideoPlayerProxy();
                }
            }
        }
        return instance;
    }

    private TCLVideoPlayerProxy() {
    }

    /**
     * True only in PLAYING (3) or PAUSED_PLAYBACK (4); duration and position replies are ignored
     * in any other state.
     */
    private boolean isActive() {
        return playbackStatus != null && (playbackStatus.state == PlayerState.PLAYING.code
                || playbackStatus.state == PlayerState.PAUSED_PLAYBACK.code);
    }

    /**
     * Clears the status and stops the legacy inquiry thread; it does not touch the ticker.
     */
    private void resetPlayer() {
        resetStatus();
        stopInquiry();
    }

    /**
     * Duration and position are captured as final arguments, so the main-thread callback sees the
     * values from posting time even if the status changes before it runs.
     */
    private void notifyPosition(final int duration, final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onCurrentPositionChanged(duration, position);
                }
            }
        });
    }

    private void notifyState(final int oldState, final int newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onPlayStateChanged(oldState,newState);
                }
            }
        });
    }

    /**
     * Returns the status to STOPPED with zero duration and position, the starting point play uses
     * for a new video.
     */
    private void resetStatus() {
        playbackStatus.duration = 0;
        playbackStatus.position = 0;
        playbackStatus.state = PlayerState.STOPPED.code;
    }

    /**
     * Does nothing for a null info or URL, a missing or disconnected device, or a false
     * package-check flag; otherwise it restarts playback from a clean status.
     */
    public void play(VideoInfo info) {
        if (info == null || info.getUrl() == null) {
            return;
        }
        if (device == null || !device.isConnected()) {
            return;
        }
        //Checking to determine whether specified installation packages
        boolean isCheckPackage = TCLDeviceManager.getInstance().getCheckPackageFlag();
        if (!isCheckPackage){
            return;
        }

        // messageListener is detached while the old threads are stopped and the status is cleared,
        // then attached again before any command is sent, so replies to the commands below reach
        // it.
        device.removeMessageListener(messageListener);

        stopInquiry();
        stopTicker();
        resetStatus();
        device.addMessageListener(messageListener);

        // Commands go out in this order: stop the current media, set the media type to Video, then
        // play with the info's parameter string.
        StopCommand cmdStop = new StopCommand();
        device.sendCommand(cmdStop);

        SetTypeCommand cmdSetType = new SetTypeCommand();
        cmdSetType.type = "Video";
        device.sendCommand(cmdSetType);

        PlayCommand cmdPlay = new PlayCommand();
        cmdPlay.param = info.getInfo();
        device.sendCommand(cmdPlay);

        // Devices with no version, or a version below 5, get a thread that sends position and
        // duration queries every second.
        if (isLegacyDevice()) {
            stopInquiry();
            inquiryThread = new PositionInquiryThread(device);
            inquiryThread.setPeriodSeconds(1);
            inquiryThread.start();
        }
    }

    /**
     * Acts only from PAUSED_PLAYBACK as last reported by the device and sends a PlayCommand with
     * an empty parameter; the local state changes only when the device answers with a 145 reply.
     */
    public void start() {
        if (playbackStatus.state != PlayerState.PAUSED_PLAYBACK.code) {
            return;
        }

        if (device == null || !device.isConnected()) {
            return;
        }

        //Checking to determine whether specified installation packages
        boolean isCheckPackage = TCLDeviceManager.getInstance().getCheckPackageFlag();
        if (!isCheckPackage){
            return;
        }

        PlayCommand cmdPlay = new PlayCommand();
        cmdPlay.param = "";
        device.sendCommand(cmdPlay);
    }

    /**
     * Acts only while the last reported state is PLAYING; the local state is left for the device's
     * 145 reply to change.
     */
    public void pause() {
        if (playbackStatus.state != PlayerState.PLAYING.code) {
            return;
        }
        if (device == null || !device.isConnected()) {
            return;
        }
        //Checking to determine whether specified installation packages
        boolean isCheckPackage = TCLDeviceManager.getInstance().getCheckPackageFlag();
        if (!isCheckPackage){
            return;
        }
        PauseCommand cmdPause = new PauseCommand();
        device.sendCommand(cmdPause);
    }

    /**
     * Unlike the other controls, this skips the state and package-check tests; the status is
     * cleared only when the device reports STOPPED or PLAYER_EXIT.
     */
    public void stop() {
        if (device == null || !device.isConnected()) {
            return;
        }

        StopCommand cmdStop = new StopCommand();
        device.sendCommand(cmdStop);
    }

    /**
     * Sends the target as a decimal string and records it locally at once, so getCurrentPosition
     * and the ticker continue from the new position before the device confirms; any state is
     * accepted.
     */
    public void seekTo(int position) {
        if (device == null || !device.isConnected()) {
            return;
        }
        //Checking to determine whether specified installation packages
        boolean isCheckPackage = TCLDeviceManager.getInstance().getCheckPackageFlag();
        if (!isCheckPackage){
            return;
        }

        SeekCommand cmd = new SeekCommand();
        cmd.param = position + "";
        device.sendCommand(cmd);

        synchronized (playbackStatus) {
            playbackStatus.position = position;
        }
    }

    /**
     * The interrupted thread leaves its loop at the next isInterrupted check, or when its sleep
     * throws InterruptedException.
     */
    private void stopInquiry() {
        if (inquiryThread != null) {
            inquiryThread.interrupt();
            inquiryThread = null;
        }
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.interrupt();
            ticker = null;
        }
    }

    /**
     * The interface Play state.
     */
    public interface PlayStatue {

        int INVALIDATE = -1;
        /**
         * Stopped int.
         */
        int STOPPED = 1;
        /**
         * Transitioning int.
         */
        int TRANSITIONING = 2;
        /**
         * Playing int.
         */
        int PLAYING = 3;
        /**
         * Paused int.
         */
        int PAUSED = 4;

        /**
         * OK, PLAYER_EXIT and ERROR_OCCURRED equal the ResultCode codes delivered as newState for
         * 144 replies.
         */
        int OK = 10;

        int PLAYER_EXIT = 11;

        int ERROR_OCCURRED = 12;
        /**
         * Sent as newState by onDeviceDisconnected.
         */
        int DISCONNECT = 20;
    }

    /**
     * Callbacks are delivered on the main thread; newState is a PlayerState code for 145 replies,
     * a ResultCode code for 144 replies, or DISCONNECT.
     */
    public interface OnPlayListener {
        /**
         * 视频的播放状态
         *
         * @param oldState 之前所处的播放状态
         * @param newState 当前切换到的播放状态,
         */
        void onPlayStateChanged(int oldState, int newState);

        /**
         * 视频当前的播放进度
         *
         * @param duration 总时长,单位ms
         * @param position 当前播放位置,单位ms
         */
        void onCurrentPositionChanged(int duration, int position);
    }

    /**
     * Replaces any previous listener; null silences notifications, including ones already posted
     * but not yet run.
     */
    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.playListener = onPlayListener;
    }

    /**
     * Last known duration, which is 0 after a reset and before the first accepted duration reply.
     */
    public int getDuration() {
        if (playbackStatus != null) {
            return playbackStatus.duration;
        }
        return 0;
    }

    /**
     * Last known position, advanced by the ticker between device reports and set directly by
     * seekTo.
     */
    public int getCurrentPosition() {
        if (playbackStatus != null) {
            return playbackStatus.position;
        }
        return 0;
    }

    /**
     * Constant names must match the 145 payload exactly, since parsing uses valueOf; the codes
     * equal the PlayStatue values.
     */
    enum PlayerState {
        STOPPED(1), PLAYING(3), PAUSED_PLAYBACK(4), TRANSITIONING(2);

        private int code;

        private PlayerState(int code) {
            this.code = code;
        }
    }

    /**
     * Names must match the 144 payload exactly, since parsing uses valueOf.
     */
    enum ResultCode {
        OK(10), PLAYER_EXIT(11), ERROR_OCCURRED(12);

        private int code;

        private ResultCode(int code) {
            this.code = code;
        }
    }

    /**
     * Detaches messageListener and stops the ticker; the inquiry thread is stopped only when no
     * device is held or the device is legacy, and the short-circuit keeps isLegacyDevice from
     * dereferencing a null device.
     */
    public void recycle() {
        if (device != null) {
            device.removeMessageListener(messageListener);
        }
        stopTicker();
        if (device == null || isLegacyDevice()) {
            stopInquiry();
        }
    }

    /**
     * Switching to a different device detaches messageListener from the old one and stops both
     * threads; the new device gets the listener only on the next play call. Connecting the same
     * device again changes nothing.
     */
    @Override
    public void onDeviceConnected(DeviceConnection device) {
        if (this.device != device) {
            if (this.device != null) {
                this.device.removeMessageListener(messageListener);
                stopInquiry();
                stopTicker();
            }
            this.device = device;
        }
    }

    /**
     * The old state is captured before the reset, so the listener sees the transition into
     * DISCONNECT (20); the ticker's own loop ends once the device reports not connected.
     */
    @Override
    public void onDeviceDisconnected(DeviceConnection device) {
        super.onDeviceDisconnected(device);
        int oldState = playbackStatus.state;
        resetPlayer();
        notifyState(oldState,PlayStatue.DISCONNECT);
    }

    /**
     * Version "4" counts as legacy, "5" does not, and a null or empty version counts as legacy; a
     * non-numeric version makes Integer.valueOf throw NumberFormatException to the caller.
     */
    private boolean isLegacyDevice() {
        String versionStr = device.getVersion();
        if (!TextUtils.isEmpty(versionStr)) {
            int version = Integer.valueOf(versionStr);
            return version < 5;
        }
        return true;
    }

    /**
     * False without a connected device or when the package-check flag is false; otherwise the
     * device's supportsControl answer is returned.
     */
    public boolean isSupportControl(){
        if(device == null || !device.isConnected()){
            return false;
        }
        //Checking to determine whether specified installation packages
        boolean isCheckPackage = TCLDeviceManager.getInstance().getCheckPackageFlag();
        if (!isCheckPackage){
            return false;
        }
        return device.supportsControl();
    }

    /**
     * 设置播放进度查询间隔
     * @param interval 单位:秒
     */
    public void setPlayPositionInquiryPeriod(int interval){
        // Takes effect at the next duration reply, which starts a new ticker; it sets how often
        // the device is re-queried, not how far the position advances each second.
        inquiryPeriod = interval;
    }

    /**
     * Mutable record of the last known duration, the last known position and the current
     * PlayerState code.
     */
    static final class PlaybackStatus {
        int duration;
        int position;
        int state;
    }

    // Advances the position locally and re-queries the device every stepSeconds.
    final class PositionTicker extends Thread {
        private DeviceConnection device;
        /**
         * Always set to 1 by the constructor, so each loop sleeps 1000 ms and adds 1000 to the
         * position.
         */
        private int periodSeconds = 2;
        /**
         * Seconds between ProgressQuery sends.
         */
        private int stepSeconds = 4;
        /**
         * Milliseconds counted since the last ProgressQuery.
         */
        private int elapsedMs = 0;
        private PlaybackStatus status;
        private ProgressQuery progress = new ProgressQuery();
        /**
         * Outer proxy, used to post position updates through its main-thread handler.
         */
        private TCLVideoPlayerProxy owner;

        public PositionTicker(DeviceConnection d, int periodSec, int stepSec,PlaybackStatus status) {
            this.owner = TCLVideoPlayerProxy.this;
            device = d;
            periodSeconds = 1;
            stepSeconds = stepSec;
            this.status = status;
            // Starting at a full step makes the first loop send a query at once.
            elapsedMs = stepSeconds * 1000;
        }

        @Override
        public final void run() {
            // Trace with stepSeconds 3: loop 1 sees elapsedMs 3000 and queries, leaving elapsedMs
            // at 1000; loops 2 and 3 each add 1000 ms to the position, bringing elapsedMs to 3000;
            // loop 4 queries again.
            while (!isInterrupted()) {
                if (device == null || !device.isConnected()) {
                    break;
                }
                if (status == null) {
                    break;
                }

                int intervalMs = periodSeconds * 1000;
                int stepMs = stepSeconds * 1000;
                if (elapsedMs >= stepMs) {
                    device.sendCommand(progress);
                    elapsedMs = 0;
                } else {
                    synchronized (status) {
                        // The position is clamped to the duration; for example 9500 with duration
                        // 10000 becomes 10000 rather than 10500, and with a duration of 0 it stays
                        // 0.
                        if ((status.position + intervalMs) >= status.duration) {
                            status.position = status.duration;
                        } else {
                            status.position += intervalMs;
                        }
                        // Notifying inside the lock posts exactly the pair that was just written.
                        owner.notifyPosition(status.duration, status.position);
                    }
                }

                elapsedMs += intervalMs;

                // An interrupt during sleep ends the thread here; one arriving while the thread is
                // awake is caught by the while condition.
                try {
                    sleep(intervalMs);
                } catch (InterruptedException e) {
                    Log.e("TCLVideoPlayerProxy", "InquiryCurrentPositionThread is interrupted");
                    return;
                }
            }
        }

    }

    /**
     * Legacy polling thread that sends a position query and a duration query each period; it holds
     * no playback status itself.
     */
    static final class PositionInquiryThread extends Thread {
        private DeviceConnection device;
        /**
         * Defaults to 2 seconds; play sets it to 1.
         */
        private int periodSeconds = 2;

        public PositionInquiryThread(DeviceConnection d) {
            device = d;
        }

        @Override
        public final void run() {
            while (!isInterrupted()) {
                if (device == null || !device.isConnected()) {
                    break;
                }

                GetPositionCommand cmdPos = new GetPositionCommand();
                device.sendCommand(cmdPos);

                GetDurationCommand cmdDur = new GetDurationCommand();
                device.sendCommand(cmdDur);

                int sleepTime = periodSeconds * 1000;
                try {
                    sleep(sleepTime);
                } catch (InterruptedException e) {
                    Log.e("TCLVideoPlayerProxy", "InquiryCurrentPositionThread is interrupted");
                    return;
                }
            }
        }

        /**
         * Read before each sleep, so a change applies from the next wait.
         */
        public final void setPeriodSeconds(int seconds) {
            periodSeconds = seconds;
        }
    }
}
