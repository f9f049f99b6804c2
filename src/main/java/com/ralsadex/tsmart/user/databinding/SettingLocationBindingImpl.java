/*
 * Binds one address string to a location settings layout: the views are found once into an index
 * array, and one label, txtAutoGpsLocate, shows the address or a fallback resource. setAddress
 * stores the value, marks a dirty bit and requests a rebind, and executeBindings later reads and
 * clears the bits and applies the text. The mDirtyFlags bits are read and written only under
 * synchronized(this), which lets setters and the rebind pass run on different threads.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class SettingLocationBindingImpl extends SettingLocationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot in the bindings array passed to the private constructor. Slot 0
        // is the root layout, and slot 1, txtAutoGpsLocate, is not in this table, so mapBindings
        // has to find it without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.autoGpsLocateLayout, 3);
        sViewsWithIds.put(R.id.imgLocation, 4);
        sViewsWithIds.put(R.id.selectedAddressLayout, 5);
        sViewsWithIds.put(R.id.txtSelectingCountry, 6);
        sViewsWithIds.put(R.id.imageView1, 7);
        sViewsWithIds.put(R.id.txtSelAddress, 8);
        sViewsWithIds.put(R.id.lv_country, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SettingLocationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 10 covers slots 0 through 9, the highest index used by the table and by
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SettingLocationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observed fields; with none registered, onFieldChange has
        // nothing to handle and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ListView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags on the root and txtAutoGpsLocate are cleared once the views are captured, and
        // invalidateAll runs last so the first rebind sees every field assigned.
        this.mboundView0.setTag(null);
        this.txtAutoGpsLocate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: it replaces the all-ones start value with only
                // the rebind-all bit, which still matches the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the address id is accepted. Any other id leaves state untouched and returns false
        // so the caller knows it was not handled, and a non-String value fails at the cast.
        if (BR.address == variableId) {
            setAddress((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddress(@Nullable String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.address);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so an address set during this
            // pass marks fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String address = mAddress;
        boolean addressIsNull = false;
        java.lang.String txtAutoGpsLocateJavaLangObjectNull = null;

        addressIsNull = (address) == (null);
        // Example: after setAddress(null) the copy is 0x1, which matches 0x3, so 0x8 is marked on
        // the local copy only and the label gets the user_str_current_location resource; with "x"
        // it gets 0x4 and shows "x".
        if ((dirtyFlags & 0x3L) != 0) {
            if(addressIsNull) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {
            // read address == null ? @string/user_str_current_location : address
            txtAutoGpsLocateJavaLangObjectNull = ((addressIsNull) ? (txtAutoGpsLocate.getResources().getString(R.string.user_str_current_location)) : (address));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtAutoGpsLocate, txtAutoGpsLocateJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: address
        0x2L: rebind all
        0x4L: address != null
        0x8L: address == null
    flag mapping end*/
}
