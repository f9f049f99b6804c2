/*
 * Turns each settings, location, security-code, door and log-service operation into a
 * RequestEntity and hands it to the shared HttpManager singleton, wrapping the caller's
 * IHttpBaseResponse with HttpResponseHelper. Most calls build a small map or JSON string body,
 * post it to a path from SettingApiPath with no host, and return the entity's request id, which a
 * caller can later pass to cancelRequest. The three log-service calls instead build a full URL
 * from one of two hosts picked by Global.getAppType(), and the task and upload-URL calls add an
 * Authorization header. The class keeps no instance state; the only shared values are the two host
 * strings fixed when the class loads.
 */
package com.ralsadex.tsmart.sdk.module.setting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.bean.DevRegParams;
import com.ralsadex.tsmart.sdk.global.log.bean.LogUploadUrlParams;
import com.ralsadex.tsmart.sdk.module.setting.interfaces.ISettingManager;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.upload.FileUploadEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingManager implements ISettingManager {

    /**
     * When this system property holds a URL (e.g. "http://127.0.0.1:43210"), it is the log
     * service's host instead of both hosts below.
     */
    public static final String PROP_LOG = "tsmart.log";

    /**
     * Both hosts are read once, when the class is initialised, so setting the property afterwards
     * changes nothing; while the property is set, the test and online hosts are the same string.
     */
    private static final String WEB_URL_TEST = System.getProperty(PROP_LOG, "https://test-log.example");
    private static final String WEB_URL_ONLINE = System.getProperty(PROP_LOG, "https://log.example");


    @Override
    public String getCriterionLocation(IHttpBaseResponse<?> response) {
        // Posts an empty string as the body; the request carries no parameters, only the path.
        RequestEntity entity = RequestEntity.post(SettingApiPath.GET_CRITERION_LOCATION, "");
        return SettingManager.sendRequest(entity, response);
    }

    @Override
    public String getCustomizeLocation(IHttpBaseResponse<?> response) {
        RequestEntity mRequest = RequestEntity.post(SettingApiPath.GET_CUSTOMIZE_LOCATION, "");
        return sendRequest(mRequest, response);
    }

    @Override
    public String updateCustomizeLocation(String jsonMode, IHttpBaseResponse<?> response) {
        // jsonMode is sent unchanged as the request body, so the caller must already have
        // serialised the edited location list.
        RequestEntity entity = RequestEntity.post(SettingApiPath.CUSTOMIZE_LOCATION_UPDATE, jsonMode);
        return sendRequest(entity, response);
    }

    @Override
    public String addCustomizeLocation(String roomName, IHttpBaseResponse<?> response) {
        Map<String, String> map = new HashMap<>(1);
        map.put("locationName", roomName);
        // Serialised here into a one-key JSON object, e.g. roomName Study gives a body with
        // locationName set to Study, and posted through the string-body overload of
        // RequestEntity.post.
        String jsonString = JsonParseUtil.modeToJson(map);
        RequestEntity entity = RequestEntity.post(SettingApiPath.ADD_CUSTOMIZE_LOCATION, jsonString);
        return sendRequest(entity, response);
    }

    @Override
    public String delCustomizeLocation(String roomId, IHttpBaseResponse<?> response) {
        Map<String, String> map = new HashMap<>(1);
        map.put("locationId", roomId);
        String jsonString = JsonParseUtil.modeToJson(map);
        RequestEntity entity = RequestEntity.post(SettingApiPath.DEL_CUSTOMIZE_LOCATION, jsonString);
        return sendRequest(entity, response);
    }

    @Override
    public String userInfo(IHttpBaseResponse<?> response) {
        // Issued as a GET with an empty immutable map, so no query parameters are added.
        Map<String, Object> map = Collections.emptyMap();
        RequestEntity entity = RequestEntity.get(SettingApiPath.USER_INFO, map);
        return sendRequest(entity, response);
    }

    @Override
    public String userUpdate(String jsonStringMode, IHttpBaseResponse<?> response) {
        RequestEntity entity = RequestEntity.post(SettingApiPath.USER_UPDATE, jsonStringMode);
        return sendRequest(entity, response);
    }

    @Override
    public String picUpload(File file, UploadProgress uploadProgress) {
        // Uploads through HttpManager.upload instead of sendRequest, reporting progress to
        // uploadProgress; no request id is produced, so this method returns null and there is no
        // id to hand to cancelRequest.
        FileUploadEntity entity = new FileUploadEntity(SettingApiPath.PIC_UPLOAD, file);
        HttpManager.getInstance().upload(entity, uploadProgress);
        return null;
    }

    @Override
    public String setMesSwitch(boolean isMesSwitch, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(1);
        // Stored as a boxed Boolean, not as text, under messageSwitch.
        map.put("messageSwitch", isMesSwitch);
        RequestEntity entity = RequestEntity.post(SettingApiPath.SET_MES_SWITCH, map);
        return sendRequest(entity, response);
    }

    @Override
    public String getSecurityQuestion(String all, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The all argument is forwarded unchanged as a string under the key all.
        map.put("all", all);
        RequestEntity entity = RequestEntity.post(SettingApiPath.GET_SECURITY_QUESTION, map);
        return sendRequest(entity, response);
    }

    @Override
    public String checkSecurityQuestion(String jsonString, IHttpBaseResponse<?> response) {
        RequestEntity entity = RequestEntity.post(SettingApiPath.CHECK_SECURITY_QUESTION, jsonString);
        return sendRequest(entity, response);
    }

    /**
     * Builds the body with JSONObject rather than a map so that param, a JSON array given as text,
     * is embedded as a real array instead of a quoted string; with param null only safeCode is
     * sent.
     */
    @Override
    public String setSafetyCode(@NonNull String safeCode, @Nullable String param, IHttpBaseResponse<?> response) {
        JSONObject object = new JSONObject();
        try {
            object.put("safeCode", safeCode);
            if (param != null) {
                // If param is not valid JSON array text, the JSONException is caught below and
                // printed, and the request still goes out with only safeCode in the body.
                JSONArray jsonArray = new JSONArray(param);
                object.put("params", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = RequestEntity.post(SettingApiPath.SET_SAFETY_CODE, object.toString());
        return sendRequest(entity, response);
    }

    @Override
    public String checkSafetyCode(@NonNull String safetyCode, String sessionId, String userId, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("safetyCode", safetyCode);
        map.put("sessionId", sessionId);
        map.put("deviceId", userId);
        RequestEntity entity = RequestEntity.post(SettingApiPath.CHECK_SAFETY_CODE, map);
        return sendRequest(entity, response);
    }

    @Override
    public String checkSafetyCode(@NonNull String safetyCode, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("safetyCode", safetyCode);
        RequestEntity entity = RequestEntity.post(SettingApiPath.CHECK_SAFETY_CODE_NEW, map);
        return sendRequest(entity, response);
    }

    @Override
    public String openDoor(String sessionId, String userId, String randomCode, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("sessionId", sessionId);
        map.put("deviceId", userId);
        map.put("randomCode", randomCode);
        RequestEntity entity = RequestEntity.post(SettingApiPath.OPEN_DOOR, map);
        return sendRequest(entity, response);
    }

    @Override
    public String updateSecurityQuestion(@NonNull String safeCode, @NonNull String oldSafeCode, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("safeCode", safeCode);
        map.put("oldSafeCode", oldSafeCode);
        RequestEntity entity = RequestEntity.post(SettingApiPath.UPDATE_SECURITY_QUESTION, map);
        return sendRequest(entity, response);
    }

    @Override
    public String safetyCodeStatus(IHttpBaseResponse<?> response) {
        RequestEntity entity = RequestEntity.post(SettingApiPath.SAFETY_CODE_STATUS, "");
        return sendRequest(entity, response);
    }

    @Override
    public String getVerifyCode(String phoneNumber, String optPhoneNumberType, IHttpBaseResponse<?> response) {
        // Besides phone number and operation type, a fixed company value is always added, so
        // callers cannot choose it.
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("mobilePhone", phoneNumber);
        map.put("optType", optPhoneNumberType);
        map.put("company", "TCL");
        RequestEntity entity = RequestEntity.post(SettingApiPath.GET_VERIFYCODE, map);
        return sendRequest(entity, response);
    }

    @Override
    public String checkVerifyCode(String phoneNumber, String optPhoneNumberType, String inputVerityCode, IHttpBaseResponse<?> response) {
        // Shares the mobilePhone and optType keys with getVerifyCode and adds the code the user
        // typed under verifyCode; unlike getVerifyCode it sends no company value.
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("mobilePhone", phoneNumber);
        map.put("optType", optPhoneNumberType);
        map.put("verifyCode", inputVerityCode);
        RequestEntity entity = RequestEntity.post(SettingApiPath.CHECK_VERIFYCODE, map);
        return sendRequest(entity, response);
    }

    @Override
    public String resetSafetyCode(String newSafeCode, String phoneNumber, String inputVerityCode, String optPhoneNumberType, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("mobilePhone", phoneNumber);
        map.put("optType", optPhoneNumberType);
        map.put("verifyCode", inputVerityCode);
        map.put("safeCode", newSafeCode);
        RequestEntity entity = RequestEntity.post(SettingApiPath.RESET_SAFETY_CODE, map);
        return sendRequest(entity, response);
    }

    @Override
    public String thResetSafetyCode(String newSafeCode, String params, IHttpBaseResponse<?> response) {
        JSONObject object = new JSONObject();
        try {
            object.put("safeCode", newSafeCode);
            JSONArray jsonArray = new JSONArray(params);
            object.put("params", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity entity = RequestEntity.post(SettingApiPath.TH_RESET_SAFETY_CODE, object.toString());
        return sendRequest(entity, response);
    }

    @Override
    public void cancelRequest(String mRequestId) {
        // Passes the id returned by any request method of this class on to HttpManager.cancel.
        HttpManager.getInstance().cancel(mRequestId);
    }

    @Override
    public String feedback(String message, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("feedbackContent", message);
        RequestEntity entity = RequestEntity.post(SettingApiPath.FEEDBACK, map);
        return SettingManager.sendRequest(entity, response);
    }

    @Override
    public void resetDevice(IHttpBaseResponse<?> response) {
        // Posts an empty mutable map; the request id is discarded because the method returns void,
        // so this request cannot be handed to cancelRequest.
        RequestEntity entity = RequestEntity.post(SettingApiPath.RESETDEVICE, new HashMap<String, Object>(1));
        SettingManager.sendRequest(entity, response);
    }

    @Override
    public String updateLocationName(String locationId, String newRoomName, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("locationId", locationId);
        map.put("locationName", newRoomName);
        RequestEntity entity = RequestEntity.post(SettingApiPath.UPDATE_LOCATION_NAME, map);
        return SettingManager.sendRequest(entity, response);
    }

    @Override
    public String logRegister(final DevRegParams params, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for null and for an empty string, so fields that are unset or
        // blank are left out of the body entirely.
        if (!TextUtils.isEmpty(params.getDnum())) {
            map.put("dnum", params.getDnum());
        }
        if (!TextUtils.isEmpty(params.getClientType())) {
            map.put("client_type", params.getClientType());
        }
        if (!TextUtils.isEmpty(params.getProjectId())) {
            map.put("project_id", params.getProjectId());
        }
        if (!TextUtils.isEmpty(params.getMode())) {
            map.put("mode", params.getMode());
        }
        if (!TextUtils.isEmpty(params.getSoftVersion())) {
            map.put("soft_version", params.getSoftVersion());
        }
        if (!TextUtils.isEmpty(params.getDid())) {
            map.put("did", params.getDid());
        }
        if (!TextUtils.isEmpty(params.getSn())) {
            map.put("sn", params.getSn());
        }
        if (!TextUtils.isEmpty(params.getWiredMac())) {
            map.put("wired_mac", params.getWiredMac());
        }
        // wireless_mac is the one field here checked only for null, so an empty string is still
        // sent.
        if (params.getWirelessMac() != null) {
            map.put("wireless_mac", params.getWirelessMac());
        }
        if (!TextUtils.isEmpty(params.getLastToken())) {
            map.put("last_token", params.getLastToken());
        }
        if (!TextUtils.isEmpty(params.getTimeStamp())) {
            map.put("timestamp", params.getTimeStamp());
        }
        if (!TextUtils.isEmpty(params.getTmVersion())) {
            map.put("tm_version", params.getTmVersion());
        }
        if (!TextUtils.isEmpty(params.getRegion())) {
            map.put("region", params.getRegion());
        }
        if (!TextUtils.isEmpty(params.getLanguage())) {
            map.put("language", params.getLanguage());
        }
        if (!TextUtils.isEmpty(params.getAndroidVersion())) {
            map.put("android_version", params.getAndroidVersion());
        }
        if (!TextUtils.isEmpty(params.getAppId())) {
            map.put("app_id", params.getAppId());
        }
        if (!TextUtils.isEmpty(params.getTmapkVersion())) {
            map.put("tmapk_version", params.getTmapkVersion());
        }
        if (!TextUtils.isEmpty(params.getDeviceType())) {
            map.put("device_type", params.getDeviceType());
        }
        if (!TextUtils.isEmpty(params.getOsType())) {
            map.put("os_type", params.getOsType());
        }
        if (!TextUtils.isEmpty(params.getSign())) {
            map.put("sign", params.getSign());
        }
        // Any value other than 0 selects the test host; for example, with the property unset, type
        // 1 yields the test host followed by /api/v1/auth/device/register.
        int serverType = Global.getAppType();
        String url = WEB_URL_TEST + SettingApiPath.LOG_DEV_REGISTER;
        // 0: online server
        if (serverType == 0) {
            url = WEB_URL_ONLINE + SettingApiPath.LOG_DEV_REGISTER;
        }
        RequestEntity entity = RequestEntity.post(url, map);
        return SettingManager.sendRequest(entity, response, map);
    }

    @Override
    public String getLogTasks(final String _token, IHttpBaseResponse<?> response) {
        //1 请求路径
        int serverType = Global.getAppType();
        String url = WEB_URL_TEST + SettingApiPath.LOG_GET_TASKS;
        if (serverType == 0) {
            url = WEB_URL_ONLINE + SettingApiPath.LOG_GET_TASKS;
        }
        //2 请求参数
        HashMap<String, Object> map = new HashMap<>(0);
        //3 请求头
        HashMap<String, String> heads = new HashMap<String, String>(1);
        // The caller's token is placed verbatim in the Authorization header; no prefix is added
        // here.
        heads.put("Authorization", _token);

        RequestEntity entity = RequestEntity.get(url, map);
        // Calls the HttpManager overload that takes headers, since sendRequest has no way to pass
        // them; the request id is still returned for cancelRequest.
        HttpManager.getInstance().request(entity.method, entity, heads, HttpResponseHelper.create(response));
        return entity.getRequestId();
    }

    @Override
    public String getLogUploadUrl(final LogUploadUrlParams params, final String _token, IHttpBaseResponse<?> response) {
        HashMap<String, Object> map = new HashMap<>(3);
        if (!TextUtils.isEmpty(params.getPartnum())) {
            map.put("partnum", params.getPartnum());
        }
        if (!TextUtils.isEmpty(params.getType())) {
            map.put("type", params.getType());
        }
        // tar is added unconditionally as a boolean, while partnum and type are included only when
        // non-empty.
        map.put("tar", params.isTar());
        int serverType = Global.getAppType();
        // The file id is spliced into the path, e.g. id f1 gives the host plus
        // /api/v1/device/file-manager/f1/uploadurl; a null id appears as the text null.
        String url = WEB_URL_TEST + SettingApiPath.LOG_GET_UPLOAD_URL + params.getFileId() + "/uploadurl";
        if (serverType == 0) {
            url = WEB_URL_ONLINE + SettingApiPath.LOG_GET_UPLOAD_URL + params.getFileId() + "/uploadurl";
        }
        //2 请求头
        HashMap<String, String> heads = new HashMap<String, String>(1);
        heads.put("Authorization", _token);
        RequestEntity entity = RequestEntity.post(url, map);
        HttpManager.getInstance().request(entity.method, entity, heads, HttpResponseHelper.create(response));
        return entity.getRequestId();
    }

    /**
     * Common route for the calls without headers: wraps the typed response in HttpResponseHelper,
     * dispatches with the entity's own method, and returns the id assigned by the entity.
     */
    private static <T> String sendRequest(RequestEntity entity, IHttpBaseResponse<T> response) {
        HttpManager.getInstance().request(entity.method, entity, HttpResponseHelper.create(response));
        return entity.getRequestId();
    }

    private static <T> String sendRequest(RequestEntity entity, IHttpBaseResponse<T> response, HashMap<String, Object> map) {
        HttpManager.getInstance().request(entity.method, entity, HttpResponseHelper.create(response));
        return entity.getRequestId();
    }

}
