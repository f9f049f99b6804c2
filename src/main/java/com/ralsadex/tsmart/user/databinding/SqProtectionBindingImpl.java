/*
 * Connects three question labels and three answer fields to a view model and three question
 * strings, with two-way flow for the answers. Setters and LiveData callbacks set bits in
 * mDirtyFlags under synchronized(this) and request a rebind. executeBindings then copies and
 * clears the bits and refreshes only the views whose inputs changed, re-registering the answer
 * LiveData objects as it goes. Text typed into an answer field goes back to the matching vm.answer
 * LiveData through an InverseBindingListener, which fires through the text watchers installed on a
 * full rebind.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;

public class SqProtectionBindingImpl extends SqProtectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 are not in this table: they hold the three question labels and three answer
        // fields, the views driven by expressions, whose tags the constructor clears after
        // mapBindings has found them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lay_chose1, 7);
        sViewsWithIds.put(R.id.tv_error1, 8);
        sViewsWithIds.put(R.id.lay_chose2, 9);
        sViewsWithIds.put(R.id.tv_error2, 10);
        sViewsWithIds.put(R.id.lay_chose3, 11);
        sViewsWithIds.put(R.id.tv_error3, 12);
        sViewsWithIds.put(R.id.btn_go_next, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Runs after the user edits editAnswer1. It copies the field's text into vm.answer1 only when
     * both vm and that LiveData are non-null; otherwise the edit stays in the view and the model
     * is left unchanged.
     */
    private android.databinding.InverseBindingListener editAnswer1androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.answer1
            //         is vm.answer1.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editAnswer1);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.ralsadex.tsmart.user.viewmodel.SetSqViewModel vm = mVm;
            // vm.answer1 != null
            boolean vmAnswer1JavaLangObjectNull = false;
            // vm.answer1
            android.arch.lifecycle.MutableLiveData<java.lang.String> vmAnswer1 = null;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmAnswer1 = vm.answer1;

                vmAnswer1JavaLangObjectNull = (vmAnswer1) != (null);
                if (vmAnswer1JavaLangObjectNull) {




                    // setValue notifies observers, including this binding, so the answer1 dirty
                    // bit is set and the field is refreshed with the same text on the next pass.
                    vmAnswer1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the editAnswer1 listener, but it copies editAnswer2's text into vm.answer2 when vm
     * and answer2 are both non-null.
     */
    private android.databinding.InverseBindingListener editAnswer2androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.answer2
            //         is vm.answer2.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editAnswer2);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.ralsadex.tsmart.user.viewmodel.SetSqViewModel vm = mVm;
            // vm.answer2 != null
            boolean vmAnswer2JavaLangObjectNull = false;
            // vm.answer2
            android.arch.lifecycle.MutableLiveData<java.lang.String> vmAnswer2 = null;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmAnswer2 = vm.answer2;

                vmAnswer2JavaLangObjectNull = (vmAnswer2) != (null);
                if (vmAnswer2JavaLangObjectNull) {




                    vmAnswer2.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern again: editAnswer3's text goes to vm.answer3, and a null vm or null answer3
     * drops the write.
     */
    private android.databinding.InverseBindingListener editAnswer3androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.answer3
            //         is vm.answer3.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editAnswer3);
            // vm
            com.ralsadex.tsmart.user.viewmodel.SetSqViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.answer3 != null
            boolean vmAnswer3JavaLangObjectNull = false;
            // vm.answer3
            android.arch.lifecycle.MutableLiveData<java.lang.String> vmAnswer3 = null;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmAnswer3 = vm.answer3;

                vmAnswer3JavaLangObjectNull = (vmAnswer3) != (null);
                if (vmAnswer3JavaLangObjectNull) {




                    vmAnswer3.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public SqProtectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indices 0 through 13; btn_go_next at 13 is the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SqProtectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 sets up the observed-field slots 0 to 2, which updateLiveDataRegistration and
        // onFieldChange use for answer3, answer2 and answer1 in that order, the reverse of the
        // field numbers.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[13]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.editAnswer1.setTag(null);
        this.editAnswer2.setTag(null);
        this.editAnswer3.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPtQuestion1.setTag(null);
        this.tvPtQuestion2.setTag(null);
        this.tvPtQuestion3.setTag(null);
        setRootTag(root);
        // invalidateAll runs after every view field is assigned and the tags are cleared, so the
        // first pass can safely touch all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings, so a full invalidation
                // refreshes every view. It is also the only bit that installs the text watchers.
                mDirtyFlags = 0x80L;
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
        // Each known id goes to its typed setter. An unknown id returns false with no change, and
        // a value of the wrong type throws at the cast.
        if (BR.vm == variableId) {
            setVm((com.ralsadex.tsmart.user.viewmodel.SetSqViewModel) variable);
        }
        else if (BR.question1 == variableId) {
            setQuestion1((String) variable);
        }
        else if (BR.question2 == variableId) {
            setQuestion2((String) variable);
        }
        else if (BR.question3 == variableId) {
            setQuestion3((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ralsadex.tsmart.user.viewmodel.SetSqViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 appears in the 0x89, 0x8a and 0x8c masks, so a new view model makes the next
            // pass read all three answers again and move their LiveData registrations from the old
            // model's objects to the new ones.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setQuestion1(@Nullable String Question1) {
        this.mQuestion1 = Question1;
        synchronized(this) {
            // 0x10 only affects the 0x90 checks, so setting question1 refreshes tvPtQuestion1 and
            // no other view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.question1);
        super.requestRebind();
    }
    @Override
    public void setQuestion2(@Nullable String Question2) {
        this.mQuestion2 = Question2;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.question2);
        super.requestRebind();
    }
    @Override
    public void setQuestion3(@Nullable String Question3) {
        this.mQuestion3 = Question3;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.question3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the registration indices in executeBindings: 0 is answer3, 1 is
        // answer2 and 2 is answer1. An unknown slot returns false, which means no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAnswer3((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmAnswer2((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmAnswer1((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAnswer3(android.arch.lifecycle.MutableLiveData<java.lang.String> VmAnswer3, int fieldId) {
        // A LiveData change arrives with BR._all. Only then is a bit set and true returned, so the
        // caller schedules a rebind; any other fieldId is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAnswer2(android.arch.lifecycle.MutableLiveData<java.lang.String> VmAnswer2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAnswer1(android.arch.lifecycle.MutableLiveData<java.lang.String> VmAnswer1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // new bits for the next rebind instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralsadex.tsmart.user.viewmodel.SetSqViewModel vm = mVm;
        java.lang.String vmAnswer3GetValue = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmAnswer3 = null;
        java.lang.String vmAnswer2GetValue = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmAnswer2 = null;
        java.lang.String vmAnswer1GetValue = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> vmAnswer1 = null;
        java.lang.String question1 = mQuestion1;
        java.lang.String question2 = mQuestion2;
        java.lang.String question3 = mQuestion3;
        boolean question1JavaLangObjectNull = false;
        boolean question2JavaLangObjectNull = false;
        boolean question3JavaLangObjectNull = false;

        // 0x8f is rebind-all, vm or any answer bit. If none is set, the answer reads and
        // registrations are skipped completely.
        if ((dirtyFlags & 0x8fL) != 0) {


            // 0x89 is rebind-all, vm or answer3. With a null vm, vmAnswer3 stays null, and
            // registering null in slot 0 drops the previous observer, so an old model's LiveData
            // no longer triggers rebinds.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (vm != null) {
                        // read vm.answer3
                        vmAnswer3 = vm.answer3;
                    }
                    updateLiveDataRegistration(0, vmAnswer3);


                    if (vmAnswer3 != null) {
                        // read vm.answer3.getValue()
                        vmAnswer3GetValue = vmAnswer3.getValue();
                    }
            }
            if ((dirtyFlags & 0x8aL) != 0) {

                    if (vm != null) {
                        // read vm.answer2
                        vmAnswer2 = vm.answer2;
                    }
                    updateLiveDataRegistration(1, vmAnswer2);


                    if (vmAnswer2 != null) {
                        // read vm.answer2.getValue()
                        vmAnswer2GetValue = vmAnswer2.getValue();
                    }
            }
            if ((dirtyFlags & 0x8cL) != 0) {

                    if (vm != null) {
                        // read vm.answer1
                        vmAnswer1 = vm.answer1;
                    }
                    updateLiveDataRegistration(2, vmAnswer1);


                    if (vmAnswer1 != null) {
                        // read vm.answer1.getValue()
                        vmAnswer1GetValue = vmAnswer1.getValue();
                    }
            }
        }
        // read question3 == null
        question3JavaLangObjectNull = (question3) == (null);
        // read question2 == null
        question2JavaLangObjectNull = (question2) == (null);
        // read question1 == null
        question1JavaLangObjectNull = (question1) == (null);
        // The 0x100 to 0x2000 bits record which branch of the null check was taken and are set on
        // the local copy only. Example: after setQuestion2("q") alone the copy is 0x20, so 0x8f
        // fails and the answers are skipped, 0xa0 matches, "q" is non-null so 0x400 is set, and
        // only tvPtQuestion2 gets "q".
        if ((dirtyFlags & 0x90L) != 0) {
            if(question1JavaLangObjectNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }

        if ((dirtyFlags & 0xa0L) != 0) {
            if(question2JavaLangObjectNull) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            if(question3JavaLangObjectNull) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }

        // A null question falls back to the user_str_please_chose resource, read through the
        // label's own resources. A non-null value is shown as is.
        if ((dirtyFlags & 0x90L) != 0) {
            // read question1 != null ? question1 : @string/user_str_please_chose
            question1 = ((question1JavaLangObjectNull) ? (tvPtQuestion1.getResources().getString(R.string.user_str_please_chose)) : (question1));
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // read question2 != null ? question2 : @string/user_str_please_chose
            question2 = ((question2JavaLangObjectNull) ? (tvPtQuestion2.getResources().getString(R.string.user_str_please_chose)) : (question2));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // read question3 != null ? question3 : @string/user_str_please_chose
            question3 = ((question3JavaLangObjectNull) ? (tvPtQuestion3.getResources().getString(R.string.user_str_please_chose)) : (question3));
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editAnswer1, vmAnswer1GetValue);
        }
        // The watchers feed the inverse listeners. They are installed only on a full rebind, which
        // happens once from the constructor unless invalidateAll is called again.
        if ((dirtyFlags & 0x80L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAnswer1, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAnswer1androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAnswer2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAnswer2androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAnswer3, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAnswer3androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editAnswer2, vmAnswer2GetValue);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            // vmAnswer3GetValue is null when vm, answer3 or its value is null, so the field is set
            // with null in those cases.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editAnswer3, vmAnswer3GetValue);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPtQuestion1, question1);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPtQuestion2, question2);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPtQuestion3, question3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: vm.answer3
        0x2L: vm.answer2
        0x4L: vm.answer1
        0x8L: vm
        0x10L: question1
        0x20L: question2
        0x40L: question3
        0x80L: rebind all
        0x100L / 0x200L: question1 != null / question1 == null
        0x400L / 0x800L: question2 != null / question2 == null
        0x1000L / 0x2000L: question3 != null / question3 == null
    flag mapping end*/
}
