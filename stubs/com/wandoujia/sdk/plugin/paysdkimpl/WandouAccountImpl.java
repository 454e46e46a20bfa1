// Stand-in for the Wandoujia pay SDK's account (login, logout): answers at once through the callback it is handed.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.app.Activity;
import android.content.Context;

import com.wandoujia.sdk.plugin.paydef.LoginCallBack;
import com.wandoujia.sdk.plugin.paydef.User;
import com.wandoujia.sdk.plugin.paydef.WandouAccount;

public class WandouAccountImpl implements WandouAccount {
	/** Answer codes a test may set: 0 done, anything else answers onError with that code. */
	public static int loginCode = 0;
	public static int logoutCode = 0;
	/** The signed-in user, null when signed out. */
	static User user;
	private static int logins;

	@Override
	public void doLogin(Activity activity, LoginCallBack callback) {
		if (loginCode != 0) {
			callback.onError(loginCode, "login " + loginCode);
			return;
		}
		logins++;
		String key = PayConfig.appkeyId;
		user = new User("uid-" + key + "-" + logins, "nick-" + logins, "token-" + key + "-" + logins);
		callback.onSuccess(user, loginCode);
	}

	@Override
	public void doLogout(Context context, LoginCallBack callback) {
		if (logoutCode != 0) {
			callback.onError(logoutCode, "logout " + logoutCode);
			return;
		}
		User out = user;
		user = null;
		callback.onSuccess(out, logoutCode);
	}
}
