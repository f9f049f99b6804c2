/*
 * Declares the callbacks through which device operations and device events report. Methods taking
 * a CloudRequestRes deliver the reply to a cloud request, and getRecentShareUserReply and
 * getShareAccountInfoReply also pass an error string. Others, such as devicePropertyNotify,
 * deviceAdd and deviceOnlineStateChange, carry a device or an id string with no response object.
 * DefaultDeviceCallBack implements every method as a no-op.
 */
package com.ralsadex.tsmart.device.listeners;

import android.support.annotation.NonNull;

import com.ralsadex.tsmart.common.bean.ConfigParamsInfo;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.ShareAccountInfo;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.bean.forcast.WeatherInfo;
import com.ralsadex.tsmart.common.bean.voice.Data;
import com.ralsadex.tsmart.device.bean.DeviceShareQrcode;
import com.ralsadex.tsmart.device.constant.Consts;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;

import java.util.List;

public interface IDeviceCallBack {
  //获取设备二维码的回调
  void getDevShareQrCodeCallBack(CloudRequestRes response, DeviceShareQrcode shareQrcode);

  /**
   * Reply to a device control request that also carries the device id, property, mode and time
   * zone strings.
   */
  void deviceItemCtrl(CloudRequestRes response, String deviceId, String property, String mode,
      String timeZone);

  void unBindDeviceCallBack(CloudRequestRes response, String devId);

  void getDeviceListCallBack(CloudRequestRes response, List<Device> devices);

  void deviceDelete(Device device, int position);

  void bindDeviceCallBack(CloudRequestRes response);

  void setDeviceInfoCallBack(CloudRequestRes response);

  void getUsersForDeviceCallBack(CloudRequestRes response,
      List<UsersForDevItem> usersForDevItems);

  void shareDevice2Other(CloudRequestRes response, String qrcodePath);

  /**
   * Parameter names are not part of the contract; DefaultDeviceCallBack names these userId and
   * delShareFlag.
   */
  void unShareDeviceCallBack(CloudRequestRes response, String pro, boolean forUser);

  void devicePropertyNotify(Device device, String curProperty);

  void deviceEventNotify(Device device, String eventObj);

  /**
   * Receives the TSL as a raw string, with no response object.
   */
  void parseDeviceTSL(String tslStr);

  void deviceAdd(String index, String devcieId);

  /**
   * Carries both the device object and its online flag, unlike deviceOnlineStateChange, which
   * gives only an id string.
   */
  void deviceStateChanged(Device device,boolean isOnLine,String index);

  void deviceReset(String index);

  void deviceOnlineStateChange(String index, boolean onLine);

  void deviceDelShare(String index);

  void getRecentShareUserReply(CloudRequestRes response, String err,
      List<ShareAccountInfo> accountInfos);

  void getShareAccountInfoReply(CloudRequestRes response, String err,
      ShareAccountInfo accountInfo);

  void getWeatherCallBack(CloudRequestRes response, WeatherInfo weatherInfo, Consts.CollapsingToolbarEnum operation);

  void onFail(String result, int urlFlag, @NonNull String devType);

  void getConfigParams(CloudRequestRes response, ConfigParamsInfo paramsInfo);

  void globalVoiceReply(CloudRequestRes response, String productValue, Data globalVoices);

}
