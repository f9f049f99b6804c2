package com.ralsadex.tsmart.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.UserInfoBean;

import java.util.List;

/**
 * 提供设置相关数据,以及访问接口
 */
public interface SettingService extends IProvider {
    /**
     * ServiceProvider.getSetting navigates to this path, so the implementing provider must be
     * registered under this exact string.
     */
    String IMPL_PATH = "/user/setting_service";

    /**
     * 请求开门
     *
     * @param home   家 标识
     * @param prjCode
     */
    void requestOpenDoor(String home, String prjCode,boolean needToast);


    /**
     * 请求开门
     * @param home
     * @param userId
     * @param bindKey
     * @param showOpenStatus
     * @param showToast
     */
    void requestOpenDoor(String home, String userId, String bindKey,boolean showOpenStatus,boolean showToast);


    /**
     * 开门时伴随震动
     */
    boolean getVibrationsWitch();

    /**
     * 开门时伴随铃声
     */
    boolean getVoicesWitch();

    /**
     * 加载所有房间信息
     * @return
     */
    List<RoomLocationBean> loadAllRooms();

    /**
     * 启动位置信息编辑页面
     */
    void startLocationPage(boolean finish);

    /**
     * 获取地址
     * @return
     */
    AddressBean getAddress();

    /**
     * 分享使用的一些用户信息
     * @return
     */
    UserInfoBean getUserInfo();

    void checkScForRn();
}
