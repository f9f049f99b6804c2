/*
 * Adds spacing around grid cells in a RecyclerView. The item's adapter position modulo spanCount
 * gives its column, and the horizontal spacing is split so that every column gets the same total
 * inset. includeEdge chooses whether the outer edges also get spacing.
 */
package com.ralsadex.tsmart.common.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int    spanCount;
    private int    rowspacing;
    private int    colspacing;
    private boolean   includeEdge;

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // spanCount must be positive, because zero makes this modulo throw.
        int column = position % spanCount;
        if (includeEdge)
        {
            // With spanCount 3 and colspacing 30, the left/right insets are 30/10, 20/20 and
            // 10/30. Each column loses 40, and every gap and edge is 30.
            outRect.left = colspacing - column * colspacing / spanCount;
            outRect.right = (column + 1) * colspacing / spanCount;
            // Only the first row gets a top inset; every row gets a bottom one, so the space
            // between rows is not doubled.
            if (position < spanCount)
                outRect.top = rowspacing;
            outRect.bottom = rowspacing;
        }
        else
        {
            // With spanCount 3 and colspacing 30, the insets are 0/20, 10/10 and 20/0, which gives
            // gaps of 30 and no outer edges.
            outRect.left = column * colspacing / spanCount;
            outRect.right = colspacing - (column + 1) * colspacing / spanCount;
            if (position >= spanCount)
                outRect.top = rowspacing;
        }
    }

    public GridSpacingItemDecoration(int spanCount, int rowspacing, int colspacing, boolean includeEdge)
    {
        this.spanCount = spanCount;
        this.rowspacing = rowspacing;
        this.colspacing = colspacing;
        this.includeEdge = includeEdge;
    }

    /**
     * RecyclerView uses the new values only when it next asks for offsets during layout.
     */
    public void setItemDecorationParams(int spanCount, int rowspacing, int colspacing, boolean includeEdge){
        this.spanCount = spanCount;
        this.rowspacing = rowspacing;
        this.colspacing = colspacing;
        this.includeEdge = includeEdge;
    }

}
