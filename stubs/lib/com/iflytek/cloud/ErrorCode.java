// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls. No speech cloud is
// reachable from here: recognition and synthesis are accepted and then end with a no-network error.
package com.iflytek.cloud;

/** Result codes of the speech calls. */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech cloud cannot be reached. */
    static final int ERROR_NO_NETWORK = 20001;
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21002;
}
