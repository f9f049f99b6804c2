/*
 * Renders text as a QR code bitmap of the requested size in caller-chosen colors. ZXing builds the
 * module matrix, which is then copied pixel by pixel. Any exception is logged, and the method
 * returns whatever bitmap exists at that point: null if encoding or bitmap creation failed, such
 * as for empty content.
 */
package com.ralsadex.tsmart.device.presenter;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.EnumMap;

public class QRCodeUtil {

    public static Bitmap genQRCode(String src, int imageWidth, int imageHeight, int colorBlack, int colorWhite) {
        TLogUtils.d("genQRCode");
        Bitmap bitmap = null;

        try {
            QRCodeWriter write = new QRCodeWriter();
            // Empty hints, so ZXing's default error correction and margin apply.
            EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // The matrix is requested at the bitmap's own size, so each (x, y) below maps to one
            // pixel.
            BitMatrix matrix = write.encode(src, BarcodeFormat.QR_CODE, imageWidth, imageHeight, hints);
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            for(int x = 0; x < imageWidth; ++x) {
                for(int y = 0; y < imageHeight; ++y) {
                    // Set bits take colorBlack and clear bits take colorWhite.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? colorBlack : colorWhite);
                }
            }
        } catch (Exception e) {
            TLogUtils.d("genQRCode：exception->" + e.getLocalizedMessage());
        }

        return bitmap;
    }
}
