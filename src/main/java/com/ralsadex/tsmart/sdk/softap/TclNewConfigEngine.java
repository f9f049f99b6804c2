/*
 * Runs one configuration by turning the request into an ordered list of ConfigAction steps,
 * handing them to a TclNewConfigFlow and wrapping its BindResult in a successful ConfigResult.
 * Location updates start when the engine is built and stop in dispose. performConfig calls dispose
 * on every exit, so any exception from the flow still propagates after cleanup.
 */
package com.ralsadex.tsmart.sdk.softap;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.softap.action.BackToRouteAction;
import com.ralsadex.tsmart.sdk.softap.action.BindDeviceAction;
import com.ralsadex.tsmart.sdk.softap.action.ConnectApAction;
import com.ralsadex.tsmart.sdk.softap.action.ConnectBleAction;
import com.ralsadex.tsmart.sdk.softap.action.EnsureConnectAction;
import com.ralsadex.tsmart.sdk.softap.action.FindDeviceAction;
import com.ralsadex.tsmart.sdk.softap.action.GetBindCodeAction;
import com.ralsadex.tsmart.sdk.softap.action.SendRouteInfoAction;
import com.ralsadex.tsmart.sdk.softap.action.WaitPushAction;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigResult;

import java.util.ArrayList;
import java.util.List;

public class TclNewConfigEngine implements ConfigEngine {

    private final NewConfigFlow mConfigFlow;

    public TclNewConfigEngine(Context context) {
        mConfigFlow = new TclNewConfigFlow(context);
        LocationUtils.getInstance().startLocation(context, 5 * 1000);
    }

    @Override
    public ConfigResult performConfig(ConfigRequest request) throws ConfigException {
        try {
            // protocolType must be non-null because equals is called on it. A nonzero configMethod
            // decides Bluetooth on its own and is true only for 2, so configMethod 1 with
            // protocolParam bt_fast still gives false.
            boolean isXmpp = request.protocolType.equals(Const.PROTOCOL_TYPE_XMPP);
            // configMethod为0时由protocolParam决定是否走蓝牙
            boolean isBT = request.configMethod != 0 ? request.configMethod == 2 : "bt_fast".equals(request.protocolParam);
            boolean isLocalBt = request.localAp;
            boolean isWired = "wired".equals(request.protocolParam);
            boolean withDeviceId = !TextUtils.isEmpty(request.deviceId);
            List<ConfigAction> configActions = new ArrayList<>();
            buildActions(isXmpp, isBT, isWired, isLocalBt, withDeviceId, configActions);
            mConfigFlow.setConfigActions(configActions);
            // The flow must have its actions before process runs.
            return ConfigResult.success(mConfigFlow.process(request));
        } finally {
            dispose();
        }
    }

    /**
     * 构建配网流程
     */
    private void buildActions(boolean isXmpp, boolean withBt,
                              boolean isWired, boolean isLocalBt,
                              boolean withDeviceId, List<ConfigAction> configActions) {
        // Branches are tested in priority order: a device id means binding only, then wired, then
        // XMPP, then the default path. The Bluetooth flags matter only on the default path.
        if (withDeviceId) {
            configActions.add(new BindDeviceAction());
        } else {
            if (isWired) {
                configActions.add(new FindDeviceAction());
                configActions.add(new BindDeviceAction());
            } else if (isXmpp) {
                //电器配网
                configActions.add(new ConnectApAction());
                configActions.add(new SendRouteInfoAction());
                configActions.add(new BackToRouteAction());
                configActions.add(new FindDeviceAction());
                configActions.add(new BindDeviceAction());
            } else {
                // Example: a non-XMPP request with configMethod 2 yields GetBindCode, ConnectBle,
                // WaitPush, ConnectAp, SendRouteInfo, EnsureConnect and WaitPush, so WaitPush
                // appears twice.
                configActions.add(new GetBindCodeAction());
                if (withBt || isLocalBt) {
                    configActions.add(new ConnectBleAction());
                    configActions.add(new WaitPushAction());
                }
                configActions.add(new ConnectApAction());
                configActions.add(new SendRouteInfoAction());
                configActions.add(new EnsureConnectAction());
                configActions.add(new WaitPushAction());
            }
        }
    }

    @Override
    public void dispose() {
        mConfigFlow.dispose();
        LocationUtils.getInstance().stopLocation();
    }
}
