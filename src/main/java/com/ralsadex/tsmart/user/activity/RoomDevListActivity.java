/*
 * Shows one room: its name, a three-column grid of its devices and a device count. ARouter
 * injection in onCreate fills mLocationBean, and it must run before subscribeUi and initView,
 * which both read it. Rename and delete are offered only when the bean reports canDelete. A rename
 * updates the label and posts EditLocationEvent after the view model confirms it. A delete goes
 * ahead only for a room with no devices, and delRoomCallback then closes the screen.
 */
package com.ralsadex.tsmart.user.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.event.EditLocationEvent;
import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.databinding.RoomDevListBinding;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.viewmodel.RoomViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间设备列表.
 */
@Route(path = "/user/room_dev_list")
public class RoomDevListActivity extends BaseBindingActivity<RoomDevListBinding> {
    /**
     * Must equal the extra name the generated injector reads, or mLocationBean stays null.
     */
    private static final String KEY_ROOM = "key_room";
    @Autowired(name = KEY_ROOM)
    RoomLocationBean mLocationBean;

    private RoomViewModel mViewModel;

    private BaseQuickAdapter<Device, BaseViewHolder> mListAdapter;

    /**
     * Navigates through ARouter with the bean as a Parcelable extra under KEY_ROOM.
     */
    public static void start(RoomLocationBean locationBean) {
        ARouter.getInstance().build("/user/room_dev_list")
                .withParcelable(KEY_ROOM, locationBean)
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_room_devlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mLocationBean from the intent; every later step dereferences it.
        ARouter.getInstance().inject(this);
        setToolBarTitle(getString(R.string.user_room_info));
        mViewModel=ViewModelProviders.of(this).get(RoomViewModel.class);
        subscribeUi();
        initView();
    }

    private void initView() {
        setupRecyclerView();
        ItemView itemRoomName = mBinding.itemRoomName;
        itemRoomName.setContent(mLocationBean.getLocationName());
        boolean canDelete=mLocationBean.canDelete();
        // The arrow icon, the rename click and the delete menu all follow canDelete.
        itemRoomName.setRightIvVisible(canDelete);
        if (canDelete) {
            itemRoomName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModifyNameDialog();
                }
            });

            showRightTextMenu(getString(R.string.user_str_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDelete();
                }
            });
        }
    }

    private void showConfirmDelete() {
        DialogUtil.getDoubleButtonDialog(this
                , getString(R.string.user_really_delete_room), getString(R.string.user_str_delete)
                , getString(R.string.comm_cancel), new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View v, BaseDialog dialog) {
                // The stored device count decides this, not the list loaded by subscribeUi.
                if(isEmptyRoom(mLocationBean.getDeviceCount())){
                    mViewModel.delCustomLocation(mLocationBean.getLocationId());
                }
                else{
                    ToastUtil.showSafe(R.string.user_cant_delete_for_dev);
                }

                // The dialog closes whether or not the delete was sent.
                dialog.dismiss();
            }
        }, null).show();
    }

    /**
     * A null or "" count gives true, and so does "0"; "2" or "00" gives false.
     */
    private boolean isEmptyRoom(String deviceCount){
        return TextUtils.isEmpty(deviceCount) || "0".equals(deviceCount);
    }

    private void showModifyNameDialog() {
        SettingHelper.showModifyNameDialog(this, mLocationBean.getLocationName(),
                new SettingHelper.DialogCallback() {
                    @Override
                    public void onClick(final String inputMsg) {
                        updateLocationName(inputMsg);
                    }
                });
    }

    /**
     * 更新房间名称
     */
    private void updateLocationName(final String name) {
        // Each rename gets a new LiveData from the view model, with its own observer tied to this
        // activity.
        mViewModel.updateLocationName(mLocationBean.getLocationId(), name)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean success) {
                        // The label changes and the event is posted only after success; on failure
                        // the old name stays.
                        if (success) {
                            EventBus.getDefault().post(new EditLocationEvent("", mLocationBean.getLocationId(), name));
                            mBinding.itemRoomName.setContent(name);
                        }
                    }
                });
    }


    private void setupRecyclerView() {
        RecyclerView devList = mBinding.devList;
        // Each row shows the device name, and Glide loads its icon from the head URL.
        mListAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.user_item_dev_list) {
            @Override
            protected void convert(BaseViewHolder holder, Device item) {
                holder.setText(R.id.tv_dev_name, item.getDeviceName());
                Glide.with(mContext).load(item.getHeadUrl()).into((ImageView) holder.getView(R.id.iv_dev_icon));
            }
        };
        // Three columns per row.
        devList.setLayoutManager(new GridLayoutManager(this, 3));
        devList.setAdapter(mListAdapter);
    }

    private void subscribeUi() {
        mViewModel.delRoomCallback.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean delRoom) {
                if (delRoom == null) {
                    return;
                }
                // Any non-null value closes the screen, whatever its truth value.
                RoomDevListActivity.this.finish();
            }
        });
        mViewModel.loadDevicesByLocationId(mLocationBean.getLocationId()).observe(this, new Observer<List<Device>>() {
            @Override
            public void onChanged(@Nullable List<Device> devices) {
                // A null list is skipped, so the empty flag, adapter and count keep their previous
                // values.
                if (devices == null) {
                    return;
                }
                mBinding.setEmpty(devices.isEmpty());
                mListAdapter.setNewData(devices);
                // The count comes from the loaded list size; for example, three devices format 3
                // into the count string.
                mBinding.tvDevCount.setText(String.format(getString(R.string.user_str_devcount_bylocation), devices.size()));
            }
        });

        mViewModel.loading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (loading == null) {
                    return;
                }
                if (loading) {
                    // This view model's loading flag shows the deleting message.
                    showLoading(R.string.user_str_under_del);
                } else {
                    hideLoading();
                }
            }
        });
    }
}
