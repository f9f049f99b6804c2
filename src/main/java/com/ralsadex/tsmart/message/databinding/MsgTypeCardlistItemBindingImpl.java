/*
 * Binds a MessageBean into the msg_type_cardlist_item views: the first display card's time fills
 * the time text, the embedText of that card's first inner card fills msgTextCarditem, and
 * isShowTime switches the time text between VISIBLE and GONE. setMsg, property changes on the
 * message and invalidateAll each set bits in mDirtyFlags and request a rebind; executeBindings
 * then takes and clears those bits and updates only the views whose inputs they cover. Every
 * access to the flags is made under the lock on this.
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

public class MsgTypeCardlistItemBindingImpl extends MsgTypeCardlistItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3, 4 and 5 of the bindings array are filled from these view ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_time_relativelayout, 3);
        sViewsWithIds.put(R.id.context_relativelayout, 4);
        sViewsWithIds.put(R.id.msg_img_carditem, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public MsgTypeCardlistItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in all: 1 is the time text, 2 the message text, and 3 to 5 the id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MsgTypeCardlistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[4]
            , (NiceImageView) bindings[5]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            );
        // Tags of the bound views are reset to null once mapBindings has located them.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msgTextCarditem.setTag(null);
        this.textTimeTextview.setTag(null);
        setRootTag(root);
        // Flag 0x4 forces the first pass to set both texts and the visibility even when no message
        // has been set, which gives null texts and GONE.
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
        // Only BR.msg is accepted; any other id returns false and changes nothing.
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
        // Registering the message as local field 0 routes its property change events to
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
        // Only local field 0, the message, is ever registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMsg((MessageBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMsg(MessageBean Msg, int fieldId) {
        // A whole-object change marks 0x1 like a new message; an isShowTime change marks only 0x2;
        // other properties return false, so no rebind is requested.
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
        // Taking and zeroing the flags under the lock lets a change during this pass queue a new
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageBean msg = mMsg;
        String msgDisplayCardsDisplayCardsCardsCardsBeanEmbedText = null;
        String msgDisplayCardsDisplayCardsMsgTime = null;
        int msgIsShowTimeViewGONEViewVISIBLE = 0;
        boolean msgIsShowTime = false;
        List<MessageBean.DisplayCardsBean> msgDisplayCards = null;
        MessageBean.DisplayCardsBean msgDisplayCards0 = null;
        List<MessageBean.DisplayCardsBean.CardsBean> msgDisplayCards0Cards = null;
        MessageBean.DisplayCardsBean.CardsBean msgDisplayCards0CardsCardsBean = null;

        // Any of the three bits rereads isShowTime; with a null message it stays false and the
        // time text is hidden.
        if ((dirtyFlags & 0x7L) != 0) {

                if(msg != null) {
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

            // Texts need 0x1 or 0x4. Example: flags 0x2 from an isShowTime event give 0x2 & 0x5 =
            // 0, so the texts stay as they were and only the visibility is rewritten.
            if ((dirtyFlags & 0x5L) != 0) {
                if(msg != null) {
                    // read msg.displayCards
                    msgDisplayCards = msg.getDisplayCards();
                }
                // read msg.displayCards[0]
                msgDisplayCards0 = ((msgDisplayCards) != null && !msgDisplayCards.isEmpty()) ? msgDisplayCards.get(0) : null;
                // An absent or empty displayCards list leaves msgDisplayCards0 null, so both texts
                // are set to null.
                if(msgDisplayCards0 != null) {
                    // read msg.displayCards[0].msgTime
                    msgDisplayCardsDisplayCardsMsgTime = msgDisplayCards0.getMsgTime();
                    // read msg.displayCards[0].cards
                    msgDisplayCards0Cards = msgDisplayCards0.getCards();
                }
                // read msg.displayCards[0].cards[0]
                msgDisplayCards0CardsCardsBean = ((msgDisplayCards0Cards) != null && !msgDisplayCards0Cards.isEmpty()) ? msgDisplayCards0Cards.get(0) : null;
                // An absent or empty cards list gives null embedText, while the time text can
                // still be set.
                if(msgDisplayCards0CardsCardsBean != null) {
                    // read msg.displayCards[0].cards[0].embedText
                    msgDisplayCardsDisplayCardsCardsCardsBeanEmbedText = msgDisplayCards0CardsCardsBean.getEmbedText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.msgTextCarditem, msgDisplayCardsDisplayCardsCardsCardsBeanEmbedText);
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
