/*
 * Turns an incoming deep-link Uri into a DeepLInkEvent and posts it on the default EventBus.
 * processUri decodes the Base64 "microapp" query parameter into JSON and parses it with Gson into
 * a DeepLinkBean. An "alert" action is finished asynchronously by getMsg, which fills the event
 * from a server reply; any other action maps the page id straight to an event type. A single
 * lazily created instance is shared through getInstance.
 */
package com.ralsadex.tsmart.common.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.ralsadex.tsmart.common.bean.DeepLinkBean;
import com.ralsadex.tsmart.common.event.DeepLInkEvent;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkUtil {

    private static final String TAG = "DeepLinkUtil";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DeepLinkUtil deepLinkUtil;

    public static DeepLinkUtil getInstance() {
        if (deepLinkUtil == null) {
            deepLinkUtil = new DeepLinkUtil();
        }
        return deepLinkUtil;
    }

    /**
     * Any exception inside the try, such as a missing query parameter, bad Base64 or malformed
     * JSON, is only logged, and no event is posted for that Uri.
     */
    public void processUri(Uri uri) {
        if (uri == null) { // 判空
            return;
        }
        try {
            // "microapp" 参数为 Base64 编码的 JSON
            String microapp = uri.getQueryParameter("microapp");
            // A Uri without a "microapp" parameter gives null here, so getBytes throws and control
            // goes to the catch block.
            String s2 = new String(Base64.decode(microapp.getBytes(), Base64.DEFAULT));
            Gson gson = new Gson();
            DeepLinkBean deepLinkBean = gson.fromJson(s2, DeepLinkBean.class);
            TLogUtils.iTag(TAG, "deepLinkBean: " + deepLinkBean);
            if (deepLinkBean != null) {
                DeepLInkEvent<String> event = new DeepLInkEvent<>();
                // The action type is compared ignoring case, so "ALERT" also takes this branch;
                // nothing is posted here, because getMsg posts the event from its callback.
                if (!TextUtils.isEmpty(deepLinkBean.getActiontype()) && "alert".equalsIgnoreCase(deepLinkBean.getActiontype())) {
                    event.setType("alert");
                    getMsg(event, deepLinkBean.getMsgid(), deepLinkBean.getDeviceid());
                } else {
                    // A missing or empty page id posts the event at once with error code 100001
                    // and no type set.
                    if (TextUtils.isEmpty(deepLinkBean.getPageid())) {
                        event.setErrorCode("100001");
                        event.setErrorDesc("pageId error");
                        EventBus.getDefault().post(event);
                        return;
                    }
                    //针对alert界面以外的情况发跳转事件
                    event.setDeviceId(deepLinkBean.getDeviceid());
                    // Each listed page id sets success code 10000 and reuses the id as the event
                    // type. An unlisted id falls to default and is still posted, carrying only the
                    // device id, with no type or error code.
                    switch (deepLinkBean.getPageid()) {
                        case "100000": {
                            event.setErrorCode("10000");
                            event.setType("100000");
                            break;
                        }
                        case "100100": {
                            event.setErrorCode("10000");
                            event.setType("100100");
                            break;
                        }
                        case "100101": {
                            event.setErrorCode("10000");
                            event.setType("100101");
                            break;
                        }
                        case "100200": {
                            event.setErrorCode("10000");
                            event.setType("100200");
                            break;
                        }
                        case "100201": {
                            event.setErrorCode("10000");
                            event.setType("100201");
                            break;
                        }
                        case "100300": {
                            event.setErrorCode("10000");
                            event.setType("100300");
                            break;
                        }
                        case "100301": {
                            event.setErrorCode("10000");
                            event.setType("100301");
                            break;
                        }
                        case "100302": {
                            event.setErrorCode("10000");
                            event.setType("100302");
                            break;
                        }
                        case "100400": {
                            event.setErrorCode("10000");
                            event.setType("100400");
                            break;
                        }
                        case "100500": {
                            event.setErrorCode("10000");
                            event.setType("100500");
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    EventBus.getDefault().post(event);
                }
            }
        } catch (Exception e) {
            // If the exception has no message, string concatenation logs "null--".
            TLogUtils.eTag(TAG, e.getMessage() + "--");
        }
    }

    /**
     * Asks the IoT manager for the message, passing the device id before the message id. The event
     * is posted from the response callback, so processUri has already returned by the time
     * listeners receive it.
     */
    private void getMsg(DeepLInkEvent pEvent, String msgId, String deviceId) {
        TclSmartManager.getIotManager().getMsgInfoByMsgId(deviceId, msgId, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String response) {
                TLogUtils.iTag(TAG, "getMsgInfoByMsgId: " + response);
                try {
                    // The reply must be a JSON object with an "identifier" string and a "params"
                    // object. If either is missing, the JSONException is caught, its stack trace
                    // printed, and no event is posted.
                    JSONObject jsonObject = new JSONObject(response);
                    pEvent.setDeviceId(deviceId);
                    TLogUtils.aTag(TAG, "data string: " + jsonObject.getString("identifier"));
                    pEvent.setDeviceType(jsonObject.getString("identifier"));
                    pEvent.setErrorCode("10000");
                    // Wraps the params object in a new object; for example, params {"temp":26}
                    // gives data {"params":{"temp":26}}.
                    pEvent.setData("{\"params\":" + jsonObject.getJSONObject("params").toString() + "}");
                    TLogUtils.iTag(TAG, jsonObject.getJSONObject("params").toString());
                    EventBus.getDefault().post(pEvent);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFail(String s, int i) {
                super.onFail(s, i);
                // A failed request still posts the same event, with code 20000 and the failure
                // message as its description, so listeners can tell it apart from a successful
                // reply.
                pEvent.setErrorCode("20000");
                pEvent.setErrorDesc(s);
                EventBus.getDefault().post(pEvent);
            }
        });
    }
}
