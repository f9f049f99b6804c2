/*
 * Opens a help-and-feedback web page on top of CommonWebActivity. show() passes the page URL and
 * an optional title through the "key_load_url" and "key_title" extras, and onCreate adds a
 * right-hand toolbar action that opens UserFeedbackActivity.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.user.R;

public class HelpAndFeedbackActivity extends CommonWebActivity {

    /**
     * 帮助与反馈界面
     */
    public static void show(@NonNull Context context, @NonNull String url, @Nullable String title) {
        Intent intent = new Intent(context, HelpAndFeedbackActivity.class);
        intent.putExtra("key_load_url", url);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate so the base screen's own setup runs first.
        addRightTitleEvent(getString(R.string.user_str_user_feedback), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(UserFeedbackActivity.class);
            }
        });
    }
}
