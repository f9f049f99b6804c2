/*
 * Declares an empty ViewModel with no fields or methods of its own.
 */
package com.ralsadex.tsmart.scenes.viewmodel;

import android.arch.lifecycle.ViewModel;

public class RecViewModel extends ViewModel {


}
