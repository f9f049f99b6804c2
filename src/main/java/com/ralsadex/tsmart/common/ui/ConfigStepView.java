/*
 * Renders a vertical list of configuration steps, where each row has a state icon and text and
 * stays hidden until it first gets a state. Steps can be created up front through setup, or
 * through addStep followed by build, or appended one at a time with enterStepDynamic.
 * setCurrentStep and enterStepDynamic move the shared mCurrentStep forward, marking the previous
 * step as a success and the new one as loading. finish settles the current step as either success
 * or error.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfigStepView extends LinearLayout {

    /**
     * Steps in display order, where index i holds step number i + 1.
     */
    private final List<StepView> mStepViews = new ArrayList<>();

    /**
     * The 1-based number of the step now running, where 0 means no step has started.
     */
    private int mCurrentStep;

    public ConfigStepView(Context context) {
        this(context, null);
    }

    public ConfigStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Creates one hidden row for each text, then adds them all to the layout through build.
     */
    public void setup(@NonNull List<String> stepTexts) {
        for (String stepText : stepTexts) {
            mStepViews.add(new StepView(getContext(), stepText));
        }
        build();
    }

    public void enterStepDynamic(String text) {
        for (StepView tempView : mStepViews) {
            // A text that is already present is ignored, so repeating the call for the same step
            // neither adds a row nor changes any state.
            if (tempView.getStepText().equals(text)) {
                return;
            }
        }
        StepView stepView = new StepView(getContext(), text);
        if (mStepViews.isEmpty()) {
            addView(stepView);
        } else {
            // Every row after the first gets a top margin from genParams, which spaces it from the
            // row above.
            LayoutParams params = genParams();
            addView(stepView, params);
            //将之前的步骤状态修改为成功
            StepView previous = mStepViews.get(mStepViews.size() - 1);
            previous.setState(State.SUCCESS);
        }
        stepView.setState(State.LOADING);
        mStepViews.add(stepView);
        // The new row is last in the list, so the current step number equals the list size, for
        // example 3 after a third row.
        mCurrentStep = mStepViews.size();
    }

    /**
     * Only records the row. Nothing is added to the layout until build is called.
     */
    public ConfigStepView addStep(String stepText) {
        mStepViews.add(new StepView(getContext(), stepText));
        return this;
    }

    public void build() {
        int i = 0;
        // Adds each recorded row in order, the first with default params and the rest with the
        // 12dp top margin.
        for (StepView stepView : mStepViews) {
            if (i != 0) {
                addView(stepView, genParams());
            } else {
                addView(stepView);
            }
            i++;
        }
    }

    private LayoutParams genParams() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(getContext(), 12f);
        return params;
    }

    /**
     * 开始某个步骤
     *
     * @param step 范围:[1, mStepViews.size()]
     */
    public void setCurrentStep(int step) {
        // Steps are numbered from 1, so with three rows only 1, 2 or 3 is accepted.
        if (step < 1 || step > mStepViews.size()) {
            throw new IllegalArgumentException("step must set within [1, " + mStepViews.size() + "]");
        }
        //防止外部反复调用setCurrentStep导致的步骤U管理混乱
        if (step <= mCurrentStep) {
            // Moves only forward: a step at or before the current one is ignored.
            return;
        }
        mCurrentStep = step;
        // preStepIndex is the 0-based index of the new step. For step 3 it is 2, so row 1 becomes
        // SUCCESS and row 2 becomes LOADING. For step 1 no earlier row is touched.
        int preStepIndex = mCurrentStep - 1;
        if (preStepIndex > 0) {
            StepView previous = mStepViews.get(preStepIndex - 1);
            previous.setState(State.SUCCESS);
        }
        //开始某个步骤
        StepView current = mStepViews.get(preStepIndex);
        current.setState(State.LOADING);
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

    public void finish(boolean isSuccess) {
        if (mStepViews.isEmpty()) {
            return;
        }
        // Acts on the row at mCurrentStep - 1, so setCurrentStep or enterStepDynamic must have
        // started a step first.
        StepView stepView = mStepViews.get(mCurrentStep - 1);
        if (isSuccess) {
            stepView.setState(State.SUCCESS);
        } else {
            stepView.setState(State.ERROR);
        }
    }

    /**
     * One step row inflated from comm_config_state_item. Its icon, text and spinner follow
     * whichever State was set last.
     */
    private static class StepView extends LinearLayout {

        private RotateAnimation mRotateAnimation;
        private ImageView mIvState;
        private TextView mTvStateDes;
        private State mState;
        private String mStepText;

        public StepView(Context context, String stepText) {
            super(context);
            mStepText = stepText;
            init(context);
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.comm_config_state_item, this);
            mIvState = findViewById(R.id.iv_state);
            mTvStateDes = findViewById(R.id.tv_state_des);
            //默认隐藏，在第一个步骤启动之前不可见
            setVisibility(View.GONE);
        }

        public void setState(State state) {
            mState = state;
            changeUiWithState();
            //默认隐藏，一旦获取状态，视为可见
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }

        public String getStepText() {
            return mStepText;
        }

        /**
         * LOADING shows the plain step text with a spinning icon. ERROR and SUCCESS wrap the text
         * in their format strings and stop the spin.
         */
        private void changeUiWithState() {
            switch (mState) {
                case LOADING:
                    mIvState.setImageResource(R.drawable.comm_config_loading);
                    mTvStateDes.setText(mStepText);
                    startAnim();
                    break;
                case ERROR:
                    mIvState.setImageResource(R.drawable.comm_config_error);
                    mTvStateDes.setText(String.format(Locale.getDefault(), getContext().getString(R.string.comm_format_state_error), mStepText));
                    stopAnim();
                    break;
                case SUCCESS:
                    mIvState.setImageResource(R.drawable.comm_config_success);
                    mTvStateDes.setText(String.format(Locale.getDefault(), getContext().getString(R.string.comm_format_state_success), mStepText));
                    stopAnim();
                    break;
                default:
                    break;
            }
        }

        private void startAnim() {
            if (mRotateAnimation == null) {
                // Built once and then reused. It turns the icon a full circle around its centre
                // every 1000 ms at a constant rate and repeats without end, since -1 is
                // Animation.INFINITE.
                mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                mRotateAnimation.setInterpolator(interpolator);
                mRotateAnimation.setDuration(1000);
                mRotateAnimation.setRepeatCount(-1);
            }
            mIvState.setAnimation(mRotateAnimation);
        }

        private void stopAnim() {
            if (mRotateAnimation != null) {
                // If the row never entered LOADING there is nothing to cancel, because the
                // animation is only created there.
                mRotateAnimation.cancel();
            }
        }
    }

    private enum State {
        ERROR, LOADING, SUCCESS
    }
}
