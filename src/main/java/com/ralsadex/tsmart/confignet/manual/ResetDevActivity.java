/*
 * Shows one page of device reset guidance (text, an image and a blinking background) and steps
 * through the pages before starting network setup. Page data comes from the route's parcelable
 * extra or, failing that, from a ViewModel lookup by product key. It is kept in a static field so
 * that later pages, opened with only an index, reuse it. Tapping the go button checks the AP
 * entries, then opens the next page or, on the last page, picks the wired, QR-scan or
 * Wi-Fi-selection flow. The class also holds logic that matches scanned Wi-Fi networks against the
 * configured SSIDs to build a ConfigNetParam.
 */
package com.ralsadex.tsmart.confignet.manual;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.auto.ChoseWifiActivity;
import com.ralsadex.tsmart.confignet.auto.ConfigDeviceActivity;
import com.ralsadex.tsmart.confignet.bean.ConfigAp;
import com.ralsadex.tsmart.confignet.bean.ConfigNetParam;
import com.ralsadex.tsmart.confignet.bean.DevResetInfo;
import com.ralsadex.tsmart.confignet.bean.ManualNetwork;
import com.ralsadex.tsmart.confignet.databinding.ResetDevBinding;
import com.ralsadex.tsmart.sdk.softap.api.ConfigUtil;
import com.ralsadex.tsmart.sdk.softap.wifi.WifiSupport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/config/reset_dev")
public class ResetDevActivity extends BaseBindingActivity<ResetDevBinding> {
    private static final String KEY_MANUAL_NET = "manual_net";
    private static final String TAG = "ResetDevActivity";
    //需要特殊处理的ssid名称
    private static final String SSID_NEW_SZKT = "tcl_AC_t*ap_szkt";
    @Autowired(name = "productKey")
    String mProductKey;
    @Autowired(name = KEY_MANUAL_NET)
    ManualNetwork mNetwork;
    //当前显示的复位指引信息序号
    @Autowired
    int resetInfoIndex = 0;
    /**
     * The background blink timer; it is created at most once and disposed in onDestroy.
     */
    private Disposable mDisposable;
    //各复位指引页面共用的手动配网数据
    private static ManualNetwork mManualNetwork;

