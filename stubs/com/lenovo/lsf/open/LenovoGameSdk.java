// Stand-in for the Lenovo game SDK (init, login, st token, realm, logout, exit): answers at once through the listener it is handed.
package com.lenovo.lsf.open;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.account.PsAuthenServiceL;

public class LenovoGameSdk {
	public static boolean loginSuccess = true;
	public static String loginResult;
	public static String st;
	public static OnLogoutFinishListener logoutListener;
	public static boolean exited;
	private static int seq;

	public interface OnAuthenListener {
		void onFinished(boolean isSuccess, String resultInfo);
	}

	public interface OnLogoutFinishListener {
		void onLogoutFinish();
	}

	public static void init(Context context, PsAuthenServiceL.OnInitFinishListener listener) {
		exited = false;
		listener.onInitFinish();
	}

	public static void quickLogin(Context context, OnAuthenListener listener, Bundle options) {
		if (!loginSuccess || loginResult != null) {
			listener.onFinished(loginSuccess, loginResult);
			return;
		}
		st = "st-" + context.getPackageName() + "-" + (++seq);
		listener.onFinished(true, st);
	}

	public static void getStData(Context context, OnAuthenListener listener, boolean showUi) {
		if (st == null) {
			quickLogin(context, listener, null);
			return;
		}
		listener.onFinished(loginSuccess, loginResult != null ? loginResult : st);
	}

	public static String getRealm(Context context) {
		return "realm-" + context.getPackageName();
	}

	public static void setLogoutFinishListener(OnLogoutFinishListener listener) {
		logoutListener = listener;
	}

	public static void exit() {
		exited = true;
		st = null;
	}
}
