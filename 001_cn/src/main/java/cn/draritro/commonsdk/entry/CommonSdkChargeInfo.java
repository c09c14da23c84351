/*
 * Order parameters, Serializable so the MoMo and YouZi adapters can pass them as an Intent extra
 * to their pay pages. Strings default to empty and numbers to 0; amount is an int, so with rate 10
 * an amount of 650 becomes 650/100*10 = 60 coins in YsdkSdk, as integer division drops the
 * remainder.
 */
package cn.draritro.commonsdk.entry;

import java.io.Serializable;

/**
 * 充值参数：游戏填写金额（分）、比例、商品名、区服；平台下单后填写订单号、回调信息、状态
 */
public class CommonSdkChargeInfo implements Serializable {

	/**
	 * Fixed so serialised copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int amount;
	private int rate;
	private String productName = "";
	private String serverId = "";
	private String uid = "";
	private String orderId = "";
	private String callBackInfo = "";
	private String msg = "";
	private boolean state;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
