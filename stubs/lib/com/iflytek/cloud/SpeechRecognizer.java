// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Speech recognizer. Listening is accepted, but the audio cannot be sent anywhere: the listener then gets
 * onError with the no-network code on the main thread, unless cancel() or destroy() comes first.
 */
public class SpeechRecognizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeechParams params = new SpeechParams();
    private Runnable pending;

    private SpeechRecognizer() {
    }

    /** Creating needs no cloud: the listener is told SUCCESS on the main thread. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return params.set(key, value);
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK, SpeechParams.NO_NETWORK));
            }
        };
        handler.post(pending);
        return ErrorCode.SUCCESS;
    }

    /** Ends the recording; the outcome of the session (the error) still reaches the listener. */
    public void stopListening() {
    }

    /** Drops the session: its listener hears nothing more. */
    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
