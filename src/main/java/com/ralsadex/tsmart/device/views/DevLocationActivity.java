/*
 * Lets the user pick the room of one device and submit it through the device presenter. The device
 * id arrives as the "devId" extra and is looked up in DeviceDB; if no device is found, the screen
 * finishes before any view is set up. init flattens the rooms into adapter rows: a default header,
 * the preset rooms, then a custom header and the custom rooms, checking the row that matches the
 * device's current location. A CustomRoomChangeEvent rebuilds those rows. On a successful change
 * the local device is updated, a DevModifyAttributeEvent is posted and the screen closes. Push
 * notices that remove this device also close it.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.FlatLocationItem;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBeanDao;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.CustomRoomChangeEvent;
import com.ralsadex.tsmart.common.event.PushNoticeEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DevLocationAdapter;
import com.ralsadex.tsmart.device.databinding.DevLocationActivityBinding;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.presenter.DevicePresenterImpl;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 设置设备位置
 */
public class DevLocationActivity extends BaseBindingActivity<DevLocationActivityBinding> {

    private Context context = this;
    private RecyclerView lsLocation;
    private List<RoomLocationBean> roomList = null;
    private RoomLocationBeanDao mLocationBeanDao;
    /**
     * Rows shown by the adapter; the same list object is cleared and refilled by each init and
     * handed to the adapter.
     */
    private List<FlatLocationItem> locationList = new ArrayList<>();
    private DevLocationAdapter locationAdapter = null;
    /**
     * Resolved once in onCreate; every later method reads its location name and id.
     */
    private Device curDevice = null;

    @Override
    protected int getLayoutId() {
        return R.layout.dev_activity_setdevlocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The key must match the one written by enterDevLocationActiivty.
        String deviceid = intent.getStringExtra("devId");
        curDevice = DeviceDB.getDeviceByDeviceId(deviceid);
        if(curDevice == null ){
            TLogUtils.d("onCreate: device null, finish");
            // Returns before initView, so neither the listeners nor the room list are built for an
            // unknown device.
            finish();
            return;
        }
        initView();
        findViewById(R.id.btnFinish).setOnClickListener(onClickListener);
        findViewById(R.id.btnQuit).setOnClickListener(onClickListener);
        // Passing null makes init load all rooms from the DAO.
        init(null);
    }

    @Override
    public void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNotice(PushNoticeEvent event){
        TLogUtils.d("onPushNotice：type-> " + event.getPushNotice().getType());
        String type = event.getPushNotice().getType();
        // Only these four notice types close the screen; other types fall through and are ignored.
        switch(type){
            case "delDevice":
            case "unshareDevice":
            case "unbindDevice":
            case "resetDevice":
                String deviceId = event.getPushNotice().getNotice().getDeviceId();
                // The id is checked for validity first, so an empty or missing id never matches
                // the current device.
                if(BaseUtil.isValidString(deviceId) && deviceId.equals(curDevice.getDeviceId())){
                    TLogUtils.d("onPushNotice：device delete，finish");
                    finish();
                }
        }
    }

    /**
     * Starting point for this screen; it stores the id under "devId", which onCreate reads back.
     */
    public static void enterDevLocationActiivty(Context context, String deviceid){
        TLogUtils.d("enterDevLocationActiivty");
        Intent intent = new Intent(context, DevLocationActivity.class);
        intent.putExtra("devId", deviceid);
        context.startActivity(intent);
    }

