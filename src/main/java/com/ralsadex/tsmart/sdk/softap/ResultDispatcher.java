/*
 * Forwards configuration states and final results to a ConfigStateListener on the main thread,
 * whichever thread posts them.
 */
package com.ralsadex.tsmart.sdk.softap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.tsmart.sdk.softap.api.ConfigResult;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.api.ConfigStateListener;

public class ResultDispatcher implements Handler.Callback {

    private Handler mHandler;
    private ConfigStateListener mStateListener;

    public ResultDispatcher(ConfigStateListener callback) {
        mStateListener = callback;
        // Bound to the main looper, so listener calls run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A what of 1 marks a state and 0 marks a result, matching postState and postResult;
        // returning true tells the Handler the message was consumed.
        if (msg.what > 0) {
            mStateListener.onConfigStateChanged((ConfigState) msg.obj);
        } else {
            mStateListener.onConfigFinish((ConfigResult) msg.obj);
        }
        return true;
    }

    public void postState(ConfigState state) {
        mHandler.obtainMessage(1, state).sendToTarget();
    }

    public void postResult(ConfigResult result) {
        mHandler.obtainMessage(0, result).sendToTarget();
    }

}
