/*
 * Connects the verification-code layout to a VerifyCodeViewModel and watches three LiveData fields
 * of that model: countDownEnable, phone and countDownText. setVm stores the model and sets a dirty
 * bit, and a change in any watched LiveData sets that field's bit through onFieldChange.
 * executeBindings reads and clears the bits, re-registers on the LiveData of the current model,
 * and updates the phone text and the countdown view's enabled state and text. The bits are 0x1
 * countDownEnable, 0x2 phone, 0x4 countDownText, 0x8 model and 0x10 full invalidate.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class VerifyCodeBindingImpl extends VerifyCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 10 are found by view id; slots 0 to 2 are not listed here.
        sViewsWithIds.put(R.id.tv_tip_send, 3);
        sViewsWithIds.put(R.id.vc_code, 4);
        sViewsWithIds.put(R.id.tv_error1, 5);
        sViewsWithIds.put(R.id.piv_code_1, 6);
        sViewsWithIds.put(R.id.tv_error2, 7);
        sViewsWithIds.put(R.id.piv_code_2, 8);
        sViewsWithIds.put(R.id.tv_error3, 9);
        sViewsWithIds.put(R.id.tv_complete, 10);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces the value with
     * 0x10.
     */
    private long mDirtyFlags = -1L;

    public VerifyCodeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private VerifyCodeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields match the LiveData registrations at indices 0, 1 and 2 in
        // executeBindings.
        super(bindingComponent, root, 3
                , (com.ralsadex.tsmart.common.ui.PasswordInputView) bindings[6]
                , (com.ralsadex.tsmart.common.ui.PasswordInputView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (com.ralsadex.tsmart.common.ui.VerifyPhoneView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPhoneNum.setTag(null);
        this.tvVerifyCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in all three masks (0x19, 0x1a and 0x1c), so a full invalidate refreshes
            // every bound view.
            mDirtyFlags = 0x10L;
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
        // Only the vm id is accepted; any other id returns false.
        if (com.ralsadex.tsmart.user.BR.vm == variableId) {
            setVm((com.ralsadex.tsmart.user.viewmodel.VerifyCodeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ralsadex.tsmart.user.viewmodel.VerifyCodeViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x8 lies in all three masks, so a new model re-reads all three values and moves the
            // registrations onto its LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration. Returning true marks the
        // binding for a rebind, and an unknown index returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeVmCountDownEnable((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeVmPhone((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
            case 2: {
                return onChangeVmCountDownText((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeVmCountDownEnable(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> VmCountDownEnable, int fieldId) {
        // Only a fieldId of BR._all sets the bit; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmPhone(android.arch.lifecycle.MutableLiveData<java.lang.String> VmPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCountDownText(android.arch.lifecycle.MutableLiveData<java.lang.String> VmCountDownText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set during this pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean vmCountDownEnableGet = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmCountDownText = null;
        java.lang.String vmCountDownTextGet = null;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> vmCountDownEnable = null;
        com.ralsadex.tsmart.user.viewmodel.VerifyCodeViewModel vm = mVm;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmPhone = null;
        java.lang.String vmPhoneGet = null;
        // enabled state; stays false while the value is null
        boolean vmCountDownEnableValue = false;

        // 0x1f covers all five input bits, so any one of them lets the reads run.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 and 0x1 together. Example: a phone change sets only 0x2, and 0x2 &
            // 0x19 is 0, so countDownEnable is not re-read.
            if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.countDownEnable
                    vmCountDownEnable = vm.countDownEnable;
                }
                // Registering on every pass ties slot 0 to the current model's LiveData, so its
                // changes return through onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, vmCountDownEnable);


                if (vmCountDownEnable != null) {
                    // read vm.countDownEnable.getValue()
                    vmCountDownEnableGet = vmCountDownEnable.getValue();
                }


                boolean vmCountDownEnableJavaLangObjectNull = false;


                // A null value, from a null model, a null LiveData or an unset LiveData, leaves
                // vmCountDownEnableValue false so the view is disabled; otherwise the Boolean is
                // unboxed below.
                vmCountDownEnableJavaLangObjectNull = (vmCountDownEnableGet) == (null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (vmCountDownEnableJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if (!vmCountDownEnableJavaLangObjectNull) {
                    vmCountDownEnableValue = vmCountDownEnableGet;
                }
            }
            // 0x1a is 0x10, 0x8 and 0x2 together: invalidate, new model or phone change.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (vm != null) {
                    // read vm.phone
                    vmPhone = vm.phone;
                }
                updateLiveDataRegistration(1, vmPhone);


                if (vmPhone != null) {
                    // read vm.phone.getValue()
                    vmPhoneGet = vmPhone.getValue();
                }
            }
            // 0x1c is 0x10, 0x8 and 0x4 together: invalidate, new model or countdown text change.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (vm != null) {
                    // read vm.countDownText
                    vmCountDownText = vm.countDownText;
                }
                updateLiveDataRegistration(2, vmCountDownText);


                if (vmCountDownText != null) {
                    // read vm.countDownText.getValue()
                    vmCountDownTextGet = vmCountDownText.getValue();
                }
            }
        }
        // Each write uses the same mask as its read, so a view is set only from a value read in
        // this pass.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhoneNum, vmPhoneGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // tvVerifyCount takes its enabled state and its text from different bits, so a text
            // change leaves the enabled state as it was.
            this.tvVerifyCount.setEnabled(vmCountDownEnableValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvVerifyCount, vmCountDownTextGet);
        }
    }
}
