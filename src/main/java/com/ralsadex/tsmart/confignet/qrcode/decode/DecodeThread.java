package com.ralsadex.tsmart.confignet.qrcode.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.ralsadex.tsmart.confignet.qrcode.ScanActivity;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread preview frames are decoded on: it runs a looper with a DecodeHandler, which quits it
 * on comm_quit.
 */
final class DecodeThread extends Thread {

    private final ScanActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(ScanActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        this.hints = hints;
    }

    /**
     * Waits until run() has made the handler.
     */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
