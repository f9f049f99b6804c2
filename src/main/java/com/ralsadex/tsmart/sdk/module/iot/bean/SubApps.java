/*
 * Holds one sub app's name, type, package, params, version and URL. It implements Serializable so
 * a list of these can travel inside AppInfos when that object is written to a Parcel.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

import java.io.Serializable;

/**主APP下子APP相关信息*/
public class SubApps implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes. Changing this value makes them unreadable.
	 */
	private static final long serialVersionUID = 0L;
	private String subAppName;
	private String subAppType;
	private String subPackageName;
	private String subParams;
	private String subVersion;
	private String subUrl;
	/**
	 * Sets all six fields at once. There is no no-arg constructor, so instances cannot be created
	 * without these arguments.
	 */
	public SubApps(String subAppName, String subAppType, String subPackageName, String subParams, String subVersion, String subUrl) {
		this.subAppName = subAppName;
		this.subAppType = subAppType;
		this.subPackageName = subPackageName;
		this.subParams = subParams;
		this.subVersion = subVersion;
		this.subUrl = subUrl;
	}

	public void setSubAppName(String subAppName) {
		this.subAppName = subAppName;
	}
	public String getSubAppName() {
		return subAppName;
	}

	public void setSubAppType(String subAppType) {
		this.subAppType = subAppType;
	}
	public String getSubAppType() {
		return subAppType;
	}

	public void setSubPackageName(String subPackageName) {
		this.subPackageName = subPackageName;
	}
	public String getSubPackageName() {
		return subPackageName;
	}

	public void setSubParams(String subParams) {
		this.subParams = subParams;
	}
	public String getSubParams() {
		return subParams;
	}

	public void setSubVersion(String subVersion) {
		this.subVersion = subVersion;
	}
	public String getSubVersion() {
		return subVersion;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}
	public String getSubUrl() {
		return subUrl;
	}

}
