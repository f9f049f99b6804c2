package com.ralsadex.tsmart.sdk.softap;

import android.content.Context;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs the steps in order, each on a worker thread within its own timeout. The steps share one
 * MiddleWare; the flow ends early as soon as a step has stored a bind result.
 */
public class TclNewConfigFlow implements NewConfigFlow {

    private final Context mContext;
    private List<ConfigAction> mActions = new ArrayList<>();
    private volatile Future<?> mFuture;
    private volatile boolean mDisposed = false;

    public TclNewConfigFlow(Context context) {
        mContext = context;
    }

    @Override
    public void setConfigActions(List<ConfigAction> flows) {
        mActions = new ArrayList<>(flows);
    }

    /**
     * @return the bind result of the step that stored one, or null if none did
     * @throws ConfigException the first step's failure or timeout, or cancel when disposed
     */
    @Override
    public BindResult process(ConfigRequest request) throws ConfigException {
        mDisposed = false;
        MiddleWare middleWare = new MiddleWare();
        middleWare.context = mContext;
        ExecutorService executor = Executors.newCachedThreadPool();
        try {
            for (ConfigAction action : mActions) {
                if (mDisposed) {
                    throw ConfigException.cancel("config stopped");
                }
                action.onAttach(request, middleWare);
                runAction(executor, action);
                if (action.hasFinished()) {
                    break;
                }
            }
            return middleWare.bindResult;
        } finally {
            executor.shutdownNow();
        }
    }

    private void runAction(ExecutorService executor, ConfigAction action) throws ConfigException {
        Future<?> future = executor.submit(action);
        mFuture = future;
        try {
            future.get(action.timeout(), TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            // may throw (timeout fails the flow) or settle the step
            action.onTimeout();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ConfigException) {
                throw (ConfigException) cause;
            }
            if (mDisposed) {
                throw ConfigException.cancel("config stopped");
            }
            throw ConfigException.error(String.valueOf(cause != null ? cause.getMessage() : e.getMessage()));
        } catch (CancellationException e) {
            throw ConfigException.cancel("config stopped");
        } catch (InterruptedException e) {
            future.cancel(true);
            throw ConfigException.interrupt("config interrupted");
        } finally {
            mFuture = null;
            try {
                action.dispose();
            } catch (RuntimeException e) {
                TLogUtils.wTag(Const.TAG, "dispose: " + e.getMessage());
            }
        }
    }

    /**
     * Cancels the running step; process then ends with a cancel exception.
     */
    @Override
    public void dispose() {
        mDisposed = true;
        Future<?> future = mFuture;
        if (future != null) {
            future.cancel(true);
        }
    }
}
