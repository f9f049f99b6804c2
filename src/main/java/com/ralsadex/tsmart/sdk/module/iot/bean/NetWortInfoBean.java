/*
 * Wraps a list of DataBean entries, each carrying a device's network-setup details: icon, product
 * name, ssid, password and protocol type and params. data is null until setData is called.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

import java.util.List;

public class NetWortInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Non-static and package-private, so every DataBean needs an enclosing NetWortInfoBean
     * instance. Code outside this package cannot name the type, even though getData returns it.
     */
    class DataBean {
        private String deviceIcon;
        private String productName;
        private String pwd;
        private String ssid;
        private String protocolParams;
        private String protocolType;
        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getProtocolType() {
            return protocolType;
        }

        public void setProtocolType(String protocolType) {
            this.protocolType = protocolType;
        }

        public String getProtocolParams() {
            return protocolParams;
        }

        public void setProtocolParams(String protocolParams) {
            this.protocolParams = protocolParams;
        }
    }


}
