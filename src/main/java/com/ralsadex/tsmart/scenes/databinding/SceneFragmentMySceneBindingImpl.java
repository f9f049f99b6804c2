/*
 * Concrete binding for the my-scene layout: mapBindings collects the views into a nine-slot array,
 * the constructor hands them to the parent fields and a private contentLayout, and no expression
 * is ever evaluated because the layout has no variables. The dirty bit 0x1 only tracks whether a
 * refresh was requested since the last executeBindings.
 */
package com.ralsadex.tsmart.scenes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.scenes.R;

public class SceneFragmentMySceneBindingImpl extends SceneFragmentMySceneBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sIncludes = null;
    // Slots 2 to 8 are looked up by id; slot 0 is the root ptrView and slot 1 the LinearLayout
    // kept as contentLayout.
    sViewsWithIds.put(R.id.scene_manul_no_tip, 2);
    sViewsWithIds.put(R.id.scene_auto_no_tip, 3);
    sViewsWithIds.put(R.id.scene_empty_view, 4);
    sViewsWithIds.put(R.id.manul_scene_list_head_tv, 5);
    sViewsWithIds.put(R.id.manual_recycler, 6);
    sViewsWithIds.put(R.id.auto_scene_list_head_tv, 7);
    sViewsWithIds.put(R.id.mAutoRecycler, 8);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout contentLayout;

  public SceneFragmentMySceneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private SceneFragmentMySceneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Array order differs from parameter order: for example slot 7 is autoSceneListHeadTv and slot
    // 8 is mAutoRecycler, matching the ids put above.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.support.v7.widget.RecyclerView) bindings[8]
        , (android.support.v7.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (com.ralsadex.tsmart.common.ui.PullDownLayout) bindings[0]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[2]
        );
    // Kept private and only has its tag cleared, so callers cannot reach it through this binding.
    this.contentLayout = (android.widget.LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.ptrView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Single flag; hasPendingBindings stays true until executeBindings clears it.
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
      // No variables exist, so every id is reported as set and the value is dropped.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Only clears the flag under the lock.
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
