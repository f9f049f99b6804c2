/*
 * Runs a voice assistant screen: after checkPermission succeeds it starts speech recognition, and
 * it moves a VoiceState machine through recording, cloud recognition and feedback, with
 * refreshVoiceUi swapping the visible views for each state. Recognized text goes to
 * sendVoiceMessge2Server, which hands it to DeviceModelImpl.voiceControl on a one-thread executor.
 * The reply comes back through the registered DefaultDeviceCallBack, and dealVoiceReply turns it
 * into chat rows, spoken text, weather cards or a device page. Three CountDownTimers bound the
 * flow: a 30 s exit timer, a 10 s wait after end of speech and a 20 s wait for the cloud reply,
 * each reporting through the main-thread Handler. The recognizer, TTS and device callbacks all
 * share mVoiceState, user_request, messageId and chatList, and onDestroy releases them.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.bean.voice.Data;
import com.ralsadex.tsmart.common.bean.voice.LiteApps;
import com.ralsadex.tsmart.common.bean.voice.Weather;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.event.LoginStateCallbackEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.GlobalVoiceChatAdapter;
import com.ralsadex.tsmart.device.bean.VoiceWaveLine;
import com.ralsadex.tsmart.device.constant.Consts;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.xunfei.ItemModel;
import com.ralsadex.tsmart.device.xunfei.JsonParser;
import com.ralsadex.tsmart.device.xunfei.VoiceCallBack;
import com.ralsadex.tsmart.device.xunfei.VoiceRecordModel;
import com.ralsadex.tsmart.device.xunfei.VoiceUtil;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局语音首页面板
 */

@Route(path = "/device/voice")
public class GlobalVoiceMainActivity extends BaseAppCompatActivity implements View.OnClickListener {
    ////////////// CONST //////////////


    private final String TXT = "txt";
    /**
     * Values compared against Data.getDisplayType() in dealVoiceReply; TXT above is the plain
     * spoken-reply case.
     */
    private final String DISPLAYCARD = "displayCard";
    private final String LITEAPP = "liteApp";
    private final String WEATHER = "weather";
    /**
     * H5 and RN are compared against a LiteApps app type; dealVoiceReply also accepts the
     * upper-case literal "H5" next to H5.
     */
    private final String H5 = "h5";
    private final String RN = "RN";

    /**
     * Id returned by voiceControl for the request still awaiting a reply; an empty string means
     * none is pending, and every place that drops the request passes it to delVoiceMessageId first
     * and then resets it.
     */
    private String messageId = "";

    /**
     * The activity itself, used as the Context for toasts from inside the anonymous listeners.
     */
    private Context mContext = this;

    /**
     * Single player built in onCreate from R.raw.dev_recording_start; playSystemRingtone replays
     * it and onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer;

    /*******************
     * 状态 **************
     *******************/
    private enum VoiceState {
        NORMAL,                      //默认状态
        VOICE_RECORDING_NO_RESULT,   //录音中状态, 没有对话记录
        VOICE_RECORDING_RESULT,      //录音中状态, 已有对话记录
        WORD_RECOGNIZING,            //云端语义识别中
        FEEDBACK,                    //回复状态
        UNKNOWN                      //未知
    }



    /**
     * Used only as a Handler message code, sent by the cloud timer's onFinish, and not as a time
     * length.
     */
    private final int ACK_TIMEOUT = 7;        //ACK消息超时

    /**
     * Milliseconds that sendVoiceMessge2Server waits for a cloud reply before ACK_TIMEOUT is
     * posted.
     */
    private final int CLOUD_TIME_OUT_LENGTH = 20 * 1000;    //云端语义识别超时

    /**
     * Serves twice: as the 10 000 ms length of the post-speech timer and as the Handler message
     * code that timer posts when it finishes.
     */
    private final int XUNFEI_RECORDING_TIME_OUT_LENGTH = 10 * 1000;

    /**
     * Total lifetime of the screen; when startCountDownTimer's timer finishes, the activity calls
     * finish().
     */
    private final int ACTIVITY_EXIT_TIMEOUT = 30 * 1000;    //界面退出超时
    /**
     * Also serves twice: as the 5 000 ms tick interval of the exit timer and as the Handler
     * message code for the first-five-seconds check.
     */
    private final int FIRST_FIVE_SECOND_TIMEOUT = 5 * 1000; //第1个5s

    /**
     * Handler codes: DELETE_ITEM is posted by addItemData's duplicate check; RECEIVE_VOICE_REPLY
     * is only logged.
     */
    private final int DELETE_ITEM = 16;
    private final int RECEIVE_VOICE_REPLY = 17;

    /**
     * True while the user has not yet produced any speech or tapped to record since entering. Many
     * silent or failing paths return to NORMAL quietly instead of adding an error row while it
     * holds; NORMAL, onClick and non-empty results clear it.
     */
    private boolean isFirstNoRecord = true;

    /**
     * Created only inside the permission success callback, so it stays null until checkPermission
     * succeeds.
     */
    private VoiceUtil mVoiceUtil = null;

    /**
     * Set to true only after a request is handed off in sendVoiceMessge2Server. ACK_TIMEOUT shows
     * a timeout reply only while it is still true, and refreshVoiceUi and a TXT reply reset it.
     */
    private boolean needMsgSend = false;

    /**
     * Tracks TTS playback between onSpeakBegin and onCompleted, so the permission callback can
     * stop speech before recording.
     */
    private boolean isSpeaking = false;

    /**
     * True between onBeginOfSpeech and the end of recognition; startSpeaking stays silent while it
     * holds, so TTS does not talk over the microphone.
     */
    private boolean isRecording = false;

    /**
     * isRecordPermissionEnabled records the permission result. isRecordEnabled additionally gates
     * onClick, which returns silently while it is false.
     */
    private boolean isRecordEnabled = false;

    private boolean isRecordPermissionEnabled = false;

    /**
     * 语音界面退出成倒计时
     */
    private CountDownTimer mCountDowntimer = null;

    /**
     * 云端语义回复
     */
    private CountDownTimer mCountDowntimerCloud = null;


    /**
     * 讯飞录音超时
     */
    private CountDownTimer mCountDowntimerXunfei = null;

    /**
     * Set in onResume and cleared in onPause; startSpeaking skips TTS while the screen is not in
     * front.
     */
    private boolean isActivityFront = false;

    /**
     * Stays UNKNOWN until the permission callback picks NORMAL, VOICE_RECORDING_NO_RESULT or
     * FEEDBACK; refreshVoiceUi leaves the views untouched for UNKNOWN.
     */
    private VoiceState mVoiceState = VoiceState.UNKNOWN;



    /*******************
     * 显示UI **************
     *******************/
    protected TextView txtLingting;

    //提示信息界面
    protected LinearLayout normalTipLayout;
    protected TextView txtNormalTip1;
    protected TextView txtNormalTip2;
    /**
     * Custom view that draws the two lines added in initWaveLine and is driven by onVolumeChanged;
     * it is also clickable to stop or restart recording.
     */
    protected VoiceWaveLineView waveLineView;
    protected ImageButton imgbtnNormal;
    protected ImageButton imgbtnNormalFeedBack;


    //对话界面
    protected RecyclerView chatRecylerView;
    protected FrameLayout chatLayout;
    protected ImageButton imgbtnHelp;
    protected ImageButton imgbtnCancel;


