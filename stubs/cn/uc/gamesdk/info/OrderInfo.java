// Stand-in for the UC game SDK's paid order, made by the stand-in from the payment it was handed.
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String orderId;
	private final double orderAmount;
	private final int payWay;

	public OrderInfo(String orderId, double orderAmount, int payWay) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
	}

	public String getOrderId() {
		return orderId;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}
}
