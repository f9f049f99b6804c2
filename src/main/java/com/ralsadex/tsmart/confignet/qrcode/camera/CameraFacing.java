package com.ralsadex.tsmart.confignet.qrcode.camera;

/**
 * Stores information on which camera is facing which way.
 *
 */
public enum CameraFacing {

  /**
   * BACK is declared first, so its ordinal is 0 and FRONT's is 1.
   */
  BACK,
  FRONT
}
