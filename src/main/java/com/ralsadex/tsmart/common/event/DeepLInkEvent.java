/*
 * A plain mutable bean with no logic: every field starts null and is filled only through its
 * setter, so a reader must expect null for anything not set. The type parameter fixes what getData
 * returns without a cast.
 */
package com.ralsadex.tsmart.common.event;

/**
 * Result of opening a deep link: errorCode "10000" means success; type is the page id (or
 * "alert"); data is the payload for the page.
 */
public class DeepLInkEvent<T> {

    private String type;
    private String errorCode;
    private String errorDesc;
    private String deviceId;
    private String deviceType;
    /**
     * Its class is whatever T the creator chose; nothing here checks it against the page named by
     * type.
     */
    private T data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
