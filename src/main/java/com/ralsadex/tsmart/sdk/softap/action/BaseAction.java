/*
 * Base for one step of the configuration sequence: call runs onActionStart, doAction and
 * onActionEnd in turn on the calling thread. Steps whose work finishes asynchronously block in
 * waitActionEnd until a callback calls notifyActionEnd. onAttach must run before call, because
 * call reads the shared MiddleWare, which also carries the skip flag and the bind result that
 * hasFinished checks.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.support.annotation.CallSuper;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.ConfigAction;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;

import java.util.concurrent.CountDownLatch;

public abstract class BaseAction implements ConfigAction<Void> {
    private static final long DEFAULT_TIMEOUT = 20 * 1000;
    /**
     * The count of one is never reset, so each instance can be waited on and released only once.
     */
    private final CountDownLatch mDownLatch = new CountDownLatch(1);
    private long start;
    private String actionName;
    private ConfigState actionState;

    ConfigRequest mRequest;
    MiddleWare mMiddleWare;


    BaseAction(String actionName, ConfigState actionState) {
        this.actionName = actionName;
        this.actionState = actionState;
    }

    @Override
    public final Void call() throws Exception {
        // A set skip flag consumes only this action: it is cleared so that the next action runs
        // normally.
        if (mMiddleWare.skip) {
            mMiddleWare.skip = false;
        } else {
            onActionStart();
            doAction();
            onActionEnd();
        }
        return null;
    }

    /**
     * 行为具体实现
     *
     * @throws Exception Exception
     */
    protected abstract void doAction() throws Exception;

    @Override
    public long timeout() {
        // Twenty seconds, given in milliseconds (20 * 1000 = 20000).
        return DEFAULT_TIMEOUT;
    }

    @Override
    public void onTimeout() throws ConfigException {
        throw ConfigException.timeout();
    }

    @CallSuper
    @Override
    public void dispose() {
        // start is set in onActionStart, so the logged figure covers the step from its start until
        // disposal.
        TLogUtils.iTag("wj", "<< spend time:" + (System.currentTimeMillis() - start) + " ms");
    }

    protected void onActionStart() {
        TLogUtils.iTag("wj", ">> " + actionName + " start...");
        // The state is posted before the timer starts, so listeners see each step as it begins.
        mRequest.dispatcher.postState(actionState);
        start = System.currentTimeMillis();
    }

    protected void onActionEnd() throws ConfigException {

    }

    final void waitActionEnd() throws InterruptedException {
        mDownLatch.await();
    }

    final void notifyActionEnd() {
        // The count check makes repeated calls harmless; a second callback after the latch has
        // opened changes nothing.
        if (mDownLatch.getCount() > 0)
            mDownLatch.countDown();
    }

    void setActionName(String actionName) {
        this.actionName = actionName;
    }

    void setActionState(ConfigState actionState) {
        this.actionState = actionState;
    }

    @Override
    public boolean hasFinished() {
        // Becomes true once BindDeviceAction has stored a result in the MiddleWare.
        return mMiddleWare.bindResult != null;
    }

    @Override
    public void onAttach(ConfigRequest request, MiddleWare middleWare) {
        this.mRequest = request;
        this.mMiddleWare = middleWare;
    }

}
