/*
 * Static help screen: the layout comes from getLayoutId and the toolbar title is set after the
 * base activity's own onCreate has run.
 */
package com.ralsadex.tsmart.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.user.R;

public class HelpActivity extends BaseBindingActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_help;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.user_str_help_setting);
    }
}
