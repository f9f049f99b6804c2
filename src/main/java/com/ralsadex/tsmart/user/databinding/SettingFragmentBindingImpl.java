/*
 * Binds a settings screen layout to three variables: an event handler, a user info bean and a
 * developer flag. Each setter stores its value, sets its own bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock, then updates
 * only the views whose bits are set. Nine small listener classes each hold the handler and forward
 * a click on one row to one handler method, and one instance of each is kept for reuse across
 * rebinds. The constructor maps the inflated views into slots, then invalidates everything so the
 * first pass binds every view.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralsadex.tsmart.common.binding.BindAdapters;
import com.ralsadex.tsmart.user.BR;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.SettingFragment;

/**
 * Slots 0 to 12 of the bindings array hold the root and the twelve views that carry binding
 * expressions. Slots 13 to 25 hold the id-only views listed in sViewsWithIds, for 26 slots in all.
 */
public class SettingFragmentBindingImpl extends SettingFragmentBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids of views with no binding expression to fixed slots 13 to 25. These slot
     * numbers must stay in step with the casts in the private constructor, or a field gets the
     * wrong view or the cast throws ClassCastException.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headiconLayout, 13);
        sViewsWithIds.put(R.id.txtRoomSetting, 14);
        sViewsWithIds.put(R.id.txtOtherDev, 15);
        sViewsWithIds.put(R.id.txtNotification, 16);
        sViewsWithIds.put(R.id.txtHelp, 17);
        sViewsWithIds.put(R.id.tv_cache_size, 18);
        sViewsWithIds.put(R.id.iv_end_arrow, 19);
        sViewsWithIds.put(R.id.txtDeveloper, 20);
        sViewsWithIds.put(R.id.imgArrowDevelop, 21);
        sViewsWithIds.put(R.id.txtAbout, 22);
        sViewsWithIds.put(R.id.imgArrowAbout, 23);
        sViewsWithIds.put(R.id.txtVersionState, 24);
        sViewsWithIds.put(R.id.imgRedPoint, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerGoToRoomSettingAndroidViewViewOnClickListener;
    /**
     * Each cached listener is created on the first bind that has a non-null handler. After that it
     * is re-pointed at the current handler instead of being rebuilt.
     */
    private OnClickListenerImpl1 mHandlerGoToAboutUsAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerGoToOtherSettingAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerGoToUserSettingAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerGoToDeveloperAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandlerGoToHelpAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mHandlerGoToSafeSettingAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mHandlerGoToMsgSettingAndroidViewViewOnClickListener;
    private OnClickListenerImpl8 mHandlerClearCacheAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root view and fills a 26-slot array, and the private constructor then
     * casts each slot to its view type.
     */
    public SettingFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to the superclass means no observable fields are tracked, which is why
     * onFieldChange never reacts.
     */
    private SettingFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Tags on the bound views are cleared once the views are captured, and the root is then
        // tagged with this binding by setRootTag.
        this.aboutLayout.setTag(null);
        this.developLayout.setTag(null);
        this.helpLayout.setTag(null);
        this.imgHeadIcon.setTag(null);
        this.layClearCache.setTag(null);
        this.laySafeSetting.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notificationLayout.setTag(null);
        this.otherDevLayout.setTag(null);
        this.roomSettingLayout.setTag(null);
        this.txtNickName.setTag(null);
        this.txtUserId.setTag(null);
        this.userinfoLayout.setTag(null);
        setRootTag(root);
        // Marks the whole binding dirty so the first executeBindings pass fills every view, even
        // if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit, and every mask tested in executeBindings (0x9,
                // 0xa, 0xc) includes it. For example, 0x8 & 0xa = 0x8 is non-zero, so the user
                // views are rebound even while user is still null.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value of mDirtyFlags, means a binding
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare. A value of the wrong type for a
        // known id fails with ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((SettingFragment.EventHandler) variable);
        }
        else if (BR.user == variableId) {
            setUser((com.ralsadex.tsmart.common.bean.UserInfoBean) variable);
        }
        else if (BR.developer == variableId) {
            setDeveloper((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable SettingFragment.EventHandler Handler) {
        // Each setter follows the same order: store the value, set its own bit under the lock,
        // notify observers of the property, then schedule a rebind. The handler owns bit 0x1.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.ralsadex.tsmart.common.bean.UserInfoBean User) {
        // The user owns bit 0x2. A null user is accepted and is read on the next pass as null
        // name, id and image URL.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Override
    public void setDeveloper(@Nullable java.lang.Boolean Developer) {
        // The developer flag owns bit 0x4, and a null value is treated as false when bound.
        this.mDeveloper = Developer;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.developer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered with the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing the flags under the lock means a setter called during this pass
        // sets fresh bits that cause another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every view in this pass sees the same values
        // even if a setter runs concurrently.
        com.ralsadex.tsmart.user.SettingFragment.EventHandler handler = mHandler;
        android.view.View.OnClickListener handlerGoToRoomSettingAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerGoToAboutUsAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerGoToOtherSettingAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerGoToUserSettingAndroidViewViewOnClickListener = null;
        // Starts at 0, which is View.VISIBLE, but it is only applied when the developer block
        // below has run and assigned it.
        int developerViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener handlerGoToDeveloperAndroidViewViewOnClickListener = null;
        java.lang.Boolean developer = mDeveloper;
        java.lang.String userUserId = null;
        java.lang.String userIdLabel = null;
        android.view.View.OnClickListener handlerGoToHelpAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerGoToSafeSettingAndroidViewViewOnClickListener = null;
        com.ralsadex.tsmart.common.bean.UserInfoBean user = mUser;
        android.view.View.OnClickListener handlerGoToMsgSettingAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerClearCacheAndroidViewViewOnClickListener = null;
        java.lang.String userHeadUrl = null;
        java.lang.String userNickName = null;

        // Handler or invalidate-all: rebuild the nine click listeners. With a null handler every
        // listener local stays null, so the apply step removes each row's click listener.
        if ((dirtyFlags & 0x9L) != 0) {



                // Each listener is created once and then reused, and setValue swaps in the current
                // handler and returns that same instance.
                if (handler != null) {
                    // read handler::goToRoomSetting
                    handlerGoToRoomSettingAndroidViewViewOnClickListener = (((mHandlerGoToRoomSettingAndroidViewViewOnClickListener == null) ? (mHandlerGoToRoomSettingAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerGoToRoomSettingAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToAboutUs
                    handlerGoToAboutUsAndroidViewViewOnClickListener = (((mHandlerGoToAboutUsAndroidViewViewOnClickListener == null) ? (mHandlerGoToAboutUsAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerGoToAboutUsAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToOtherSetting
                    handlerGoToOtherSettingAndroidViewViewOnClickListener = (((mHandlerGoToOtherSettingAndroidViewViewOnClickListener == null) ? (mHandlerGoToOtherSettingAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerGoToOtherSettingAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToUserSetting
                    handlerGoToUserSettingAndroidViewViewOnClickListener = (((mHandlerGoToUserSettingAndroidViewViewOnClickListener == null) ? (mHandlerGoToUserSettingAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerGoToUserSettingAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToDeveloper
                    handlerGoToDeveloperAndroidViewViewOnClickListener = (((mHandlerGoToDeveloperAndroidViewViewOnClickListener == null) ? (mHandlerGoToDeveloperAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerGoToDeveloperAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToHelp
                    handlerGoToHelpAndroidViewViewOnClickListener = (((mHandlerGoToHelpAndroidViewViewOnClickListener == null) ? (mHandlerGoToHelpAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandlerGoToHelpAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToSafeSetting
                    handlerGoToSafeSettingAndroidViewViewOnClickListener = (((mHandlerGoToSafeSettingAndroidViewViewOnClickListener == null) ? (mHandlerGoToSafeSettingAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mHandlerGoToSafeSettingAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::goToMsgSetting
                    handlerGoToMsgSettingAndroidViewViewOnClickListener = (((mHandlerGoToMsgSettingAndroidViewViewOnClickListener == null) ? (mHandlerGoToMsgSettingAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mHandlerGoToMsgSettingAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::clearCache
                    handlerClearCacheAndroidViewViewOnClickListener = (((mHandlerClearCacheAndroidViewViewOnClickListener == null) ? (mHandlerClearCacheAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mHandlerClearCacheAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // User or invalidate-all: read the three user strings, which stay null when user is null.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null user the id label is still built, because string concatenation turns
                // the null id into the text null after the fixed prefix.
                if (user != null) {
                    // read user.userId
                    userUserId = user.getUserId();
                    // read user.headUrl
                    userHeadUrl = user.getHeadUrl();
                    // read user.nickName
                    userNickName = user.getNickName();
                }
                // read ("Acme智慧家居用户ID：")+(user.userId)
                userIdLabel = ("Acme智慧家居用户ID：") + (userUserId);
        }
        // Developer or invalidate-all: compute the developer row's visibility.
        if ((dirtyFlags & 0xcL) != 0) {



                // read ViewDataBinding.safeUnbox(developer)
                boolean developerJavaLangObjectNull = ViewDataBinding.safeUnbox(developer);
            // safeUnbox maps a null Boolean to false, so null hides the row with View.GONE. This
            // inner test repeats the outer mask and records the chosen branch in the local flag
            // copy only (0x20 for visible, 0x10 for gone), leaving mDirtyFlags untouched.
            if((dirtyFlags & 0xcL) != 0) {
                if(developerJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read developer?View.VISIBLE:View.GONE
                developerViewVISIBLEViewGONE = ((developerJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }

        // The apply phase uses the same masks as the compute phase, so a view is touched only when
        // its inputs changed. For example, setDeveloper alone leaves 0x4, which matches only 0xc
        // and changes just the developer row's visibility.
        if ((dirtyFlags & 0x9L) != 0) {

            this.aboutLayout.setOnClickListener(handlerGoToAboutUsAndroidViewViewOnClickListener);
            this.developLayout.setOnClickListener(handlerGoToDeveloperAndroidViewViewOnClickListener);
            this.helpLayout.setOnClickListener(handlerGoToHelpAndroidViewViewOnClickListener);
            this.layClearCache.setOnClickListener(handlerClearCacheAndroidViewViewOnClickListener);
            this.laySafeSetting.setOnClickListener(handlerGoToSafeSettingAndroidViewViewOnClickListener);
            this.notificationLayout.setOnClickListener(handlerGoToMsgSettingAndroidViewViewOnClickListener);
            this.otherDevLayout.setOnClickListener(handlerGoToOtherSettingAndroidViewViewOnClickListener);
            this.roomSettingLayout.setOnClickListener(handlerGoToRoomSettingAndroidViewViewOnClickListener);
            this.userinfoLayout.setOnClickListener(handlerGoToUserSettingAndroidViewViewOnClickListener);
        }
        // Only the developer row is shown or hidden here, and its click listener is set separately
        // under mask 0x9.
        if ((dirtyFlags & 0xcL) != 0) {

            this.developLayout.setVisibility(developerViewVISIBLEViewGONE);
        }
        // The head image URL goes to BindAdapters.loadImage, and the name and id label use the
        // stock text adapter, which receives null text for a null user.
        if ((dirtyFlags & 0xaL) != 0) {

            BindAdapters.loadImage(this.imgHeadIcon, userHeadUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtNickName, userNickName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserId, userIdLabel);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler this listener forwards to, set by setValue before the listener is attached
         * to a view.
         */
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl setValue(SettingFragment.EventHandler value) {
            this.value = value;
            // Returns null for a null handler, so a cleared handler yields a cleared listener
            // rather than one holding null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked row view to the handler. value is non-null here because
            // executeBindings attaches this listener only after setValue with a non-null handler.
            this.value.goToRoomSetting(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl1 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as the first listener, forwarding the click to goToAboutUs on the about
            // row.
            this.value.goToAboutUs(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl2 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to goToOtherSetting, attached to the other-device row.
            this.value.goToOtherSetting(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl3 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to goToUserSetting, attached to the user info row at the top.
            this.value.goToUserSetting(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl4 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to goToDeveloper. The row it sits on may be hidden by the developer flag,
            // but the listener is still set whenever the handler changes.
            this.value.goToDeveloper(arg0); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl5 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to goToHelp, attached to the help row.
            this.value.goToHelp(arg0); 
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl6 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to goToSafeSetting, attached to the safe setting row.
            this.value.goToSafeSetting(arg0); 
        }
    }
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl7 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to goToMsgSetting, attached to the notification row.
            this.value.goToMsgSetting(arg0); 
        }
    }
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private SettingFragment.EventHandler value;
        public OnClickListenerImpl8 setValue(SettingFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to clearCache, attached to the clear-cache row.
            this.value.clearCache(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): user
        flag 2 (0x4L): developer
        flag 3 (0x8L): null
        flag 4 (0x10L): developer?View.VISIBLE:View.GONE
        flag 5 (0x20L): developer?View.VISIBLE:View.GONE
    flag mapping end*/
}
