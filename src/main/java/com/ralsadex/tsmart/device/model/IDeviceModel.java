/*
 * Declares the device operations: listing, binding and unbinding, sharing, editing device info,
 * setting properties, fetching weather, subscribing to topics and fetching config parameters. Most
 * methods return void and report back through a DefaultDeviceCallBack argument. devicePropertySet
 * returns an int and voiceControl returns a String directly. getDeviceTSL, subscribeTopic and
 * unsubscribeTopic take no callback at all.
 */
package com.ralsadex.tsmart.device.model;

import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;

import java.util.List;

public interface IDeviceModel {

  /**
   * page and num are passed as ints to page through the device list.
   */
  void getDeviceList(String index, int page, int num, DefaultDeviceCallBack deviceLeftCallBack);

  void bindDevice(String index, String path, String protoId, String softVer, String token,
      String bluMac, DefaultDeviceCallBack deviceCallBack);

  void unbindDevice(String index, DefaultDeviceCallBack callBack);

  void getDeviceTSL(String typeId, String protoId);

  void getDeviceQrCode(String index, DefaultDeviceCallBack callBack);

  void getUsersOfDevice(String index, DefaultDeviceCallBack deviceCallBack);

  void shareDevice2Other(String index, String friendPhone, DefaultDeviceCallBack callBack);

  /**
   * Takes a list of user ids, so a single call can name several users.
   */
  void unShareDevice(String path, List<String> listUserid, boolean delShareFlag,
      DefaultDeviceCallBack deviceCallBack);

  void setDeviceInfo(String index, String path, String labelId, String devIconPath,
      boolean visiable, String userIcon, boolean visibale, DefaultDeviceCallBack deviceCallBack);

  /**
   * The only method here that takes an Object client and an isMqtt flag, and it returns an int
   * instead of replying through a callback.
   */
  int devicePropertySet(String roomName, String protoId, String identifierId, String value,
      Object deviceClient, boolean isMqtt);

  void getRecentShareUser(DefaultDeviceCallBack accountCallBk);

  void getShareAccountInfo(String searchStr, DefaultDeviceCallBack accountCallBk);

  void getWeather(String longitude, String latitude, DefaultDeviceCallBack callBack);

  /**
   * The topic kind comes from ComConstants.SubscribeTopicType, the same type that unsubscribeTopic
   * takes.
   */
  void subscribeTopic(ComConstants.SubscribeTopicType forPush, String devName, String subId);

  void unsubscribeTopic(ComConstants.SubscribeTopicType forPush, String devName, String testDevName);

  String voiceControl(String registId);

  void getConfigParams(String systemTime, DefaultDeviceCallBack paramsCallBack);
}
