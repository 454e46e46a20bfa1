// Stand-in for the Xiaomi game center SDK (login, pay, logout): answers at once through the listener it is handed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	/** Login answer: 0 signed in, -12 cancelled, -102 failed. */
	public static int loginCode = 0;
	/** Pay answer: 0 paid, -18003 failed, -18004 cancelled (default). */
	public static int payCode = -18004;
	/** Logout answer: -104 done (default), -103 failed. */
	public static int logoutCode = -104;
	/** What canOpenEntrancePage() answers. */
	public static boolean entranceOpen = true;
	/** The app info handed to Init, the account signed in (null when none), the last order and its game data. */
	public static MiAppInfo appInfo;
	public static MiAccountInfo account;
	public static MiBuyInfoOnline lastOrder;
	public static Bundle lastBundle;
	private static MiCommplatform instance;
	private static int logins;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		if (instance == null) instance = new MiCommplatform();
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (appInfo == null || loginCode != 0) {
			listener.finishLoginProcess(appInfo == null ? -102 : loginCode, null);
			return;
		}
		logins++;
		account = new MiAccountInfo(100000L + appInfo.appId, "session-" + appInfo.appId + "-" + logins);
		listener.finishLoginProcess(0, account);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline order, Bundle data, OnPayProcessListener listener) {
		lastOrder = order;
		lastBundle = data;
		listener.finishPayProcess(payCode);
	}

	public boolean canOpenEntrancePage() {
		return entranceOpen;
	}

	public void miLogout(OnLoginProcessListener listener) {
		if (logoutCode == -104) account = null;
		listener.finishLoginProcess(logoutCode, null);
	}
}
