// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

/** One piece of recognized text, as the service's result string. */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
