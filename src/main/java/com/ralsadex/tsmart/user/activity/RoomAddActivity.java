/*
 * Shows preset room names in a grid, and tapping one asks RoomViewModel to add it as a custom
 * location. The view model supplies the preset list and a loading flag, and its addRoomCallback
 * closes the screen once a result arrives.
 */
package com.ralsadex.tsmart.user.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.RoomAddAdapter;
import com.ralsadex.tsmart.user.databinding.RoomAddBinding;
import com.ralsadex.tsmart.user.viewmodel.RoomViewModel;

import java.util.List;

public class RoomAddActivity extends BaseBindingActivity<RoomAddBinding> {

  private RoomAddAdapter mAdapter;

  private RoomViewModel mViewModel;

  @Override protected int getLayoutId() {
    return R.layout.user_activity_room_add;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.user_str_add_room);
    // The view model is scoped to this activity, so its LiveData survive configuration changes.
    mViewModel = ViewModelProviders.of(this).get(RoomViewModel.class);
    // Observers are registered before mAdapter exists. LiveData delivers nothing until the
    // activity is started, by which time onCreate has set the adapter.
    subscribeUi();
    mAdapter = new RoomAddAdapter();
    mBinding.gvRoomAdd.setAdapter(mAdapter);
    mBinding.gvRoomAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomLocationBean item = (RoomLocationBean) mAdapter.getItem(position);
        // Only the tapped item's name is sent; the view model decides how the room is created.
        mViewModel.addCustomLocation(item.getLocationName());
      }
    });
  }

  private void subscribeUi() {
    mViewModel.getCriterionLocations().observe(this, new Observer<List<RoomLocationBean>>() {
      @Override public void onChanged(@Nullable List<RoomLocationBean> roomLocationBeans) {
        // A null list is ignored, so the adapter keeps its current data.
        if (roomLocationBeans != null) {
          mAdapter.setNewData(roomLocationBeans);
        }
      }
    });
    mViewModel.loading().observe(this, new Observer<Boolean>() {
      @Override public void onChanged(@Nullable Boolean loading) {
        if (loading == null) {
          return;
        }
        // true shows the adding message and false hides it.
        if (loading) {
          showLoading(R.string.user_str_under_add);
        } else {
          hideLoading();
        }
      }
    });

    mViewModel.addRoomCallback.observe(this, new Observer<Boolean>() {
      @Override public void onChanged(@Nullable Boolean success) {
        if (success == null) {
          return;
        }
        // Any non-null value closes the screen, including false.
        finish();
      }
    });
  }
}
