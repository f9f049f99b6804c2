/*
 * Concrete binding for the recommend layout: mapBindings walks the view tree once, the collected
 * views go to the parent constructor, and nothing is bound afterwards because the layout has no
 * variables. The dirty-flag methods only keep the ViewDataBinding rebind protocol working, with
 * bit 0x1 standing for a full refresh.
 */
package com.ralsadex.tsmart.scenes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.scenes.R;

public class RecommendFragBindingImpl extends RecommendFragBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sIncludes = null;
    // Values are slots in the bindings array; slot 0 is the root, cast to PullDownLayout and
    // stored as ptrView, so it has no entry here.
    sViewsWithIds.put(R.id.virtual_recycler, 1);
    sViewsWithIds.put(R.id.sceneTrainLayout, 2);
    sViewsWithIds.put(R.id.gifView, 3);
    sViewsWithIds.put(R.id.rec_scene_title_tv, 4);
    sViewsWithIds.put(R.id.rec_scene_recycler, 5);
  }

  public RecommendFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 6 covers the root plus slots 1 to 5, so mapping another view needs a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RecommendFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.ralsadex.tsmart.common.ui.PullDownLayout) bindings[0]
        , (android.support.v7.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.support.v7.widget.RecyclerView) bindings[1]
        );
    this.ptrView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the only flag makes hasPendingBindings return true until executeBindings clears
        // it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // With no variables, every id is reported as set and the value is dropped.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flags under the lock; there is no expression to apply.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
