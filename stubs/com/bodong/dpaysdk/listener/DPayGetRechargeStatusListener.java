// Stand-in for the 91DJ pay SDK recharge status query listener.
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.DPayResultCode;

public interface DPayGetRechargeStatusListener {
	void onGetRechargeStatus(DPayResultCode result, int status, String msg);
}
