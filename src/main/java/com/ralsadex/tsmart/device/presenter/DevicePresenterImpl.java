/*
 * Gathers device-screen helpers behind one lazily created instance. It resolves the user's city
 * and requests weather for it, reads a cached user record for each user, and builds a device-share
 * QR string. It also forwards location changes to DeviceModelImpl and parses MQTT push notices.
 * Weather results come back through a DefaultDeviceCallBack, while the other methods return their
 * values directly. Preference access is keyed by the current user id, so results follow whoever is
 * signed in at call time.
 */
package com.ralsadex.tsmart.device.presenter;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.bean.ConfigParamsInfo;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.bean.forcast.WeatherInfo;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.device.bean.DeviceShareQrcode;
import com.ralsadex.tsmart.device.constant.Consts;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.lang.reflect.Type;

public class DevicePresenterImpl {
    private final String TAG = DevicePresenterImpl.class.getSimpleName();
    private static DevicePresenterImpl mDevicePresenterImpl;
    private Context mContext;

    private final String SP_NAME = "setting_sp_";

    private final String KEY_USER_INFO = "user_info";

    private DevicePresenterImpl(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Synchronized so that concurrent first calls build one instance. The context from that first
     * call is kept, and later ones are ignored.
     */
    public static synchronized DevicePresenterImpl getInstance(Context context) {
        if (mDevicePresenterImpl == null) {
            mDevicePresenterImpl = new DevicePresenterImpl(context);
        }
        return mDevicePresenterImpl;
    }

    public void requestTSL() {

    }

    public String getRealCity() {
        TLogUtils.d("getRealCity");
        String cityName = "";
        // Any exception along this chain, such as missing user info or address, is swallowed, and
        // the empty string is returned.
        try {
            cityName = ServiceProvider.getSetting().getUserInfo().getAddress().getRealCity();
        } catch (Exception e) {
            TLogUtils.i("getRealCity-> city null");
        }
        return cityName;
    }

    public void getWeatherInfo(DefaultDeviceCallBack callBack) {
        TLogUtils.d("getWeatherInfo");
        String cityName = "";
        try {
            cityName = getRealCity();
            TLogUtils.d("getWeatherInfo getRealCity:" + cityName);

            // When the city passes BaseUtil.isValidString, the model is queried with the city in
            // both name arguments. Otherwise the caller receives FAIL with null info and the
            // SETADDR type.
            if (BaseUtil.isValidString(cityName)) {
                DeviceModelImpl.getInstance().getWeather(cityName, cityName, new DefaultDeviceCallBack() {
                    @Override
                    public void getWeatherCallBack(CloudRequestRes res, WeatherInfo info, Consts.CollapsingToolbarEnum type) {
                        if (callBack != null) {
                            callBack.getWeatherCallBack(res, info, Consts.CollapsingToolbarEnum.FORECAST);
                        }
                    }
                });
            } else {
                if (callBack != null) {
                    callBack.getWeatherCallBack(CloudRequestRes.FAIL, null, Consts.CollapsingToolbarEnum.SETADDR);
                }
            }

        } catch (Exception e) {
            // An exception here is only logged, and no callback is made for it.
            TLogUtils.i("getWeatherInfo " + e.getLocalizedMessage());
        }
    }

    @Deprecated
    public UserInfoBean getUserInfo() {
        // A fresh MutableLiveData holds no value, so getValue returns null and the method goes on
        // to read the preferences.
        MutableLiveData<UserInfoBean> live = new MutableLiveData<>();
        UserInfoBean info = live.getValue();
        if (info != null) {
            return info;
        }
        SPUtils sp = getSp();
        String infoBean = sp.getString(KEY_USER_INFO);
        // A missing or empty stored string yields null; otherwise the JSON is parsed into a
        // UserInfoBean.
        if (TextUtils.isEmpty(infoBean)) {
            return null;
        }
        UserInfoBean bean = JsonParseUtil.jsonToMode(infoBean, UserInfoBean.class);
        return bean;
    }

    private SPUtils getSp() {
        String uid = TclSmartManager.getUserManger().getUserId();
        // One preferences file per user id; for example, user "42" reads "setting_sp_42".
        String mSpName = SP_NAME + uid;
        return SPUtils.getInstance(mSpName);
    }

    public String getDeviceQrStr(DeviceShareQrcode deviceShareQrcode) {
        TLogUtils.d("getDeviceQrStr");
        ConfigParamsInfo cfg = ComSpUtil.getConfigParams();
        // Falls back to a fixed host when the configured prefix is null or empty. Example: prefix
        // "p", share code "c" and expiry "e" give "p?shareCode=c&expiryDate=e".
        String preUrl = TextUtils.isEmpty(cfg.getQRPreUrl()) ? "www.ralsadex.com" : cfg.getQRPreUrl();
        String mQrString = preUrl + "?shareCode=" + deviceShareQrcode.getShareCode() + "&expiryDate=" + deviceShareQrcode.getExpiryDate();
        TLogUtils.d("getDeviceQrStr: mQrString->" + mQrString);
        return mQrString;
    }

    public void changeDeviceLocation(Device device, String room, String nickName, String floor, DefaultDeviceCallBack callBack) {
        // openDisturb becomes true only for the text "true" in any letter case; null or any other
        // text gives false. The device's current nickname is passed along with the new one.
        DeviceModelImpl.getInstance().setDeviceInfo(device.getDeviceId(), room, nickName, floor, Boolean.parseBoolean(device.getOpenDisturb()), device.getNickName(), false, callBack);
    }

    public PushNoticeBean parseMqttPushNoticeMessage(MqttMessage message) {
        // Decodes the payload bytes with the platform default charset before Gson parses them;
        // malformed JSON makes fromJson throw.
        String printLog = new String(message.getPayload());
        Type type = new TypeToken<PushNoticeBean>() {
        }.getType();
        PushNoticeBean pushNoticeBean = new Gson().fromJson(printLog, type);
        return pushNoticeBean;
    }
}
