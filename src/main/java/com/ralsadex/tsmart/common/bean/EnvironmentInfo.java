package com.ralsadex.tsmart.common.bean;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.base.BaseApplication;

import java.net.URI;

/**
 * One server environment: REST domain and port, H5 host, app upgrade URL. When the system property
 * tsmart.cloud (BaseApplication.PROP_CLOUD) holds a URL, the H5 pages and the upgrade check go to
 * that host too, with no port suffix, as the REST host does.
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
        return cloud() == null ? port : "";
    }

    public String getH5Url() {
        return cloud() == null ? h5Url : cloud();
    }

    public String getAppUpgradeUrl() {
        return cloud() == null ? appUpgradeUrl : cloud() + URI.create(appUpgradeUrl).getPath();
    }

    private static String cloud() {
        String cloud = System.getProperty(BaseApplication.PROP_CLOUD);
        return TextUtils.isEmpty(cloud) ? null : cloud;
    }
}
