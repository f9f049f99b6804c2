/*
 * Binds the device-reset screen: it holds the seven views and a set of pending-change bits. On
 * each binding pass it copies the title, content, confirm and button texts of DevResetInfo into
 * the text views. Setting the info or invalidating only marks bits and schedules a rebind. The
 * view updates run later in executeBindings, which reads and clears the bits under the object
 * lock.
 */
package com.ralsadex.tsmart.confignet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.confignet.BR;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.DevResetInfo;

public class ResetDevBindingImpl extends ResetDevBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Puts the views that carry only an id into slots 5 and 6 of the bindings array; slots 0
        // to 4 are the views found through their binding tags, as the constructor's casts show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.image_dev, 6);
    }

    // runtime flag.
    private long mDirtyFlags = -1L;

    public ResetDevBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ResetDevBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
        );
        this.layContent.setTag(null);
        this.tvDesc1.setTag(null);
        this.tvDesc2.setTag(null);
        this.tvDevName.setTag(null);
        this.tvGo.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are bound even if setResetInfo is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other variable id, so a caller setting variables by id can tell it
        // was not used here.
        if (BR.resetInfo == variableId) {
            setResetInfo((DevResetInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setResetInfo(@Nullable DevResetInfo resetInfo) {
        // The field is written before the bit is set, so the pass that the rebind triggers reads
        // the new value.
        this.mResetInfo = resetInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.resetInfo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a setResetInfo that arrives
        // during this pass sets fresh bits and gets its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tvGoVISIBLEGONE = 0;
        com.ralsadex.tsmart.confignet.bean.DevResetInfo resetInfo = mResetInfo;
        java.lang.String resetInfoTitle = null;
        java.lang.String resetInfoConfirmText = null;
        java.lang.Boolean resetInfoButtonBoolean = null;
        java.lang.String resetInfoContent = null;
        java.lang.String resetInfoButtonText = null;

        // Either bit leads to a full re-read of all four texts, since only one variable feeds this
        // layout.
        if ((dirtyFlags & 0x3L) != 0) {

            if (resetInfo != null) {
                // read resetInfo.buttonText
                resetInfoButtonText = resetInfo.getButtonText();
                // read resetInfo.confirmText
                resetInfoConfirmText = resetInfo.getConfirmText();
                // read resetInfo.content
                resetInfoContent = resetInfo.getContent();
                // read resetInfo.title
                resetInfoTitle = resetInfo.getTitle();
            }

            // read android.text.TextUtils.isEmpty(resetInfo.buttonText)
            resetInfoButtonBoolean = android.text.TextUtils.isEmpty(resetInfoButtonText);
            // A null info leaves buttonText null, and TextUtils.isEmpty treats null like an empty
            // string, so the button is hidden. Bits 0x8 (empty) and 0x4 (not empty) record that
            // branch in the local copy of the flags only.
            if ((dirtyFlags & 0x3L) != 0) {
                if (resetInfoButtonBoolean) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read tvGo.visibility = android.text.TextUtils.isEmpty(resetInfo.buttonText) ? View.GONE : View.VISIBLE
            tvGoVISIBLEGONE = ((resetInfoButtonBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: title "Lamp", content "Hold the button" and buttonText "" fill the name and
            // first description and hide tvGo; buttonText "Next" shows tvGo with that text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc1, resetInfoContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc2, resetInfoConfirmText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevName, resetInfoTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGo, resetInfoButtonText);
            this.tvGo.setVisibility(tvGoVISIBLEGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
