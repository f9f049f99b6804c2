/*
 * Reuses ConnectApAction's connect-and-poll steps, but targets the router named in the request
 * instead of the device's soft AP. It reports the BACK_TO_ROUTE state and answers false from
 * isConnectSoftAp.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;

public class BackToRouteAction extends ConnectApAction {

    @Override
    public void onAttach(ConfigRequest request, MiddleWare middleWare) {
        super.onAttach(request, middleWare);
        // Must follow super.onAttach, which first sets ssid and pwd to the soft-AP values; these
        // two lines replace them with the router's.
        this.ssid = request.routeSSID;
        this.pwd = request.routePwd;
        setActionName("回连路由");
        setActionState(ConfigState.BACK_TO_ROUTE);
    }

    @Override
    protected void onActionStart() {
        super.onActionStart();
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
    }

    @Override
    protected boolean isConnectSoftAp() {
        return false;
    }

}
