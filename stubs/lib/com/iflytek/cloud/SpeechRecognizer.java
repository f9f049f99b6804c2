// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition hands over the words the host gives as heard (hear), else ends with an error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Speech recognizer. No audio is sent anywhere: a listening session hands the listener, on the main thread,
 * the words the host gave with {@link #hear} as one dictation result (the "ws"/"cw"/"w" JSON of the iat
 * service), or else ends with the error the host gave with {@link #fail} (by default no-network); cancel()
 * or destroy() first drops it.
 */
public class SpeechRecognizer {

    private static String heard;
    private static int failure = ErrorCode.ERROR_NO_NETWORK;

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

    /** Host side: the words the user says to the next listening session. */
    public static void hear(String words) {
        heard = words;
    }

    /** Host side: the error code a session without words ends with (e.g. 10118 no speech, 20002 time-out). */
    public static void fail(int errorCode) {
        failure = errorCode;
    }

    public boolean setParameter(String key, String value) {
        return params.set(key, value);
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        final String words = heard;
        heard = null;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (words == null) {
                    listener.onError(new SpeechError(failure, failure == ErrorCode.ERROR_NO_NETWORK
                            ? SpeechParams.NO_NETWORK : "speech service error " + failure));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":"
                        + org.json.JSONObject.quote(words) + "}]}]}"), true);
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
