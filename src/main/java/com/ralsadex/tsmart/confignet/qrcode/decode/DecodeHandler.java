/*
 * Decodes barcodes from camera preview frames on the thread that owns this handler's looper. A
 * comm_decoded message carries the YUV bytes in obj, the width in arg1 and the height in arg2. The
 * activity's camera manager turns them into a luminance source, which is binarized and passed to
 * one reused MultiFormatReader. Each attempt sends comm_decode_successed with the text, or
 * comm_decode_failed, to the activity's handler when that handler is non-null.
 */
package com.ralsadex.tsmart.confignet.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.qrcode.ScanActivity;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.Map;

final class DecodeHandler extends Handler {

  private static final String TAG = "DecodeHandler";

  private final ScanActivity activity;
  /**
   * Cleared by comm_quit; once it is false, every later message is ignored.
   */
  private boolean running = true;
  private final MultiFormatReader multiFormatReader;

  DecodeHandler(ScanActivity activity, Map<DecodeHintType, Object> hints) {
    multiFormatReader = new MultiFormatReader();
    multiFormatReader.setHints(hints);
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    if (message == null || !running) {
      return;
    }
    if (message.what == R.id.comm_decoded) {
      decode((byte[]) message.obj, message.arg1, message.arg2);
    } else if (message.what == R.id.comm_quit) {
      running = false;
      // myLooper returns the looper of the thread running handleMessage, which is this handler's
      // own looper, so this ends the decode thread's message loop.
      Looper.myLooper().quit();
    }
  }

  /**
   * Decode the data within the viewfinder rectangle, and time how long it took. For efficiency,
   * reuse the same reader objects from one decode to the next.
   *
   * @param data   The YUV preview frame.
   * @param width  The width of the preview frame.
   * @param height The height of the preview frame.
   */
  private void decode(byte[] data, int width, int height) {
    TLogUtils.dTag(TAG,"找到数据"+data.length);
    long start = System.currentTimeMillis();
    Result rawResult = null;
    // A null source skips decoding and leaves rawResult null, so a failure message is still sent.
    PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
    if (source != null) {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      try {
        rawResult = multiFormatReader.decodeWithState(bitmap);
      } catch (ReaderException re) {
        // continue
      } finally {
        // Resetting in finally keeps state from this frame, decoded or not, out of the next
        // decode.
        multiFormatReader.reset();
      }
    }

    // If the activity has no handler, the outcome is dropped and only logged.
    Handler handler = activity.getHandler();
    if (rawResult != null) {
      long end = System.currentTimeMillis();
      TLogUtils.dTag(TAG, "Found barcode in " + (end - start) + " ms");
      if (handler != null) {
        TLogUtils.dTag(TAG, "Scan result is " + rawResult.getText());
        Message message = Message.obtain(handler, R.id.comm_decode_successed, rawResult.getText());
        message.sendToTarget();
      }
    } else {
      if (handler != null) {
        Message message = Message.obtain(handler, R.id.comm_decode_failed);
        message.sendToTarget();
      }
    }
  }

}
