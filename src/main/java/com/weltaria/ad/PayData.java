/*
 * Holds one order as plain public fields. PaySqliteHelper fills it from a table row, and toString
 * gives every field for logging.
 */
package com.weltaria.ad;

import android.support.annotation.Keep;

/**
 * 一条订单记录，对应 PaySqliteHelper 订单表里的一行
 */
@Keep
public class PayData {
	/** 游戏的订单号 */
	public String orderNum;
	/** 支付平台的订单号，平台回调成功后才有 */
	public String pltOrderNum;
	/**
	 * Id of the item bought.
	 */
	public String productId;
	public String productDesc;
	/**
	 * The price, stored in a REAL column.
	 */
	public float productPrice;
	/** 订单状态，PaySqliteHelper.PayStatus 的值 */
	public int status;
	/** 服务器（支付平台或游戏服务器）最后一次回复的支付结果，PaySqliteHelper.PayStatus 的值 */
	public int serverStatus;
	/**
	 * The message given with the last status change, which modifyPayStatus writes.
	 */
	public String statusMsg;

	@Override
	public String toString() {
		return "PayData{orderNum=" + orderNum + ", pltOrderNum=" + pltOrderNum + ", productId=" + productId
				+ ", productDesc=" + productDesc + ", productPrice=" + productPrice + ", status=" + status
				+ ", serverStatus=" + serverStatus + ", statusMsg=" + statusMsg + "}";
	}
}
