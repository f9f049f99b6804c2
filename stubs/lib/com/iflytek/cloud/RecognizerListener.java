// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

import android.os.Bundle;

/** Told the progress of one recognition: volume, speech start and end, results, or an error. */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
