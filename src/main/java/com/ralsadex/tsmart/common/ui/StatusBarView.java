/*
 * A bare View with no drawing or behavior of its own; both constructors only pass through to View.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {


    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
