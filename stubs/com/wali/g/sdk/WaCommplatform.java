// Stand-in for the Wali game SDK platform (login, pay): answers at once through the listener it is handed.
package com.wali.g.sdk;

import android.app.Activity;
import android.content.Context;

import com.wali.g.sdk.entry.WaAppInfo;
import com.wali.g.sdk.entry.WaBuyInfoOnline;

public class WaCommplatform {
	/** Login answer: 0 signed in, -12 cancelled, -102 failed. */
	public static int loginCode = 0;
	/** Pay answer: 0 paid, -18003 failed, -18004 cancelled (default). */
	public static int payCode = -18004;
	/** App info read from the game's WaGameSDKApplication at Init; the last order handed to waUniPayOnline. */
	public static WaAppInfo appInfo;
	public static WaBuyInfoOnline lastOrder;
	private static WaCommplatform instance;
	private static int logins;
	private String uid, session;

	public static void Init(Context context) {
		appInfo = WaGameSDKApplication.current == null ? null : WaGameSDKApplication.current.SDK_Init();
		instance = new WaCommplatform();
	}

	public static WaCommplatform getInstance() {
		if (instance == null) instance = new WaCommplatform();
		return instance;
	}

	public void waLogin(Activity activity, OnLoginProcessListener listener) {
		if (appInfo == null || loginCode != 0) {
			listener.finishLoginProcess(appInfo == null ? -102 : loginCode);
			return;
		}
		logins++;
		uid = "uid" + appInfo.appId;
		session = "session-" + appInfo.appId + "-" + logins;
		listener.finishLoginProcess(0);
	}

	public String getLoginUid() {
		return uid;
	}

	public String getSessionId() {
		return session;
	}

	public void waUniPayOnline(Activity activity, WaBuyInfoOnline order, OnPayProcessListener listener) {
		lastOrder = order;
		listener.finishPayProcess(payCode);
	}
}
