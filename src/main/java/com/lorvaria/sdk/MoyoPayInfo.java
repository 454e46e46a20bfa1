/*
 * Holds one order as plain fields, with a getter and setter for each. No method checks or converts
 * a value, so any validation falls to the caller.
 */
package com.lorvaria.sdk;

/**
 * 支付信息: the order the game fills before GameSDK.pay.
 */
public class MoyoPayInfo {
	/**
	 * First segment of the Huawei extReserved field and of cpprivateinfo in the test's pay URL.
	 */
	private int mid;
	/**
	 * Sent by the Huawei channel as requestId and inside extReserved; the test expects it as
	 * exorderno.
	 */
	private String orderId;
	/**
	 * Whole units: Huawei sends 6 as amount 6.00, and the test expects price=600 for 6.
	 */
	private int price;// 元
	/**
	 * Appears as quantity=3 in the test's pay URL for a count of 3.
	 */
	private int count;
	/**
	 * Appears as waresid in the test's pay URL.
	 */
	private int waresId;
	private String productName;
	private String productId;
	/**
	 * Last segment of extReserved, e.g. u in 42|1001|7|A1|u.
	 */
	private String userInfo;
	/**
	 * Role and server details kept as text, even lv, balance and vip.
	 */
	private String roleId;
	private String roleName;
	private String lv;
	private String balance;
	private String vip;
	private String partyName;
	private String serverName;
	private String serverId;

	public int getMid() { return mid; }
	public void setMid(int mid) { this.mid = mid; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getWaresId() { return waresId; }
	public void setWaresId(int waresId) { this.waresId = waresId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getUserInfo() { return userInfo; }
	public void setUserInfo(String userInfo) { this.userInfo = userInfo; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getLv() { return lv; }
	public void setLv(String lv) { this.lv = lv; }
	public String getBalance() { return balance; }
	public void setBalance(String balance) { this.balance = balance; }
	public String getVip() { return vip; }
	public void setVip(String vip) { this.vip = vip; }
	public String getPartyName() { return partyName; }
	public void setPartyName(String partyName) { this.partyName = partyName; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
}
