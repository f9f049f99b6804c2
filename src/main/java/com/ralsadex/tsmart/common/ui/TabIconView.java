/*
 * A Lottie animation view for a tab icon that loads a named asset asynchronously and plays it once
 * loaded, and that tracks a selection alpha derived from page transition progress.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

public class TabIconView extends LottieAnimationView {
    private int mSelectedAlpha = 0;
    private Context context;

    public TabIconView(Context context) {
        super(context);
        this.context = context;
    }

    public TabIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public TabIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public void startAnimation(String name) {


        // Loading is asynchronous; only a result listener is registered, and the composition is
        // applied and played when it arrives.
        LottieCompositionFactory.fromAsset(context, name).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                initAnimation(result);
            }
        });
    }

    private void initAnimation(LottieComposition lottieComposition) {
        // Resetting progress before swapping the composition starts playback from the first frame,
        // at 1.5 times normal speed.
        setProgress(0f);
        setComposition(lottieComposition);
        setSpeed(1.5f);
        playAnimation();
    }

    /**
     * The icon also changes alpha as the page changes
     */
    public final void changeSelectedAlpha(int newAlpha) {
        mSelectedAlpha = newAlpha;
        invalidate();
    }

    /**
     * Set the object's properties to represent its progress towards being selected
     */
    public final void transformPage(float transitionPercentage) {
        // Alpha falls as the transition advances: 0 gives 255, 0.5 gives 127, 1 gives 0.
        float selectedAlpha = 1f - transitionPercentage;
        changeSelectedAlpha((int) (255f * selectedAlpha));
    }
}
