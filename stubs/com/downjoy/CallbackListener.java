// Stand-in for the Downjoy SDK callback: every answer is a no-op the caller overrides.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onError(Error error) {}

	public void onLoginError(DownjoyError error) {}

	public void onLoginSuccess(Bundle loginResult) {}

	public void onMemberCenterBack() {}

	public void onMemberCenterError(DownjoyError error) {}

	public void onPaymentSuccess(String orderNo) {}

	public void onPaymentError(DownjoyError error, String orderNo) {}

	public void onLogoutError(DownjoyError error) {}

	public void onLogoutSuccess() {}
}
