// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

/** Told the result code of creating a recognizer or synthesizer. */
public interface InitListener {
    void onInit(int code);
}
