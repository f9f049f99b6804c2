/*
 * Pairs a gateway device id string with a SubDevRestInfo object through plain getters and setters,
 * with no checks on either value.
 */
package com.ralsadex.tsmart.common.bean;

public class H5ConfiZigbee {
	
	private String gwDeviceId;
	
	private SubDevRestInfo deviceInfo;

	public String getGwDeviceId() {
		return gwDeviceId;
	}

	public void setGwDeviceId(String gwDeviceId) {
		this.gwDeviceId = gwDeviceId;
	}

	public SubDevRestInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(SubDevRestInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	
}