    /**
     * Opens the first guide page; no index is passed, so resetInfoIndex stays 0.
     */
    public static void show(@NonNull Context context, @NonNull ManualNetwork bean) {
        ARouter.getInstance()
                .build("/config/reset_dev")
                .withParcelable(KEY_MANUAL_NET, bean)
                .navigation(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.config_str_net_reset_device));
        // Must run before init(), which reads the injected key, data and index.
        ARouter.getInstance().inject(this);
        init();
    }

    private void init() {
        ManualNetwork data = mManualNetwork;
        if (data == null) {
            data = null;
        }
        // Intent data wins and also replaces the shared copy. For example, page 0 gets mNetwork
        // and stores it, then page 1 (index 1, no extra) falls back to the static copy and renders
        // infos[1].
        if (mNetwork != null) {
            data = mNetwork;
            mManualNetwork = mNetwork;
        }
        if (data != null) {
            List<DevResetInfo> infos = data.getInfoArray();
            // An index past the end of the list renders nothing, but the button still works.
            if (infos != null && infos.size() > resetInfoIndex) {
                renderUi(infos.get(resetInfoIndex));
            }
        } else {
            // With neither data nor a key, the page stays blank and taps are ignored while the
            // static copy is null.
            if (TextUtils.isEmpty(mProductKey)) return;
            ManualViewModel viewModel = ViewModelProviders.of(this)
                    .get(ManualViewModel.class);
            LiveData<ManualNetwork> live = viewModel.getManualNetwork(mProductKey);
            live.observe(this, new Observer<ManualNetwork>() {
                @Override
                public void onChanged(@Nullable ManualNetwork manualNetwork) {
                    // Data arriving asynchronously goes through resolveResp, which also stores it
                    // for the button and later pages.
                    resolveResp(manualNetwork);
                }
            });
        }
        mBinding.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the data arrives are ignored.
                if (mManualNetwork == null) return;
                if (!checkManualNetWork(mManualNetwork)) {
                    ToastUtil.showSafe(R.string.config_server_data_error);
                    return;
                }
                List<DevResetInfo> infos = mManualNetwork.getInfoArray();
                if (infos == null) {//没有指引信息，直接跳转的配网页面
                    startChoseWifi();
                } else {//如果有指引信息，则继续显示
                    // With 3 infos, indexes 0 and 1 open the next page and index 2 starts setup.
                    // An empty list gives 0 < -1, which is false, so setup starts at once.
                    if (resetInfoIndex < infos.size() - 1) {//如果当前页面小于总页数,切换到下一页
                        ARouter.getInstance().build("/config/reset_dev")
                                .withInt("resetInfoIndex", resetInfoIndex + 1)
                                .navigation();
                    } else {//当前页面是最后一页，则进入配网流程
                        startChoseWifi();
                    }
                }
            }
        });
    }

    private void startChoseWifi() {
        // A null list is an error, but an empty list falls through to the else branch and opens
        // Wi-Fi selection with no entries.
        List<ConfigAp> list = mManualNetwork.getApArray();
        if (list == null) {//数据错误
            ToastUtil.showSafe(R.string.comm_operation_error);
            return;
        }
        // Only a single entry can skip Wi-Fi selection, and only when its protocolParams is
        // "wired" or "scanQR".
        if (list.size() == 1) {//只有一项，直接进入配网流程，无需选择
            ConfigAp param = list.get(0);
            String protocolParams = param.getProtocolParams();
            if ("wired".equals(protocolParams)) {
                ConfigNetParam netParam = ConfigNetParam.fromConfigAp(param, 1);
                ConfigDeviceActivity.show(this, netParam, null);
            } else if ("scanQR".equals(protocolParams)) {
                //routing to scan activity
                ARouter.getInstance().build("/confignet/scanactivity").navigation();
            } else {
                ChoseWifiActivity.enter(this, mManualNetwork.getApArray());
            }
        } else {
            ChoseWifiActivity.enter(this, mManualNetwork.getApArray());
        }
    }


    /**
     * Always renders the first page, whatever resetInfoIndex is; a null or empty list, or a null
     * first entry, only stores the data.
     */
    private void resolveResp(@Nullable ManualNetwork manualNetwork) {
        if (manualNetwork == null) return;
        mManualNetwork = manualNetwork;
        List<DevResetInfo> infos = manualNetwork.getInfoArray();
        if (infos == null || infos.isEmpty()) {
            return;
        }
        DevResetInfo info = infos.get(0);
        if (info == null) return;
        renderUi(info);
    }

    /**
     * Every entry needs a non-empty ssid, pwd, protocolParams and protocolType; one bad entry
     * fails the whole list. An empty or missing list passes; the Wi-Fi step handles a missing one.
     */
    private boolean checkManualNetWork(ManualNetwork data) {
        List<ConfigAp> apList = data.getApArray();
        if (apList == null) return true;
        for (ConfigAp ap : apList) {
            boolean error = (TextUtils.isEmpty(ap.getSsid())
                    || TextUtils.isEmpty(ap.getPwd())
                    || TextUtils.isEmpty(ap.getProtocolParams())
                    || TextUtils.isEmpty(ap.getProtocolType()));
            if (error) {
                return false;
            }
        }
        return true;
    }


    /**
     * The blink starts only once the image has loaded, since changeBgColor runs from
     * onResourceReady after the drawable is set.
     */
    private void renderUi(DevResetInfo resetInfo) {
        mBinding.setResetInfo(resetInfo);
        Glide.with(this)
                .load(resetInfo.getUrl())
                .into(new ImageViewTarget<Drawable>(mBinding.imageDev) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        mBinding.imageDev.setImageDrawable(resource);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource
                            , @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        changeBgColor(resetInfo.getColor());
                    }
                });
    }

    /**
     * Falls back in three levels: an exact SSID match among scan results, then a loose match on
     * the first three underscore parts, then the first AP's data with no MAC. Returns null when
     * there is no data or the AP list is empty.
     */
    private ConfigNetParam buildParam() {
        ManualNetwork data = mManualNetwork;
        if (data == null) return null;
        List<ConfigAp> apList = data.getApArray();
        if (apList == null || apList.isEmpty()) {
            Log.d(TAG, "apArray is empty ");
            return null;
        }
        ConfigNetParam param = findMatchLevel(apList, true);
        if (param == null) {
            param = findMatchLevel(apList, false);
        }
        if (param == null) {
            param = getDefaultParam(apList.get(0));
        }
        return param;
    }

    /**
     * The first AP in list order whose SSID matches any scan result wins. Its SSID is replaced by
     * the scanned one, and its MAC is derived from that SSID and the scanned BSSID.
     */
    private ConfigNetParam findMatchLevel(List<ConfigAp> apList, boolean strict) {
        for (ConfigAp param : apList) {
            String[] array = matchScanSsidAndBssid(param.getSsid(), strict);
            if (array == null) continue;
            ConfigNetParam result = new ConfigNetParam();
            result.setApSSID(array[0]);
            result.setApPwd(param.getPwd());
            result.setProtocolType(param.getProtocolType());
            result.setProtocolParams(param.getProtocolParams());
            result.setApMac(ConfigUtil.computeMac(array[0], array[1]));
            return result;
        }
        return null;
    }

    private String[] matchScanSsidAndBssid(String originSsid, boolean strict) {
        //按数据api返回的ssid匹配扫描到的ssid
        List<ScanResult> scanResults = WifiSupport.getWifiScanResult(this);
        if (scanResults == null || scanResults.isEmpty()) return null;
        for (ScanResult result : scanResults) {
            // Scan SSIDs can arrive wrapped in quotes, so these are removed before comparing.
            String ssid = result.SSID.replace("\"", "");
            String[] output = new String[]{ssid, result.BSSID};
            if (strict) {
                // Strict mode needs a case-sensitive equal match.
                if (originSsid.equals(ssid)) {
                    return output;
                }
            } else {
                // This SSID is only ever matched exactly, never loosely.
                if (SSID_NEW_SZKT.equals(originSsid))
                    continue;
                String[] origin = originSsid.split("_");
                String[] scan = result.SSID.split("_");
                // For example, "ab_cd_ef_1" and "AB_cd_EF_2" match, but "ab_cd" never does because
                // it has fewer than 3 parts.
                if (arrayEquals(origin, scan, 3)) {
                    return output;
                }
            }
        }
        return null;
    }

    /**
     * Both arrays need at least limit elements; only the first limit elements are compared,
     * ignoring case.
     */
    private boolean arrayEquals(String[] origin, String[] scan, int limit) {
        boolean originCheckFail = (origin == null || origin.length < limit);
        if (originCheckFail) return false;
        boolean scanCheckFail = (scan == null || scan.length < limit);
        if (scanCheckFail) return false;
        for (int i = 0; i < limit; i++) {
            if (!origin[i].equalsIgnoreCase(scan[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Used when no scan result matched, so no MAC is set.
     */
    private ConfigNetParam getDefaultParam(ConfigAp info) {
        ConfigNetParam param = new ConfigNetParam();
        param.setApSSID(info.getSsid());
        param.setApPwd(info.getPwd());
        param.setProtocolType(info.getProtocolType());
        param.setProtocolParams(info.getProtocolParams());
        return param;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_reset_dev;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval so it no longer updates the views after destruction.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Clears the shared data that later guide pages depend on, once the first page is left.
        if (resetInfoIndex == 0 && isFinishing()) {
            mManualNetwork = null;
        }
    }

    /**
     * Expects hex without '#', either "rrggbb" or two values split by a comma. "ff0000,00ff00"
     * gives both colors, while "ff0000" pairs with defaultColor. Any parse failure, such as bad
     * hex, yields the fixed fallback in slot 0 and defaultColor in slot 1.
     */
    private int[] parseColor(String color, int defaultColor) {
        int[] output = new int[2];
        try {
            String[] split = color.split(",");
            output[0] = Color.parseColor("#" + split[0]);
            if (split.length == 1) {
                output[1] = defaultColor;
            } else {
                output[1] = Color.parseColor("#" + split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output[0] = 0xFF00FF00;
            output[1] = defaultColor;
        }
        return output;
    }


    private void changeBgColor(String color) {
        if (TextUtils.isEmpty(color)) return;
        //每500毫秒切换一次背景色
        if (mDisposable != null) return;
        final int[] colors = parseColor(color, Color.WHITE);
        mDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Even ticks use the first color and odd ticks the second, so the
                        // background alternates every 500 ms.
                        int c = aLong % 2 == 0 ? colors[0] : colors[1];
                        mBinding.layContent.setBackgroundColor(c);
                    }
                });
    }
}
