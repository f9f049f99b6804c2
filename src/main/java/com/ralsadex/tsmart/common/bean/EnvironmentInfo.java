package com.ralsadex.tsmart.common.bean;

/**
 * One server environment: REST domain and port, H5 host, app upgrade URL.
 */
public class EnvironmentInfo {

    private String type;
    private String name;
    private String domain;
    private String tag;
    /** Port suffix such as ":443", appended to the domain and to the H5 host; may be empty. */
    private String port;
    private String h5Url;
    private String appUpgradeUrl;

    public EnvironmentInfo(String type, String name, String domain, String tag, String port,
                           String h5Url, String appUpgradeUrl) {
        this.type = type;
        this.name = name;
        this.domain = domain;
        this.tag = tag;
        this.port = port;
        this.h5Url = h5Url;
        this.appUpgradeUrl = appUpgradeUrl;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getTag() {
        return tag;
    }

    public String getPort() {
        return port;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getAppUpgradeUrl() {
        return appUpgradeUrl;
    }
}
