package com.weltaria.ad;

/**
 * 订单查询结果，在主线程回调
 */
public interface PaymentQueryCallback {
	/** 订单已支付 */
	void onResultSuccess(String initOrderNo, String m7helperOrderNo);

	/** 订单未支付或支付失败 */
	void onResultFail(String initOrderNo, String m7helperOrderNo);

	/** 查询没有得到结果（网络或服务器错误） */
	void onResultError(String errorMessage);
}
