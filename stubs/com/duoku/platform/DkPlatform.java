// Stand-in for the Duoku SDK (login, pay for coin, logout): answers at once through the listener it is handed.
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;

public class DkPlatform {
	/** Login answer: 1021 signed in (default), 1106 cancelled, any other code failed. */
	public static int loginCode = 1021;
	/** Pay answer: false unpaid (default), true paid. */
	public static boolean paid = false;
	/** The settings handed to init, the screen orientation set, whether resources were released. */
	public static DkPlatformSettings settings;
	public static int screenOrientation = -1;
	public static boolean released;
	/** The last order handed to dkUniPayForCoin. */
	public static int lastRate, lastAmount;
	public static String lastProductName, lastOrderId, lastExtra;
	/** The listener dkLogout (or the platform's own logout) reports to. */
	public static DkProCallbackListener.OnUserLogoutLister logoutListener;
	private static DkPlatform instance;
	private static int logins;
	private String uid, session;

	public static DkPlatform getInstance() {
		if (instance == null) instance = new DkPlatform();
		return instance;
	}

	public void init(Context context, DkPlatformSettings s) {
		settings = s;
		released = false;
	}

	public void dkSetScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		if (settings == null || loginCode != 1021) {
			listener.onLoginProcess(settings == null ? -1 : loginCode);
			return;
		}
		logins++;
		uid = "uid" + settings.appId;
		session = "session-" + settings.appId + "-" + logins;
		listener.onLoginProcess(1021);
	}

	public String dkGetLoginUid() {
		return uid;
	}

	public String dkGetSessionId() {
		return session;
	}

	public void dkUniPayForCoin(Activity activity, int rate, String productName, String orderId, int amount, String extra,
			DkProCallbackListener.OnExitChargeCenterListener listener) {
		lastRate = rate;
		lastProductName = productName;
		lastOrderId = orderId;
		lastAmount = amount;
		lastExtra = extra;
		listener.doOrderCheck(paid, orderId);
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}

	public void dkLogout(Activity activity) {
		uid = null;
		session = null;
		if (logoutListener != null) logoutListener.onUserLogout();
	}

	public void dkReleaseResource(Activity activity) {
		released = true;
	}
}
