// Stand-in for the Anzhi user center (login, pay, logout, user center, float icon, game over): answers at once through the AnzhiCallback set on it.
package com.anzhi.usercenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONObject;

public class AnzhiUserCenter {
	// 200 signs in; any other code fails with that code.
	public static int loginCode = 200;
	// 200 pays; any other code is unpaid (default 201 stands for a cancel).
	public static int payCode = 201;
	public static CPInfo cpInfo;
	public static boolean loggedIn;
	public static String sid;
	public static String loginName;
	public static boolean userInfoShown;
	public static boolean floatShown;
	public static boolean gameEnded;
	public static int lastPayType;
	public static int lastPayPrice;
	public static String lastPayName;
	public static String lastPayDesc;
	private static AnzhiUserCenter instance;
	private static int seq;
	private AnzhiCallback callback;

	public static AnzhiUserCenter getInstance() {
		if (instance == null) instance = new AnzhiUserCenter();
		return instance;
	}

	public void setCPInfo(CPInfo info) {
		cpInfo = info;
	}

	public void setCallback(AnzhiCallback cb) {
		callback = cb;
	}

	/**
	 * Answers within the call through the set callback, with no login screen, where the Anzhi user
	 * center shows its login UI and answers later.
	 */
	public void login(Context context, boolean autoLogin) {
		String appKey = cpInfo == null ? null : cpInfo.appKey;
		String json;
		if (loginCode == 200) {
			loggedIn = true;
			sid = "sid-" + appKey + "-" + (++seq);
			loginName = "user-" + appKey;
			json = "{\"callback_key\":\"key_login\",\"code\":200,\"code_desc\":" + JSONObject.quote("login of " + loginName)
					+ ",\"sid\":" + JSONObject.quote(sid) + ",\"login_name\":" + JSONObject.quote(loginName) + "}";
		} else {
			json = "{\"callback_key\":\"key_login\",\"code\":" + loginCode + ",\"code_desc\":"
					+ JSONObject.quote("login for app key " + appKey + " answered code " + loginCode) + "}";
		}
		answer(json);
	}

	public void pay(Context context, int type, int price, String name, String desc) {
		lastPayType = type;
		lastPayPrice = price;
		lastPayName = name;
		lastPayDesc = desc;
		String json = "{\"callback_key\":\"key_pay\",\"code\":" + payCode + ",\"code_desc\":"
				+ JSONObject.quote("pay of " + price + " for " + desc + " answered code " + payCode);
		if (payCode == 200) {
			String appKey = cpInfo == null ? null : cpInfo.appKey;
			json += ",\"order_id\":" + JSONObject.quote("order-" + appKey + "-" + (++seq) + "-" + price);
		}
		answer(json + "}");
	}

	public void logout(Context context) {
		loggedIn = false;
		sid = null;
		loginName = null;
		answer("{\"callback_key\":\"key_logout\"}");
	}

	/**
	 * Only sets the flag, and no user info screen opens, unlike the Anzhi user center.
	 */
	public void viewUserInfo(Context context) {
		userInfoShown = true;
	}

	public void createFloatView(Activity activity) {
		floatShown = true;
	}

	public void dismissFloaticon() {
		floatShown = false;
	}

	public void gameOver(Context context) {
		gameEnded = true;
	}

	private void answer(String json) {
		if (callback != null) callback.onCallback(cpInfo, json);
	}
}
