package com.ralsadex.tsmart.device.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves what a view shows as a picture.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Draws the view into a PNG file in the given folder (made if missing), named by the time, and tells
     * the media scanner about it so that it shows in the gallery.
     */
    public static File saveView(Activity activity, View view, String dir) throws IOException {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IOException("view has no size yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(folder, "qrcode_" + System.currentTimeMillis() + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        TLogUtils.d("saveView: " + file.getAbsolutePath());
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
