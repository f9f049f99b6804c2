/*
 * Binds the user info screen to a user bean and an event handler. The constructor collects 22
 * views, passes them to the base class and creates six numbered click listeners. setHandler and
 * setUser store a variable, set a dirty bit and request a rebind. executeBindings later reads and
 * clears those bits, attaches the listeners only on a full invalidate, and copies user fields into
 * the image and text views. A click comes back through _internalCallbackOnClick, which picks the
 * handler method by listener number and uses the handler held at click time.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.generated.callback.OnClickListener;

public class UserInfoActivityBindingImpl extends UserInfoActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps each view id to its slot in the bindings array; slots 11 to 21 are filled from this
        // table, while slots 0 to 10 are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgArrow0, 11);
        sViewsWithIds.put(R.id.imgArrow1, 12);
        sViewsWithIds.put(R.id.qrcodeLayout, 13);
        sViewsWithIds.put(R.id.tidLayout, 14);
        sViewsWithIds.put(R.id.phoneLayout, 15);
        sViewsWithIds.put(R.id.txtPhoneNum, 16);
        sViewsWithIds.put(R.id.txtgender, 17);
        sViewsWithIds.put(R.id.imgArrow3, 18);
        sViewsWithIds.put(R.id.txtAddress1, 19);
        sViewsWithIds.put(R.id.imgArrow4, 20);
        sViewsWithIds.put(R.id.txtSecurity, 21);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Bit 0x1 means the handler changed, 0x2 the user changed and 0x4 a full invalidate; the
     * initial -1 sets every bit, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public UserInfoActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the bindings array, one slot for each index from 0 to 21 read by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private UserInfoActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange always
        // returns false. The casts must follow the base constructor's parameter order, and each
        // index picks that view out of the bindings array.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[20]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[17]
        );
        // Clears the tags of the views that are now held in fields.
        this.addressLayout.setTag(null);
        this.genderLayout.setTag(null);
        this.headiconLayout.setTag(null);
        this.imgUserhead.setTag(null);
        this.loginoutLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameLayout.setTag(null);
        this.securityLayout.setTag(null);
        this.txtAddress.setTag(null);
        this.txtNickname.setTag(null);
        this.txtUserTid.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first bind, which attaches the listeners and fills the user views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are replaced by 0x4; since 0x4 lies in
            // both masks that executeBindings tests, one full invalidate attaches the listeners
            // and refreshes the user fields.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from a setter or invalidate until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An unknown id returns false so the caller learns the variable was not taken; a value of
        // the wrong type fails at the cast.
        if (BR.handler == variableId) {
            setHandler((com.ralsadex.tsmart.user.activity.UserInfoActivity.EventHandler) variable);
        } else if (BR.user == variableId) {
            setUser((com.ralsadex.tsmart.common.bean.UserInfoBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.ralsadex.tsmart.user.activity.UserInfoActivity.EventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x1 is in neither mask that executeBindings tests, so a new handler redraws
            // nothing. The listeners read mHandler when clicked, so the new handler still takes
            // effect.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable com.ralsadex.tsmart.common.bean.UserInfoBean User) {
        this.mUser = User;
        synchronized (this) {
            // 0x2 lies in mask 0x6, so the next pass re-reads every user field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during binding leaves
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userUserId = null;
        com.ralsadex.tsmart.user.activity.UserInfoActivity.EventHandler Handler = mHandler;
        java.lang.String userNickName = null;
        java.lang.String userHeadUrl = null;
        java.lang.String userAddressAddressText = null;
        com.ralsadex.tsmart.common.bean.UserInfoBean User = mUser;

        // Example: after setUser the flags are 0x2, and 0x2 & 0x6 is nonzero, so the fields are
        // read; after only setHandler, 0x1 & 0x6 is 0, so this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null user, or a null address, leaves the matching strings null, and those nulls
            // are still passed to the views below.
            if (User != null) {
                // read user.userId
                userUserId = User.getUserId();
                // read user.nickName
                userNickName = User.getNickName();
                // read user.headUrl
                userHeadUrl = User.getHeadUrl();
                // read user.address
                com.ralsadex.tsmart.common.bean.AddressBean userAddress = User.getAddress();

                if (userAddress != null) {
                    // read user.address.addressText
                    userAddressAddressText = userAddress.getAddressText();
                }
            }
        }
        // Only a full invalidate attaches the listeners; the listener objects are final, so a user
        // or handler change needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addressLayout.setOnClickListener(mCallback4);
            this.genderLayout.setOnClickListener(mCallback3);
            this.headiconLayout.setOnClickListener(mCallback1);
            this.loginoutLayout.setOnClickListener(mCallback6);
            this.nameLayout.setOnClickListener(mCallback2);
            this.securityLayout.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // This uses the same 0x6 mask as the read block, so the values written here are always
            // the ones just read.
            com.ralsadex.tsmart.common.binding.BindAdapters.loadImage(this.imgUserhead, userHeadUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtAddress, userAddressAddressText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtNickname, userNickName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserTid, userUserId);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.ralsadex.tsmart.user.activity.UserInfoActivity.EventHandler Handler = mHandler;

        // sourceId is the number given to the listener at construction; any number outside 1 to 6
        // does nothing.
        switch (sourceId) {
            case 1: {

                // Every case checks for a null handler, so clicks made before setHandler are
                // ignored.
                handlerJavaLangObjectNull = (Handler) != (null);
                if (handlerJavaLangObjectNull) {


                    Handler.onChoseHeadImg();
                }
                break;
            }
            case 2: {

                handlerJavaLangObjectNull = (Handler) != (null);
                if (handlerJavaLangObjectNull) {


                    Handler.onModifyNick();
                }
                break;
            }
            case 3: {

                handlerJavaLangObjectNull = (Handler) != (null);
                if (handlerJavaLangObjectNull) {


                    Handler.test();
                }
                break;
            }
            case 4: {

                handlerJavaLangObjectNull = (Handler) != (null);
                if (handlerJavaLangObjectNull) {


                    Handler.openAddressPage();
                }
                break;
            }
            case 5: {

                handlerJavaLangObjectNull = (Handler) != (null);
                if (handlerJavaLangObjectNull) {


                    Handler.goToAccountMgr();
                }
                break;
            }
            case 6: {

                handlerJavaLangObjectNull = (Handler) != (null);
                if (handlerJavaLangObjectNull) {


                    Handler.onLoginOut();
                }
                break;
            }
        }
    }
}
