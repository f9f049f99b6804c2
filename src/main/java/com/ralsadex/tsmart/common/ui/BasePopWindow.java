/*
 * A full-width, wrap-height, focusable popup that places a caller's layout inside a shared frame
 * layout. When its context is an Activity and the mask is on, showAtLocation dims the activity to
 * alpha 0.4 and dismiss restores it to 1.
 */
package com.ralsadex.tsmart.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DisplayUtil;

/**
 * 统一公共弹框
 */
public class BasePopWindow extends PopupWindow {

    private Context context;

    /**
     * Checked separately in showAtLocation and dismiss, so set it before showing to keep the dim
     * and the restore in step.
     */
    private boolean mNeedMask = true;


    public BasePopWindow(Context context, @LayoutRes int contentViewId) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.comm_popuowindow_anim_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.comm_pop_base_layout, null);
        FrameLayout flContent = (FrameLayout) contentView.findViewById(R.id.pop_container);
        // The child is inflated without a parent and then given MATCH_PARENT width and
        // WRAP_CONTENT height inside pop_container.
        View childContentView = inflater.inflate(contentViewId, null);
        flContent.addView(childContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // This second animation style replaces the one set earlier in the constructor.
        this.setAnimationStyle(R.style.comm_share_popupwindow_style);
        // A partially transparent black backdrop drawn behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setFocusable(true);
    }

    public void setNeedMask(boolean needMask) {
        mNeedMask = needMask;
    }

    @Override
    public void dismiss() {
        // Only an Activity context has a window whose alpha can be changed.
        if (context instanceof Activity && mNeedMask){
            Activity activity = (Activity) context;
            DisplayUtil.setBackgroundAlpha(activity, 1f);
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming is applied before the popup appears. Other PopupWindow show methods are not
        // overridden here and do not dim.
        if (context instanceof Activity && mNeedMask){
            Activity activity = (Activity) context;
            DisplayUtil.setBackgroundAlpha(activity, 0.4f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
