/*
 * Picks and inflates the layout for a chat message by its numeric type, returning either a data
 * binding or a plain View. Types 0 to 4 map to the text layout and four card layouts. Any other
 * value, including a negative one, gets the text layout. Both methods use the same mapping and
 * inflate without attaching to the parent.
 */
package com.ralsadex.tsmart.message.template;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.tsmart.message.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class TemplateFactory {
    private static final String TAG = "TemplateFactory";

    private static final int RES_TEXT_BINDING = R.layout.msg_type_text;
    private static final int RES_CARDTYPE1_BINDING = R.layout.msg_type_card;
    /**
     * Type 2 uses a card list item layout, unlike the standalone card layouts of types 1, 3 and 4.
     */
    private static final int RES_CARDTYPE2_BINDING = R.layout.msg_type_cardlist_item;
    private static final int RES_CARDTYPE3_BINDING = R.layout.msg_type_card3;
    private static final int RES_CARDTYPE4_BINDING = R.layout.msg_type_card4;

    // Unknown types fall back to the text layout
    public static ViewDataBinding getTemplateBinding(Context context, int type, ViewGroup parent){
        TLogUtils.iTag(TAG,"type: " + type);
        // Type 4 gets the card4 layout, matching getTemplate.
        switch (type){
            case 0:
                // attachToParent is false, so parent only supplies layout params, and adding the
                // returned root view to parent is left to the caller.
                return DataBindingUtil.inflate(LayoutInflater.from(context),RES_TEXT_BINDING,parent,false);
            case 1:
                return DataBindingUtil.inflate(LayoutInflater.from(context),RES_CARDTYPE1_BINDING,parent,false);
            case 2:
                return DataBindingUtil.inflate(LayoutInflater.from(context),RES_CARDTYPE2_BINDING,parent,false);
            case 3:
                return DataBindingUtil.inflate(LayoutInflater.from(context),RES_CARDTYPE3_BINDING,parent,false);
            case 4:
                return DataBindingUtil.inflate(LayoutInflater.from(context),RES_CARDTYPE4_BINDING,parent,false);
            default:
                return DataBindingUtil.inflate(LayoutInflater.from(context),RES_TEXT_BINDING,parent,false);
        }
    }

    /**
     * Same type-to-layout mapping, but returns a bare View with no binding object. Callers that
     * need generated binding fields must use getTemplateBinding instead.
     */
    public static View getTemplate(LayoutInflater inflater, ViewGroup parent, int type){
        if (type == 0){

            return inflater.inflate(RES_TEXT_BINDING,parent,false);
        }else if (type == 1){

            return inflater.inflate(RES_CARDTYPE1_BINDING,parent,false);
        }else if (type == 2){

            return inflater.inflate(RES_CARDTYPE2_BINDING,parent,false);
        }else if (type == 3){

            return inflater.inflate(RES_CARDTYPE3_BINDING,parent,false);
        }else if (type == 4){

            return inflater.inflate(RES_CARDTYPE4_BINDING,parent,false);
        }
        // Reached for any type outside 0 to 4. For example, type 7 or -1 inflates the text layout.
        return inflater.inflate(RES_TEXT_BINDING,parent,false);
    }
}
