/*
 * Adds a pull-to-refresh gesture with a classic header, built entirely in the constructor. A pull
 * counts only while the content cannot scroll further up. On release, the refresh start is passed
 * to the listener, whose owner later calls refreshComplete(). With no listener set, the refresh is
 * closed at once. The listener field is read when each refresh begins, so it can be set or
 * replaced at any time.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame (ultra-ptr) with the classic header. Pulling its content down past the
 * header starts a refresh: the PullFreshListener hears it, and refreshComplete() closes the
 * header.
 */
public class PullDownLayout extends PtrFrameLayout {

    private PullFreshListener mPullFreshListener;

    public PullDownLayout(Context context) {
        this(context, null);
    }

    public PullDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is also a UI handler, so it gets the pull and refresh state changes that
        // update its own text and arrow.
        addPtrUIHandler(header);
        // The header stays open for the whole refresh and closes only when refreshComplete() runs.
        setKeepHeaderWhenRefresh(true);
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returns true only when the content is already scrolled to its top, so a downward
                // drag scrolls the content until then.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mPullFreshListener != null) {
                    mPullFreshListener.onRefreshBegin(frame);
                } else {
                    // Nobody else would call refreshComplete() here, so without this the header
                    // would stay open.
                    refreshComplete();
                }
            }
        });
    }

    public void setPullFreshListener(PullFreshListener listener) {
        mPullFreshListener = listener;
    }

    public interface PullFreshListener {
        void onRefreshBegin(PtrFrameLayout frame);
    }
}