    //线程池
    private ExecutorService singleThreadExecutor;
    /**
     * Both executors have one thread and an unbounded queue; playSystemRingtone uses the first and
     * sendVoiceMessge2Server the second, so cloud calls run in order off the main thread.
     */
    private ExecutorService send2CloudThreadExecutor;

    /**
     * Receives chatList in its constructor and a call to addItemLast for each new row, from
     * refreshData.
     */
    private GlobalVoiceChatAdapter chatAdapter;


    /**
     * Collects recognizer text across partial onResult calls; it is reset before each new
     * recording and after each send.
     */
    private String user_request = "";

    /**
     * Chat rows in display order; each row's item type selects its layout in the adapter (1001 and
     * 1002 carry text, 1003 to 1005 weather, 1006 an empty row added when recording restarts).
     */
    private ArrayList<ItemModel> chatList = new ArrayList<>();

    /**
     * Static handle set in onCreate and cleared in onBackPressed and onDestroy, so it is non-null
     * only while this screen is alive.
     */
    public static GlobalVoiceMainActivity mGlobalVoiceMainActivity = null;

    /**
     * Returns the same layout that onCreate also passes directly to setContentView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dev_activity_global_voice_main;
    }

    /*********************************************************************
     * Handler消息处理接收, 主要接收来自语音界面任务消息处理                                                  *
     *********************************************************************/
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACK_TIMEOUT:
                    TLogUtils.d("mHandler handleMessage ACK_TIMEOUT");
                    // The pending request is abandoned on timeout whatever the state, so a late
                    // reply no longer has an id to match.
                    if (BaseUtil.isValidString(messageId)) {
                        DeviceModelImpl.getInstance().delVoiceMessageId(messageId);
                        messageId = "";
                    }
                    // A reply has already arrived and moved the state to FEEDBACK, so the timeout
                    // is only logged.
                    if (mVoiceState == VoiceState.FEEDBACK) {
                        TLogUtils.d("mHandler handleMessage mVoiceState->" + String.valueOf(mVoiceState));
                    } else if (needMsgSend && mVoiceState == VoiceState.WORD_RECOGNIZING) {
                        mVoiceState = VoiceState.FEEDBACK;
                        printVoiceState(mVoiceState, "云端识别超时");

                        addItemData(1001, getString(R.string.dev_voice_timeout));
                        TLogUtils.d("10s request timeout");
                        String string = getString(R.string.dev_voice_timeout);
                        refreshVoiceUi(mVoiceState, "ACK_TIMEOUT l348");
                        startSpeaking(string);
                    }
                    break;
                case DELETE_ITEM:
                    TLogUtils.d("DELETE_ITEM, call deleteData");
                    deleteData();
                    break;
                case RECEIVE_VOICE_REPLY:
                    //云端返回
                    TLogUtils.d("RECEIVE_VOICE_REPLY");
                    break;
                // Posted from the exit timer's onTick. It only acts on the first entry, while
                // still recording with no history and no text; it stops the recognizer and drops
                // back to NORMAL.
                case FIRST_FIVE_SECOND_TIMEOUT:
                    //第1次进入后5s内没有录音内容，回到默认状态
                    if (isFirstNoRecord && mVoiceState == VoiceState.VOICE_RECORDING_NO_RESULT && TextUtils.isEmpty(user_request)) {
                        isRecording = false;
                        user_request = "";
                        mVoiceUtil.doVoiceStop();
                        mVoiceState = VoiceState.NORMAL;
                        printVoiceState(mVoiceState, "FIRST_FIVE_SECOND_TIMEOUT 第一个5s超时");
                        refreshVoiceUi(mVoiceState, "FIRST_FIVE_SECOND_TIMEOUT");
                    }
                    break;
                // Posted 10 s after onEndOfSpeech if onResult never cancelled the timer; if the
                // state is still a recording one, it ends recording with a record-fail row.
                case XUNFEI_RECORDING_TIME_OUT_LENGTH:
                    TLogUtils.d("XUNFEI_RECORDING_TIME_OUT_LENGTH state:" + mVoiceState);
                    if (mVoiceState == VoiceState.VOICE_RECORDING_NO_RESULT || mVoiceState == VoiceState.VOICE_RECORDING_RESULT) {
                        isRecording = false;
                        user_request = "";
                        mVoiceUtil.doVoiceStop();
                        mVoiceState = VoiceState.FEEDBACK;
                        printVoiceState(mVoiceState, "讯飞录音超时");
                        addItemData(1001, getString(R.string.dev_record_fail));
                        refreshVoiceUi(mVoiceState, "XUNFEI_RECORDING_TIME_OUT_LENGTH");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered with DeviceModelImpl in onCreate and removed in onDestroy; the device layer calls
     * it with the cloud's answer to voiceControl.
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {

        /**
         * 接收语音回复消息回调
         * @param result 语音结果码
         * @param message 具体的回复内容
         * @param data 已被服务器解析的内容
         */
        @Override
        public void globalVoiceReply(CloudRequestRes result, String message, Data data) {
            TLogUtils.d("globalVoiceReply: message->" + message);
            // Both the exit timer and the 20 s cloud timer are cancelled before handling, so
            // neither can close the screen or post ACK_TIMEOUT over a reply that did arrive.
            stopTimer();
            stopCloudTimeoutCounter();
            mVoiceState = VoiceState.FEEDBACK;
            printVoiceState(mVoiceState, "globalVoiceReply");
            dealVoiceReply(result, message, data);
        }
    };


    /********************
     *  讯飞识别回调     **
     ********************/
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            TLogUtils.d("onVolumeChanged: volume-->" + volume);
            // The volume goes both to voiceCallBack, which only logs it, and to the wave line
            // view, which animates it.
            voiceCallBack.onUpdateVolume(volume);
            waveLineView.setVoiceVolume(volume);
        }

