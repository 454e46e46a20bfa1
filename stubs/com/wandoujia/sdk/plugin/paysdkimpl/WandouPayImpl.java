// Stand-in for the Wandoujia pay SDK's payment: keeps the order and answers at once, unpaid unless a test sets paid.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.app.Activity;

import com.wandoujia.sdk.plugin.paydef.PayCallBack;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paydef.WandouPay;

public class WandouPayImpl implements WandouPay {
	/** A test sets paid to answer onSuccess; by default onError (unpaid). */
	public static boolean paid;
	public static WandouOrder lastOrder;

	@Override
	public void pay(Activity activity, WandouOrder order, PayCallBack callback) {
		lastOrder = order;
		if (paid) {
			callback.onSuccess(WandouAccountImpl.user, order);
		} else {
			callback.onError(WandouAccountImpl.user, order);
		}
	}
}
