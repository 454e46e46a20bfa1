// Stand-in for the Oppo game center SDK (login, user info, access token, pay, sprite): answers at once through the callback it is handed.
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterSDK {
	/** Answer codes a test may set: 1001 success; loginCode 1008 cancel, any other failure; payCode 1008 (default) cancel, 1001 paid. */
	public static int loginCode = 1001;
	public static int userInfoCode = 1001;
	public static int payCode = 1008;
	public static GameCenterSettings settings;
	public static Context currentContext;
	public static PayInfo lastPayInfo;
	public static boolean spriteShown;
	private static GameCenterSDK instance;
	private int logins;
	private String userId, userName, accessToken;

	public static void init(GameCenterSettings gameSettings, Context context) {
		settings = gameSettings;
		currentContext = context;
	}

	public static GameCenterSDK getInstance() {
		if (instance == null) {
			instance = new GameCenterSDK();
		}
		return instance;
	}

	public static void setmCurrentContext(Context context) {
		currentContext = context;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		if (loginCode != 1001) {
			callback.onFailure(String.valueOf(loginCode), loginCode);
			return;
		}
		logins++;
		String key = plain(settings.appKey);
		userId = "uid-" + key + "-" + logins;
		userName = "player-" + logins;
		accessToken = "oauth_token=token-" + key + "-" + logins + "&oauth_token_secret=secret-"
				+ plain(settings.secret) + "-" + logins;
		callback.onSuccess(userId, loginCode);
	}

	/** Keeps '=' and '&' out of the token pieces. */
	private static String plain(String s) {
		return String.valueOf(s).replace('=', '_').replace('&', '_');
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		if (userInfoCode != 1001 || userId == null) {
			callback.onFailure(String.valueOf(userInfoCode), userInfoCode);
			return;
		}
		try {
			callback.onSuccess(new JSONObject().put("id", userId).put("nickname", userName).toString(), userInfoCode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String doGetAccessToken() {
		return accessToken;
	}

	public void doNormalKebiPayment(ApiCallback callback, PayInfo payInfo, Activity activity) {
		lastPayInfo = payInfo;
		if (payCode == 1001) {
			callback.onSuccess(payInfo.orderId, payCode);
		} else {
			callback.onFailure(payInfo.orderId, payCode);
		}
	}

	public void doShowSprite(Activity activity) {
		spriteShown = true;
	}

	public void doDismissSprite(Activity activity) {
		spriteShown = false;
	}
}
