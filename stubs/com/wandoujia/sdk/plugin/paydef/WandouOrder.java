// Stand-in for the Wandoujia pay SDK's order: keeps what it is made with and what is set on it.
package com.wandoujia.sdk.plugin.paydef;

public class WandouOrder {
	public final String appName, desc;
	public final long money;
	public String out_trade_no;

	public WandouOrder(String appName, String desc, long money) {
		this.appName = appName;
		this.desc = desc;
		this.money = money;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
}
