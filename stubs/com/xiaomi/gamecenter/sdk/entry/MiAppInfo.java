// Stand-in for the Xiaomi game center SDK app info: keeps what is set on it.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	public int appId;
	public String appKey;
	public MiGameType appType;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppType(MiGameType appType) {
		this.appType = appType;
	}
}
