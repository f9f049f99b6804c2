/*
 * Observer of a Boolean that calls success() on true and failed() on false and ignores null;
 * failed() does nothing unless a subclass overrides it.
 */
package com.ralsadex.tsmart.user.binding;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

public abstract class SimpleCallback implements Observer<Boolean> {

  @Override
  public final void onChanged(@Nullable Boolean readyForWork) {
    if (readyForWork == null) {
      return;
    }
    if (readyForWork) {
      success();
    } else {
      failed();
    }
  }

  protected abstract void success();

  protected void failed() {
  }
}
