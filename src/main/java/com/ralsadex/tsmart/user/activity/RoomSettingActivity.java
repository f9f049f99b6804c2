/*
 * Shows the user's custom rooms in a list and lets them add or delete rooms. onCreate wires the
 * add button, attaches an observer to the view model's custom-location LiveData and then builds
 * the adapter. onStart calls the view model's start each time the screen becomes visible, and the
 * observer pushes each non-null list into the adapter. Adding goes through a text dialog into
 * addCustomLocation. Deleting asks for confirmation, drops the row from the adapter and passes the
 * room id to delCustomLocation.
 */
package com.ralsadex.tsmart.user.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.RoomSettingAdapter;
import com.ralsadex.tsmart.user.bean.RoomLocationWrap;
import com.ralsadex.tsmart.user.databinding.RoomSettingBinding;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.viewmodel.RoomViewModel;

import java.util.List;

@Route(path = "/user/roomSetting")
public class RoomSettingActivity extends BaseBindingActivity<RoomSettingBinding> {

    private RoomSettingAdapter mAdapter;
    private RoomViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_room_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_room_setting));

        // add room click listener
        mBinding.ivAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddRoomDialog();
            }
        });

        // The observer is attached before setupListView creates mAdapter. This works because
        // LiveData only delivers to an owner that is at least started, which happens after
        // onCreate has finished.
        mViewModel = ViewModelProviders.of(this).get(RoomViewModel.class);
        mViewModel.getCustomLocations().observe(this, new Observer<List<RoomLocationWrap>>() {
            @Override
            public void onChanged(@Nullable List<RoomLocationWrap> roomLocationWraps) {
                // A null list is ignored, so the adapter keeps the rows it already shows.
                if (roomLocationWraps != null) {
                    mAdapter.setNewData(roomLocationWraps);
                }
            }
        });

        setupListView();
    }

    private void showAddRoomDialog() {
        SettingHelper.showAddRoomDialog(this, new SettingHelper.DialogCallback() {
            @Override
            public void onClick(String content) {
                // The entered text goes to the view model as is; updating the list is left to the
                // LiveData observer above.
                mViewModel.addCustomLocation(content);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, after the observer exists, so each fresh result
        // reaches the list.
        mViewModel.start();
    }

    private void setupListView() {
        RecyclerView roomList = mBinding.roomList;
        mAdapter = new RoomSettingAdapter();
        mAdapter.setEditListener(new RoomSettingAdapter.RoomEditListener() {
            @Override
            public void onRoomDelete(String id, int position) {
                showConfirmDelete(id, position);
            }
        });

        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(mAdapter);
    }

    private void showConfirmDelete(String id, int location) {
        // Only the confirm button gets a listener; the null second listener leaves cancel with the
        // dialog's default handling.
        DialogUtil.getDoubleButtonDialog(this,
                getString(R.string.user_really_delete_room),
                getString(R.string.user_str_delete),
                getString(R.string.comm_cancel),
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        // The row is removed by the position captured when the delete icon was
                        // tapped, so the list changes at once; the view model is then told the
                        // room id to delete.
                        mAdapter.remove(location);
                        mViewModel.delCustomLocation(id);
                        dialog.dismiss();
                    }

                }, null).show();
    }
}
