/*
 * Holds the arguments that PaymentQueryTask puts into its query string.
 */
package com.weltaria.ad;

/**
 * 向计费服务器查询订单状态的参数
 */
public class PaymentQueryIn {
	int appId;
	String orderNos;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setOrderNos(String orderNos) {
		this.orderNos = orderNos;
	}
}
