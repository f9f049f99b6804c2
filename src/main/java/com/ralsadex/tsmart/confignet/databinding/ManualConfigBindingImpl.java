/*
 * Concrete binding for the manual-configuration layout. mapBindings walks the view tree once,
 * finds the five id-bearing views and the root ConstraintLayout, and the constructor hands them to
 * ManualConfigBinding. There are no variables or observable fields, so executeBindings only clears
 * the dirty flags and sets no view properties.
 */
package com.ralsadex.tsmart.confignet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralsadex.tsmart.common.ui.VerticalViewPager;
import com.ralsadex.tsmart.confignet.R;

public class ManualConfigBindingImpl extends ManualConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers are positions in the bindings array. The super call below casts each slot
        // to a view type, so an id and its slot must change together.
        sViewsWithIds.put(R.id.lay_search, 1);
        sViewsWithIds.put(R.id.guideline20, 2);
        sViewsWithIds.put(R.id.lv_dev_category, 3);
        sViewsWithIds.put(R.id.vp_dev_list, 4);
        sViewsWithIds.put(R.id.guideline22, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ManualConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 covers slot 0 for the root and slots 1 to 5 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ManualConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: guideline20 is slot 2,
        // guideline22 slot 5, laySearch slot 1, lvDevCategory slot 3 and vpDevList slot 4.
        super(bindingComponent, root, 0
            , (Guideline) bindings[2]
            , (Guideline) bindings[5]
            , (FrameLayout) bindings[1]
            , (ListView) bindings[3]
            , (VerticalViewPager) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask, including the all-ones starting value, means executeBindings has not
            // run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared under the lock. A change made while binding then sets fresh
        // bits instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
