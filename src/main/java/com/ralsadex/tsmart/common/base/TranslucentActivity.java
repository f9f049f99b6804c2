package com.ralsadex.tsmart.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralsadex.tsmart.common.R;

/**
 * Activity with a see-through window, so the screen below stays visible around its own content.
 * Subclasses set their own content view. The manifest should give them the comm_TranslucentTheme
 * theme, which makes the window translucent from the start.
 */
public class TranslucentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.comm_TranslucentTheme);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
