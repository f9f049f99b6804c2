/*
 * Gives an IDeviceCallBack in which every method has an empty body, so a caller can extend it and
 * override only the replies and notifications it needs. IDeviceModel's methods take this class
 * rather than the interface, so any callback handed to the model must be this class or a subclass
 * of it.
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

/**
 * The class is concrete rather than abstract, so it can be passed directly when a caller ignores
 * the result.
 */
public class DefaultDeviceCallBack implements IDeviceCallBack {
  @Override public void getDevShareQrCodeCallBack(CloudRequestRes response,
      DeviceShareQrcode shareQrcode) {

  }

  @Override
  public void unBindDeviceCallBack(CloudRequestRes response, String deviceId) {

  }

  @Override
  public void getDeviceListCallBack(CloudRequestRes response, List<Device> devices) {

  }

  @Override
  public void deviceDelete(Device device, int position) {

  }

  @Override public void bindDeviceCallBack(CloudRequestRes response) {

  }

  @Override public void getUsersForDeviceCallBack(CloudRequestRes response,
      List<UsersForDevItem> usersForDevItems) {

  }

  @Override public void shareDevice2Other(CloudRequestRes response, String qrcodePath) {

  }

  /**
   * These parameter names differ from the interface's (pro, forUser). Overrides match by position
   * and type, so userId receives the first string and delShareFlag the boolean.
   */
  @Override
  public void unShareDeviceCallBack(CloudRequestRes response, String userId, boolean delShareFlag) {

  }

  @Override public void deviceItemCtrl(CloudRequestRes response, String deviceId, String property,
      String mode, String timeZone) {

  }

  @Override public void setDeviceInfoCallBack(CloudRequestRes response) {

  }

  @Override
  public void devicePropertyNotify(Device device, String curProperty) {

  }

  @Override
  public void deviceEventNotify(Device device, String eventObj) {

  }

  @Override
  public void parseDeviceTSL(String tsl) {

  }

  /**
   * The interface calls these two strings index and devcieId. Values arrive by position, so an
   * override gets the strings in the order the caller passes them.
   */
  @Override
  public void deviceAdd(String deviceId, String productId) {

  }

  @Override
  public void deviceStateChanged(Device device,boolean isOnLine,String index) {

  }

  @Override
  public void deviceReset(String deviceId) {

  }

  @Override
  public void deviceOnlineStateChange(String deviceId, boolean onlineState) {

  }

  @Override
  public void deviceDelShare(String deviceId) {

  }

  @Override
  public void getRecentShareUserReply(CloudRequestRes response,
      String err, List<ShareAccountInfo> accountInfos) {

  }

  @Override
  public void getShareAccountInfoReply(CloudRequestRes response, String err,
      ShareAccountInfo accountInfo) {

  }


  @Override
  public void getWeatherCallBack(CloudRequestRes response, WeatherInfo weatherInfo, Consts.CollapsingToolbarEnum operation) {

  }

  @Override
  public void onFail(String err, int urlFlag, @NonNull String devType) {

  }

  /**
   * Written on one line, but like the other methods it ignores its arguments.
   */
  @Override
  public void getConfigParams(CloudRequestRes response, ConfigParamsInfo paramsInfo) {}

  @Override
  public void globalVoiceReply(CloudRequestRes response, String productValue, Data globalVoices) {

  }
}
