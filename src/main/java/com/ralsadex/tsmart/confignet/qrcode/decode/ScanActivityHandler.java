package com.ralsadex.tsmart.confignet.qrcode.decode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.qrcode.ScanActivity;
import com.ralsadex.tsmart.confignet.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan on the main thread: starts the preview and the decode thread, hands one preview
 * frame at a time to the decoder, asks for the next frame after a miss and gives a decoded text
 * to the activity.
 */
public final class ScanActivityHandler extends Handler {

    private final ScanActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private boolean running;

    /**
     * Null formats, hints or character set mean QR codes, no extra hints and the reader's default
     * character set.
     */
    public ScanActivityHandler(ScanActivity activity, Collection<BarcodeFormat> decodeFormats,
                               Map<DecodeHintType, ?> baseHints, String characterSet,
                               CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                decodeFormats == null || decodeFormats.isEmpty()
                        ? DecodeFormatManager.QR_CODE_FORMATS : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new DecodeThread(activity, hints);
        decodeThread.start();
        cameraManager.startPreview();
        running = true;
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.comm_restart_preview) {
            running = true;
            cameraManager.startPreview();
            requestFrame();
        } else if (message.what == R.id.comm_decode_successed) {
            // Scanning pauses on a result; the activity restarts it (comm_restart_preview) if the
            // text is of no use.
            running = false;
            activity.handleDecode((String) message.obj);
        } else if (message.what == R.id.comm_decode_failed) {
            requestFrame();
        }
    }

    private void requestFrame() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.comm_decoded);
        }
    }

    /**
     * Stops the preview and the decode thread, waiting briefly for it to end, and drops the
     * messages still queued here.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.comm_quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.comm_decode_successed);
        removeMessages(R.id.comm_decode_failed);
    }
}
