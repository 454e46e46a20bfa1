// Stand-in for the 91DJ pay SDK recharge listener.
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;

public interface DPayRechargeListener {
	void onRechargeSubmitted(DPayRechargeOrder order);

	void onRechargeFinished(DPayRechargeOrder order);
}
