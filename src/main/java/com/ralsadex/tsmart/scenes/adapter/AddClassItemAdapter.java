/*
 * Binds class entries for the add dialog: each row shows a bold title and a left image, both taken
 * from resource ids held by the item.
 */
package com.ralsadex.tsmart.scenes.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.ClassItem;

public class AddClassItemAdapter extends BaseQuickAdapter<ClassItem, BaseViewHolder> {


    public AddClassItemAdapter() {
        super(R.layout.scene_dialog_add_class_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, ClassItem item) {

        ItemView itemView = helper.getView(R.id.scene_add_class_item);

        // getItemNameStr is used as a string resource id and resolved through the view's context.
        itemView.setTitleAndBold(itemView.getContext().getString(item.getItemNameStr()));
        itemView.setLeftImage(item.getResId());

    }
}
