// Stand-in for the Duoku SDK listeners (login, charge centre exit, user logout).
package com.duoku.platform;

public class DkProCallbackListener {
	public interface OnLoginProcessListener {
		void onLoginProcess(int resultCode);
	}

	public interface OnExitChargeCenterListener {
		void doOrderCheck(boolean isSuccess, String orderId);
	}

	public interface OnUserLogoutLister {
		void onUserLogout();
	}
}
