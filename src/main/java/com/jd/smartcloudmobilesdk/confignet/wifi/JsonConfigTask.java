/*
 * Builds a JSON rule from configInfo with ssid, pass, pro_uuid, config_type and, when present,
 * mac_id, encodes it with RuleCodec, then reports the config as sent. A null encoding is reported
 * through reportError with status and error code 101, and start returns without calling
 * onConfigSent. stop cancels the task and the shared WiFiScanManager scan.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.rule.RuleCodec;
import com.jd.smartcloudmobilesdk.utils.AsyncTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConfigTask extends BaseConfigTask {
    private AsyncTask<Void, Void, Void> configTask;

    @Override
    protected final void start() {
        super.start();

        try {
            JSONObject ruleJson = new JSONObject();
            ruleJson.put("ssid", configInfo.getWifiSSID());
            ruleJson.put("pass", configInfo.getWifiPwd());
            ruleJson.put("pro_uuid", configInfo.getProductUUID());
            ruleJson.put("config_type", configInfo.getConfigType());
            // mac_id is left out for a null or empty MAC.
            if (!TextUtils.isEmpty(configInfo.getDeviceMac())) {
                ruleJson.put("mac_id", configInfo.getDeviceMac());
            }

            final byte[] rule = RuleCodec.encode(ruleJson.toString());

            if (rule != null) {
                configTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }
                };
                configTask.execute(new Void[0]);
            } else {
                // The format call produces a JSON string whose status and errorCode are both 101
                // and whose errorInfo is the message.
                reportError(String.format(Locale.getDefault(),
                        "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}",
                        Integer.valueOf(101),
                        Integer.valueOf(101),
                        "JDLinkConfig rule is empty"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached on every path except the error report, including after a JSON exception.
        onConfigSent();

    }

    @Override
    public final void stop() {
        super.stop();
        if (configTask != null) {
            configTask.cancel();
        }
        // This stops the process-wide scan singleton, ending any repeating scan started through
        // it.
        WiFiScanManager.getInstance().stopScan();
    }
}
