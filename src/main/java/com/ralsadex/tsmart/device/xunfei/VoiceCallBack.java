/*
 * Contract through which the voice wrapper reports results, errors, timeouts and volume.
 */
package com.ralsadex.tsmart.device.xunfei;

public interface VoiceCallBack {
	public void doResultBack(String result);
	public void onUSCError(String error);
	public void onTimeOut();
	public void onUpdateVolume(int signalEMA);
}
