/*
 * Immutable holder for one pop-up message: the raw payload text, its MQTT topic, and the React
 * Native module name and bundle directory used to render it.
 */
package com.ralsadex.tsmart.react.reactnative.msgbox;

public class MsgBoxBean {
    public final String data;
    public final String moduleName;
    public final String bundlePath;

    public final String topic;

    /**
     * Argument order is data, topic, module, path, which differs from the field order.
     */
    public MsgBoxBean(String data, String topic, String moduleName, String bundlePath) {
        this.data = data;
        this.moduleName = moduleName;
        this.bundlePath = bundlePath;
        this.topic = topic;
    }

    @Override
    public String toString() {
        return "MsgBoxBean{" +
                "data='" + data + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", bundlePath='" + bundlePath + '\'' +
                '}';
    }
}
