// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

/** The parameters of a recognizer or synthesizer. */
class SpeechParams {

    static final String NO_NETWORK = "Speech service unreachable: no network";

    private final Map<String, String> values = new HashMap<>();

    /** A null value removes the parameter; PARAMS with a null value removes them all. */
    boolean set(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            if (SpeechConstant.PARAMS.equals(key)) {
                values.clear();
            } else {
                values.remove(key);
            }
        } else {
            values.put(key, value);
        }
        return true;
    }
}