        @Override
        public void onBeginOfSpeech() {
            isRecording = true;
            TLogUtils.d("onBeginOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
            isRecording = false;
            TLogUtils.d("onEndOfSpeech");
            try {
                // Failures from stop() are swallowed so the 10 s fallback timer below is still
                // started.
                mVoiceUtil.stop();
            } catch (Exception e) {
            }
            //处理无文字上报情况
            startXunfeiCountDownTimer(XUNFEI_RECORDING_TIME_OUT_LENGTH, 1000);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());

            TLogUtils.d("jsonResult->" + results.getResultString() + "   isLast==》" + isLast);
            // Partial results are concatenated; for example "turn on" then " the lamp" leaves
            // user_request as "turn on the lamp".
            user_request += text;

            TLogUtils.d(user_request.trim());

            // Any real text counts as an interaction, so the exit timer and the 10 s timer are
            // cancelled and the first-entry silent paths no longer apply.
            if (!TextUtils.isEmpty(user_request.trim())) {
                refreshVoiceUi(mVoiceState, "user_request not null");

                stopTimer();
                stopXunfeiTimer();
                isFirstNoRecord = false;
            }

            // Only the final result ends recording and decides between the empty-speech paths and
            // sending the text.
            if (isLast) {
                mVoiceUtil.doVoiceStop();
                isRecording = false;
                TLogUtils.d("isLast== true：result->" + user_request);
                stopXunfeiTimer();

                if (TextUtils.isEmpty(user_request)) {
                    // On first entry, silence quietly returns to NORMAL; later silence gets a
                    // visible and spoken "no speech detected" reply.
                    if (isFirstNoRecord) {
                        TLogUtils.d("第一次，录音内容为null");
                        mVoiceState = VoiceState.NORMAL;
                        printVoiceState(mVoiceState, "第一次，录音内容为null");
                        refreshVoiceUi(mVoiceState, "line 964");
                        isFirstNoRecord = false;
                        return;
                    } else {
                        mVoiceState = VoiceState.FEEDBACK;
                        TLogUtils.d("非第一次，录音内容为null");
                        printVoiceState(mVoiceState, "非第一次，录音内容为null");
                        addItemData(1002, getString(R.string.dev_no_record_detect));
                        refreshVoiceUi(mVoiceState, "您好像没有说话");
                        playFeedResult(getString(R.string.dev_no_record_detect));
                        TLogUtils.d("user_request is null");
                        return;
                    }
                } else {
                    // The user's own words are added as a 1002 row before the send, so they appear
                    // above the cloud's reply.
                    addItemData(1002, user_request);
                    refreshVoiceUi(mVoiceState, "");
                    playSystemRingtone(R.raw.dev_recording_start);
                }

                // user_request is copied and cleared before sending, so the next recording starts
                // empty.
                String content = user_request;
                user_request = "";
                TLogUtils.d("sendVoiceMessge2Server: content->" + content);
                sendVoiceMessge2Server(content);
            }
        }

        @Override
        public void onError(SpeechError error) {
            TLogUtils.d("onError");
            // While isFirstNoRecord holds, every recognizer error is ignored, so the nested
            // first-entry checks below only see it false.
            if (isFirstNoRecord) {
                TLogUtils.d("for the first, return");
                return;
            }
            isRecording = false;
            stopCloudTimeoutCounter();
            TLogUtils.d("Iat mRecognizerListener error: " + error);
            // In the recording states, 20001 returns to NORMAL with the network toast. 10118 gives
            // the spoken "no speech detected" reply, and any other code shows the SDK's
            // description as a row and speaks it.
            if (mVoiceState == VoiceState.VOICE_RECORDING_NO_RESULT || mVoiceState == VoiceState.VOICE_RECORDING_RESULT) {
                if (isFirstNoRecord) {  //第1次进入时没有录音内容，回到默认状态
                    TLogUtils.d("for the first, enter normal");
                    mVoiceState = VoiceState.NORMAL;
                    printVoiceState(mVoiceState, "RecognizerListener l790");
                    refreshVoiceUi(mVoiceState, "onError isFirstNoRecord true");
                    isFirstNoRecord = false;
                } else if (error.getErrorCode() == 20001) {
                    TLogUtils.d("error code == 20001, enter normal");
                    mVoiceState = VoiceState.NORMAL;
                    printVoiceState(mVoiceState, "RecognizerListener l795");
                    refreshVoiceUi(mVoiceState, "onError errorcode 20001 网络不给力");
                    ToastUtil.showShortForse(mContext, getString(R.string.dev_net_nouse_hint));
                } else if (error.getErrorCode() == 10118) { //未检测到说话
                    if (mVoiceState == VoiceState.VOICE_RECORDING_RESULT || mVoiceState == VoiceState.VOICE_RECORDING_NO_RESULT) {
                        TLogUtils.d("error code == 10118, enter feedback");
                        mVoiceState = VoiceState.FEEDBACK;
                        printVoiceState(mVoiceState, "RecognizerListener l802");
                        // isShowXunfeiError keeps two 1001 rows from stacking when errors repeat.
                        if (isShowXunfeiError()) {
                            addItemData(1001, getString(R.string.dev_no_record_detect));
                        }
                        refreshVoiceUi(mVoiceState, getString(R.string.dev_no_record_detect));
                        playFeedResult(getString(R.string.dev_no_record_detect));
                    }
                } else {
                    //讯飞语音识别错误
                    if (isShowXunfeiError()) {
                        addItemData(1001, error.getErrorDescription());
                    }
                    mVoiceState = VoiceState.FEEDBACK;
                    printVoiceState(mVoiceState, "RecognizerListener");
                    refreshVoiceUi(mVoiceState, error.getErrorDescription());

                    if (error.getErrorCode() != 20001) {
                        TLogUtils.d("error code != 20001, error-->" + error.getErrorDescription());
                        playFeedResult(error.getErrorDescription());
                    }
                }
            } else {
                if (isFirstNoRecord) {
                    TLogUtils.d("isFirstNoRecord, return");
                    return;
                }
                if (chatList == null || chatList.size() == 0) {
                    mVoiceState = VoiceState.NORMAL;
                    TLogUtils.d("chatList.size=0, enter normal");
                    refreshVoiceUi(mVoiceState, "llllllllllllllllll");
                } else {
                    mVoiceState = VoiceState.FEEDBACK;
                    TLogUtils.d("chatList.size>0, enter feedback");
                    printVoiceState(mVoiceState, "RecognizerListener");

                    if (isShowXunfeiError()) {
                        addItemData(1001, error.getErrorDescription());
                    }
                    refreshVoiceUi(mVoiceState, error.getErrorDescription());
                }
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            TLogUtils.d("onEvent");
        }
    };

    /**
     * TTS播报回调
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            TLogUtils.d("onSpeakBegin");
            isSpeaking = true;
        }

        @Override
        public void onSpeakPaused() {
            TLogUtils.d("onSpeakPaused");
        }

        @Override
        public void onSpeakResumed() {
            TLogUtils.d("onSpeakResumed");
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
            TLogUtils.d("onBufferProgress");
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
            TLogUtils.d("onSpeakProgress");
        }

        @Override
        public void onCompleted(SpeechError error) {
            isSpeaking = false;
            if (error != null) {
                ToastUtil.showShortForse(GlobalVoiceMainActivity.this, error.getErrorDescription());
                TLogUtils.i("onCompleted SpeechError:" + error.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * Passed to VoiceUtil. It sends a finished result string, forwards USC errors into FEEDBACK,
     * and only logs volume and timeouts.
     */
    private VoiceCallBack voiceCallBack = new VoiceCallBack() {

        @Override
        public void doResultBack(String voiceResult) {
            TLogUtils.d("doResultBack-voiceResult = " + voiceResult);
            // Invalid strings and a lone "。" are ignored, so punctuation-only results are never
            // sent.
            if (BaseUtil.isValidData(voiceResult) && !"。".equals(voiceResult)) {
                playSystemRingtone(R.raw.dev_recording_start);
                // Only one trailing full stop is removed, for example "open door." becomes "open
                // door", and "hi.." keeps one dot.
                if (voiceResult.endsWith("。") || voiceResult.endsWith(".")) {//去掉最后面的句号
                    voiceResult = voiceResult.substring(0, voiceResult.length() - 1);
                }
                sendVoiceMessge2Server(voiceResult);

            }
        }

        @Override
        public void onUpdateVolume(int volume) {
            TLogUtils.d("onUpdateVolume->" + volume);

        }

        @Override
        public void onTimeOut() {
            TLogUtils.d("onTimeOut");
        }

        @Override
        public void onUSCError(String result) {
            TLogUtils.d("onUSCError-error->" + result);
            mVoiceState = VoiceState.FEEDBACK;
            printVoiceState(mVoiceState, "onUSCError " + result);
            refreshVoiceUi(mVoiceState, "onUSCError");
        }
    };


