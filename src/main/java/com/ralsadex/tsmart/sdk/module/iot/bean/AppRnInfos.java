/*
 * Holds the package name, params, URL and version of one sub app as plain fields. It has only the
 * implicit no-arg constructor, so every field stays null until its setter is called.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

/** 子APP RN相关信息 */
public class AppRnInfos {

	private String subPackageName;
	private String subParams;
	private String subUrl;
	private String subVersion;

	public String getSubPackageName() {
		return subPackageName;
	}

	public void setSubPackageName(String subPackageName) {
		this.subPackageName = subPackageName;
	}

	public String getSubParams() {
		return subParams;
	}

	public void setSubParams(String subParams) {
		this.subParams = subParams;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	public String getSubVersion() {
		return subVersion;
	}

	public void setSubVersion(String subVersion) {
		this.subVersion = subVersion;
	}

}
