package com.ralsadex.tsmart.sdk.softap.action;

import android.text.TextUtils;
import android.util.Pair;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.ConfigHelper;
import com.ralsadex.tsmart.sdk.softap.Const;
import com.ralsadex.tsmart.sdk.softap.UdpResponseParser;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.udp.UdpListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * While the phone is on the device's hotspot, broadcasts the router credentials, bind code and
 * cloud host ("setReq") to UDP port 10075 once a second until the device answers on port 10074.
 * The answer is JSON with params.mac, or XML with errcode and mac.
 */
public class SendRouteInfoAction extends BaseAction {

    private static final long SEND_INTERVAL_MS = 1000;

    private UdpListener mListener;
    private volatile boolean mAnswered = false;
    private volatile String mMac;
    private volatile String mErrCode;

    public SendRouteInfoAction() {
        super("发送路由信息", ConfigState.SEND_ROUTE_INFO);
    }

    @Override
    protected void doAction() throws Exception {
        String bindCode = TextUtils.isEmpty(mMiddleWare.bindCode) ? "" : mMiddleWare.bindCode;
        byte[] req = ConfigHelper.genUdpConfigReq(mRequest.routeSSID, mRequest.routePwd, bindCode)
                .getBytes(StandardCharsets.UTF_8);

        mListener = new UdpListener(Const.SELF_LISTEN_PORT_OLD, Const.TAG) {
            @Override
            protected void onDataReceived(String data, SocketAddress remoteAddress) {
                onAnswer(data);
            }
        };
        mListener.start();

        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setBroadcast(true);
            InetSocketAddress target = Const.broadcastTarget();
            // Ends with the answer, or when the flow interrupts this step at its timeout.
            while (!mAnswered) {
                socket.send(new DatagramPacket(req, req.length, target));
                TLogUtils.dTag(Const.TAG, "route info sent");
                Thread.sleep(SEND_INTERVAL_MS);
            }
        } finally {
            socket.close();
        }
    }

    private void onAnswer(String data) {
        if (data.startsWith("{")) {
            // A search reply carries productKey; it is not the answer to setReq.
            if (data.contains(Const.JSON_SEARCH_TAG)) {
                return;
            }
            mMac = UdpResponseParser.parseConfigJson(data);
        } else if (data.contains("errcode")) {
            Pair<String, String> result = UdpResponseParser.parseConfigXml(data);
            mErrCode = result.first;
            mMac = result.second;
        } else {
            return;
        }
        TLogUtils.iTag(Const.TAG, "device answered route info, mac: " + mMac + ", errcode: " + mErrCode);
        mAnswered = true;
    }

    /**
     * An XML answer with an errcode other than 0 fails the step; a mac in the answer is kept for
     * finding the device afterwards.
     */
    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        if (!TextUtils.isEmpty(mErrCode) && !"0".equals(mErrCode)) {
            throw ConfigException.error("设备拒绝路由信息, errcode " + mErrCode);
        }
        if (!TextUtils.isEmpty(mMac)) {
            mMiddleWare.devMac = mMac;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (mListener != null) {
            mListener.exit();
        }
    }
}
