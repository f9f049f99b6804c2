package com.ralsadex.tsmart.sdk.softap;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one configuration off the main thread and posts its result through the request's
 * dispatcher. A run that was disposed reports nothing.
 */
public class ConfigHandler {

    /**
     * Runs whose worker thread has not ended yet, across all handlers.
     */
    private static final AtomicInteger sRunning = new AtomicInteger(0);

    private final ConfigEngine mEngine;
    private final ConfigRequest mRequest;
    private Thread mWorker;
    private volatile boolean mDisposed = false;
    private volatile boolean mBoundFlag = false;

    public ConfigHandler(ConfigEngine engine, ConfigRequest request) {
        mEngine = engine;
        mRequest = request;
    }

    public static boolean isRunning() {
        return sRunning.get() > 0;
    }

    public void start() {
        sRunning.incrementAndGet();
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigResult result;
                try {
                    result = mEngine.performConfig(mRequest);
                } catch (ConfigException e) {
                    result = ConfigResult.error(e);
                } catch (RuntimeException e) {
                    result = ConfigResult.error(ConfigException.error(String.valueOf(e.getMessage())));
                } finally {
                    sRunning.decrementAndGet();
                }
                TLogUtils.iTag(Const.TAG, "config end: " + result + (mDisposed ? " (stopped, not reported)" : ""));
                if (!mDisposed) {
                    mRequest.dispatcher.postResult(result);
                }
            }
        }, "config_net");
        mWorker.start();
    }

    /**
     * Tells whether the app has already seen the device bound (by its own push listener) before it
     * stops this run; dispose logs the stop accordingly.
     */
    public void setFlag(boolean isStop) {
        mBoundFlag = isStop;
    }

    /**
     * Stops the run: the current step is interrupted and no result is posted any more.
     */
    public void dispose() {
        mDisposed = true;
        TLogUtils.iTag(Const.TAG, mBoundFlag ? "config stopped after the device was bound" : "config stopped before the device was bound");
        mEngine.dispose();
        if (mWorker != null) {
            mWorker.interrupt();
        }
    }
}
