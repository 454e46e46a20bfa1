// Stand-in for the Lenovo pay SDK's entry point: the iapppay stand-in's init and pay (same answer fields), plus preGettingData.
package com.lenovo.mpay.ifmgr;

import android.app.Activity;

public class SDKApi extends com.iapppay.mpay.ifmgr.SDKApi {
	public static String preGettingAppId;

	public static void preGettingData(Activity activity, String appId) {
		preGettingAppId = appId;
	}
}
