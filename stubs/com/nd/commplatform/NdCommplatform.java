// Stand-in for the 91 (ND) commplatform SDK (init, login, account switch, pay, pause, exit): answers at once through the listener it is handed.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	/** Answer codes a test may set: 0 done; loginCode/switchCode -12 cancel; payCode 0 paid, -18003 failed, -18004 cancel. */
	public static int initCode = 0;
	public static int loginCode = 0;
	public static int switchCode = 0;
	public static int payCode = -18004;
	/** What ndUniPay returns; nonzero means a bad order, and then no answer comes. */
	public static int payReturn = 0;
	public static NdBuyInfo lastOrder;
	private static NdCommplatform instance;
	private int appId;
	private String appKey;
	private int accounts;
	private String uin, sessionId, token;

	public static NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		appId = info.appId;
		appKey = info.appKey;
		listener.onComplete(initCode);
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (loginCode == 0) {
			signIn();
		}
		listener.finishLoginProcess(loginCode);
	}

	public void ndEnterAccountManage(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (switchCode == 0) {
			signIn();
		}
		listener.finishLoginProcess(switchCode);
	}

	private void signIn() {
		accounts++;
		uin = "uin-" + appId + "-" + accounts;
		sessionId = "session-" + appId + "-" + accounts;
		token = "token-" + appKey + "-" + accounts;
	}

	public String getLoginUin() {
		return uin;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public boolean isLogined() {
		return uin != null;
	}

	public int ndUniPay(NdBuyInfo info, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		lastOrder = info;
		if (payReturn != 0) {
			return payReturn;
		}
		listener.finishPayProcess(payCode);
		return 0;
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		uin = sessionId = token = null;
		listener.onComplete();
	}
}
