/*
 * Top-level voice message: a result code and a message id as strings, plus a Data payload that in
 * turn holds the display cards, lite apps and weather.
 */
package com.ralsadex.tsmart.common.bean.voice;

public class GlobalVoiceBean {

    private String code;
    private String msgId;
    private Data data;

    public void setCode(String type) {
        code = type;
    }

    public String getCode() {
        return code;
    }

    public void setMsgId(String type) {
        msgId = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setData(Data type) {
        data = type;
    }

    public Data getData() {
        return data;
    }

}
