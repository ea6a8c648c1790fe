/*
 * Payment request fields filled by DoPay from the game's doPay JSON.
 */
package com.norvivik.commonBase;

public class PayInfo {
	public int buyNum;
	public int gameId;
	public int serverId;
	public String serverName;
	public int roleId;
	public String roleName;
	public int roleLvl;
	public int vip;
	public int balance;
	public int payMoney;
	public int chargeGold;
	public String userId;
	public String productId;
	public String productName;
	public String productDes;
	public String orderId;
	public String callBackUrl;
	public String ext;
	public int fight;
	/**
	 * Builds JSON-style text by hand with every value quoted, numbers included, so gameId 7
	 * appears as "7". fight is left out, and a null string shows as null inside quotes.
	 */
	@Override
	public String toString() {
		return "{\"buyNum\":\"" + buyNum + "\",\"gameId\":\"" + gameId
				+ "\",\"serverId\":\"" + serverId + "\",\"serverName\":\""
				+ serverName + "\",\"roleId\":\"" + roleId
				+ "\",\"roleName\":\"" + roleName + "\",\"roleLvl\":\""
				+ roleLvl + "\",\"vip\":\"" + vip + "\",\"balance\":\""
				+ balance + "\",\"payMoney\":\"" + payMoney
				+ "\",\"chargeGold\":\"" + chargeGold + "\",\"userId\":\""
				+ userId + "\",\"productId\":\"" + productId
				+ "\",\"productName\":\"" + productName + "\",\"productDes\":\""
				+ productDes + "\",\"orderId\":\"" + orderId
				+ "\",\"callBackUrl\":\"" + callBackUrl + "\",\"ext\":\"" + ext + "\"}";
	}
	
}
