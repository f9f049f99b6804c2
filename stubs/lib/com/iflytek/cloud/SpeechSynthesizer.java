// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Speech synthesizer. Speaking is accepted, but no voice can be fetched: the listener then gets onCompleted
 * with the no-network error on the main thread, unless stopSpeaking() or destroy() comes first.
 */
public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeechParams params = new SpeechParams();
    private Runnable pending;

    private SpeechSynthesizer() {
    }

    /** Creating needs no cloud: the listener is told SUCCESS on the main thread. */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return params.set(key, value);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onCompleted(new SpeechError(ErrorCode.ERROR_NO_NETWORK, SpeechParams.NO_NETWORK));
            }
        };
        handler.post(pending);
        return ErrorCode.SUCCESS;
    }

    /** Nothing is playing, so there is nothing to pause. */
    public void pauseSpeaking() {
    }

    /** Drops the current text: its listener hears nothing more. */
    public void stopSpeaking() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
