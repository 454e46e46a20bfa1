// Stand-in for the Huawei game service SDK (sign-in, pay, logout): answers at once through the callback it is handed.
package com.huawei.gameservice.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class GameServiceSDK {
	public static final int RESULT_OK = 0;
	public static final int RESULT_CANCEL = 30000;

	public static int loginCode = RESULT_OK;
	public static int payCode = RESULT_CANCEL;
	public static int logoutCode = RESULT_OK;
	/** When set, a paid answer carries this sign instead of the order's own. */
	public static String resultSign;
	public static Map<String, String> lastOrder;
	public static String playerId;
	private static int logins;

	public interface ResultCallback {
		void onResult(int code, Map<String, String> result);
	}

	public static void login(Activity activity, String appId, ResultCallback callback) {
		if (loginCode != RESULT_OK) {
			callback.onResult(loginCode, null);
			return;
		}
		playerId = "hw" + appId + "-" + (++logins);
		Map<String, String> user = new HashMap<String, String>();
		user.put("playerId", playerId);
		user.put("accessToken", Integer.toHexString((appId + ":" + playerId).hashCode()));
		callback.onResult(RESULT_OK, user);
	}

	public static void pay(Activity activity, Map<String, String> order, ResultCallback callback) {
		lastOrder = order;
		if (payCode != RESULT_OK) {
			callback.onResult(payCode, null);
			return;
		}
		Map<String, String> result = new HashMap<String, String>(order);
		if (resultSign != null) {
			result.put("sign", resultSign);
		}
		callback.onResult(RESULT_OK, result);
	}

	public static void logout(ResultCallback callback) {
		if (logoutCode == RESULT_OK) {
			playerId = null;
		}
		callback.onResult(logoutCode, null);
	}
}
