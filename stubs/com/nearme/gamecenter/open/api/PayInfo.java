// Stand-in for the Oppo game center SDK's order: keeps what it is made with and what is set on it.
package com.nearme.gamecenter.open.api;

public class PayInfo {
	public final String orderId, attach;
	public final int amount;
	public String productDesc, productName, callbackUrl;

	public PayInfo(String orderId, String attach, int amount) {
		this.orderId = orderId;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
