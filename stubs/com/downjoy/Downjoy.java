// Stand-in for the Downjoy SDK (login, member centre, pay, logout, lifecycle): answers at once through the listener it is handed.
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Downjoy {
	/** Login answer: 0 signed in, 100 cancelled, any other code a login error with that code. */
	public static int loginCode = 0;
	/** Pay answer: 0 paid, 100 cancelled (default), any other code a payment error with that code. */
	public static int payCode = 100;
	/** Logout answer: 0 done (default), any other code a logout error with that code. */
	public static int logoutCode = 0;
	/** Whether a login went through and no logout since (what Util.isLogined answers). */
	public static boolean loggedIn;
	/** The last order handed to openPaymentDialog and the order number made for it. */
	public static float lastPrice;
	public static String lastProductName, lastExtra, lastOrderNo;
	/** Lifecycle and member centre, recorded only. */
	public static boolean resumed, destroyed, memberCenterShown;
	private static int logins, orders;
	private final String merchantId, appId, serverSeqNum;

	private Downjoy(String merchantId, String appId, String serverSeqNum) {
		this.merchantId = merchantId;
		this.appId = appId;
		this.serverSeqNum = serverSeqNum;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		destroyed = false;
		return new Downjoy(merchantId, appId, serverSeqNum);
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		if (loginCode != 0) {
			listener.onLoginError(new DownjoyError(loginCode, "login " + loginCode));
			return;
		}
		logins++;
		Bundle result = new Bundle();
		result.putString("dj_mid", merchantId + appId);
		result.putString("dj_username", "user" + appId);
		result.putString("dj_nickname", "player" + appId);
		result.putString("dj_token", "token-" + appId + "-" + serverSeqNum + "-" + logins);
		loggedIn = true;
		listener.onLoginSuccess(result);
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		memberCenterShown = true;
	}

	public void openPaymentDialog(Context context, float price, String productName, String extra, CallbackListener listener) {
		lastPrice = price;
		lastProductName = productName;
		lastExtra = extra;
		lastOrderNo = appId + "-" + (++orders) + "-" + Math.round(price * 100);
		if (payCode == 0) listener.onPaymentSuccess(lastOrderNo);
		else listener.onPaymentError(new DownjoyError(payCode, "payment " + payCode), lastOrderNo);
	}

	public void logout(Context context, CallbackListener listener) {
		if (logoutCode != 0) {
			listener.onLogoutError(new DownjoyError(logoutCode, "logout " + logoutCode));
			return;
		}
		loggedIn = false;
		listener.onLogoutSuccess();
	}

	public void resume(Activity activity) {
		resumed = true;
	}

	public void pause() {
		resumed = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
