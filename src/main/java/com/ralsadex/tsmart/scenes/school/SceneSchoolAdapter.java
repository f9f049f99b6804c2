/*
 * Binds each scene type item to a row showing its title and picture, and opens the detail screen
 * for the tapped row.
 */
package com.ralsadex.tsmart.scenes.school;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.SceneTypeItem;
import com.ralsadex.tsmart.scenes.R;

import java.util.List;

public class SceneSchoolAdapter extends BaseQuickAdapter<SceneTypeItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public SceneSchoolAdapter(@Nullable List<SceneTypeItem> data) {
        super(R.layout.item_view_secne_school, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, SceneTypeItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.image);
        imageView.setBackgroundResource(item.getImageRes());

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // mContext is the context field kept by BaseQuickAdapter. The position indexes the
        // adapter's current data list.
        SceneDetailActivity.enter(mContext, getData().get(position));
    }
}
