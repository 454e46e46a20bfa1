// Stand-in for the Wandoujia pay SDK's configuration: keeps the app key id and secret.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.content.Context;

public class PayConfig {
	public static String appkeyId, secretkey;

	public static void init(Context context, String keyId, String secret) {
		appkeyId = keyId;
		secretkey = secret;
	}
}
