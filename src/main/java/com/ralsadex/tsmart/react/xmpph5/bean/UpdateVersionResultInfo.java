/*
 * Fills its fields by parsing an update-version JSON response in ResultInfoJSONParser. The
 * return_info object always supplies the return code and description. Only when that code is
 * "0000" are the nine update_info values read. The superclass has the same simple name, so it is
 * named in full.
 */
package com.ralsadex.tsmart.react.xmpph5.bean;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of an update-version request, filled by ResultInfoJSONParser; a kind of the common
 * UpdateVersionResultInfo.
 */
public class UpdateVersionResultInfo extends com.ralsadex.tsmart.common.bean.UpdateVersionResultInfo {
    private final String TAG = "UpdateVersionResultInfo";
    /**
     * Value the parsed return_code must equal before update_info is read.
     */
    static final String SUCESS_CODE = "0000"; //返回结果成功的代码

    /**
     * Starts as an empty string, so getReturnCode returns non-null before any parsing; every other
     * field starts as null.
     */
    private String m_returnCode = "";  //接口返回状态的代码
    private String m_returnMsg;	//接口返回状态的描述

    private String m_title;
    private String m_version;
    private String m_content;
    private String m_isUpdate;
    private String m_downloadUrl;
    private String m_status;
    private String m_daemonDownloadUrl;
    private String m_daemonUpdateKey;
    private String m_packageName;
    private String m_updateKey;


    public String getReturnCode()
    {
        return m_returnCode;
    }
    public void setReturnCode(String m_returnCode)
    {
        this.m_returnCode = m_returnCode;
    }
    public String getPackageName() {
        return m_packageName;
    }
    public void setPackageName(String m_packageName) {
        this.m_packageName = m_packageName;
    }
    public String getReturnMsg()
    {
        return m_returnMsg;
    }
    public void setReturnMsg(String m_returnMsg)
    {
        this.m_returnMsg = m_returnMsg;
    }

    public String getVersion()
    {
        return m_version;
    }
    public void setVersion(String m_version)
    {
        this.m_version = m_version;
    }
    public String getDownloadUrl() {
        return m_downloadUrl;
    }
    public void setDownloadUrl(String m_downloadUrl) {
        this.m_downloadUrl = m_downloadUrl;
    }
    public String getStatus() {
        return m_status;
    }
    public void setStatus(String m_status) {
        this.m_status = m_status;
    }
    public String getDaemonDownloadUrl() {
        return m_daemonDownloadUrl;
    }
    public void setDaemonDownloadUrl(String m_daemonDownloadUrl) {
        this.m_daemonDownloadUrl = m_daemonDownloadUrl;
    }
    public String getIsUpdate() {
        return m_isUpdate;
    }
    public void setIsUpdate(String m_isUpdate) {
        this.m_isUpdate = m_isUpdate;
    }

    public String getDaemonUpdateKey() {
        return m_daemonUpdateKey;
    }
    public void setDaemonUpdateKey(String m_daemonUpdateKey) {
        this.m_daemonUpdateKey = m_daemonUpdateKey;
    }

    public String getTitle()
    {
        return m_title;
    }
    public void setTitle(String m_title)
    {
        this.m_title = m_title;
    }

    public String getContent()
    {
        return m_content;
    }
    public void setContent(String m_content)
    {
        this.m_content = m_content;
    }

    public String getUpdateKey()
    {
        return m_updateKey;
    }
    public void setUpdateKey(String m_updateKey)
    {
        this.m_updateKey = m_updateKey;
    }


    /**
     * Fields are set only through the setters or ResultInfoJSONParser.
     */
    public  UpdateVersionResultInfo()
    {

    }

    /**
     * Throws JSONException for malformed text or a missing key; if return_info is absent,
     * optJSONObject gives null and the next line throws NullPointerException instead.
     */
    public void ResultInfoJSONParser(String resultInfo) throws JSONException
    {
        JSONObject updateResultObject = new JSONObject(resultInfo);

        JSONObject jsonObject_rtcd = updateResultObject.optJSONObject("return_info");

        // getString turns a non-string value into text, so a numeric code such as 0 arrives as "0"
        // and does not match "0000".
        this.m_returnCode = jsonObject_rtcd.getString("return_code");
        this.m_returnMsg = jsonObject_rtcd.getString("return_desc");

        TLogUtils.dTag(TAG, m_returnCode);
        TLogUtils.dTag(TAG, m_returnMsg);

        // Any other code, such as "1001", sets only the code and description and leaves the update
        // fields as they were.
        if(m_returnCode.equals(SUCESS_CODE))
        {
            // Each of the nine keys is required; a missing one throws partway through, leaving the
            // fields assigned before it already set.
            JSONObject jsonObject = updateResultObject.optJSONObject("update_info");
            this.m_content = jsonObject.getString("content");
            this.m_daemonDownloadUrl = jsonObject.getString("daemon_download_url");
            this.m_downloadUrl = jsonObject.getString("download_url");
            this.m_isUpdate = jsonObject.getString("is_update");
            this.m_packageName = jsonObject.getString("packagename");
            this.m_status = jsonObject.getString("status");
            this.m_title = jsonObject.getString("title");
            this.m_updateKey = jsonObject.getString("update_key");
            this.m_version = jsonObject.getString("version");
        }
        // On a fresh instance whose code was not "0000", this logs a null version.
        TLogUtils.dTag(TAG, "version:"+this.m_version);
    }
}
