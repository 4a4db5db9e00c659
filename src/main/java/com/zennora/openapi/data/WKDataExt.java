/*
 * Static front for account, payment and in-game economy events; every method forwards its
 * arguments unchanged to WkAnalyticsAgent. PaySource gathers the integer codes meant for the
 * paySource argument of onPayStart, but nothing here checks that a passed value is one of them.
 */
package com.zennora.openapi.data;

import com.zennora.analytics.WkAnalyticsAgent;

/**
 * 扩展补充分析
 */
public class WKDataExt {
    /**
     * Codes run from 1 to 9 with no zero; a new source needs a value not already taken, since
     * callers pass only the bare int.
     */
    public static final class PaySource {

        /**
         * Google Play支付
         */
        public static final int GooglePlay = 1;

        /**
         * 支付宝
         */
        public static final int Alipay = 2;
        /**
         * 银联支付
         */
        public static final int Unipay = 3;
        /**
         * 财付通
         */
        public static final int Tenpay = 4;
        /**
         * 中国移动
         */
        public static final int ChinaMobile = 5;
        /**
         * 中国联通
         */
        public static final int ChinaUnicom = 6;
        /**
         * 中国电信
         */
        public static final int ChinaTelecom = 7;
        /**
         * Paypal支付
         */
        public static final int Paypal = 8;
        /**
         * 盛付通
         */
        public static final int Shengpay = 9;
    }

    /**
     * 注册账号
     *
     * @param accountId 账号唯一标识
     * @param accountName 账号昵称
     */
    public static void onRegister(String accountId, String accountName) {
        WkAnalyticsAgent.onRegister(accountId, accountName);
    }

    /**
     * 登录账号
     *
     * @param loginType
     * @param loginAccount
     */
    public static void onProfileSignIn(String loginType, String loginAccount) {
        WkAnalyticsAgent.onProfileSignIn(loginType, loginAccount);
    }

    /**
     * 切换账号～注销
     */
    public static void onProfileSignOff() {
        WkAnalyticsAgent.onProfileSignOff();
    }

    /**
     * 订单－下单
     *
     * @param orderID
     * @param amount
     * @param currency
     * @param paySource
     * @param payInterface
     */
    public static void onPayStart(String orderID, double amount, String currency, int paySource,
            int payInterface) {
        // Opens an order record keyed by orderID. The cancel, error and success calls carry only
        // that orderID, so the same string is what ties them to this order's amount, currency and
        // source.
        WkAnalyticsAgent.onPayStart(orderID, amount, currency, paySource, payInterface);
    }

    /**
     * 订单－取消
     *
     * @param orderID
     */
    public static void onPayCancel(String orderID) {
        WkAnalyticsAgent.onPayCancel(orderID);
    }

    /**
     * 订单－错误
     *
     * @param orderID
     * @param errorCode
     */
    public static void onPayError(String orderID, String errorCode) {
        // errorCode is a free string passed through as is, not one of the PaySource codes.
        WkAnalyticsAgent.onPayError(orderID, errorCode);
    }

    /**
     * 订单－成功
     *
     * @param orderID
     */
    public static void onPaySuccess(String orderID) {
        WkAnalyticsAgent.onPaySuccess(orderID);
    }

    /**
     * 游戏里购买道具
     *
     * @param item
     *            道具ID
     * @param number
     *            数量
     * @param price
     *            价格
     */
    public static void onPurchase(String item, int number, double price) {
        // number and price go to the agent as separate values; no total is computed here.
        WkAnalyticsAgent.onPurchase(item, number, price);
    }

    /**
     * 玩家充值
     *
     * @param price
     */
    public static void onCharge(double price) {
        // Only the amount is sent; no currency or order id goes with a charge.
        WkAnalyticsAgent.onCharge(price);
    }

    /**
     * 奖励
     *
     * @param count
     * @param item
     */
    public static void onReward(double count, String item) {
        // count is a double, unlike the int quantities taken by onPurchase and onUse.
        WkAnalyticsAgent.onReward(count, item);
    }

    /**
     * 玩家使用道具
     *
     * @param item
     * @param number
     */
    public static void onUse(String item, int number) {
        WkAnalyticsAgent.onUse(item, number);
    }

}
