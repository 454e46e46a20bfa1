// Stand-in for the iapppay SDK's entry point (init, pay): records init and answers a pay at once through the callback, unpaid (1003, cancel) unless a test sets payCode.
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	public static int payCode = 1003;
	public static String signValue;
	public static String lastParamUrl;
	public static int initSdkType;
	public static String initAppId;

	public static void init(Activity activity, int sdkType, String appId) {
		initSdkType = sdkType;
		initAppId = appId;
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		lastParamUrl = paramUrl;
		int code = payCode;
		String sign = code == 1001 ? (signValue != null ? signValue : paramUrl) : null;
		callback.onPayResult(code, sign, "resultCode=" + code);
	}
}
