// Stand-in for the Oppo game center SDK's settings: keeps the app key and secret it is made with.
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public final String appKey, secret;

	public GameCenterSettings(String appKey, String secret) {
		this.appKey = appKey;
		this.secret = secret;
	}

	public abstract void onForceUpgradeCancel();

	public abstract void onForceReLogin();
}
