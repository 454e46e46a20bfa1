// Stand-in for the Wali game SDK app info: keeps what is set on it.
package com.wali.g.sdk.entry;

public class WaAppInfo {
	public int appId;
	public String appKey;
	public WaGameType appType;
	public PayMode payMode;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppType(WaGameType appType) {
		this.appType = appType;
	}

	public void setPayMode(PayMode payMode) {
		this.payMode = payMode;
	}
}
