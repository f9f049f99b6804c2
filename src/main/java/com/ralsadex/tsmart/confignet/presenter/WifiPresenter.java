/*
 * Feeds a Wi-Fi view with the current network and a sorted scan list, merged with networks saved
 * earlier through ComSpUtil. Saved networks are loaded into a map keyed by BSSID at construction,
 * updated by saveWifi and written back in onStop. Scan results matching a saved BSSID carry its
 * password and go first. The rest follow, with non-5 GHz networks before 5 GHz ones.
 */
package com.ralsadex.tsmart.confignet.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ralsadex.tsmart.common.bean.WifiBean;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WifiPresenter implements IWifiPresenter {
  private Context context;
  private IWifiView wifiView;
  /**
   * Keyed by BSSID, so a network saved on one access point is not recognised on another that has
   * the same SSID.
   */
  private final Map<String, WifiBean> mCacheMap = new HashMap<>();
  private WifiManager wifiManager;

  public WifiPresenter(Context context, IWifiView iWifiView) {
    this.context = context;
    wifiView = iWifiView;
    wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    initData();
  }

  private void initData() {
    List<WifiBean> saveWifi = ComSpUtil.getSaveWifi();
    for (WifiBean wifiBean : saveWifi) {
      mCacheMap.put(wifiBean.getBssid(), wifiBean);
    }
  }

  @Override
  public void getCurWifi() {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    String ssid = wifiInfo.getSSID().replace("\"", "");
    String bssid = wifiInfo.getBSSID();
    // A saved bean is reused and its 5 GHz flag updated in place, so the change also reaches the
    // cache.
    WifiBean wifiBean = mCacheMap.get(bssid);
    if (wifiBean == null) {
      wifiBean = new WifiBean();
      wifiBean.setSsid(ssid);
      wifiBean.setBssid(bssid);
    }
    wifiBean.setIs5GHz(is5G(wifiInfo.getFrequency()));
    wifiView.showCurWifi(wifiBean);
  }

  @Override
  public void onStop() {
    // Writes every cached network, not only the ones touched this session.
    ComSpUtil.saveWifi(new ArrayList<>(mCacheMap.values()));
  }

  @Override
  public void detachView() {
    wifiView = null;
    context = null;
  }

  @Override
  public void searchWifi() {
    if (!isWifiEnabled()) {
      showWifiNotOpenDialog();
      return;
    }
    wifiManager.startScan();
    // These are the results the system last collected; the scan just requested may finish later.
    List<ScanResult> searchWifiListthis = wifiManager.getScanResults();
    if (searchWifiListthis != null && !searchWifiListthis.isEmpty()) {
      checkPass(searchWifiListthis);
    } else {
      TLogUtils.iTag(WifiPresenter.class.getSimpleName(), "searchWifiList is null ");
    }
  }

  @Override
  public boolean isWifiEnabled() {
    return wifiManager.isWifiEnabled();
  }

  @Override
  public void saveWifi(WifiBean wifiBean) {
    String bssid = wifiBean.getBssid();
    wifiBean.setiSave(true);
    // Replaces any earlier entry for the same BSSID; the change is persisted only when onStop
    // runs.
    mCacheMap.put(bssid, wifiBean);
  }

  /**
   * 将扫描到的wifi 和缓存的wifi 整合
   */
  private void checkPass(List<ScanResult> searchWifiList) {
    LinkedList<WifiBean> final4GList = new LinkedList<>();
    List<WifiBean> tempList5GHz = new ArrayList<>();
    // 提供给页面显示。wifi list
    for (ScanResult scanResult : searchWifiList) {
      String bssid = scanResult.BSSID;
      // Hidden networks with an empty SSID are left out.
      if (TextUtils.isEmpty(scanResult.SSID)) {   // 过滤掉ssid 为空的ap
        continue;
      }
      WifiBean wifiBean = new WifiBean();
      wifiBean.setSsid(scanResult.SSID);
      wifiBean.setBssid(bssid);
      //检查扫描的wifi是否连接过
      if (mCacheMap.containsKey(bssid)) {
        // Saved networks skip the band check, so their 5 GHz flag is never set here and they are
        // never marked as head.
        wifiBean.setHead(false);
        wifiBean.setPassWord(mCacheMap.get(bssid).getPassWord());
        wifiBean.setiSave(true);
        //将连接过wifi放到List顶部位置
        final4GList.addFirst(wifiBean);
        continue;
      }
      //设置wifi是否是5G网络
      if (is5G(scanResult.frequency)) {
        wifiBean.setIs5GHz(true);
        //将5GWifi添加到5GList
        tempList5GHz.add(wifiBean);
      } else {
        wifiBean.setIs5GHz(false);
        //将非5GWifi添加到4GList
        final4GList.add(wifiBean);
      }
    }
    //添加5GWifiList到全部wifilist
    if (!tempList5GHz.isEmpty()) {
      // The head flag marks where the 5 GHz section starts in the combined list.
      WifiBean first5GWifi = tempList5GHz.get(0);
      first5GWifi.setHead(true);
    }
    // Final order: saved networks in reverse scan order (added with addFirst), then other non-5
    // GHz networks in scan order, then 5 GHz networks in scan order.
    final4GList.addAll(tempList5GHz);

    wifiView.showSsid(final4GList);
  }

  private void showWifiNotOpenDialog() {
    BaseDialogUtils.getNoWifiDialog(context);
  }

  private boolean is5G(int frequency) {
    // Frequency is in MHz and must lie strictly between 4900 and 5900; for example, 5180 counts as
    // 5 GHz and 2437 does not.
    return frequency > 4900 && frequency < 5900;
  }

}
