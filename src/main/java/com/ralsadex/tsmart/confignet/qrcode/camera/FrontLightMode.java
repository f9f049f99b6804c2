package com.ralsadex.tsmart.confignet.qrcode.camera;

import android.content.SharedPreferences;

/**
 * Various modes for dealing with the camera flash, or "torch".
 *
 */
public enum FrontLightMode {

  ON,
  AUTO,
  OFF;

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
    // Always OFF. The preferences passed in are never read.
    return OFF;

  }

}
