/*
 * Callback contract that receives TimerUtils' countdown tick and finish events.
 */
package com.ralsadex.tsmart.common.util;

public interface TimeAbstract {
    void onTick(long millisUntilFinished);

    void onFinish();
}
