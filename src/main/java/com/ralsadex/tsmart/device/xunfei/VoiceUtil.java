/*
 * Owns one IflytekGlobalVoice and sits between it and the activity's callback. During construction
 * it creates the wrapper with the application context and an inner VoiceCallBack. That inner
 * callback stores results, resets the speak button and volume popup on errors, shows retry toasts
 * for two known error strings, and then forwards every event to the caller's callback. The two SDK
 * listeners are passed straight through to the wrapper. Each public method delegates to the
 * wrapper inside a try/catch, so a failure is logged or ignored and never reaches the caller.
 */
package com.ralsadex.tsmart.device.xunfei;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SynthesizerListener;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.views.GlobalVoiceMainActivity;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceUtil {
    public static final String TAG = "VoiceUtil";
    /**
     * When true, an error also resets the press-to-speak button text and background.
     */
    private boolean m_isUsed = false;
    private IflytekGlobalVoice mIflytekVoice;
    private GlobalVoiceMainActivity m_activity;
    private Button m_btnPressToSpeak;
    private VoiceCallBack voiceCallBack;
    private RecognizerListener mRecognizerListener;
    private SynthesizerListener mSynthesizerListener;
    private View m_popup_volume;
    private ImageView m_volumeImg;

    private final int MESSAGE_UPDATE_TIME = 10002;
    /**
     * These two exact error strings are matched in onUSCError, and each one gets its own retry
     * toast.
     */
    private final String IFLY_NO_VOICE = "IatRL10118";
    private final String IFLY_TIME_OUT = "IatRL20002";
    private String voiceResult = "";
    private boolean isNeedResult = false;
    private long saveCurrentTimeInMillis = 0;
    /**
     * Cancelled in onExit; a cancelled java.util.Timer cannot schedule tasks again.
     */
    private Timer durationTimer = new Timer();
    private int m_duation = 0;
    private TimerTask durationTimerTask = null;

    public VoiceUtil(GlobalVoiceMainActivity activity, VoiceCallBack voiceCallBack,
                     RecognizerListener mRecognizerListener, SynthesizerListener mSynthesizerListener) {
        this.m_activity = activity;
        this.voiceCallBack = voiceCallBack;
        this.mRecognizerListener = mRecognizerListener;
        this.mSynthesizerListener = mSynthesizerListener;
        initIflytekGlobalVoice();

    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper; each
     * MESSAGE_UPDATE_TIME message adds one to m_duation and any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_UPDATE_TIME) {
                m_duation++;
            }
        }
    };

    public IflytekGlobalVoice getmIflytekVoice() {
        return mIflytekVoice;
    }

    private void initIflytekGlobalVoice() {
        TLogUtils.d("initIflytekGlobalVoice");

        try {
            // The application context is used rather than the activity. If construction throws,
            // mIflytekVoice stays null and later delegating calls fail inside their own try
            // blocks.
            mIflytekVoice = new IflytekGlobalVoice(DeviceApplication.getmContext(), new VoiceCallBack() {
                @Override
                public void doResultBack(String _voiceResult) {
                    TLogUtils.d("initIflytekGlobalVoice doResultBackdoResultBack-voiceResult1 = " + _voiceResult);
                    // The latest result is kept before forwarding, so it is stored even when no
                    // outer callback is set.
                    voiceResult = _voiceResult;
                    if (voiceCallBack != null) voiceCallBack.doResultBack(_voiceResult);
                }


                @Override
                public void onUpdateVolume(int volume) {
                    TLogUtils.d("initIflytekGlobalVoice onUpdateVolume->" + volume);

                    // Buckets the volume into a level: 25 gives 4, 90 gives 10, above 100 gives
                    // 12, and a negative value stays 0. The level is only logged, and the caller
                    // receives the raw volume.
                    double signalEMA = 0;
                    if (volume >= 0 && volume <= 5) {
                        signalEMA = 1;
                    } else if (volume > 5 && volume <= 10) {
                        signalEMA = 2;
                    } else if (volume > 10 && volume <= 20) {
                        signalEMA = 3;
                    } else if (volume > 20 && volume <= 30) {
                        signalEMA = 4;
                    } else if (volume > 30 && volume <= 40) {
                        signalEMA = 5;
                    } else if (volume > 40 && volume <= 50) {
                        signalEMA = 6;
                    } else if (volume > 50 && volume <= 60) {
                        signalEMA = 7;
                    } else if (volume > 60 && volume <= 70) {
                        signalEMA = 8;
                    } else if (volume > 70 && volume <= 85) {
                        signalEMA = 9;
                    } else if (volume > 85 && volume <= 100) {
                        signalEMA = 10;
                    } else if (volume > 100) {
                        signalEMA = 12;
                    }

                    TLogUtils.d("initIflytekGlobalVoice onUpdateVolume signalEMA->" + signalEMA);
                    if (voiceCallBack != null) voiceCallBack.onUpdateVolume(volume);

                }

                @Override
                public void onTimeOut() {
                    TLogUtils.d("initIflytekGlobalVoice onTimeOut");
                    if (voiceCallBack != null) voiceCallBack.onTimeOut();
                }

                public void onUSCError(String error) {
                    TLogUtils.d("initIflytekGlobalVoice onUSCError-error->" + error);
                    // The UI reset sits in its own try so an exception there does not block the
                    // toast and forwarding below.
                    try {
                        if (m_isUsed) {
                            m_btnPressToSpeak.setText(m_activity.getResources().getString(R.string.dev_touchMeAndSpeak));
                            m_btnPressToSpeak.setBackgroundResource(R.drawable.dev_voice_white);
                        }
                        m_popup_volume.setVisibility(View.GONE);
                        // Clears both flags on every error, whether or not the button was reset.
                        m_isUsed = false;
                        isNeedResult = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        TLogUtils.d("initIflytekGlobalVoice exception->" + ex.getLocalizedMessage());
                    }
                    // Only the two known strings show a toast; any other error is forwarded with
                    // no message to the user.
                    switch (error) {
                        case IFLY_NO_VOICE:
                            TLogUtils.d("initIflytekGlobalVoice IFLY_NO_VOICE");
                            ToastUtil.showShort(m_activity, R.string.dev_no_voice_need_retry);
                            break;
                        case IFLY_TIME_OUT:
                            TLogUtils.d("initIflytekGlobalVoice IFLY_TIME_OUT");
                            ToastUtil.showShort(m_activity, R.string.dev_time_out_need_retry);
                            break;
                    }
                    // Forwarding happens last, after the UI has been reset and any toast shown.
                    if (voiceCallBack != null) voiceCallBack.onUSCError(error);
                }
            }, mRecognizerListener, mSynthesizerListener);
        } catch (Exception ex) {
            TLogUtils.d("initIflytekGlobalVoice：exception->" + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    public void doVoiceStart() {
        TLogUtils.d("doVoiceStart");

        // Any exception here, including a null wrapper, is swallowed without logging.
        try {
            mIflytekVoice.startListening();
        } catch (Exception ex) {

        }
    }

    public void doVoiceStop() {
        TLogUtils.d("doVoiceStop");
        try {
            // The only delegating method that checks for a null wrapper instead of relying on the
            // catch.
            if (mIflytekVoice != null) {
                mIflytekVoice.stopVoice();
            }
        } catch (Exception ex) {
            TLogUtils.d("doVoiceStop：exception->" + ex.getLocalizedMessage());
        }
    }

    public void stop() {
        TLogUtils.d("stop");
        try {
            mIflytekVoice.stop();
        } catch (Exception ex) {
            TLogUtils.d("stop：exception->" + ex.getLocalizedMessage());
        }
    }

    public void onExit() {
        TLogUtils.d("onExit");
        // The timer is cancelled before the engines are destroyed, so neither can be used after
        // this call.
        durationTimer.cancel();
        try {
            mIflytekVoice.onExit();
        } catch (Exception ex) {
            TLogUtils.d("onExit：exception->" + ex.getLocalizedMessage());
        }
    }

    public void startSpeaking(String text) {
        TLogUtils.d("startSpeaking");

        try {
            // Start failures inside the wrapper go to onUSCError; only exceptions are logged here.
            mIflytekVoice.startSpeaking(text);
        } catch (Exception ex) {
            TLogUtils.d("startSpeaking：exception->" + ex.getLocalizedMessage());
        }
    }

    public void stopSpeaking() {
        TLogUtils.d("stopSpeaking");

        try {
            // Delegates to stop(), which halts the recognizer as well as the synthesizer.
            mIflytekVoice.stop();
        } catch (Exception ex) {
            TLogUtils.d("stopSpeaking：exception->" + ex.getLocalizedMessage());
        }
    }
}
