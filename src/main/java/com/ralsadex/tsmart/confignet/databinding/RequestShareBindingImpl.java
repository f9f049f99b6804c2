/*
 * Concrete binding that displays one SoftApDevice. It loads headUrl into the image, shows tid
 * after an "ID" prefix, and shows device_name in the name text. Two dirty bits drive updates:
 * setDev raises 0x1 and invalidateAll raises 0x2, and each is followed by a rebind request.
 * executeBindings reads and clears the bits, then refreshes all three views when either bit is
 * set. The user, request and bottom-layout views are only referenced, never written.
 */
package com.ralsadex.tsmart.confignet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.binding.BindAdapters;
import com.ralsadex.tsmart.confignet.BR;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.SoftApDevice;

public class RequestShareBindingImpl extends RequestShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only views reached by id are listed here. The image, ID and name views in slots 1 to 3
        // are found through binding tags in the layout, which is why their tags are cleared below.
        sViewsWithIds.put(R.id.tv_dev_user, 4);
        sViewsWithIds.put(R.id.bottom_layout, 5);
        sViewsWithIds.put(R.id.tv_request, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public RequestShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots: the root at 0, bound views at 1 to 3, and id-only views at 4 to
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RequestShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        this.imageDev.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDevId.setTag(null);
        this.tvDevName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only BR.dev is accepted; any other id returns false, so callers can tell the variable
        // does not belong to this layout.
        if (BR.dev == variableId) {
            setDev((SoftApDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDev(@Nullable SoftApDevice Dev) {
        this.mDev = Dev;
        synchronized(this) {
            // Sets bit 0x1 to mark dev as changed. The bits are OR-ed, so a pending 0x2 from
            // invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the dev property, then requests that executeBindings run.
        notifyPropertyChanged(BR.dev);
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
        String devHeadUrl = null;
        SoftApDevice dev = mDev;
        String devInfoString = null;
        String devDeviceName = null;

        // The 0x3 mask covers both bits, so either a new dev or a full invalidation recomputes the
        // values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null dev, all three values stay null: the image gets a null URL and the
                // name text is cleared. The ID text is built by string concatenation, so tid "A1"
                // shows "IDA1" and a null tid shows "IDnull".
                if (dev != null) {
                    // read dev.headUrl
                    devHeadUrl = dev.headUrl;
                    // read dev.device_name
                    devDeviceName = dev.device_name;
                    // read dev.tid
                    devInfoString = dev.tid;
                }


                // read ("ID") + (dev.tid)
                devInfoString = ("ID") + (devInfoString);
        }
        // Same mask test as above; the views are written only after all values have been read.
        if ((dirtyFlags & 0x3L) != 0) {

            // BindAdapters.loadImage receives headUrl as it is, which may be null or empty.
            BindAdapters.loadImage(this.imageDev, devHeadUrl);
            TextViewBindingAdapter.setText(this.tvDevId, devInfoString);
            TextViewBindingAdapter.setText(this.tvDevName, devDeviceName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dev
        flag 1 (0x2L): null
    flag mapping end*/
}
