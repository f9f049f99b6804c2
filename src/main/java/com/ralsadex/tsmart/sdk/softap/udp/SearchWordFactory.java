/*
 * Builds the text of UDP search requests: a sub-device query from the gateway id and random code,
 * or for ordinary devices either a fixed JSON searchReq object or an XML searchDevice element that
 * names a MAC when one is set. createWords formats from the current fields on each call, so the
 * setters must run before it to have any effect.
 */
package com.ralsadex.tsmart.sdk.softap.udp;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用于构造搜索的内容
*/
public class SearchWordFactory {

    private boolean isFindSubDev;
    private String gatewayId;
    private String softApMac;
    private String randomCode;

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setSoftApMac(String softApMac) {
        this.softApMac = softApMac;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public SearchWordFactory(boolean isFindSubDev) {
        this.isFindSubDev = isFindSubDev;
    }

    /**
     * In sub-device mode searchWithJson is ignored and the sub-device XML is returned every time.
     */
    public String createWords(boolean searchWithJson) {
        String words;
        if (isFindSubDev) {
            words = buildSubDevSearchStr();
        } else {
            if (searchWithJson) {
                words = buildJsonSearchStr();
            } else {
                words = buildXmlSearchStr();
            }
        }
        return words;
    }

    /**
     * 查找子设备
     */
    private String buildSubDevSearchStr() {
        // String.format writes a null gatewayId or randomCode as the text "null".
        return String.format(Locale.getDefault(), UdpConstant.SUB_DEVICE_INFO, gatewayId, randomCode);
    }

    /**
     * 构建查找的 Json 字符串
     */
    private String buildJsonSearchStr() {
        // The keys and values are constants, so the catch only satisfies the checked exception;
        // the result is a compact JSON object with msgId, version and method.
        JSONObject object = new JSONObject();
        try {
            object.put("msgId", "123");
            object.put("version", "123");
            object.put("method", "searchReq");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String buildXmlSearchStr() {
        // A null or empty MAC falls back to the bare search element, which searches all devices.
        if (TextUtils.isEmpty(softApMac)) {
            return UdpConstant.SEARCH_ONLY;
        }

        // The randcode slot is filled with an empty string here, whatever setRandomCode stored.
        return String.format(Locale.getDefault(), UdpConstant.DEVICE_INFO_WITH_MAC, softApMac, "");
    }
}
