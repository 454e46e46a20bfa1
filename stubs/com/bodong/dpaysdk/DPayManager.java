// Stand-in for the 91DJ pay SDK (login, switch account, recharge, status query): answers at once through the listeners set on it.
package com.bodong.dpaysdk;

import android.content.Context;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;

public class DPayManager {
	/** Login answer: 0 signs in (default); any other value leaves the player signed out. */
	public static int loginCode = 0;
	/** Recharge answer: -1 player left, no order (default); 1 paid, 2 failed, 0 unknown (then a status query). */
	public static int rechargeStatus = -1;
	/** Status query answer: result code 0 paid (default), any other code not confirmed. */
	public static int statusQueryCode = 0;
	/** What init and the set* calls were handed, the last order, whether the user centre was shown. */
	public static String appId, appKey;
	public static boolean initialised, userCenterShown;
	public static DPayRechargeOrder lastOrder;
	private static DPayLoginListener loginListener;
	private static DPayRechargeListener rechargeListener;
	private static DPaySwitchAccountListener switchListener;
	private static boolean loggedIn;
	private static int accounts, recharges, userId;
	private static String sessionId;

	public static void init(Context context) {
		initialised = true;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setLoginListener(DPayLoginListener listener) {
		loginListener = listener;
	}

	public static void setRechargeListener(DPayRechargeListener listener) {
		rechargeListener = listener;
	}

	public static void setSwitchAccountListener(DPaySwitchAccountListener listener) {
		switchListener = listener;
	}

	private static void signIn() {
		loggedIn = loginCode == 0 && appId != null;
		if (loggedIn) {
			accounts++;
			userId = (appId.hashCode() & 0xffff) * 100 + accounts;
			sessionId = "session-" + appId + "-" + accounts;
		} else {
			userId = 0;
			sessionId = null;
		}
	}

	public static void login(Context context) {
		signIn();
		if (loginListener != null) loginListener.onLogin();
	}

	public static boolean isUserLoggedIn() {
		return loggedIn;
	}

	public static int getUserId() {
		return userId;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void switchAccount(Context context) {
		signIn();
		if (switchListener != null) switchListener.onSwitchAccount();
		if (loginListener != null) loginListener.onLogin();
	}

	public static void startRechargeActivity(Context context, String orderId, String extra) {
		recharge(orderId, extra, 0);
	}

	public static void startRechargeActivity(Context context, String orderId, String extra, float money) {
		recharge(orderId, extra, money);
	}

	private static void recharge(String orderId, String extra, float money) {
		DPayRechargeOrder order = new DPayRechargeOrder();
		order.rechargeId = appId + "-" + (++recharges);
		order.uRechargeId = orderId;
		order.extra = extra;
		order.money = money;
		order.amount = Math.round(money);
		order.status = rechargeStatus;
		lastOrder = order;
		if (rechargeListener == null) return;
		if (rechargeStatus == -1) {
			rechargeListener.onRechargeFinished(null);
			return;
		}
		rechargeListener.onRechargeSubmitted(order);
		rechargeListener.onRechargeFinished(order);
	}

	public static void getRechargeStatus(String rechargeId, String uRechargeId, DPayGetRechargeStatusListener listener) {
		int status = statusQueryCode == 0 ? 1 : 0;
		listener.onGetRechargeStatus(new DPayResultCode(statusQueryCode), status, rechargeId + " " + status);
	}

	public static void startUserCenterActivity(Context context) {
		userCenterShown = true;
	}
}
