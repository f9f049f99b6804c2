/*
 * Implements the shared setting service that other modules reach through the router path on the
 * class, forwarding each call to the setting repository singleton, to SettingHelper or to the
 * router. User, address, room and switch reads come from the repository, while the safe-code check
 * and both door-open requests all go through SettingHelper.openDoorOrCheck with different argument
 * sets.
 */
package com.ralsadex.tsmart.user.provider;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.service.SettingService;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.helper.SettingHelper;

import java.util.List;

/**
 * Description：设置的Service实现。
 */
@Route(path = "/user/setting_service")
public class SettingServiceImpl implements SettingService {
    private static final String TAG = "SettingServiceImpl";
    @Override
    public UserInfoBean getUserInfo() {
        return SettingRepository.getInstance().getUserInfo();


    }

    @Override
    public AddressBean getAddress() {
        // Returns null instead of failing when no user info is stored, so callers must cope with a
        // missing address.
        UserInfoBean userInfoBean =  getUserInfo();
        return userInfoBean != null?userInfoBean.getAddress():null;
    }

    @Override
    public List<RoomLocationBean> loadAllRooms() {
        List<RoomLocationBean> roomLocationBeans = SettingRepository.getInstance().getRoomLocations();
        return roomLocationBeans;
    }

    @Override
    public void startLocationPage(boolean isDirectSelect) {
        // The flag reaches the location page as the justSelect extra.
        ARouter.getInstance().build("/user/settinglocation")
                .withBoolean("justSelect", isDirectSelect).navigation();

    }

    @Override
    public void checkScForRn() {
        // No session or device is given and the last flag is true, unlike both door-open calls,
        // which pass false.
        SettingHelper.openDoorOrCheck(null, null, false, true);
    }

    @Override
    public void requestOpenDoor(String sessionId, String deviceId, boolean videoContinuePlay) {
        SettingHelper.openDoorOrCheck(sessionId, deviceId, videoContinuePlay, false);
    }

    @Override
    public void requestOpenDoor(String sessionId, String deviceId, String randomCode, boolean videoContinuePlay, boolean readVideo) {
        // Unlike the shorter overload, this one also forwards the random code and the readVideo
        // flag to the helper.
        SettingHelper.openDoorOrCheck(sessionId, deviceId, randomCode, videoContinuePlay, false, readVideo);
    }

    @Override
    public boolean getVoicesWitch() {
        return SettingRepository.getInstance().getVoicesWitch();
    }

    @Override
    public boolean getVibrationsWitch() {
        return SettingRepository.getInstance().getVibrationsWitch();
    }

    @Override
    public void init(Context context) {
        Log.i(TAG, "init: ");
    }
}
