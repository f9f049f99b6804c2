/*
 * Fills RoomDevListBinding for the device list layout and binds its one variable, empty, to the
 * visibility of the empty hint. setEmpty, or setVariable with BR.empty, sets a dirty bit and
 * requests a rebind. executeBindings then reads and clears the flags under the lock and applies
 * the visibility only when one of its bits is set.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class RoomDevListBindingImpl extends RoomDevListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 is tvEmpty, found by its binding_1 tag.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.item_room_name, 3);
        sViewsWithIds.put(R.id.tv_dev_count, 4);
        sViewsWithIds.put(R.id.dev_list, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RoomDevListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the tagged empty hint at 1 and the four id-mapped views at 2
        // to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RoomDevListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[5]
            , (ItemView) bindings[3]
            , (View) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the tags on the root and the hint removes the markers that mapBindings used to
        // find them.
        this.tvEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit for the first full bind. On its own it passes the 0x3 test in
                // executeBindings, so the hint's visibility is applied once even if setEmpty is
                // never called.
                mDirtyFlags = 0x2L;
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
        // Any other variable id returns false, telling the caller the variable was not handled
        // here.
        if (BR.empty == variableId) {
            setEmpty((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmpty(@Nullable Boolean Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.empty);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean empty = mEmpty;
        int emptyViewVISIBLEViewGONE = 0;

        // 0x3 covers both the empty bit and the first-bind bit. A null empty unboxes to false, so
        // null or false gives GONE and true gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            // read empty ? View.VISIBLE : View.GONE
            emptyViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(empty) ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvEmpty.setVisibility(emptyViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): empty
        flag 1 (0x2L): null
    flag mapping end*/
}
