/*
 * Asks the billing server whether orders were paid. doInBackground builds a GET URL from
 * PaymentQueryIn and the package name, then reads the whole body as UTF-8. On failure it returns
 * null and keeps the reason in mError. onPostExecute runs on the main thread after that. It calls
 * either onResultError once, or one success or fail callback for each order in the reply.
 */
package com.weltaria.ad;

import android.content.Context;
import android.os.AsyncTask;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 向计费服务器查询订单是否已支付，结果在主线程交给 PaymentQueryCallback。
 * 服务器回复: {"code":0,"msg":"","orders":[{"orderNo":"..","platOrderNo":"..","result":1}]}，
 * result 1:支付成功 0:无相应订单 2:订单失败
 */
public class PaymentQueryTask extends AsyncTask<PaymentQueryIn, Void, String> {

	private static final String TAG = "PaymentQuery";

	private static final String QUERY_URL = "http://pay.example/PayServer/pay/queryOrder.do";

	private static final int TIME_OUT = 10 * 1000;

	private static final int RESULT_SUCCESS = 1;

	private final Context mContext;

	private final PaymentQueryCallback mCallback;

	/**
	 * Written only by doInBackground and read in onPostExecute. AsyncTask runs those two in order.
	 */
	private String mError = "";

	public PaymentQueryTask(Context context, PaymentQueryCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected String doInBackground(PaymentQueryIn... params) {
		// Only the first argument is used, so one execute call sends one query.
		PaymentQueryIn in = params[0];
		HttpURLConnection conn = null;
		try {
			String url = QUERY_URL + "?appId=" + in.appId
					+ "&orderNos=" + URLEncoder.encode(in.orderNos, "UTF-8")
					+ "&pkg=" + URLEncoder.encode(UserApp.getAppPkgName(mContext), "UTF-8");
			UserApp.LogD(TAG, "查询订单:" + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			int code = conn.getResponseCode();
			// A status other than 200, such as 500, ends the task with onResultError("http 500").
			if (code != HttpURLConnection.HTTP_OK) {
				mError = "http " + code;
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// String.valueOf turns an exception with no message into "null" instead of passing
			// null to the callback.
			mError = String.valueOf(e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String response) {
		UserApp.LogD(TAG, "查询结果:" + response);
		// Null means a network or HTTP failure, and mError holds the reason.
		if (response == null) {
			mCallback.onResultError(mError);
			return;
		}
		JSONObject json;
		try {
			json = (JSONObject) new JSONParser().parse(response);
		} catch (ParseException e) {
			mCallback.onResultError(String.valueOf(e.getMessage()));
			return;
		}
		// Any code other than 0 is an error, including a missing code because -1 is the fallback.
		// The server's msg is passed on.
		if (TypeUtil.ObjectToIntDef(json.get("code"), -1) != 0) {
			mCallback.onResultError(TypeUtil.ObjectToString(json.get("msg")));
			return;
		}
		JSONArray orders = (JSONArray) json.get("orders");
		for (Object item : orders) {
			JSONObject order = (JSONObject) item;
			String orderNo = TypeUtil.ObjectToString(order.get("orderNo"));
			String platOrderNo = TypeUtil.ObjectToString(order.get("platOrderNo"));
			// Only result 1 counts as paid. Results 0 and 2, or a missing result, go to
			// onResultFail with both order numbers.
			if (TypeUtil.ObjectToIntDef(order.get("result"), 0) == RESULT_SUCCESS) {
				mCallback.onResultSuccess(orderNo, platOrderNo);
			} else {
				mCallback.onResultFail(orderNo, platOrderNo);
			}
		}
	}
}
