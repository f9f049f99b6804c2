/*
 * Wraps one iFlytek speech recognizer and one speech synthesizer behind a small start/stop API.
 * The constructor creates the SDK utility, then both engines, then loads shared preferences and
 * pushes every engine parameter in setParam. Recognition and synthesis events go to the two
 * listeners supplied by the caller. Engine start or init failures are reported as prefixed text
 * through VoiceCallBack.onUSCError. The stop and exit methods null-check the engines before
 * stopping or destroying them.
 */
package com.ralsadex.tsmart.device.xunfei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class IflytekGlobalVoice {

    public static final String TAG = IflytekGlobalVoice.class.getName();

    private String user_request = "";

    /**
     * Receives only error reports from this class; recognition results and playback events go to
     * the two listeners below instead.
     */
    private VoiceCallBack vb = null;
    private RecognizerListener mRecognizerListener = null;
    private SynthesizerListener mTtsListener = null;

    public IflytekGlobalVoice(Context context, VoiceCallBack vb, RecognizerListener mri, SynthesizerListener mti) {
        TLogUtils.d("IflytekGlobalVoice");
        // The SDK utility is created before either engine, since the engines are created further
        // down in this constructor.
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");

        // vb is assigned before the engines are created because both init listeners call
        // vb.onUSCError when initialization fails.
        this.vb=vb;
        this.mRecognizerListener=mri;
        this.mTtsListener=mti;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

        // 使用SpeechSynthesizer 合成语音，不弹出合成Dialog
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);

        // Preferences must be loaded before setParam, which reads most recognizer and synthesizer
        // values from them.
        mSharedPreferences = context.getSharedPreferences(
                "com.iflytek.setting", Context.MODE_PRIVATE);

        // Runs last because it needs mIat, mTts and mSharedPreferences to all be set.
        setParam();
    }

    private SpeechRecognizer mIat;
    private SpeechSynthesizer mTts;

    // 缓存
    private SharedPreferences mSharedPreferences;

    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;

    /**
     * Applied only in the cloud branch of setParam; the local branch sends an empty voice name.
     */
    private String voicer = "xiaoqi";// 默认发音人

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            TLogUtils.d("SpeechRecognizer init() code = " + code);
            // A failing code is reported with an "IatInit" prefix, so code 10 becomes "IatInit10";
            // success is only logged.
            if (code != ErrorCode.SUCCESS) {
                vb.onUSCError("IatInit"+code);
            }

        }
    };



    /**
     * 开始听写
     */
    public void startListening() {
        TLogUtils.d("startListening");

        user_request = "";

        // The caller's recognizer listener receives the session's results; only a failed start is
        // reported here, for example ret 5 becomes "mIat startListening error:5".
        int ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            vb.onUSCError("mIat startListening error:"+ret);
            TLogUtils.d("startListening：onUSCError");
        }else {
            TLogUtils.d("startListening");
        }
    }


    /**
     * 停止听写。
     */
    public void stopListening() {
        TLogUtils.d("stopListening");
        mIat.stopListening();
    }

    /**
     * 取消听写。
     */
    public void cancle() {
        TLogUtils.d("cancle");
        // Unlike stopListening, this abandons the current session instead of finishing it.
        mIat.cancel();

    }


    public void startSpeaking(String text) {
        TLogUtils.d("mTts startSpeaking");
        int ret = mTts.startSpeaking(text, mTtsListener); // 函数调用返回值
        if (ret != ErrorCode.SUCCESS) {
            // A missing component is only logged and not passed to vb; every other failing code
            // reaches onUSCError.
            if (ret == ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                TLogUtils.d("startSpeaking: ERROR_COMPONENT_NOT_INSTALLED");
            } else {
                vb.onUSCError("mTts startSpeaking error:"+ret);
                TLogUtils.d("startListening：errorCode->"+ret);
            }
        }

    }


    public void pauseSpeaking() {
        TLogUtils.d("pauseSpeaking");
        mTts.pauseSpeaking();
    }

    public void stopSpeaking() {
        TLogUtils.d("stopSpeaking");
        mTts.stopSpeaking();
    }

    /**
     * 参数设置
     */
    private void setParam() {
        TLogUtils.d("setParam");
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // The recognition session timeout, in milliseconds.
        mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "8000");


        {
            String lag = mSharedPreferences.getString("iat_language_preference",
                    "mandarin");
            // Only "en_us" selects English with no accent; any other stored value is sent as the
            // accent under Chinese, so the default "mandarin" gives LANGUAGE zh_cn and ACCENT
            // mandarin.
            if (lag.equals("en_us")) {
                // 设置语言
                mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
                mIat.setParameter(SpeechConstant.ACCENT, null);
            } else {
                // 设置语言
                mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                // 设置语言区域
                mIat.setParameter(SpeechConstant.ACCENT, lag);
            }
        }

        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "3500"));
        // 设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recording file goes under the external storage root, so writing it depends on
        // storage permission.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");


        //设置合成
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // In the cloud branch this speed of 80 is overwritten by speed_preference, which defaults
        // to 50, so 80 remains only for the local engine.
        mTts.setParameter(SpeechConstant.SPEED, "80");
        //设置使用云端引擎
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences.getString("speed_preference", "50"));
            mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences.getString("pitch_preference", "50"));
            mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences.getString("volume_preference", "50"));
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            //设置发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }

        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences.getString("stream_preference", "3"));

        // 设置播放合成音频打断音乐播放
        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");

    }

    /**
     * Stops both engines but keeps them alive, so listening or speaking can start again later.
     */
    void stop() {
        TLogUtils.d("onStop");
        if (mIat != null) {
            mIat.stopListening();
        }

        if (mTts != null) {
            mTts.stopSpeaking();
        }

    }

    /**
     * Performs the same stop on both engines as stop().
     */
    void stopVoice() {
        TLogUtils.d("onStop");
        if (mIat != null) {
            mIat.stopListening();
        }
        if (mTts != null) {
            mTts.stopSpeaking();
        }

    }

    /**
     * The engines are destroyed, but the fields still hold them and nothing here recreates them,
     * so no other method should be called afterward.
     */
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        // 退出时释放连接
        if (mIat != null) {
            mIat.stopListening();
            mIat.destroy();
        }
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }

    /**
     * Performs the same stop and destroy sequence as onDestroy.
     */
    void onExit() {
        TLogUtils.d("onExit");
        if (mIat != null) {
            mIat.stopListening();
            mIat.destroy();
        }

        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }

    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A failing code is reported with a "TtsInit" prefix, so code 10 becomes "TtsInit10".
            if (code != ErrorCode.SUCCESS) {
                TLogUtils.d( "Tts init failed，code：" + code);
                vb.onUSCError("TtsInit"+code);
            } else {
                // 初始化成功，之后可以调用startSpeaking方法
                TLogUtils.d("InitListener init() code = " + code);
            }
        }
    };


    /**
     * Returns a constant string; it does not read the ASR_AUDIO_PATH value set in setParam.
     */
    public String getWavPath(){
        return "asr_audio_path";
    }
}
