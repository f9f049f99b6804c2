/*
 * Shows a popup anchored at the bottom of the window that lists strings, and tapping a row marks
 * that row as the chosen one. The constructor stores the list, then init wires the cancel and
 * clear buttons and a RecyclerView whose adapter both reads and writes the shared choseP index.
 * showClearView toggles the clear button, and showView displays the popup at the bottom of the
 * anchor view's window.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.SimplePaddingDecoration;

import java.util.List;

public class ChosePopupWindow extends BasePopWindow {


    private TextView clear;
    /**
     * Adapter position of the chosen row. It starts at 0, so the first row carries the marker
     * until another row is tapped.
     */
    private int choseP;
    private List<String> data;

    public ChosePopupWindow(Context context, List<String> data) {
        super(context,R.layout.comm_popwindow_list_view);
        // Assigned before init, because init hands this list to the adapter and reads its size.
        this.data=data;
        init(context);
    }

    private void init(Context context) {
        View contentView = getContentView();


        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        clear = contentView.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ItemAdapter itemAdapter = new ItemAdapter(data);


        recyclerView.addItemDecoration(new SimplePaddingDecoration(context, DisplayUtil.dip2px(context, 0.6f), ContextCompat.getColor(context,R.color.comm_setting_divider)));
        // The adapter is its own click listener, so a tap updates choseP and then redraws every
        // row.
        itemAdapter.setOnItemClickListener(itemAdapter);

        recyclerView.setAdapter(itemAdapter);

        // limit the list to six visible rows
        if(data.size()>6){
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // Each row is taken as 46dp tall, so the height covers six rows and longer lists
            // scroll inside it. Lists of six or fewer keep the layout's own height.
            params.height= DisplayUtil.dip2px(context,46)*6;
            recyclerView.setLayoutParams(params);
        }
    }

    public void showClearView(boolean b){
        clear.setVisibility(b?View.VISIBLE:View.GONE);
    }
    public void showView(View v ) {
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);



    }

    class ItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

        ItemAdapter(@Nullable List<String> data) {
            super(R.layout.comm_item_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv,item);
            // Ties the chose view's visibility to whether this row's position equals choseP.
            helper.setGone(R.id.chose,helper.getAdapterPosition()==choseP);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            choseP=position;
            // Rebinds all rows so the marker moves from the old row to the new one.
            notifyDataSetChanged();
        }
    }
}
