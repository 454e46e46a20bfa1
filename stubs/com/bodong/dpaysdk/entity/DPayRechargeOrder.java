// Stand-in for the 91DJ pay SDK recharge order: plain fields.
package com.bodong.dpaysdk.entity;

public class DPayRechargeOrder {
	public String rechargeId, uRechargeId, extra;
	public float money;
	public int amount, status;
}
