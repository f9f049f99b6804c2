/*
 * Shows a list of labelled rows with a check mark that each click toggles, and turns the checks
 * into a code of one '1' or '0' per row, in list order. setRepeatCode loads such a code into the
 * rows, and clear resets them all.
 */
package com.ralsadex.tsmart.scenes.effecttime;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.scenes.R;

import java.util.List;

/**
 * @describe：自定义的多选框
 */
public class MultiChoseAdapter extends BaseQuickAdapter<MultiChoseAdapter.ChoseModel, BaseViewHolder> {

    public MultiChoseAdapter(@Nullable List<ChoseModel> data) {
        super(R.layout.scene_item_multi_chose, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ChoseModel item) {
        holder.setText(R.id.tv_chose_title, item.text);
        holder.setVisible(R.id.iv_chose, item.check);

        // The listener flips the model's own flag and redraws the whole list, so the marks always
        // follow the models.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean check = item.check;
                item.check = !check;

                MultiChoseAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Seven rows with only the first and last checked give "1000001"; an empty list gives an empty
     * string.
     */
    public String getRepeatCode() {
        final StringBuilder builder = new StringBuilder();
        for (ChoseModel mDatum : getData()) {
            builder.append(mDatum.check ? "1" : "0");
        }
        return builder.toString();
    }

    /**
     * This only sets flags and never clears them, so any earlier checks remain. Characters past
     * the end of the list are ignored.
     */
    public void setRepeatCode(String mRepeatCode) {
        //这里假设已经全部设置好了!
        for (int i = 0; i < mRepeatCode.length() && i < getData().size(); i++) {
            if (mRepeatCode.charAt(i) == '1') {
                getData().get(i).check = true;
            }
        }
        MultiChoseAdapter.this.notifyDataSetChanged();
    }

    // 清空所有的选择状态
    public void clear() {
        for (ChoseModel mDatum : getData()) {
            mDatum.check = false;
        }
        notifyDataSetChanged();
    }


    /**
     * Mutable item model; check starts false and is changed in place by clicks, setRepeatCode and
     * clear.
     */
    public static class ChoseModel {
        public String text;
        public boolean check;

        public ChoseModel(String text) {
            this.text = text;
            this.check = false;
        }
    }
}
