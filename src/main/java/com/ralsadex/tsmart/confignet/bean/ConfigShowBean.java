package com.ralsadex.tsmart.confignet.bean;

import java.util.Objects;

/**
 * How the server names a device found on the LAN: matched by productKey, or else by category and
 * company, it gives the name and picture shown for it.
 */
public class ConfigShowBean {
    private String productKey;
    private String deviceName;
    private String headUrl;
    private String category;
    private String company;

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Kept in a set that every reply is added to, so the same entry sent twice is held once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigShowBean that = (ConfigShowBean) o;
        return Objects.equals(productKey, that.productKey)
                && Objects.equals(deviceName, that.deviceName)
                && Objects.equals(headUrl, that.headUrl)
                && Objects.equals(category, that.category)
                && Objects.equals(company, that.company);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productKey, deviceName, headUrl, category, company);
    }
}
