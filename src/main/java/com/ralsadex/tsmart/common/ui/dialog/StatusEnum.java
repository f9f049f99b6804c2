/*
 * Enumerates three load states: in progress, succeeded and failed.
 */
package com.ralsadex.tsmart.common.ui.dialog;

public enum  StatusEnum {
    Loading,
    LoadSuccess,
    LoadFailure
}
