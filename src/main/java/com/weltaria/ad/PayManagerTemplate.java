/*
 * Base class and static bridge for in-app payment. The static methods ending in Static are the
 * entry points for game code (context comes from the Cocos2d-x activity); they resolve the
 * concrete implementation by reflection and forward to it, using this class's defaults when that
 * fails. mPayStatus holds the current purchase state, and mContext must be an Activity for the
 * UI-thread callbacks. Each order's progress lives in PaySqliteHelper: platSucceed and payFailed
 * set the status, update the row and report it to the server through UserGameHelper, while
 * buySuccessCallBackFormUser marks delivery. Query methods turn unfinished or failed rows into
 * comma-separated strings, and most other hooks are empty defaults for subclasses.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.weltaria.ad.PaySqliteHelper.PayStatus;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.UserGameHelper;
import com.wedobest.common.statistic.StatisticHelper;

import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

@Keep
public class PayManagerTemplate {
	
	protected static final String TAG = "DBT-PayManagerTemplate";
    
    /**
     * One of the ADR_IAP_* codes, starting at BOTTOM; game code polls it through
     * getPayStatusStatic.
     */
    protected int mPayStatus = ADR_IAP_BOTTOM;
    
    /**
     * Set by init or setContext. platSucceed and payFailed cast it to Activity, so it must be one
     * before a purchase finishes.
     */
    protected Context mContext = null;
    
    /**
     * Runs the reflective lookup on every call. If the class or its getInstance fails, each call
     * returns a new base instance, so context or status set through one call is not seen by the
     * next.
     */
    static public PayManagerTemplate getInstance() {
        try {
            Class<?> clz = Class.forName("com.weltaria.ad.PayManager");
            Method method = clz.getMethod("getInstance");
            return (PayManagerTemplate) method.invoke(null);
        } catch (Exception e) {
            return new PayManagerTemplate();
        }
    }
    
    public void initInStartAct(Context context) { 
    	
    }
    
    public void init(Context context) {
        mContext = context;
    }
    
    public void init(Context context, boolean bLand) {
        mContext = context;
    }
    
    public void exit() {
        exit(mContext);
    }
    
    public void exit(Context context) {
    	
    }
    
    @Deprecated
    public String buyProduct(String productID) {
		// The base default reports success at once without any purchase.
		setPayStatus(ADR_IAP_SUCCESS);
		return "";
    }
    
    public void buyProduct(String productName, String orderNo) {
    	setPayStatus(ADR_IAP_SUCCESS);
    }
    
    protected void trackPayResultToServer(String orderId) {
        // Reports the local status of the first row for orderId; nothing is sent when no row
        // matches.
        List<PayData> list = PaySqliteHelper.getInstance(mContext).queryAll(orderId);
        if (list.size()>0) {
            PayData data = list.get(0);
            UserGameHelper.trackPayResultToServer(orderId,String.valueOf(data.status),"", System.currentTimeMillis());
        }
    }
    
    protected void trackPlatPayResultToServer(String orderId) {
        // Reports the server status, message (null becomes empty) and platform order number of the
        // first matching row; no row means nothing is sent.
        List<PayData> list = PaySqliteHelper.getInstance(mContext).queryAll(orderId);
        if (list.size()>0) {
            PayData data = list.get(0);
            UserGameHelper.trackPlatPayResultToServer(orderId, String.valueOf(data.serverStatus), data.statusMsg==null?"":data.statusMsg, data.pltOrderNum, System.currentTimeMillis(), "");
        }
    }
    
    /**
     * @category 游戏服务器返回是否支付成功
     * @param orderId 订单ID唯一的
     */
    public void buySuccessCallBackFormUser(String orderId) {
        // Called once the game server confirms delivery: the row moves to PAYOVER and its local
        // status is then reported.
        PaySqliteHelper.getInstance(mContext).modifyPayStatus(orderId, PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderId);
    }

    public String getOrderName(String orderNum){
    	List<PayData> list = PaySqliteHelper.getInstance(mContext).queryAll(orderNum);
    	if (list.size()>0) {
    		PayData data = list.get(0);	
    		return data.productDesc;
    	} else {
    		return "";
    	}
    }
    
    /**
     * 支付成功 通知UI里修改状态
     */
    public void platSucceed(final String orderID,final String platOrderID) {
        // Runs on the UI thread in this order: status SUCCESS, row set to PAYSUCCESS with the
        // platform order ID, server report, then the row is read again so the revenue event uses
        // the stored price, description and product id with getCurrency.
        UserApp.LogD("payManager doSendSucceed....");
        Activity act = (Activity) mContext;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPayStatus(ADR_IAP_SUCCESS);
                //sql里转换成功
                PaySqliteHelper.getInstance(mContext).modifyPayStatus(orderID, PayStatus.PAYSUCCESS,
                        "服务器支付回调成功", platOrderID);
	        	trackPlatPayResultToServer(orderID);
                List<PayData> list = PaySqliteHelper.getInstance(mContext).queryAll(orderID);
                if (list.size()>0) {
    	        	UserApp.LogD("DBT-AppsFlyer", "支付成功重新订单信息：" + list.toString());
                	PayData data = list.get(0);
    	        	UserApp.LogD("DBT-AppsFlyer", "支付成功重新订单信息：" + data.toString());
    	        	PayManagerTemplate.onEventRevenue(data.productPrice, data.productDesc,
    	        			data.productId, getCurrency());
                }
            }
        });
    }

    public String getCurrency() {
    	// Currency passed with revenue events; a subclass can override it.
    	return "CNY";
    }

    public static void onEventRevenue(Float amount, String contentType, String contentId, String currency) {
    	UserApp.LogD("DBT-AppsFlyer", "支付成功触发事件统计amount/contentType/contentId/currency："+amount+","+contentType+","+contentId+","+currency);
		StatisticHelper.onEventRevenue(amount, contentType, contentId, currency);
    	
    }
    
    public void payFailed(final String orderID, final String msg, final boolean bSetText) {
        // On the UI thread, a non-empty msg becomes a toast through setPayStatus, then the row is
        // set to PAYFAIL with msg as its message and reported to the server.
        UserApp.LogD("payManager doSendFile....");
        Activity act = (Activity) mContext;
        act.runOnUiThread(new Runnable() {    
            
            @Override
            public void run() {
                setPayStatus(ADR_IAP_FAIL, msg);
                //sql里转换成失败
                PaySqliteHelper.getInstance(mContext).modifyPayStatus(orderID, PayStatus.PAYFAIL, msg);
	        	trackPlatPayResultToServer(orderID);
            }
        });
    }
    
    /**
     * @category 恢复商品 
     */
    public String restoreProduct(String productID) {
        //判断数据库是否有这个值
        //有对应的值就返回
        //没有就返回“”
        List<PayData> list = PaySqliteHelper.getInstance(mContext).queryFailureOrder(productID);
        // Returns the order number of the first row queryFailureOrder finds for productID, or an
        // empty string.
        if (list.size()>0) {
            return list.get(0).orderNum;
        } else {
            return "";
        }
    }
    
    /**
     * @category 从服务器查询订单状态是否成功
     * @param orderID 订单ID
     * @param result 1:成功 0:无相应订单 2：订单失败
     */
    public void queryOrderfromServer(String orderID,int result) {
        // Result 1 stores PAYSUCCESS and 2 stores PAYFAIL, each with a message. Result 0 and any
        // other value leave the database unchanged, and the local status variable only feeds those
        // updates.
        PayStatus status = PayStatus.PAYFAIL;
        switch (result) {
            case 0:
                status = PayStatus.PAYFAIL;
                break;
            case 1:
                status = PayStatus.PAYSUCCESS;
                PaySqliteHelper.getInstance(mContext).modifyPayStatus(orderID, status, "服务器回调支付成功");
                break;
            case 2:
                status = PayStatus.PAYFAIL;
                PaySqliteHelper.getInstance(mContext).modifyPayStatus(orderID, status, "服务器回调支付失败");
                break;
            default:
                break;
        }
        
    }
    
    /**
     * @category 恢复商品
     */
    public void startRestore() {
        
    }
    /**
     * @category  是否需要恢复
     */
    public boolean isNeedResotre() {
        return true;
    }
    
    /**
     * @category 获取所有未成功订单
     */
    public String getAllUnFinishOrderID() {
    	// Joins order number and product id for each row. For example, rows A/p1 and B/p2 give
    	// "A:p1,B:p2"; no rows give an empty string.
    	List<PayData> list = PaySqliteHelper.getInstance(mContext).queryFailureAllOrder();
    	if (list.size()>0) {
    		StringBuffer orders = new StringBuffer();
    		for (int i=0; i<list.size(); i++) {
    			PayData data = list.get(i);
    			orders.append(data.orderNum+":"+data.productId);
    			if (i<list.size()-1) {
    				orders.append(",");
    			}
    		}
    		return orders.toString();
    	} else {
    		return "";
    	}
    }
    
    /**
     * @category 获取已发送给支付平台但是由于不确定的区域问题，导致需要询问的订单
     */
    public String getAllFailedOrderID() {
    	// Joins order numbers only, so rows A and B give "A,B"; no rows give an empty string.
    	List<PayData> list = PaySqliteHelper.getInstance(mContext).queryFailureAllOrderUseToRestoreServer();
    	if (list.size()>0) {
    		StringBuffer orders = new StringBuffer();
    		for (int i=0; i<list.size(); i++) {
    			PayData data = list.get(i);
    			orders.append(data.orderNum);
    			if (i<list.size()-1) {
    				orders.append(",");
    			}
    		}
    		return orders.toString();
    	} else {
    		return "";
    	}
    	
    }
    
    /**
     * @category 是否有未完成交易的订单
     */
    public boolean hasUnFinishOrder(String orderID) {
    	// True when queryFailureOrder returns at least one row for orderID.
    	List<PayData> list = PaySqliteHelper.getInstance(mContext).queryFailureOrder(orderID);
    	return list.size()>0;
    }
    
    /**
     * @category 获取当前支付交易状态
     */
    public int getPayStatus() {
        return mPayStatus;
    }
    /**
     * @category 设置当前支付状态
     * @param status 支付状态
     */
    public void setPayStatus(int status) {
        setPayStatus(status, "");
    }
    /**
     * @category 设置当前支付状态
     * @param msg 错误信息提示语
     */
    public void setPayStatus(int status, String msg) {
        // A toast appears only for FAIL with a non-empty msg; the status is stored in every case.
        if(status == PayManagerTemplate.ADR_IAP_FAIL && msg != null && msg.length() > 0){
        	UserApp.showToastInThread(mContext, msg, true);
        }
        mPayStatus = status;
    }
    
    public void gameCenter() {
        UserApp.LogE("PaySqlite", "进入SDK游戏中心");
    }
    
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
    
    public String getProductName(String productId) {
        return "";
    }    
    
    /**
     * @category 返回SDK计费类型
     */
    public int getMarketType() {
        return 0;
    }

    public static boolean isSupportPayStatic() {
        // Reads the SupportPay config flag, which defaults to false.
        return AdsContantReader.getAdsContantValueBool("SupportPay", false);
    }
    
    public static String buyProductStatic(String productID) {
    	return getInstance().buyProduct(productID);
    }
    
    public static void buyProductStatic(String productName, String orderNo) {
    	// Turns off interstitials and sets the Cocos2d-x activity as context before buying, so the
    	// Activity casts in the callbacks work. With a concrete singleton, both getInstance calls
    	// return the same object, so the context carries over.
    	UserApp.setAllowShowInter(false);
    	getInstance().setContext(Cocos2dxActivity.getContext());
    	getInstance().buyProduct(productName, orderNo);
    }
    
    public static void buySuccessCallBackFormUserStatic(String orderId) {
    	// Sets the context first for the same reason, because the database helper is fetched with
    	// mContext.
    	getInstance().setContext(Cocos2dxActivity.getContext());
        getInstance().buySuccessCallBackFormUser(orderId);
    }

    public static int getPayStatusStatic() {
    	return getInstance().getPayStatus();
    }
    
    public static void startRestoreStatic() {
    	getInstance().startRestore();
    }
    
    public static boolean isNeedResotreStatic() {
    	return getInstance().isNeedResotre();
    }
    
    public static String restoreProductStatic(String productID) {
    	return getInstance().restoreProduct(productID);
    }
    
    public static void setPayStatusStatic(int status, String msg) {
    	getInstance().setPayStatus(status, msg);
    }
    
    public static void queryOrderfromServerStatic(String orderID, int result) {
    	getInstance().queryOrderfromServer(orderID, result);
    }
    
    public static String getAllFailedOrderIDStatic() {
    	return getInstance().getAllFailedOrderID();
    }
    
    public static String getAllUnFinishOrderIDStatic() {
    	return getInstance().getAllUnFinishOrderID();
    }
    
    public static boolean hasUnFinishOrderStatic(String orderID) {
    	return getInstance().hasUnFinishOrder(orderID);
    }
    
    public static String getProductNameStatic(String productId) {
    	return getInstance().getProductName(productId);
    }

    public static String getPlatKeyStatic() {
    	return getInstance().getPlatKey();
    }
    
    public static boolean isShowBuyPriceMoreThen30Static() {
    	return AdsContantReader.getAdsContantValueBool("isShowBuyPriceMoreThen30", true);
    }

    public static boolean supportMsgPayStatic() {
    	return AdsContantReader.getAdsContantValueBool("supportMsgPay", false);
    }

    public String getPlatKey() {
    	return "";
    }
    
    public static void gameCenterStatic() {
    	getInstance().gameCenter();
    }
    
    public boolean isLimitPay() {
    	// Certification info 1 shows the limit-pay dialog and returns true; -1 or 0 starts a
    	// certification check and returns true; any other value returns false, which lets payment
    	// go ahead.
    	if (BaseActivityHelper.getCertificationInfo() == 1) {
            CertificationManager manager = (CertificationManager)DBTClient.getManager(CertificationManager.class);
            manager.showLimitPayDialog(mContext);
            return true;
        }
        if (BaseActivityHelper.getCertificationInfo() == -1 ||
        		BaseActivityHelper.getCertificationInfo() == 0) {
            CertificationManager manager = (CertificationManager)DBTClient.getManager(CertificationManager.class);
            manager.startCheckFromPayLimit(mContext);
            return true;
        }
    	return false;
    }
    
    public boolean needCertification(boolean isNeed) {
    	// Returns true when isNeed is true, or when the online GameCert parameter parses to 3; a
    	// value that does not parse counts as 0.
    	if (!isNeed) {
    		int newSubGame = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("GameCert"), 0);
            if (newSubGame == 3) {
            	return true;
            }
    	}
    	return isNeed;
    }
    
    public static void getSubscriptionResultStatic(String platOrderId, String msg) {
    	getInstance().getSubscriptionResult(platOrderId, msg);
    }

    public void getSubscriptionResult(String platOrderId, String msg) {
    	// The base reports result 0 for any subscription.
    	UserGameHelper.getSubscriptionResultCallBack(platOrderId, 0);
    }

    public static void jumpGameRecommendStatic() {
    	getInstance().jumpGameRecommend();
    }

    public void jumpLeisureSubject() {
    }

    public void jumpGameRecommend() {
    }

	public void thirdUserLogin(LoginDelegate delegate) {
	}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
    public void onStart() {
	}
    
    public void resume() {
	}

    public void stop() {
	}

    public void pause() {
	}
    
    public void initInApplication(Application app) {
    	
	}
    
    public void startCertification(final CertificationDelegate callBack, int age) {
        // The base skips certification by calling onSkip(0); a null callback is ignored.
        if (callBack != null) {
            callBack.onSkip(0);
        }
    }
    
    @Deprecated
    public void startCertification(final CertificationDelegate callBack) {
        if (callBack != null) {
            callBack.onSkip(0);
        }
    }
    
    public static boolean quaryUnFinishOrderFromServerStatic() {
    	// The supportMsgPay flag only triggers a log line here; the returned value comes from the
    	// implementation, which is true in the base.
    	if (PayManagerTemplate.supportMsgPayStatic()) {
         	UserApp.LogD(TAG, "当前App不支持购买.");
         }
    	boolean isQuaryUnFinishOrder = PayManagerTemplate.getInstance().quaryUnFinishOrderFromServer();
    	UserApp.LogD(TAG, "游戏调用-是否从服务器，获取获取失败订单:" + isQuaryUnFinishOrder);
    	return isQuaryUnFinishOrder;
    }
    
    public boolean quaryUnFinishOrderFromServer() {
    	return true;
    }
    
    /**
     * Status codes stored in mPayStatus and read by game code: BOTTOM is idle, and PayManager
     * moves through START and PROCESS to SUCCESS or FAIL.
     */
    public static final int ADR_IAP_BOTTOM    = 0;
    public static final int ADR_IAP_START     = 1;
    public static final int ADR_IAP_PROCESS   = 2;
    public static final int ADR_IAP_SUCCESS   = 3;
    public static final int ADR_IAP_FAIL      = 4;
}
