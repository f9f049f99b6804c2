/*
 * Exposes the Bitmap held by an implementing object.
 */
package com.ralsadex.tsmart.common.ui;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    Bitmap getBitmap();
}
