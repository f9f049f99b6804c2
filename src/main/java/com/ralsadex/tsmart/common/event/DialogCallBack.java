/*
 * Single-method callback that reports which button was clicked, plus an index and a string.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.common.constants.ComConstants;

public interface DialogCallBack {
   void onClick(ComConstants.ButtonClick which, int index, String var);
}