    private void initView(){
        TLogUtils.d("initView");
        lsLocation = (RecyclerView)findViewById(R.id.ls_location);
        findViewById(R.id.iv_add_room).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnFinish) {
                TLogUtils.d("onClickListener：btnFinish");
                modifyDevLocation();
            } else if (id == R.id.btnQuit) {
                TLogUtils.d("onClickListener：btnQuit");
                finish();
            } else if (id == R.id.iv_add_room) {
                TLogUtils.d("onClickListener：jump to /user/addcustomroom");
                ARouter.getInstance().build("/user/addcustomroom").navigation();
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customRoomModify(CustomRoomChangeEvent event) {
        TLogUtils.d("customRoomModify：cmd-> " + event.cmd);
        // Only CUSTOM_ROOM_MODIFY rebuilds the list; other commands on this event do nothing.
        if (CloudRequestCMD.CUSTOM_ROOM_MODIFY == event.cmd) {
            if(roomList != null ){
                roomList.clear();
            }
            // If the event list is not a valid list, init falls back to loading every room from
            // the DAO.
            init(event.list);
        }
    }

    private void init(List<RoomLocationBean> updateList){
        TLogUtils.d( "init");
        mLocationBeanDao = BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao();
        // The first call passes null, so rooms come from the database; later event lists replace
        // that source as is.
        if(!BaseUtil.isValidList(updateList)) {
            roomList = mLocationBeanDao.loadAll();
        }else{
            roomList = updateList;
        }
        if(locationList != null){
            locationList.clear();
        }
        List<RoomLocationBean> customList = new ArrayList<>();
        List<RoomLocationBean> presetList = new ArrayList<>();
        // 分类
        for(RoomLocationBean item : roomList){
            // Rooms whose canDelete() is true go to the custom section, all others to the preset
            // section.
            if(item.canDelete()){
                customList.add(item);
            }else{
                presetList.add(item);
            }
        }
        // 添加默认房间
        locationList.add(new FlatLocationItem(false, getString(R.string.dev_room_default), null));
        for(RoomLocationBean item : presetList){
            String locationName = curDevice.getLocationName();
            // A room is checked only if the device has a valid location name and both name and id
            // match; a room with the same name but a different id stays unchecked.
            if( BaseUtil.isValidString(locationName) && locationName.equals(item.getLocationName())
                    &&  curDevice.getLocationId().equals(item.getLocationId())){
                locationList.add(new FlatLocationItem(true, "", item));
            }else{
                locationList.add(new FlatLocationItem(false, "", item));
            }
        }
        // 自定义房间
        if(!customList.isEmpty()){
            locationList.add(new FlatLocationItem(false, getString(R.string.dev_room_custom), null));
        }
        for(RoomLocationBean item : customList){
            String locationName = curDevice.getLocationName();
            if( BaseUtil.isValidString(locationName) && locationName.equals(item.getLocationName())
                    &&  curDevice.getLocationId().equals(item.getLocationId()) ){
                locationList.add(new FlatLocationItem(true, "", item));
            }else{
                locationList.add(new FlatLocationItem(false, "", item));
            }
        }

        // The first call creates and binds the adapter; later calls pass the same refilled list
        // through setNewData.
        if(locationAdapter == null) {
            locationAdapter = new DevLocationAdapter(locationList);
            lsLocation.setAdapter(locationAdapter);
            lsLocation.setLayoutManager(new LinearLayoutManager((this)));
            locationAdapter.bindToRecyclerView(lsLocation);
        }else{
            locationAdapter.setNewData(locationList);
        }
    }

    private void modifyDevLocation(){
        TLogUtils.d("modifyDevLocation");
        // These defaults are sent when no row is checked: an empty id and name, with "0" for the
        // delete flag.
        String checkedLocationId = "";
        String checkedLocationName = "";
        String canDelete = "0";
        for(FlatLocationItem item : locationList){
            // The first checked row wins and the loop stops there.
            if(item.getIsChecked()){
                checkedLocationId = item.getLocationBean().getLocationId();
                checkedLocationName = item.getLocationBean().getLocationName();
                // The room's getDontDelete value is what gets passed as the presenter's canDelete
                // argument.
                canDelete = item.getLocationBean().getDontDelete();
                break;
            }
        }

        // The "same location" toast appears only if the id is unchanged, the current id is not
        // "-1" and the current name is valid; a device at "-1" is always resubmitted.
        if(checkedLocationId.equals(curDevice.getLocationId())&& !"-1".equals(curDevice.getLocationId()) && !TextUtils.isEmpty(curDevice.getLocationName()) && BaseUtil.isValidString(curDevice.getLocationName())){
            ToastUtil.showShort(this, R.string.dev_change_location_same);
        }else{
            // Final copies let the anonymous callback apply the chosen values after the request
            // returns.
            final String finalNewLocationId = checkedLocationId;
            final String finalNewLocationName = checkedLocationName;
            DevicePresenterImpl.getInstance(this).changeDeviceLocation(curDevice, checkedLocationId, canDelete, checkedLocationName, new DefaultDeviceCallBack(){
                @Override
                public void setDeviceInfoCallBack(CloudRequestRes res) {
                    if(res == CloudRequestRes.SUCCESS) {
                        TLogUtils.d("modifyDevLocation： success");
                        ToastUtil.showShort(DevLocationActivity.this, R.string.dev_change_location_ok);
                        curDevice.setLocationId(finalNewLocationId);
                        curDevice.setLocationName(finalNewLocationName);
                        // The name and id are posted so other screens can refresh; the third
                        // argument is sent as an empty string.
                        EventBus.getDefault().post(new DevModifyAttributeEvent(CloudRequestCMD.MODIFY_DEV_ATTRIBUTE, curDevice.getDeviceId(), "", finalNewLocationName, finalNewLocationId));
                        finish();
                    }else if(res == CloudRequestRes.FAIL){
                        TLogUtils.d("modifyDevLocation： fail");
                        ToastUtil.showShort(DevLocationActivity.this, R.string.dev_change_location_fail);
                    }
                }
            });
        }
    }
}
