package com.ralsadex.tsmart.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;

/**
 * Small box with a CustomStatusView and a line of text: a spinning arc while loading, then a check
 * mark that closes the box by itself shortly after it is drawn.
 */
public class TipsDialog extends Dialog {

    /** How long a finished check mark stays on screen. */
    private static final long RESULT_SHOW_TIME = 1000;

    private CustomStatusView mStatusView;
    private TextView mTvTips;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Set once the close after a finished mark is queued. */
    private boolean mDismissQueued;
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The owner may have closed meanwhile; its windows are gone with it then.
            if (isShowing() && ownerAlive()) {
                dismiss();
            }
        }
    };

    public TipsDialog(@NonNull Context context) {
        super(context, R.style.comm_TipsDialog);
        // create() runs onCreate now, so the views exist before the first load call.
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_dialog_tips);
        setCanceledOnTouchOutside(false);
        mStatusView = findViewById(R.id.status_view);
        mTvTips = findViewById(R.id.tv_tips);
        mStatusView.setOnAnimationEndListener(new CustomStatusView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Called on every redraw after the mark is complete; the close is queued once.
                if (!mDismissQueued) {
                    mDismissQueued = true;
                    mHandler.postDelayed(mDismissRunnable, RESULT_SHOW_TIME);
                }
            }
        });
    }

    public TipsDialog loadLoading(String text) {
        cancelQueuedDismiss();
        setText(text);
        mStatusView.loadLoading();
        return this;
    }

    public TipsDialog loadSuccess(String text) {
        cancelQueuedDismiss();
        setText(text);
        mStatusView.loadSuccess();
        return this;
    }

    private void cancelQueuedDismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        mDismissQueued = false;
    }

    private void setText(String text) {
        mTvTips.setText(text);
        mTvTips.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the box unless it is already up or its activity is finishing.
     */
    public void showDialog() {
        if (ownerAlive() && !isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        cancelQueuedDismiss();
        super.dismiss();
    }

    private boolean ownerAlive() {
        Activity activity = activityOf(getContext());
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
