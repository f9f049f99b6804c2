/*
 * Singleton store for per-user settings and profile data. Switches and the user profile live in a
 * SharedPreferences file whose name includes the current user id, and room locations live in a DAO
 * table. The profile is saved as JSON, AES-encrypted with a device id on the phone app type and
 * stored plain otherwise. Each save is also pushed into LiveData for observers and announced with
 * a UserInfoUpdateEvent on EventBus. getUserInfo serves the in-memory copy only when it belongs to
 * the current user; otherwise it reads storage and moves a plain phone entry to the encrypted key
 * on first read.
 */
package com.ralsadex.tsmart.user.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBeanDao;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.event.UserInfoUpdateEvent;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.AesUtil;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingRepository {

    /**
     * Joined with the user id in getSp() to give each user a separate preferences file; for
     * example, user 42 uses setting_sp_42.
     */
    private static final String SP_NAME = "setting_sp_";
    private static final String KEY_MSG_SWITCH = "msg_switch";
    private static final String KEY_VOICES_WITCH = "voices_witch";
    private static final String KEY_VIBRATIONS_WITCH = "vibrations_witch";
    private static final String KEY_MSG_DETAIL_SWITCH = "msg_detail_switch";
    private static final String KEY_USER_INFO = "user_info";

    /**
     * Holds the encrypted profile on the phone app type; the plain KEY_USER_INFO entry is used by
     * other types and is blanked after migration.
     */
    private static final String KEY_USER_INFO_EN = "user_info_en";

    /**
     * Latest profile pushed to observers. getUserInfo also uses it as a cache, but only while
     * mUserInfoOwner matches the current user.
     */
    private final MutableLiveData<UserInfoBean> mUserInfo = new MutableLiveData<>();
    // User id whose info was last saved into mUserInfo.
    private volatile String mUserInfoOwner;
    private RoomLocationBeanDao mLocationBeanDao;

    private SettingRepository() {
        mLocationBeanDao = BaseApplication.getIns()
                .getDaoSession()
                .getRoomLocationBeanDao();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call under the JVM
     * class-initialization lock, so the DAO lookup runs once.
     */
    private static class Holder {
        private static final SettingRepository INSTANCE = new SettingRepository();
    }

    public static SettingRepository getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Refreshes the LiveData from getUserInfo() before returning it; setValue must run on the main
     * thread, so call this there.
     */
    public LiveData<UserInfoBean> observerUser() {
        mUserInfo.setValue(getUserInfo());
        return mUserInfo;
    }

    /**
     * Looked up on every call, so a change of current user switches preference files with no reset
     * in this class.
     */
    private SPUtils getSp() {
        return SPUtils.getInstance(SP_NAME + TclSmartManager.getUserManger().getUserId());
    }

    /**
     * The steps run in order: the address is derived before serialising, storage is written before
     * the owner and value change, and the event is posted last.
     */
    public void saveUserInfo(UserInfoBean userInfoBean) {
        resolveAddress(userInfoBean);
        // The phone app type encrypts the JSON with a key from AesUtil.getUniqueID; other types
        // store the JSON plain under KEY_USER_INFO.
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            String encryptStr = AesUtil.encryptStr(JsonParseUtil.modeToJson(userInfoBean),
                    AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            getSp().put(KEY_USER_INFO_EN, encryptStr);
        } else {
            getSp().put(KEY_USER_INFO, JsonParseUtil.modeToJson(userInfoBean));
        }
        // The event's subscribers read getUserInfo(): on the main thread the value is set before
        // it is posted (postValue would leave them the previous one).
        mUserInfoOwner = String.valueOf(TclSmartManager.getUserManger().getUserId());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mUserInfo.setValue(userInfoBean);
        } else {
            mUserInfo.postValue(userInfoBean);
        }

        //发送用户信息更新事件
        UserInfoUpdateEvent event = new UserInfoUpdateEvent();
        // The event carries no data, so subscribers must fetch the profile themselves.
        EventBus.getDefault().post(event);
    }

    /**
     * Sets haveSC to "1" on the current profile and saves it, which also posts the update event
     * again; does nothing if getUserInfo() returns null.
     */
    public void setHasSc(){
        UserInfoBean userInfo = getUserInfo();
        if(userInfo!=null){
            userInfo.setHaveSC("1");
            saveUserInfo(userInfo);
        }
    }

    /**
     * Fills province and city from the space-separated address text, but only when that text is
     * set and realCity is empty. For example, "Guangdong Shenzhen Nanshan" gives Guangdong and
     * Shenzhen; when 中国 is present the tokens shift by one, so "中国 Guangdong Shenzhen" gives the
     * same pair. Too few tokens leave both fields unchanged.
     */
    private void resolveAddress(UserInfoBean userInfoBean) {
        AddressBean addressBean = userInfoBean.getAddress();
        if (addressBean != null) {
            //无城市信息时从地址文本中解析省、市
            String addressText = addressBean.getAddressText();
            String realCity = addressBean.getRealCity();
            if (!TextUtils.isEmpty(addressText) && TextUtils.isEmpty(realCity)) {
                String[] s = addressText.split(" ");
                // contains() matches 中国 anywhere in the text, but the branch always skips only the
                // first token.
                if (!addressText.contains("中国")) {
                    if (s.length >= 2) {
                        addressBean.setProvinceText(s[0]);
                        addressBean.setCityText(s[1]);
                    }
                } else {
                    if (s.length >= 3) {
                        addressBean.setProvinceText(s[1]);
                        addressBean.setCityText(s[2]);
                    }
                }
            }
            userInfoBean.setAddress(addressBean);
        }
    }

    /**
     * Lookup order: in-memory value if saved for the current user, then (phone only) the
     * encrypted entry, then the plain entry.
     */
    public UserInfoBean getUserInfo() {
        UserInfoBean userInfoBean = mUserInfo.getValue();
        // The owner check keeps a profile cached for a previous user from being returned after the
        // user id changes.
        if (userInfoBean != null && String.valueOf(TclSmartManager.getUserManger().getUserId())
                .equals(mUserInfoOwner)) {
            return userInfoBean;
        }
        if (Global.APP_TYPE == Global.APP_TYPE_PHONE) {
            String userStr = getSp().getString(KEY_USER_INFO_EN);
            Log.i("userInfo", "userStr = " + userStr);
            // With no encrypted entry, a legacy plain entry is migrated by saving it encrypted and
            // blanking the plain key; if none exists, an empty bean is returned.
            if (TextUtils.isEmpty(userStr)) {
                String userInfo = getSp().getString(KEY_USER_INFO);
                if (TextUtils.isEmpty(userInfo)) {
                    // A fresh empty bean rather than null is returned when nothing is stored, and
                    // it is not cached.
                    return new UserInfoBean();
                }
                // saveUserInfo also updates the LiveData and posts UserInfoUpdateEvent, so the
                // first read after an upgrade can notify subscribers.
                saveUserInfo(JsonParseUtil.jsonToMode(userInfo, UserInfoBean.class));
                getSp().put(KEY_USER_INFO, "");
                return JsonParseUtil.jsonToMode(userInfo, UserInfoBean.class);
            }
            // Decrypts with the same device id that saveUserInfo uses; the result is not written
            // back into mUserInfo.
            String deUserInfo = AesUtil.decryptStr(userStr,
                    AesUtil.getUniqueID(TclSmartSdk.getInstance().getContext()));
            return JsonParseUtil.jsonToMode(deUserInfo, UserInfoBean.class);
        } else {
            String userStr = getSp().getString(KEY_USER_INFO);
            if (TextUtils.isEmpty(userStr)) {
                return new UserInfoBean();
            }
            return JsonParseUtil.jsonToMode(userStr, UserInfoBean.class);
        }
    }

    public void saveMsgSwitch(boolean msgSwitch) {
        getSp().put(KEY_MSG_SWITCH, msgSwitch);
    }

    public boolean getMsgSwitch() {
        // Defaults to true when unset, while the voice, vibration and detail switches default to
        // false.
        return getSp().getBoolean(KEY_MSG_SWITCH, true);
    }


    /**
     * These switches are plain per-user booleans; changing them updates no LiveData and posts no
     * event.
     */
    public void setVoicesWitch(boolean witch) {
        getSp().put(KEY_VOICES_WITCH, witch);
    }

    public boolean getVoicesWitch(){
        return getSp().getBoolean(KEY_VOICES_WITCH,false);
    }

    public void setVibrationsWitch(boolean witch) {
        getSp().put(KEY_VIBRATIONS_WITCH, witch);
    }

    public boolean getVibrationsWitch(){
        return getSp().getBoolean(KEY_VIBRATIONS_WITCH,false);
    }

    public void setMsgDetailSwitch(boolean witch) {
        getSp().put(KEY_MSG_DETAIL_SWITCH, witch);
    }

    public boolean getMsgDetailSwitch(){
        return getSp().getBoolean(KEY_MSG_DETAIL_SWITCH,false);
    }

    /**
     * Replaces the whole table on an IO thread, deleteAll then insertOrReplaceInTx, so rooms
     * missing from beans are removed. The method returns before the write ends and beans is read
     * later on that thread, so the caller should not change the list afterwards.
     */
    public void saveRoomLocation(List<RoomLocationBean> beans) {
        RxUtils.runOnIoThreadSafe(new Runnable() {
            @Override
            public void run() {
                mLocationBeanDao.deleteAll();
                mLocationBeanDao.insertOrReplaceInTx(beans);
            }
        });
    }

    /*
     * 根据房间id删除房间
     * */
    public void deleteRoomById(String locationId) {
        // Fire-and-forget delete on the io scheduler with nothing reporting completion, so a
        // getRoomLocations() call right after may still include the room.
        Completable
                .fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        mLocationBeanDao.deleteByKey(locationId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 获取房间信息
     *
     * @return list
     */
    public List<RoomLocationBean> getRoomLocations() {
        // Reads synchronously on the calling thread, unlike the save and delete methods.
        return mLocationBeanDao.loadAll();
    }

    //根据房间名称查询数量
    public long getRoomCount(String name) {
        // Counts rooms whose name contains name as a substring through SQL LIKE; for example,
        // "Bed" matches "Bedroom" and "Master Bedroom". A % or _ inside name acts as a wildcard.
        return mLocationBeanDao
                .queryBuilder()
                .where(RoomLocationBeanDao.Properties.LocationName.like("%" + name + "%"))
                .buildCount()
                .count();
    }
}