    /**
     * MQTT登录状态变化时重新订阅语音管控
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangeCallback(LoginStateCallbackEvent event) {
        TLogUtils.d("onLoginStateChangeCallback state: " + event.getMqttLoginState());
        //登录云端成功
        if (MqttManager.getInstance().isConnected()) {
            subscribeVoiceCtrlMsg();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_activity_global_voice_main);
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(GlobalVoiceMainActivity.this);
        }

        //注册设备回调
        DeviceModelImpl.getInstance().addDeviceCallBack(callBack);

        //订阅语音管控信息
        subscribeVoiceCtrlMsg();

        setStatusBar();
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
        // Turns ToastUtil output off for the life of this screen; onDestroy turns it back on.
        ToastUtil.controlShow(false);
        TLogUtils.d("onCreate");
        // initView must run first because the RecyclerView setup below and initWaveLine use the
        // views it looks up.
        initView();

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled holders for view type 0 in a pool private to this list.
        recycledViewPool.setMaxRecycledViews(0, 20);
        chatRecylerView.setRecycledViewPool(recycledViewPool);
        // A zero change duration stops change animations from flickering rows as items are added.
        chatRecylerView.getItemAnimator().setChangeDuration(0);

        chatAdapter = new GlobalVoiceChatAdapter(chatList);

        chatRecylerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chatRecylerView.setHasFixedSize(true);
        chatRecylerView.setAdapter(chatAdapter);
        mGlobalVoiceMainActivity = this;
        initWaveLine();

        // The executors and the MediaPlayer are created before checkPermission, because its
        // success callback may play the ringtone on singleThreadExecutor.
        try {
            // With an unbounded queue, DiscardOldestPolicy only comes into play after shutdown,
            // when it silently drops the task instead of throwing.
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
            send2CloudThreadExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //创建MediaPlay
        mMediaPlayer = MediaPlayer.create(this, R.raw.dev_recording_start);
        // On success this creates VoiceUtil, starts recognition and enters
        // VOICE_RECORDING_NO_RESULT. If the recognizer engine is missing or starting throws, it
        // falls back to NORMAL.
        checkPermission(101, new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes grant) {
                TLogUtils.d("checkPermission callBackSuccess, init xunfei");
                isRecordPermissionEnabled = true;
                //进入录音状态前，需要停止当前的播放
                if (mVoiceUtil != null && isSpeaking) {
                    mVoiceUtil.stopSpeaking();
                }

                //录音发起的提示音1次
                playSystemRingtone(R.raw.dev_recording_start);
                isRecordEnabled = true;
                try {
                    /**
                     * 初始化语音录入
                     */
                    mVoiceUtil = new VoiceUtil(GlobalVoiceMainActivity.this, voiceCallBack, mRecognizerListener, mTtsListener);
                    // A null engine from getmIflytekVoice means recognition cannot start, so the
                    // screen stays in NORMAL with a toast.
                    if (mVoiceUtil.getmIflytekVoice() == null) {
                        ToastUtil.showShortForse(GlobalVoiceMainActivity.this, "讯飞语音录入失败");
                        mVoiceState = VoiceState.NORMAL;
                        printVoiceState(mVoiceState, "讯飞初始化失败");
                        refreshVoiceUi(mVoiceState, "initVoiceFail");
                        TLogUtils.d("checkPermission callBackSuccess, init xunfei fail");
                        return;
                    }
                    TLogUtils.d("checkPermission callBackSuccess, voice start");
                    mVoiceUtil.doVoiceStart();
                    // chatList is empty on a fresh create, so this 1006 row appears only when
                    // history already exists.
                    if (chatList != null && chatList.size() > 0) {
                        addItemData(1006, null);
                    }

