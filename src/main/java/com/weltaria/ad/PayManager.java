/*
 * Runs purchases through a third-party game SDK on top of PayManagerTemplate. init registers an
 * event receiver and starts the SDK. buyProduct(productID, orderNo) finds the product's index in
 * PayConstant's parallel arrays, saves a local order row, then builds the SDK pay parameters and
 * calls pay on the UI thread. Results come back through the receiver: a parsed success response,
 * or a failure that triggers a server query, ends in the template's platSucceed or payFailed.
 * Those update the status and the database. The order number and product index live in fields, so
 * one purchase is tracked at a time. Exit goes through the SDK, and its exit event, or a failing
 * exit call, finishes the activity and kills the process.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.weltaria.common.UserApp;
import com.weltaria.common.login.LoginDelegate;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.R;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PayManager extends PayManagerTemplate {

    /**
     * Codes that the lifecycle methods pass to payActivityChange; only the PayExit branch there
     * has an action.
     */
    private static final int PayPouse = 0;
    private static final int PayResume = 1;
    private static final int PayStop = -1;
    private static final int PayExit = -2;
    
    private static final String ALI_GAMEID = "000000";
    
    /**
     * Lazily created singleton; PayManagerTemplate.getInstance reaches it through reflection.
     */
    private static PayManager payManager = null;
    
    /**
     * Set by init and exit and cast to Activity for UI-thread posting and SDK calls, so it must
     * hold an Activity.
     */
    private Context initContext;
    
    /**
     * Order number of the latest two-argument buyProduct call. Receiver callbacks report their
     * results against it, so a newer purchase replaces the order that later results are recorded
     * for.
     */
    private String orderID;
    
    /**
     * Index of the current product in the PayConstant arrays, -1 until a lookup; newOrderInsertDB
     * and the UI-thread pay step both read it.
     */
    private int mPayProductIdx = -1;
    
    public static PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    @Override
    public void init(Context context) {
        init(context, true);
    }

    @Override
    public void init(Context context, boolean bLand) {
        super.init(context);
        this.initContext = context;
        UserApp.LogD("payManager init....");
        initpay();
    }

    @Override
    public String buyProduct(String productID) {
        setPayStatus(ADR_IAP_START);
        setPayStatus(ADR_IAP_FAIL);
        UserApp.showToastInThread(mContext, "支付方式已弃用，请游戏开发同学换成新的调用方式", false);
        return "";
    }

    @Override
    public void buyProduct(final String productID, final String orderNo) {
        orderID = orderNo;
        setPayStatus(ADR_IAP_START);
        mPayProductIdx = getProductNo(productID);
        if (mPayProductIdx < 0) {
            payFailed(orderNo, "警告,购买商品未配置,平台组程序员修改", false);
            return;
        }
        newOrderInsertDB(orderNo);
        Activity act = (Activity) initContext;
        act.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                setPayStatus(ADR_IAP_PROCESS);
                String productId = "";
                String productName = "";
                String desc = "";
                String price = "0";
                // If a PayConstant array is shorter than PayItemIds, indexing throws here; the
                // code shows a toast and returns without calling payFailed, so the status stays at
                // PROCESS.
                try {
                    productId = PayConstant.PayItemIds[mPayProductIdx];
                    productName = PayConstant.PayItemTitles[mPayProductIdx];
                    desc = PayConstant.PayItemDescs[mPayProductIdx];
                    price = PayConstant.PayItemPrices[mPayProductIdx];
                } catch (Exception e) {
                    UserApp.showToast("警告,购买项配置错误!!!");
                    return;
                }
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("app_name", initContext.getResources().getString(R.string.app_name));
                sdkParams.put("product_name", productName);
                sdkParams.put("order_amount", price);
                sdkParams.put("notify_url", "http://pay.example/PayServer/pay/callbackAli.do");
                sdkParams.put("attach_info", desc);
                sdkParams.put("cp_order_id", orderNo);
                sdkParams.put("attach_info", UserApp.getAppSecret(mContext));
                // An exception from the SDK pay call is logged and reported as a failed order with
                // a toast message.
                try {
                    UCGameSdk.defaultSdk().pay((Activity) initContext, sdkParams);
                } catch (Exception e) {
                    UserApp.LogE(PayManager.class.getName(), e.getMessage());
                    payFailed(orderNo, "支付失败", true);
                }
            }
        });
    }
    
    @Override
    public void resume() {
        super.resume();
        payActivityChange(PayResume);
    }

    @Override
    public void pause() {
        super.pause();
        payActivityChange(PayPouse);
    }

    @Override
    public void stop() {
        super.stop();
        payActivityChange(PayStop);
    }

    @Override
    public void exit(Context activity) {
        UserApp.LogD("payManager exit....");
        this.initContext = activity;
        try {
            UCGameSdk.defaultSdk().exit((Activity) initContext, null);
        } catch (Exception e) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            ((Activity)initContext).finish();
            processKill();
        }
    }

    @Override
    public String getPlatKey() {
        return "";
    }

    @Override
    public String getProductName(String productID) {
        int idx = getProductNo(productID);
        if (idx >= 0 && idx < PayConstant.PayItemTitles.length) {
            return PayConstant.PayItemTitles[idx];
        } else {
            return "";
        }
    }

    @Override
    public int getMarketType()
    {
        return 9;
    }
    
    private void payActivityChange(int type){
    	// Called from resume, pause and stop; only a PayExit code would call the SDK's exit.
    	switch (type) {
    	case PayStop:
    		break;
    	case PayResume:
    		break;
    	case PayPouse:
    		break;
    	case PayExit:
    		try {
    			UCGameSdk.defaultSdk().exit((Activity)initContext, null);
    		} catch (Exception e) {
    			((Activity)initContext).finish();
    			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    		}
    		break;

    	}
    }
    
    private void initpay(){
        // The receiver is registered before initSdk so the init result events reach it. If
        // ALI_GAMEID does not parse as an int, a toast is shown and game id 0 is passed. The
        // orientation is fixed to portrait, and an AliLackActivityException from initSdk is
        // ignored.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ParamInfo gameParamInfo = new ParamInfo();
        int gameId = 0;
        try{
            gameId = Integer.parseInt(ALI_GAMEID);
        }catch(Exception e){
            UserApp.showToast("阿里支付填写ID异常!!!!");
        }
        gameParamInfo.setGameId(gameId);
        //游戏方向设置(横版 或者 竖版)
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            UCGameSdk.defaultSdk().initSdk((Activity)initContext, sdkParams);
        } catch (AliLackActivityException e) {
        }
    }
    
    private SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc() {
		    UserApp.LogD(">> 初始化成功");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
		    UserApp.LogD("alisdk","初始化失败:" + msg);
		}

		@Subscribe(event = 15)
		private void onExit(String msg) {
		    UserApp.LogD("alisdk","退出阿里支付");
		    UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            ((Activity)initContext).finish();
            processKill();
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
		    UserApp.LogD(">> 继续游戏");
		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle args) {
		    UserApp.LogD("alisdk","此处为支付成功回调: callback data = "+args.getString("response"));
		    //此处给args增加一个字段“result”，值为“00”。
		    String response = args.getString("response");
		    JSONParser parser = new JSONParser();
            try {
                JSONObject jsonObj = (JSONObject)parser.parse(response);
                String tradeId = "";
                if(jsonObj.containsKey("TRADE_ID")){
                    tradeId = TypeUtil.ObjectToString(jsonObj.get("TRADE_ID"));
                }
                platSucceed(orderID,tradeId);
                args.putString("result", "00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
		}

		@Subscribe(event = 8)
		private void onPayFail(String msg) {
		    UserApp.LogD("alisdk","支付失败:"+ msg);
		    PaymentQueryIn queryIn = new PaymentQueryIn();
	        queryIn.setAppId(0);
	        queryIn.setOrderNos(orderID);
	        PaymentQueryTask queryTask = new PaymentQueryTask(mContext,
	                new PaymentQueryCallback() {
	            
	            @Override
	            public void onResultSuccess(String initOrderNo, String m7helperOrderNo) {
	                UserApp.LogD("alisdk","支付成功");
	                platSucceed(orderID, "");
	            }
	            
	            @Override
	            public void onResultFail(String initOrderNo, String m7helperOrderNo) {
	                UserApp.LogD("alisdk","支付失败");
	                payFailed(orderID, "支付失败", true);
	            }
	
	            @Override
	            public void onResultError(String errorMessage) {
	                UserApp.LogD("alisdk","支付异常");
	            }
	        });
	        queryTask.execute(new PaymentQueryIn[] { queryIn });
		}
    };
    
    /**
     * Kills this app's own process by pid; System.exit follows as a second exit path.
     */
    private void processKill() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }
    
    
    /**
     * Linear scan returning the first matching index, or -1. For example, a productId equal to
     * PayItemIds[2] returns 2; null returns -1 as long as the entries are non-null.
     */
    public int getProductNo(String productId) {
        for (int i = 0; i < PayConstant.PayItemIds.length; ++i) {
            if (PayConstant.PayItemIds[i].equals(productId)) {
                return i;
            }
        }
        return -1;
    }
    

    /**
     * Reads mPayProductIdx, so it must run after getProductNo has set a valid index. A price that
     * is not numeric is stored as 0.0. pltOrderNum stays empty until platSucceed writes the
     * platform ID.
     */
    private void newOrderInsertDB(String orderID) {
        PayData data = new PayData();
        data.orderNum = orderID;
        data.pltOrderNum = "";
        data.productId = PayConstant.PayItemIds[mPayProductIdx];
        data.productDesc = PayConstant.PayItemTitles[mPayProductIdx];
        data.productPrice = (float) TypeUtil.ObjectToDoubleDef(PayConstant.PayItemPrices[mPayProductIdx], 0.0);
        PaySqliteHelper.getInstance(mContext).insertPayData(data);
    }

    @Override
    public void thirdUserLogin(LoginDelegate delegate) {

    }

}
