package com.ralsadex.tsmart.common.util;

import com.ralsadex.tsmart.common.constants.ComConstants;

import java.util.List;

/**
 * Callback pair for a permission request: success receives a ComConstants result, and failure
 * receives the list of strings that were not granted.
 */
public interface PermissionCallback {
    void callBackSuccess(ComConstants.PermissionGrantRes permissionGrantRes);
    void callBackFail(List<String> grantFailed);
}
