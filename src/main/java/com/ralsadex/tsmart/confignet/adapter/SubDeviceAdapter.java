package com.ralsadex.tsmart.confignet.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.ProductInfo;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.auto.ZigbeeConfigActivity;
import com.ralsadex.tsmart.confignet.bean.ConfigAp;
import com.ralsadex.tsmart.confignet.bean.ManualNetwork;
import com.ralsadex.tsmart.confignet.manual.ResetDevActivity;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.ble.BleClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists product types and, on a tap, asks the server how that product is network-configured, then
 * routes the user. A zigbee product goes to gateway selection built from the locally stored
 * devices, a product with a bt_fast access point first needs Bluetooth on, and anything else opens
 * ResetDevActivity. The flying flag lets only one such request run at a time, and mCurRequestId
 * keeps its handle. cancelRequest cancels that request and releases the BleClient created for the
 * Bluetooth check.
 */
public class SubDeviceAdapter extends BaseQuickAdapter<ProductInfo, BaseViewHolder> {
    private BaseDialog mDialog;
    /**
     * Set while a network-type request is pending, so repeated taps are ignored; both callbacks
     * clear it.
     */
    private volatile boolean flying = false;
    private volatile String mCurRequestId;
    private BleClient mClient;

    public SubDeviceAdapter() {
        super(R.layout.config_item_sub_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInfo item) {
        helper.setText(R.id.tv_dev_name, item.getProductName());
        Glide.with(mContext).load(item.getProductUrl())
                .apply(new RequestOptions().error(R.drawable.comm_img_place_holder)
                .placeholder(R.drawable.comm_img_place_holder)
                .centerInside())
                .into((ImageView) helper.getView(R.id.iv_dev_icon));

        // The listener is set on every bind, so a recycled row always routes the product it now
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decideNavigation(item);
            }
        });
    }

    private void decideNavigation(ProductInfo productInfo) {
        // A second tap during a pending request is dropped, which also prevents two screens being
        // opened for one product.
        if (flying) {
            return;
        }
        flying = true;
        // 根据后台返回的协议和类型，跳转到蓝牙配网/Zigbee子设备配网页，否则跳转到普通config页配网
        mCurRequestId = TclSmartManager.getConfigNetManager()
                .getManualNetwork(productInfo.getProductKey(),
                        new IHttpBaseResponse<ManualNetwork>() {
                            @Override
                            public void onSuccess(ManualNetwork result) {
                                // Order matters: a zigbee first access point wins over any bt_fast
                                // entry in the same response.
                                if (isSubDev(result)) {
                                    checkNavigation(productInfo);
                                } else if (isBleDevice(result)) {
                                    checkBleOpen(result);
                                } else {
                                    ResetDevActivity.show(mContext, result);
                                }
                                flying = false;
                            }

                            @Override
                            public void onFail(String msg, int code) {
                                // On failure the server message is shown and taps are allowed
                                // again.
                                super.onFail(msg, code);
                                ToastUtil.showSafe(msg);
                                flying = false;
                            }
                        });
    }

    private void checkBleOpen(final ManualNetwork result) {
        if (mClient == null) { mClient = new BleClient(mContext); }
        // The callback is registered before the state check, so when the user accepts the dialog
        // and Bluetooth turns on, the reset screen opens then. If Bluetooth is already on, the
        // screen opens at once.
        mClient.setBleStatusCallback(new BleClient.BleStatusCallback() {
            @Override
            public void onStatusChange(boolean enabled) {
                if (enabled) {
                    ResetDevActivity.show(mContext, result);
                }
            }
        });
        if (!mClient.blueToothEnabled()) {
            BaseDialogUtils.showOpenBleDialog(mContext, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(View view, BaseDialog baseDialog) {
                    mClient.openBlueTooth(); // open ble
                    baseDialog.dismiss();
                }
            });
        } else {
            ResetDevActivity.show(mContext, result);
        }
    }

    private boolean isBleDevice(ManualNetwork result) {
        // A null result or access point list throws inside the loop and is treated as not
        // Bluetooth. A single access point with bt_fast is enough.
        try {
            for (ConfigAp configAp : result.getApArray()) {
                if ("bt_fast".equals(configAp.getProtocolParams())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the first access point is examined, and any missing piece yields false.
     */
    private boolean isSubDev(ManualNetwork result) {
        if (result == null) {return false;}
        List<ConfigAp> apArray = result.getApArray();
        if (apArray == null || apArray.isEmpty()) {return false;}
        ConfigAp configAp = apArray.get(0);
        if (configAp == null) {return false;}
        return TextUtils.equals(configAp.getProtocolParams(), "zigbee");
    }

    private void checkNavigation(ProductInfo productInfo) {
        // The outcome depends on the current user's master gateways. None shows the add-gateway
        // dialog, and some with none online shows the no-online dialog. Exactly one online, for
        // example three master gateways with one online, starts Zigbee configuration with it
        // directly. Two or more online open the chooser, which lists all of them, offline ones
        // included.
        List<Device> wgs = findAllMasterGw();
        if (wgs.isEmpty()) {
            showNoWgDialog(productInfo.getProductName());
            return;
        }
        int onlineCount = findOnlineGwCount(wgs);
        if (onlineCount == 0) {
            showNoOnlineGwDialog();
        } else if (onlineCount == 1) {
            // This is not null here, because an onlineCount of at least one guarantees
            // findOneOnlineGw finds a match.
            Device wg = findOneOnlineGw(wgs);
            ZigbeeConfigActivity.start(mContext, wg.getDeviceId(), productInfo.getProductKey());
        } else {
            showChoseGwDialog(wgs, productInfo);
        }
    }

    private int findOnlineGwCount(List<Device> wgs) {
        int count = 0;
        for (Device wg : wgs) {
            if (isOnline(wg)) {
                count++;
            }
        }
        return count;
    }

    private Device findOneOnlineGw(List<Device> wgs) {
        for (Device wg : wgs) {
            if (isOnline(wg)) {
                return wg;
            }
        }
        return null;
    }

    private void showNoOnlineGwDialog() {
        BaseDialogUtils.getDefaultDialogOneTips(mContext,
                mContext.getString(R.string.config_no_online_wg)).show();
    }

    /**
     * mDialog is kept so the chooser callback can dismiss it after starting ZigbeeConfigActivity
     * with the picked gateway.
     */
    private void showChoseGwDialog(final List<Device> wgs, final ProductInfo productInfo) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.config_gw_chose_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.wg_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        GwChoseAdapter adapter = new GwChoseAdapter(wgs, new OnGwChoseListener() {
            @Override
            public void onClick(Device gw) {
                ZigbeeConfigActivity.start(mContext, gw.getDeviceId(), productInfo.getProductKey());
                dismissDialog();
            }
        });
        recyclerView.setAdapter(adapter);

        String msgFormat = mContext.getString(R.string.config_chose_wg_format);
        // The product name fills the format's placeholder to build the dialog title.
        String msg = String.format(Locale.getDefault(), msgFormat, productInfo.getProductName());
        mDialog = new BaseDialog(mContext).setStrTitle(msg).setView(view)
                .setStrLeftBtn(R.string.config_cancel_add_dev, 0, null);
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Online is the string "1"; any other value, including null, counts as offline.
     */
    private static boolean isOnline(Device wg) {
        return "1".equals(wg.getIsOnline());
    }

    private List<Device> findAllMasterGw() {
        List<Device> wgs = new ArrayList<>();
        List<Device> allDev = DeviceDB.getAllDevice();
        for (Device device : allDev) {
            // Only devices whose nodeType is "2" are kept as gateways, and of those only the ones
            // whose masterId equals the logged-in user's id.
            if (!"2".equals(device.getNodeType())) { // not gw
                continue;
            }
            if (isMaster(device)) {
                wgs.add(device);
            }
        }
        return wgs;
    }

    private static boolean isMaster(Device device) {
        return TextUtils.equals(UserManger.getInstance().getUserId(), device.getMasterId());
    }

    private void showNoWgDialog(String name) {
        String format = mContext.getString(R.string.config_add_wg_format);
        String msg = String.format(Locale.getDefault(), format, name);
        BaseDialogUtils.getDefaultDialogOneTips(mContext, msg).show();
    }

    public void cancelRequest() {
        // Only a request that was started has an id to cancel. The BleClient is released and
        // dropped, so a later Bluetooth check creates a new one.
        if (!TextUtils.isEmpty(mCurRequestId)) {
            HttpManager.getInstance().cancel(mCurRequestId);
        }
        if (mClient != null) {
            mClient.release();
            mClient = null;
        }
    }

    /**
     * Shows every gateway passed in. Online rows are dark, show an arrow and are clickable;
     * offline rows are greyed and show a tip.
     */
    private static class GwChoseAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
        private OnGwChoseListener mClickListener;

        GwChoseAdapter(@Nullable List<Device> data, OnGwChoseListener listener) {
            super(R.layout.config_gw_devicelist, data);
            mClickListener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Device item) {
            helper.setText(R.id.tv_name, item.getShowName());
            if (isOnline(item)) {
                helper.setTextColor(R.id.tv_name,
                        ContextCompat.getColor(mContext, R.color.comm_color_4a4a4a));
                helper.setVisible(R.id.iv_rightarrow, true);
                helper.setVisible(R.id.tv_offline_tip, false);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickListener.onClick(item);
                    }
                });
            } else {
                helper.setTextColor(R.id.tv_name,
                        ContextCompat.getColor(mContext, R.color.config_color_cfcece));
                helper.setVisible(R.id.iv_rightarrow, false);
                helper.setVisible(R.id.tv_offline_tip, true);
                // Clearing the listener is needed because rows are recycled: a row once bound to
                // an online gateway would otherwise keep reacting to clicks.
                helper.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Callback for the chooser, receiving the tapped online gateway.
     */
    public interface OnGwChoseListener {
        void onClick(Device gw);
    }
}
