/*
 * Fills the msg_type_card views from a MessageBean: the first display card's time goes to the time
 * text, the title of that card's first inner card goes to the second text view, and isShowTime
 * sets the time text's visibility. State is tracked in mDirtyFlags: setMsg, a property change on
 * the message, or invalidateAll set bits and request a rebind, and executeBindings later takes and
 * clears those bits to decide which views to update. Every read and write of the flags holds the
 * lock on this.
 */
package com.ralsadex.tsmart.message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.ui.NiceImageView;
import com.ralsadex.tsmart.message.BR;
import com.ralsadex.tsmart.message.R;

import java.util.List;

public class MsgTypeCardBindingImpl extends MsgTypeCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by binding tag land in slots 3 to 5 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_time_relativelayout, 3);
        sViewsWithIds.put(R.id.context_relativelayout, 4);
        sViewsWithIds.put(R.id.card_head_img, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public MsgTypeCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in all; slots 1 and 2 are the text views that receive values, and 3 to 5 come
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MsgTypeCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; only the message is registered, as local field
        // 0.
        super(bindingComponent, root, 1
            , (NiceImageView) bindings[5]
            , (RelativeLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Tags of the bound views are reset once mapBindings has located them; mboundView2 is kept
        // here because the base class has no field for it.
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.textTimeTextview.setTag(null);
        setRootTag(root);
        // Sets flag 0x4 so the first executeBindings updates every view even before a message is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any variable id other than BR.msg, leaving the binding unchanged.
        if (BR.msg == variableId) {
            setMsg((MessageBean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setMsg(@Nullable MessageBean Msg) {
        // Registers the new message as local field 0 so its property changes come back through
        // onFieldChange.
        updateRegistration(0, Msg);
        this.mMsg = Msg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.msg);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMsg((MessageBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMsg(MessageBean Msg, int fieldId) {
        // BR._all means the whole object changed, so it marks 0x1 like setMsg; isShowTime marks
        // only 0x2; any other property returns false and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isShowTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a change arriving during this pass
            // sets fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageBean msg = mMsg;
        boolean msgIsShowTime = false;
        List<MessageBean.DisplayCardsBean> msgDisplayCards = null;
        String msgDisplayCardsDisplayCardsMsgTime = null;
        int msgIsShowTimeViewGONEViewVISIBLE = 0;
        MessageBean.DisplayCardsBean msgDisplayCards0 = null;
        List<MessageBean.DisplayCardsBean.CardsBean> msgDisplayCards0Cards = null;
        MessageBean.DisplayCardsBean.CardsBean msgDisplayCards0CardsCardsBean = null;
        String msgDisplayCards0CardsCardsBeanTitle = null;

        // Bits 0x7 cover msg, isShowTime and invalidateAll; a null msg leaves msgIsShowTime false,
        // so the time text becomes GONE.
        if ((dirtyFlags & 0x7L) != 0) {



                if (msg != null) {
                    // read msg.isShowTime
                    msgIsShowTime = msg.getIsShowTime();
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(msgIsShowTime) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            // read msg.isShowTime ? View.VISIBLE : View.GONE
            msgIsShowTimeViewGONEViewVISIBLE = ((msgIsShowTime) ? (View.VISIBLE) : (View.GONE));


            // Only 0x1 or 0x4 refresh the texts; a lone isShowTime change gives 0x2 & 0x5 = 0, so
            // only the visibility is recomputed.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (msg != null) {
                        // read msg.displayCards
                        msgDisplayCards = msg.getDisplayCards();
                    }


                    // Each step checks for null and empty lists, so a message without display
                    // cards or inner cards binds null text instead of throwing.
                    if (msgDisplayCards != null && !msgDisplayCards.isEmpty()) {
                        // read msg.displayCards[0]
                        msgDisplayCards0 = msgDisplayCards.get(0);
                    }


                    if (msgDisplayCards0 != null) {
                        // read msg.displayCards[0].msgTime
                        msgDisplayCardsDisplayCardsMsgTime = msgDisplayCards0.getMsgTime();
                        // read msg.displayCards[0].cards
                        msgDisplayCards0Cards = msgDisplayCards0.getCards();
                    }


                    if (msgDisplayCards0Cards != null && !msgDisplayCards0Cards.isEmpty()) {
                        // read msg.displayCards[0].cards[0]
                        msgDisplayCards0CardsCardsBean = msgDisplayCards0Cards.get(0);
                    }


                    if (msgDisplayCards0CardsCardsBean != null) {
                        // read msg.displayCards[0].cards[0].title
                        msgDisplayCards0CardsCardsBeanTitle = msgDisplayCards0CardsCardsBean.getTitle();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, msgDisplayCards0CardsCardsBeanTitle);
            TextViewBindingAdapter.setText(this.textTimeTextview, msgDisplayCardsDisplayCardsMsgTime);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.textTimeTextview.setVisibility(msgIsShowTimeViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msg
        flag 1 (0x2L): msg.isShowTime
        flag 2 (0x4L): null
    flag mapping end*/
}
