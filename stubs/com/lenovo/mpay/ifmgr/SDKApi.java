// Stand-in for the Lenovo pay SDK's entry point (init, preGettingData, pay): records set-up and answers a pay at once through the callback, unpaid (1003, cancel) unless a test sets payCode.
package com.lenovo.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	public static int payCode = 1003;
	public static String signValue;
	public static String lastParamUrl;
	public static int initSdkType;
	public static String initAppId;
	public static String preGettingAppId;

	public static void init(Activity activity, int sdkType, String appId) {
		initSdkType = sdkType;
		initAppId = appId;
	}

	public static void preGettingData(Activity activity, String appId) {
		preGettingAppId = appId;
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		lastParamUrl = paramUrl;
		int code = payCode;
		String sign = code == 1001 ? (signValue != null ? signValue : paramUrl) : null;
		callback.onPayResult(code, sign, "resultCode=" + code);
	}
}
