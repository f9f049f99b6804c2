/*
 * Keeps a two-question verification screen in sync with a view model. Two question labels show the
 * model's question values with "1、" and "2、" prefixes, and two answer fields are bound both ways
 * to the model's answer values. Changes are recorded as bits in a shared dirty mask by setVm, by
 * onFieldChange for the four observed LiveData fields, or by invalidateAll. requestRebind later
 * runs executeBindings, which takes and clears the mask and refreshes only the views whose bits
 * are set, while typing in an answer field flows back into the model through the inverse
 * listeners.
 */
package com.ralsadex.tsmart.user.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class VerifyPqBindingImpl extends VerifyPqBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to its slot in the 17-entry bindings array; slots 5 to 16 hold views
        // reached by id, while slots 0 to 4 are the root and the four views located through their
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.lay_tip_1, 6);
        sViewsWithIds.put(R.id.tv_verify_tip, 7);
        sViewsWithIds.put(R.id.tv_error1, 8);
        sViewsWithIds.put(R.id.lay_set_new_code, 9);
        sViewsWithIds.put(R.id.tv_set_tip_1, 10);
        sViewsWithIds.put(R.id.piv_code_1, 11);
        sViewsWithIds.put(R.id.tv_error2, 12);
        sViewsWithIds.put(R.id.tv_set_tip_2, 13);
        sViewsWithIds.put(R.id.piv_code_2, 14);
        sViewsWithIds.put(R.id.tv_error3, 15);
        sViewsWithIds.put(R.id.tv_complete, 16);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener editAnswer1androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the first answer field's text changes and copies that text into
        // vm.checkAnswer1; if the view model or that LiveData is null, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of vm.checkAnswer1.value
            //         is vm.checkAnswer1.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editAnswer1);
            // localize variables for thread safety
            // vm
            com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel vm = mVm;
            // vm.checkAnswer1
            android.arch.lifecycle.MutableLiveData<java.lang.String> vmCheckAnswer1 = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.checkAnswer1 != null
            boolean vmCheckAnswer1JavaLangObjectNull = false;



            // mVm was read once into a local, so the null check and the write below use the same
            // model even if setVm runs meanwhile.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCheckAnswer1 = vm.checkAnswer1;

                vmCheckAnswer1JavaLangObjectNull = (vmCheckAnswer1) != (null);
                if (vmCheckAnswer1JavaLangObjectNull) {




                    vmCheckAnswer1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener editAnswer2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Mirrors the first answer listener for the second field and vm.checkAnswer2, whose
        // changes come back under local field id 0 and bit 0x1.
        @Override
        public void onChange() {
            // Inverse of vm.checkAnswer2.value
            //         is vm.checkAnswer2.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editAnswer2);
            // localize variables for thread safety
            // vm.checkAnswer2
            android.arch.lifecycle.MutableLiveData<java.lang.String> vmCheckAnswer2 = null;
            // vm.checkAnswer2 != null
            boolean vmCheckAnswer2JavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCheckAnswer2 = vm.checkAnswer2;

                vmCheckAnswer2JavaLangObjectNull = (vmCheckAnswer2) != (null);
                if (vmCheckAnswer2JavaLangObjectNull) {




                    vmCheckAnswer2.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * mapBindings walks the root view and fills a 17-slot array from tags and the id table above,
     * then hands that array to the private constructor.
     */
    public VerifyPqBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 given to the superclass is the number of observed local fields, matching ids 0 to 3
     * used by updateLiveDataRegistration and onFieldChange; the other arguments take each view
     * from its array slot.
     */
    private VerifyPqBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.support.v7.widget.AppCompatEditText) bindings[2]
            , (android.support.v7.widget.AppCompatEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ralsadex.tsmart.common.ui.PasswordInputView) bindings[11]
            , (com.ralsadex.tsmart.common.ui.PasswordInputView) bindings[14]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            );
        this.editAnswer1.setTag(null);
        this.editAnswer2.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvQuestion1.setTag(null);
        this.tvQuestion2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings reads all model values and attaches
        // the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is included in every mask executeBindings tests, so it alone refreshes
                // all four views, and it is the only bit that attaches the text watchers;
                // assigning rather than OR-ing is enough because it already covers the rest.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit waits for executeBindings, which resets the mask to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.vm is accepted; any other id leaves the binding untouched and returns false.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel Vm) {
        // Bit 0x10 makes the next pass re-read and re-register all four LiveData fields, so
        // observers move to the new model's fields, or are dropped when it is null.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration: 0 answer2, 1 answer1, 2
        // question2, 3 question1; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCheckAnswer2((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmCheckAnswer1((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmCheckQuestion2((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmCheckQuestion1((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCheckAnswer2(android.arch.lifecycle.MutableLiveData<java.lang.String> VmCheckAnswer2, int fieldId) {
        // Only whole-value changes (BR._all) mark a field dirty and report true. The four handlers
        // differ only in their bit: answer2 0x1, answer1 0x2, question2 0x4, question1 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCheckAnswer1(android.arch.lifecycle.MutableLiveData<java.lang.String> VmCheckAnswer1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCheckQuestion2(android.arch.lifecycle.MutableLiveData<java.lang.String> VmCheckQuestion2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCheckQuestion1(android.arch.lifecycle.MutableLiveData<java.lang.String> VmCheckQuestion1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so changes arriving while views are
        // updated set fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCheckAnswer2Value = null;
        java.lang.String tvQuestion2AndroidStringF2QuestionVmCheckQuestion2Value = null;
        java.lang.String vmCheckAnswer1Value = null;
        com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel vm = mVm;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmCheckAnswer2 = null;
        java.lang.String vmCheckQuestion2Value = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmCheckAnswer1 = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmCheckQuestion2 = null;
        java.lang.String tvQuestion1AndroidStringF2QuestionVmCheckQuestion1Value = null;
        java.lang.String vmCheckQuestion1Value = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmCheckQuestion1 = null;

        // 0x3f is the union of all six bits, and each block below tests its own bit plus 0x10 and
        // 0x20. Example: after setVm the mask is 0x10, so all four blocks run; after only
        // checkQuestion1 changes it is 0x8, so only the 0x38 block runs and only tvQuestion1 is
        // written.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // read vm.checkAnswer2
                    vmCheckAnswer2 = (vm != null) ? vm.checkAnswer2 : null;
                    updateLiveDataRegistration(0, vmCheckAnswer2);
                    // read vm.checkAnswer2.value
                    vmCheckAnswer2Value = vmCheckAnswer2 != null ? vmCheckAnswer2.getValue() : null;
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read vm.checkAnswer1
                    vmCheckAnswer1 = (vm != null) ? vm.checkAnswer1 : null;
                    updateLiveDataRegistration(1, vmCheckAnswer1);
                    // read vm.checkAnswer1.value
                    vmCheckAnswer1Value = vmCheckAnswer1 != null ? vmCheckAnswer1.getValue() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read vm.checkQuestion2
                    vmCheckQuestion2 = (vm != null) ? vm.checkQuestion2 : null;
                    updateLiveDataRegistration(2, vmCheckQuestion2);

                    // read @{vm.checkQuestion2.value}
                    vmCheckQuestion2Value = vmCheckQuestion2 != null ? vmCheckQuestion2.getValue() : null;
                    // The label gets a fixed ordinal prefix; for a question value "Color",
                    // tvQuestion2 shows "2、Color".
                    tvQuestion2AndroidStringF2QuestionVmCheckQuestion2Value = ("2、"+ vmCheckQuestion2Value);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read vm.checkQuestion1
                    vmCheckQuestion1 = (vm != null) ? vm.checkQuestion1 : null;
                    updateLiveDataRegistration(3, vmCheckQuestion1);

                    // read @{vm.checkQuestion1.value}
                    vmCheckQuestion1Value = vmCheckQuestion1 != null ? vmCheckQuestion1.getValue() : null;
                    tvQuestion1AndroidStringF2QuestionVmCheckQuestion1Value = ("1、"+ vmCheckQuestion1Value);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editAnswer1, vmCheckAnswer1Value);
        }
        // Watchers are attached only on a full refresh, so each answer field gets its inverse
        // listener once per invalidateAll rather than on every model change.
        if ((dirtyFlags & 0x20L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAnswer1, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAnswer1androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAnswer2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAnswer2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editAnswer2, vmCheckAnswer2Value);
        }
        // View writes use the same masks as the reads above, so a view is written only when its
        // value was computed in this pass.
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestion1, tvQuestion1AndroidStringF2QuestionVmCheckQuestion1Value);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestion2, tvQuestion2AndroidStringF2QuestionVmCheckQuestion2Value);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
