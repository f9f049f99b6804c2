/*
 * A ViewPager subclass that only forwards ViewPager's two constructors and adds no behavior.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);

    }
}
