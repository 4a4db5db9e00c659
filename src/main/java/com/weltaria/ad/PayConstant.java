/*
 * Lists the purchase items as four parallel arrays, where each index is one item. For example,
 * index 1 is id "2", "600金币", price "6".
 */
package com.weltaria.ad;

/**
 * 计费点配置：同一下标对应同一个商品（价格单位为元）
 */
public class PayConstant {
	/**
	 * All four arrays must stay the same length and the same order.
	 */
	public static final String[] PayItemIds = {"1", "2", "3"};
	public static final String[] PayItemTitles = {"100金币", "600金币", "1200金币"};
	public static final String[] PayItemDescs = {"购买100金币", "购买600金币", "购买1200金币"};
	public static final String[] PayItemPrices = {"1", "6", "12"};
}