                    mVoiceState = VoiceState.VOICE_RECORDING_NO_RESULT;
                    printVoiceState(mVoiceState, "进入录音状态");
                    refreshVoiceUi(mVoiceState, "checkPermission(REQUEST_RECORD_AUDIO");
                } catch (Exception e) {
                    mVoiceState = VoiceState.NORMAL;
                    printVoiceState(mVoiceState, e.getLocalizedMessage());
                    ToastUtil.showShortForse(GlobalVoiceMainActivity.this, getString(R.string.dev_error_tip));
                    refreshVoiceUi(mVoiceState, "callBackSuccess");
                    TLogUtils.d("init voice exception: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void callBackFail(List<String> deniedList) {
                isRecordPermissionEnabled = false;
                // The failure handling runs only when a denied list is supplied; with a null list
                // only isRecordPermissionEnabled is cleared.
                if (deniedList != null) {
                    isRecordEnabled = false;
                    ToastUtil.showShort(mContext, getString(R.string.dev_record_permission_fail));
                    mVoiceState = VoiceState.FEEDBACK;
                    printVoiceState(mVoiceState, "录音权限申请失败");
                    refreshVoiceUi(mVoiceState, "callBackFail");
                    TLogUtils.d("checkPermission callBackFail");
                }
            }
        });
        // Starts the 30 s exit timer with 5 s ticks; the ticks also drive the first-five-seconds
        // check.
        startCountDownTimer(ACTIVITY_EXIT_TIMEOUT, FIRST_FIVE_SECOND_TIMEOUT);

        if (!NetWorkUtil.isNetworkAvailable()) {
            // On first entry without network the state set by the permission callback is kept;
            // otherwise the screen drops to NORMAL.
            if (isFirstNoRecord) {
                return;
            }
            mVoiceState = VoiceState.NORMAL;
            printVoiceState(mVoiceState, "!ConnectUtil.isNetworkAvailable(mContext)");
            refreshVoiceUi(mVoiceState, "!ConnectUtil.isNetworkAvailable(mContext)");
        }
    }

    /**
     * Passes null filters; onDestroy undoes this with unsubscribeTopic using empty strings.
     */
    private void subscribeVoiceCtrlMsg() {
        TLogUtils.d("subscribeVoiceCtrlMsg VOICECTRL");
        DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.VOICECTRL, null, null);
    }

    /**
     * On SUCCESS it branches on the display type; any type not listed does nothing. On FAIL the
     * cloud's message becomes a 1001 row and the state moves to FEEDBACK.
     */
    private void dealVoiceReply(CloudRequestRes resFlag, String message, Data data) {
        if (resFlag == CloudRequestRes.SUCCESS) {
            switch (data.getDisplayType()) {
                case TXT:
                    // Clearing needMsgSend means an ACK_TIMEOUT that fires later cannot also add
                    // the timeout row.
                    needMsgSend = false;
                    TLogUtils.d("dealVoiceReply message==>" + data.getMessage());
                    refreshVoiceUi(mVoiceState, "data.getMessage()");
                    startSpeaking(data.getMessage());
                    addItemData(1001, data.getMessage());
                    break;
                case DISPLAYCARD:
                    refreshVoiceUi(mVoiceState, data.getMessage());
                    break;
                case LITEAPP:
                    refreshVoiceUi(mVoiceState, "data.getMessage()");
                    // Only the first liteApp is used. For H5, "H5" or RN types its params are
                    // taken as a device id, and the page opens only if DeviceDB knows that device.
                    LiteApps apps = data.getLiteApps().get(0);
                    String type = apps.getAppType();
                    switch (type) {
                        case H5:
                        case "H5":
                        case RN:
                            String deviceId = apps.getAppParams();
                            if (!BaseUtil.isValidString(deviceId)) {
                                return;
                            }
                            Device device = DeviceDB.getDeviceByDeviceId(deviceId);
                            if (device != null) {
                                openDeviceH5Page(device);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case WEATHER:

                    refreshVoiceUi(mVoiceState, "data.getMessage()");

                    // A weather card needs a weather object with a condition and a valid city;
                    // otherwise a 1005 row is added and nothing is spoken.
                    if (data.getWeather() != null && data.getWeather().weather != null && BaseUtil.isValidString(data.getWeather().city)) {
                        // The reply date is matched against DateUtil offsets 0 and 1; for example
                        // a reply dated tomorrow selects the 1004 row and the tomorrow sentence,
                        // and any other date adds no row.
                        if (DateUtil.getDateOffset(0).equals(data.getWeather().date)) {
                            addItemData(1003, data.getWeather());
                            refreshVoiceUi(mVoiceState, message);
                            // The empty string fills the first placeholder of the forecast
                            // template; the condition and the TRange values fill the rest.
                            String playStr = getString(R.string.dev_forecast_play_today, "", data.getWeather().weather, data.getWeather().TRange);
                            playFeedResult(playStr);
                        } else if (DateUtil.getDateOffset(1).equals(data.getWeather().date)) {
                            addItemData(1004, data.getWeather());
                            refreshVoiceUi(mVoiceState, message);
                            String playStr = getString(R.string.dev_forecast_play_tomorrow, "", data.getWeather().weather, data.getWeather().TRange);
                            TLogUtils.d("playStr: " + playStr);
                            playFeedResult(playStr);
                        }

                    } else {
                        TLogUtils.d("查询天气：没有位置");
                        addItemData(1005, data.getWeather());
                        return;
                    }
                    break;

            }
        } else if (resFlag == CloudRequestRes.FAIL) {
            TLogUtils.d("dealVoiceReply：cloud return fail.");
            addItemData(1001, message);
            mVoiceState = VoiceState.FEEDBACK;
            printVoiceState(mVoiceState, "云端返回失败 l465：" + message);
            refreshVoiceUi(mVoiceState, message);
        }
    }

    /**
     * 打开H5设备详情页面
     */
    private void openDeviceH5Page(Device device) {
        TLogUtils.d("openDeviceH5Page: deviceId:" + device.getDeviceId());
        TslTemplateBean tslTemplateBean = TslDB.getTSLByProductKey(device.getProductKey());
        if (tslTemplateBean != null && tslTemplateBean.getAppInfos() != null && tslTemplateBean.getAppInfos().size() > 0) {
            RnPathUtils.go2H5AndRnActivity(CommonUtil.getRnDevice(device), tslTemplateBean.getAppInfos().get(0), this);
        } else {
            TLogUtils.d("openDeviceH5Page: 云端AppInfo数据为空");
        }
    }

    /**
     * Wires the two start buttons, the wave line, help and cancel to onClick; all must exist in
     * the layout.
     */
    private void initView() {
        TLogUtils.d("initView");
        txtLingting = findViewById(R.id.txtLingting);
        txtNormalTip1 = findViewById(R.id.txtNormalTip1);
        txtNormalTip2 = findViewById(R.id.txtNormalTip2);
        normalTipLayout = findViewById(R.id.normalTipLayout);
        chatRecylerView = findViewById(R.id.chatRecylerView);

        imgbtnNormal = findViewById(R.id.imgbtnNormal);
        imgbtnNormal.setOnClickListener(this);

        imgbtnNormalFeedBack = findViewById(R.id.imgbtnNormalFeedBack);
        imgbtnNormalFeedBack.setOnClickListener(this);

        waveLineView = (VoiceWaveLineView) findViewById(R.id.voiceWaveLineView);
        waveLineView.setOnClickListener(this);
        chatLayout = findViewById(R.id.chatLayout);

        imgbtnHelp = findViewById(R.id.imgbtnHelp);
        imgbtnHelp.setOnClickListener(this);

        imgbtnCancel = findViewById(R.id.imgbtnCancel);
        imgbtnCancel.setOnClickListener(this);
    }

    /**
     * Two lines share the first three constructor values and differ in the last one (0.1 vs 2.5),
     * width (3 vs 6) and colours; only the first sets colour positions.
     */
    private void initWaveLine() {
        TLogUtils.d("initWaveLine");
        VoiceWaveLine mVoiceWaveLine1 = new VoiceWaveLine(5, 12, 4, 0.1f);
        mVoiceWaveLine1.setmLineWidth(3);
        mVoiceWaveLine1.setLineColors(Consts.lineStableColors);
        mVoiceWaveLine1.setColorPositions(Consts.colorStablePositions);
        waveLineView.addLine(mVoiceWaveLine1);

        VoiceWaveLine mVoiceWaveLine2 = new VoiceWaveLine(5, 12, 4, 2.5f);
        mVoiceWaveLine2.setLineColors(Consts.lineWaveColors);
        mVoiceWaveLine2.setmLineWidth(6);
        waveLineView.addLine(mVoiceWaveLine2);
    }

    /**
     * 播放录音提示音
     */
    private void playSystemRingtone(int resId) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        TLogUtils.d("onBackPressed");
        // The static handle is cleared before super finishes the activity, so nothing reaches this
        // instance through it while it closes.
        mGlobalVoiceMainActivity = null;
        super.onBackPressed();
        isActivityFront = true;
    }

    @Override
    public void onPause() {
        TLogUtils.d("onPause");
        super.onPause();
        isActivityFront = false;
    }

    @Override
    protected void onResume() {
        // isActivityFront is set before super.onResume so that any callback during resume already
        // sees the screen as in front.
        isActivityFront = true;
        TLogUtils.d("onResume");
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Throttles repeated taps on the same view with an 800 ms window.
        DoubleClickUtil.shakeClick(view, 800);
        // The start buttons, or the wave line while a cloud request is in flight, begin a new
        // recording; a wave-line tap during recording falls to the manual-stop branch below.
        if (view.getId() == R.id.imgbtnNormal || view.getId() == R.id.imgbtnNormalFeedBack ||
                (view.getId() == R.id.voiceWaveLineView && mVoiceState == VoiceState.WORD_RECOGNIZING)) {
            stopTimer();
            TLogUtils.d("imgbtnNormal or imgbtnNormalFeedBack or voiceWaveLineView onClick");
            //录音授权失败
            if (!isRecordPermissionEnabled) {
                TLogUtils.d("onClick: " + getString(R.string.dev_record_disabled));
                addItemData(1001, getString(R.string.dev_record_disabled));
                mVoiceState = VoiceState.FEEDBACK;
                printVoiceState(mVoiceState, getString(R.string.dev_record_disabled));
                refreshVoiceUi(mVoiceState, "recognizingView click0");
                return;
            }

            if (!isRecordEnabled) {
                return;
            }

            // The recording state depends on history: no rows gives the tip layout with the
            // listening text, while existing rows keep the chat list visible.
            if (NetWorkUtil.isNetworkAvailable()) {
                isFirstNoRecord = false;
                playSystemRingtone(R.raw.dev_recording_start);

                if (chatList == null || chatList.size() == 0) {
                    mVoiceState = VoiceState.VOICE_RECORDING_NO_RESULT;
                    printVoiceState(mVoiceState, "click下面按钮 l563");
                } else {
                    mVoiceState = VoiceState.VOICE_RECORDING_RESULT;
                    printVoiceState(mVoiceState, "click下面按钮 l566");
                }

                // Stops any TTS first so the prompt does not play into the microphone.
                mVoiceUtil.stopSpeaking();
                if (mVoiceUtil.getmIflytekVoice() == null) {
                    ToastUtil.showShortForse(GlobalVoiceMainActivity.this, "讯飞语音录入失败");
                    return;
                }
                // The old partial text is discarded so the new recording starts empty.
                user_request = "";
                try {
                    mVoiceUtil.doVoiceStart();
                    if (chatList != null && chatList.size() > 0) {
                        addItemData(1006, null);
                    }

                    refreshVoiceUi(mVoiceState, "recognizingView click1");
                } catch (Exception e) {
                    mVoiceState = VoiceState.NORMAL;
                    printVoiceState(mVoiceState, "录音启动异常：" + e.getLocalizedMessage());
                    ToastUtil.showShortForse(GlobalVoiceMainActivity.this, getString(R.string.dev_error_tip));
                    refreshVoiceUi(mVoiceState, "callBack 1");
                }
            } else {

                // On first entry without network the tap is ignored; later taps refresh the view
                // and show the no-network toast.
                if (isFirstNoRecord) {
                    return;
                }

                if (chatList != null && chatList.size() != 0) {
                    refreshVoiceUi(mVoiceState, "recognizingView click3");
                } else {
                    mVoiceState = VoiceState.NORMAL;
                    printVoiceState(mVoiceState, "enter normal");
                }
                refreshVoiceUi(mVoiceState, "recognizingView click4");

                ToastUtil.showShortForse(mContext, getString(R.string.dev_net_nouse_hint));
            }

            // Any request still awaiting a reply is dropped, since a new recording replaces it.
            if (BaseUtil.isValidString(messageId)) {
                DeviceModelImpl.getInstance().delVoiceMessageId(messageId);
                messageId = "";
            }
        } else if (view.getId() == R.id.voiceWaveLineView) { //非识别中，手动停止录音
            TLogUtils.d("voiceWaveLineView onClick");
            isRecording = false;
            if (mVoiceUtil != null) {
                mVoiceUtil.doVoiceStop();
            }
            // user_request is trimmed, so whitespace-only text counts as silence.
            if (TextUtils.isEmpty(user_request.trim())) {
                //第1次进入有可能什么话都没说
                if (isFirstNoRecord) {
                    mVoiceState = VoiceState.NORMAL;
                    printVoiceState(mVoiceState, "user_request null for first time");
                    refreshVoiceUi(mVoiceState, "click layout_ripple");
                } else {
                    if (mVoiceState == VoiceState.VOICE_RECORDING_NO_RESULT || mVoiceState == VoiceState.VOICE_RECORDING_RESULT) {
                        //未识别出录音内容
                        addItemData(1001, getString(R.string.dev_no_record_detect));
                        mVoiceState = VoiceState.FEEDBACK;
                        printVoiceState(mVoiceState, "user_request null");
                        refreshVoiceUi(mVoiceState, "layout_ripple click0");
                        playFeedResult(getString(R.string.dev_no_record_detect));
                    }
                }
            } else {
                //发送录音内容到云端
                mVoiceState = VoiceState.WORD_RECOGNIZING;
                addItemData(1002, user_request);
                refreshVoiceUi(mVoiceState, "");
                playSystemRingtone(R.raw.dev_recording_start);
                String content = user_request;
                user_request = "";
                sendVoiceMessge2Server(content);
            }
            // Any manual stop ends the first-entry grace, so later silence produces visible
            // replies.
            isFirstNoRecord = false;
        } else if (view.getId() == R.id.imgbtnHelp) { //帮助
            TLogUtils.d("imgbtnHelp onClick");
            //语音跳转到帮助页面
            startActivity(new Intent(GlobalVoiceMainActivity.this, GlobalVoiceHelpActivity.class));
            // Cancelling the exit timer keeps the voice screen from finishing while the help page
            // is shown.
            stopTimer();
        } else if (view.getId() == R.id.imgbtnCancel) {
            TLogUtils.d("imgbtnCancel onClick");
            exitVoice();
        }
    }

    /**
     * 关闭语音
     */
    private void exitVoice() {
        TLogUtils.d("exitVoice");
        finish();
    }

    @Override
    public void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();

        // The device callback and the topic subscription are removed first so no reply arrives
        // after the chat state below is cleared.
        DeviceModelImpl.getInstance().delDeviceCallBack(callBack);

        //取消订阅语音管控Topic
        DeviceModelImpl.getInstance().unsubscribeTopic(ComConstants.SubscribeTopicType.VOICECTRL, "", "");
        if (BaseUtil.isValidString(messageId)) {
            DeviceModelImpl.getInstance().delVoiceMessageId(messageId);
            messageId = "";
        }

        if (chatList != null) {
            chatList.clear();
        }

        try {
            // Release failures, for example a null player, are swallowed so the rest of the
            // cleanup still runs.
            mMediaPlayer.release();
        } catch (Exception e) {

        }
        // Turns toasts back on, pairing with controlShow(false) in onCreate.
        ToastUtil.controlShow(true);
        needMsgSend = false;
        if (mHandler != null) {
            // Pending messages are removed and the Handler set to null; every timer and executor
            // callback checks for null before posting, so late callbacks post nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        try {
            if (mVoiceUtil != null) {
                mVoiceUtil.doVoiceStop();
                mVoiceUtil.onExit();
                mVoiceUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        needMsgSend = false;
        // The timers are cancelled after the Handler is gone; a timer that finishes in between
        // only sees a null Handler.
        stopTimer();
        stopCloudTimeoutCounter();
        stopXunfeiTimer();

        // shutdown lets queued tasks finish; tasks submitted later are dropped silently by
        // DiscardOldestPolicy.
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdown();
        }
        if (send2CloudThreadExecutor != null) {
            send2CloudThreadExecutor.shutdown();
        }

        if (mGlobalVoiceMainActivity != null) {
            mGlobalVoiceMainActivity = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 停止语音界面结束的 timer
     */
    private void stopTimer() {
        TLogUtils.d("stopTimer");
        if (mCountDowntimer != null) {
            TLogUtils.d("mCountDownTimeer cancel");
            mCountDowntimer.cancel();
        }
    }

    /**
     * 停止讯飞录音超时的 timer
     */
    private void stopXunfeiTimer() {
        TLogUtils.d("stopXunfeiTimer");
        if (mCountDowntimerXunfei != null) {
            TLogUtils.d("mCountDowntimerXunfei cancel");
            mCountDowntimerXunfei.cancel();
        }
    }

    /**
     * 停止云端语义回复超时的 timer
     */
    private void stopCloudTimeoutCounter() {
        TLogUtils.d("stopCloudTimeoutCounter");
        if (mCountDowntimerCloud != null) {
            mCountDowntimerCloud.cancel();
            TLogUtils.d("mCountDowntimerCloud cancel");
            mCountDowntimerCloud = null;
        }
    }

    /**
     * 发送数据到云端
     */
    private void sendVoiceMessge2Server(String content) {
        TLogUtils.d("sendVoiceMessge2Server：content = " + content);
        startCloudCountDownTimer(CLOUD_TIME_OUT_LENGTH, 1000);

        MqttManager.getInstance().isConnected();
        if (MqttManager.getInstance().isConnected()) {
            mVoiceState = VoiceState.WORD_RECOGNIZING;
            printVoiceState(mVoiceState, "sendVoiceMessge2Server：" + content);
            refreshVoiceUi(mVoiceState, "sendVoiceMessge2Server");
            // Must follow refreshVoiceUi: on the main thread runOnUiThread runs the refresh at
            // once, and that refresh sets needMsgSend to false.
            needMsgSend = true;
            String ctrlMsg = content;

            send2CloudThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // voiceControl runs on the worker thread and returns the message id; storing
                    // it is moved back to the main thread so it cannot race the Handler.
                    final String id = DeviceModelImpl.getInstance().voiceControl(ctrlMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the screen is destroyed (Handler null) or the user already
                            // started a new recording, the id is dropped at once instead of being
                            // kept as pending.
                            if (mHandler == null || mVoiceState == VoiceState.VOICE_RECORDING_NO_RESULT || mVoiceState == VoiceState.VOICE_RECORDING_RESULT) {
                                if (BaseUtil.isValidString(id)) {
                                    DeviceModelImpl.getInstance().delVoiceMessageId(id);
                                }
                            } else {
                                messageId = id;
                            }
                        }
                    });
                }
            });
        } else {
            TLogUtils.d("sendVoiceMessge2Server：message = " + getString(R.string.dev_netconnect_noas_hint));
            mVoiceState = VoiceState.FEEDBACK;
            printVoiceState(mVoiceState, "sendVoiceMessge2Server mqtt未登录");
            refreshVoiceUi(mVoiceState, "sendVoiceMessge2Server");
            ToastUtil.showShortForse(GlobalVoiceMainActivity.this, R.string.dev_netconnect_noas_hint);
        }
        // Cleared again here because onClick and onResult both reach this method directly.
        user_request = "";
    }

    /**
     * 开启云端语义回复超时定时器
     */
    private void startCloudCountDownTimer(long millisInFuture, long countDownInterval) {
        TLogUtils.d("startCloudCountDownTimer");
        stopCloudTimeoutCounter();
        mCountDowntimerCloud = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ACK_TIMEOUT);
                }
            }
        }.start();
    }

    /**
     * 结果回复
     *
     * @param string 回复结果显示
     */
    private void playFeedResult(String string) {
        TLogUtils.d("playFeedResult: content->" + string);
        if (!TextUtils.isEmpty(string)) {
            if (voiceOccupy) {
                return;
            }
            startSpeaking(string);
        }
    }

    /**
     * lastTime holds the time of the last "no speech detected" row; curTime is the time of the
     * current addItemData call, used for the 2 s duplicate check.
     */
    private long lastTime = 0;
    private long curTime = 0;

    boolean voiceOccupy = false;


    /**
     * 语音播报文字, 界面在前台且未在录音时才播报
     *
     * @param msg 播报内容
     */
    private void startSpeaking(String msg) {
        TLogUtils.d("startSpeaking: msg->" + msg);
        if (!isActivityFront) {
            return;
        }
        if (!isRecording) {
            // TTS goes through mVoiceUtil, so this needs the permission callback to have created
            // it.
            mVoiceUtil.startSpeaking(msg);
        }
    }


    /*********************************************************************
     * UI状态机刷新                                                          *
     *********************************************************************/
    private void refreshVoiceUi(VoiceState viewState, String content) {
        TLogUtils.d("refreshVoiceUi: state->" + viewState);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needMsgSend = false;
                if (mHandler != null) {
                    mHandler.removeMessages(20000);
                }

                switch (viewState) {
                    case NORMAL:
                        // Entering NORMAL ends the first-entry grace period as well.
                        isFirstNoRecord = false;
                        normalTipLayout.setVisibility(View.VISIBLE);
                        chatRecylerView.setVisibility(View.GONE);
                        txtLingting.setVisibility(View.GONE);

                        chatLayout.setVisibility(View.VISIBLE);
                        imgbtnNormal.setVisibility(View.VISIBLE);
                        imgbtnNormalFeedBack.setVisibility(View.INVISIBLE);

                        waveLineView.setLineVisibility(View.INVISIBLE);
                        break;

                    // Recording with no history shows the tip layout and the listening text and
                    // hides the bottom bar, with the wave line active.
                    case VOICE_RECORDING_NO_RESULT:
                        normalTipLayout.setVisibility(View.VISIBLE);
                        chatRecylerView.setVisibility(View.GONE);
                        txtLingting.setVisibility(View.VISIBLE);

                        chatLayout.setVisibility(View.INVISIBLE);
                        imgbtnNormal.setVisibility(View.INVISIBLE);
                        imgbtnNormalFeedBack.setVisibility(View.INVISIBLE);

                        waveLineView.setLineVisibility(View.VISIBLE);
                        break;

                    // Recording with history keeps the chat list visible; the listening text keeps
                    // whatever visibility it had before.
                    case VOICE_RECORDING_RESULT:
                        normalTipLayout.setVisibility(View.GONE);
                        chatRecylerView.setVisibility(View.VISIBLE);

                        chatLayout.setVisibility(View.INVISIBLE);
                        imgbtnNormal.setVisibility(View.INVISIBLE);
                        imgbtnNormalFeedBack.setVisibility(View.INVISIBLE);
                        waveLineView.setLineVisibility(View.VISIBLE);
                        break;

                    // Waiting for the cloud and showing a reply look the same: chat list, bottom
                    // bar and the feedback button, with the wave line hidden.
                    case WORD_RECOGNIZING:
                    case FEEDBACK:
                        normalTipLayout.setVisibility(View.GONE);
                        chatRecylerView.setVisibility(View.VISIBLE);

                        chatLayout.setVisibility(View.VISIBLE);
                        imgbtnNormal.setVisibility(View.INVISIBLE);
                        imgbtnNormalFeedBack.setVisibility(View.VISIBLE);
                        waveLineView.setLineVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 开启语音整体界面退出定时器, 结束时关闭界面,
     * 第1次进入后5秒内没有录音内容则回到默认状态
     */
    private void startCountDownTimer(long millisInFuture, long countDownInterval) {
        TLogUtils.d("startCountDownTimer");
        mCountDowntimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                TLogUtils.d("已发送(" + time + ")");
                // On first entry the opening tick, with more than 25 s left, is skipped, so the
                // check first fires about five seconds in.
                if (isFirstNoRecord && time > 25) {
                    return;
                }

                if (time <= (millisInFuture - FIRST_FIVE_SECOND_TIMEOUT) / 1000
                        && millisUntilFinished >= (millisInFuture - 2 * FIRST_FIVE_SECOND_TIMEOUT) / 1000) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(FIRST_FIVE_SECOND_TIMEOUT);
                        TLogUtils.d("mHandler.sendEmptyMessage(FIRST_FIVE_SECOND_TIMEOUT)");
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reaching the end with no interaction that called stopTimer closes the screen.
                finish();
            }
        }.start();
    }

    /**
     * 开启讯飞语音录入超时事件
     */
    private void startXunfeiCountDownTimer(long millisInFuture, long countDownInterval) {
        TLogUtils.d("startXunfeiCountDownTimer");
        mCountDowntimerXunfei = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(XUNFEI_RECORDING_TIME_OUT_LENGTH);
                }
            }
        }.start();
    }


    /**
     * 新增Item 数据
     */
    private void addItemData(int viewType, Object object) {
        TLogUtils.d("addItemData：viewType->" + viewType);
        if (chatList == null) {
            chatList = new ArrayList<>();
        }

        ItemModel itemModel;
        VoiceRecordModel voiceRecordModel;

        switch (viewType) {
            case 1001:
            case 1002:

                curTime = System.currentTimeMillis();
                String content = (String) object;
                long temp = curTime - lastTime;

                // For example, a "no speech detected" row at t=10 000 ms sets lastTime; a second
                // one at t=11 500 ms gives temp 1 500, which is at most 2 000, so the last row is
                // checked before another is added.
                if (viewType == 1001 && temp <= 2 * 1000
                        && getString(R.string.dev_no_record_detect).equals(content)) {   //防止重复提示
                    if (chatList != null && chatList.size() > 0) {
                        if (getString(R.string.dev_no_record_detect).equals(chatList.get(chatList.size() - 1).object)) {
                            // Instead of adding the duplicate, DELETE_ITEM is posted; the Handler
                            // then runs deleteData on the main thread.
                            Message message = mHandler.obtainMessage();
                            message.what = DELETE_ITEM;
                            mHandler.sendMessage(message);
                            return;
                        }
                    }
                }


                // lastTime moves only on "no speech detected" text, so other rows do not restart
                // the 2 s window.
                if (getString(R.string.dev_no_record_detect).equals(content)) {
                    lastTime = curTime;
                }

                voiceRecordModel = new VoiceRecordModel();
                voiceRecordModel.setContent(content);
                itemModel = new ItemModel(viewType, voiceRecordModel);

                chatList.add(itemModel);
                refreshData(itemModel);
                break;

            case 1003: //今日天气
            case 1004: //明日天气
                Weather todayWeather = (Weather) object;
                voiceRecordModel = new VoiceRecordModel();
                voiceRecordModel.setWeatherInfo(todayWeather);
                itemModel = new ItemModel(viewType, voiceRecordModel);

                chatList.add(itemModel);
                refreshData(itemModel);
                break;
            case 1005:
                voiceRecordModel = new VoiceRecordModel();
                itemModel = new ItemModel(viewType, voiceRecordModel);

                chatList.add(itemModel);
                refreshData(itemModel);
                break;
            case 1006:
                voiceRecordModel = new VoiceRecordModel();
                itemModel = new ItemModel(viewType, voiceRecordModel);

                chatList.add(itemModel);
                refreshData(itemModel);
                break;
            default:
                break;
        }
    }

    /**
     * 删除最后一个Item
     */
    private void deleteData() {
        TLogUtils.d("deleteData");
        chatAdapter.deleteItemAnimation();
        int lastPosition = chatAdapter.getItemCount();
        chatRecylerView.smoothScrollToPosition(lastPosition - 1);
    }


    /**
     * 刷新数据。
     */
    private void refreshData(final ItemModel itemModel) {
        TLogUtils.d("refreshData");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                chatAdapter.addItemLast(itemModel);
                int lastPosition = chatAdapter.getItemCount();
                chatRecylerView.smoothScrollToPosition(lastPosition - 1);
            }
        });
    }


    /**
     * 最后一个Item不是错误提示时才显示讯飞错误
     */
    private boolean isShowXunfeiError() {
        TLogUtils.d("isShowXunfeiError");
        boolean flag = false;
        if (BaseUtil.isValidList(chatList)) {
            int listSize = chatList.size();
            flag = true;
            int type = chatList.get(listSize - 1).getItemType();
            if (type == 1001) {
                flag = false;
            }
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Logs the state name followed by the reason text; UNKNOWN goes to the default branch.
     */
    private void printVoiceState(VoiceState state, String voiceInfo) {
        switch (state) {
            case NORMAL:
                TLogUtils.d("NORMAL   " + voiceInfo);
                break;
            case VOICE_RECORDING_NO_RESULT:
                TLogUtils.d("VOICE_RECORDING_NO_RESULT   " + voiceInfo);
                break;
            case VOICE_RECORDING_RESULT:
                TLogUtils.d("VOICE_RECORDING_RESULT   " + voiceInfo);
                break;
            case WORD_RECOGNIZING:
                TLogUtils.d("WORD_RECOGNIZING   " + voiceInfo);
                break;
            case FEEDBACK:
                TLogUtils.d("FEEDBACK   " + voiceInfo);
                break;
            default:
                TLogUtils.d("UNKNOWN   " + voiceInfo);
                break;
        }
    }

    /**
     * 进入NORMAL状态
     */
    private void enterNormalState(String voiceInfo) {
        TLogUtils.d("enterNormalState");
        isRecording = false;
        user_request = "";
        mVoiceUtil.doVoiceStop();
        mVoiceState = VoiceState.NORMAL;
        printVoiceState(mVoiceState, voiceInfo);
        refreshVoiceUi(mVoiceState, "enterNoramlState FIRST_FIVE_SECOND_TIMEOUT");
    }


    /**
     * 进入讯飞识别状态
     */
    private void enterXunfeiRecordingState(boolean isFirstNoRecord) {
        TLogUtils.d("enterXunfeiRecordingState");
        mVoiceUtil.doVoiceStart();
        if (!isFirstNoRecord) {
            addItemData(1006, null);
        }

        mVoiceState = VoiceState.VOICE_RECORDING_NO_RESULT;
        printVoiceState(mVoiceState, "进入录音状态");
        refreshVoiceUi(mVoiceState, "checkPermission(REQUEST_RECORD_AUDIO");
    }


    /**
     * Sets WORD_RECOGNIZING and needMsgSend and sends the text without starting the cloud timer;
     * messageId is written from the worker thread here rather than on the main thread.
     */
    private void enterCloudRecognizeState(final String content) {
        TLogUtils.d("enterCloudRecognizeState: " + content);
        mVoiceState = VoiceState.WORD_RECOGNIZING;
        printVoiceState(mVoiceState, "sendVoiceMessge2Server：" + content);
        refreshVoiceUi(mVoiceState, "sendVoiceMessge2Server");
        needMsgSend = true;

        send2CloudThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                messageId = DeviceModelImpl.getInstance().voiceControl(content);
            }
        });
    }


    /**
     * Moves to FEEDBACK, adds the text as a 1001 row and speaks it, subject to startSpeaking's
     * front-and-not-recording rule.
     */
    private void enterResultStateForTxt(final String msg) {
        TLogUtils.d("enterResultStateForTxt: " + msg);
        mVoiceState = VoiceState.FEEDBACK;
        printVoiceState(mVoiceState, "enterResultStateForTxt: " + msg);
        addItemData(1001, msg);
        refreshVoiceUi(mVoiceState, "ACK_TIMEOUT l348");
        startSpeaking(msg);
    }
}
