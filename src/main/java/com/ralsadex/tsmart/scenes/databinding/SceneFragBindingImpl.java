/*
 * Turns the showAdd and onClick variables into state on ivAdd: showAdd selects VISIBLE or GONE,
 * and onClick becomes an OnClickListener that forwards to onClickAdd. Each setter stores its
 * value, ORs in its dirty bit and requests a rebind; executeBindings later snapshots and clears
 * the bits under the lock and updates only the ivAdd properties whose bits are set. Bit 0x4 means
 * full refresh and appears in both masks, so invalidateAll reapplies both properties.
 */
package com.ralsadex.tsmart.scenes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.scenes.BR;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.SceneFragment;

public class SceneFragBindingImpl extends SceneFragBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sIncludes = null;
    // Slots 0 and 1 are not in this map; the constructor reads them from the array as the root
    // LinearLayout and ivAdd.
    sViewsWithIds.put(R.id.lay_toolbar, 2);
    sViewsWithIds.put(R.id.tab_bar, 3);
    sViewsWithIds.put(R.id.vp_content, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  // listeners
  private OnClickListenerImpl mOnClickOnClickAddAndroidViewViewOnClickListener;

  public SceneFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5: root, ivAdd and the three mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SceneFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        , (com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout) bindings[3]
        , (android.support.v4.view.ViewPager) bindings[4]
        );
    this.ivAdd.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x4, which both masks 0x5 and 0x6 contain, so the next pass recomputes
        // visibility and the listener.
        mDirtyFlags = 0x4L;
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
        // Unknown ids return false and leave state unchanged; a value of the wrong type makes the
        // cast throw ClassCastException.
        if (BR.showAdd == variableId) {
            setShowAdd((Boolean) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((com.ralsadex.tsmart.scenes.SceneFragment.ListenerBinding) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setShowAdd(@Nullable Boolean showAdd) {
    this.mShowAdd = showAdd;
    synchronized(this) {
        // OR keeps bits already pending from the other setter or from invalidateAll.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.showAdd);
    super.requestRebind();
  }
  public void setOnClick(@Nullable com.ralsadex.tsmart.scenes.SceneFragment.ListenerBinding onClick) {
    this.mOnClick = onClick;
    synchronized(this) {
        // Bit 0x2 selects only the listener branch, so changing onClick leaves visibility alone.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.onClick);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying then zeroing under the lock means a setter running after this point sets its bit
      // again and triggers another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean showAdd = mShowAdd;
    com.ralsadex.tsmart.scenes.SceneFragment.ListenerBinding onClick = mOnClick;
    int ivAddAndroidViewVisibleInvisibleGone = 0;
    android.view.View.OnClickListener onClickOnClickAddAndroidViewViewOnClickListener = null;

    // Example: after only setShowAdd the flags are 0x1; 0x1 & 0x5 is nonzero and 0x1 & 0x6 is
    // zero, so only visibility is recomputed and applied.
    if ((dirtyFlags & 0x5L) != 0) {
        // a null showAdd counts as false
        boolean safeUnboxShowAdd = ViewDataBinding.safeUnbox(showAdd);

        if ((dirtyFlags & 0x5L) != 0) {
            if (safeUnboxShowAdd) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
        }

        // Null or false gives GONE, so the hidden button takes no layout space; INVISIBLE is never
        // chosen.
        ivAddAndroidViewVisibleInvisibleGone = ((safeUnboxShowAdd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // With onClick null the local stays null, and setOnClickListener(null) below removes any
        // earlier listener.
        if (onClick != null) {
            if (this.mOnClickOnClickAddAndroidViewViewOnClickListener == null) {
                this.mOnClickOnClickAddAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // setValue returns the cached instance for a non-null value, now pointing at the new
            // ListenerBinding.
            onClickOnClickAddAndroidViewViewOnClickListener = this.mOnClickOnClickAddAndroidViewViewOnClickListener.setValue(onClick);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
        this.ivAdd.setVisibility(ivAddAndroidViewVisibleInvisibleGone);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.ivAdd.setOnClickListener(onClickOnClickAddAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * onClick dereferences this without a check; the instance is installed on ivAdd only after
         * setValue received a non-null value.
         */
        private SceneFragment.ListenerBinding value;
        public OnClickListenerImpl setValue(SceneFragment.ListenerBinding value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
              this.value.onClickAdd(view);
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): showAdd
      flag 1 (0x2L): onClick
      flag 2 (0x4L): null
      flag 3 (0x8L): showAdd ? View.VISIBLE : View.GONE (false)
      flag 4 (0x10L): showAdd ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
