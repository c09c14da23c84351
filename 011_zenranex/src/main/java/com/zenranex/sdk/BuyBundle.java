/*
 * Every purchase field is public and mutable, with no logic or checks. Strings start as null and
 * the quantity and price start at zero until a caller sets them.
 */
package com.zenranex.sdk;

/**
 * One purchase: the product, the order, and the buyer's role and server.
 */
public class BuyBundle {
	public String productName;
	public String productId;
	public int productNumber;
	public double productPrice;
	public String payToken;
	public String tokenUrl;
	public String appOrderId;
	public String orderId;
	public String extParam;
	public String gameId;
	public String mac;
	public String nickName;
	public String serverName;
	public String serverId;
	public String userId;
	public String userName;
	public String accessToken;
	public String platformUIN;
	public String payUrl;
	public String userLVL;
	public String payment_Key;
}
