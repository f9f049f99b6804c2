package com.ralsadex.tsmart.device;

import com.ralsadex.tsmart.common.base.BaseApplication;

/**
 * The device module's name for the app's Application: its statics (getmContext()) are
 * BaseApplication's.
 */
public class DeviceApplication extends BaseApplication {
}
