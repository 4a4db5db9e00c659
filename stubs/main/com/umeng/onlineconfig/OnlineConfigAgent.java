// Stand-in for Umeng's online config SDK (com.umeng.onlineconfig.OnlineConfigAgent): a small replacement that
// fetches the app's online params over HTTP from Umeng's config endpoint (answered by the stand-in server) and
// keeps them in SharedPreferences.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class OnlineConfigAgent {
	private static final String TAG = "OnlineConfigAgent";
	private static final String CONFIG_URL = "http://oc.umeng.com/v2/check_config_update";
	private static final String SP_NAME = "onlineconfig_agent_online_setting_";
	private static OnlineConfigAgent instance;

	public static synchronized OnlineConfigAgent getInstance() {
		if (instance == null) {
			instance = new OnlineConfigAgent();
		}
		return instance;
	}

	/**
	 * Fetches the params in a background thread and keeps them.
	 */
	public void updateOnlineConfig(Context context) {
		final Context ctx = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(ctx);
			}
		}, "umengOnlineConfig").start();
	}

	/**
	 * The kept value, "" when there is none.
	 */
	public String getConfigParams(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	private void fetch(Context ctx) {
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			JSONObject req = new JSONObject();
			req.put("appkey", String.valueOf(appInfo.metaData.get("UMENG_APPKEY")));
			req.put("channel", String.valueOf(appInfo.metaData.get("UMENG_CHANNEL")));
			req.put("package", ctx.getPackageName());

			HttpURLConnection conn = (HttpURLConnection) new URL(CONFIG_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(req.toString().getBytes(StandardCharsets.UTF_8));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "online config http " + conn.getResponseCode());
				return;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = is.read(b)) > 0; ) buf.write(b, 0, n);
			is.close();

			JSONObject res = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
			if (!"Yes".equalsIgnoreCase(res.optString("config_update"))) {
				Log.d(TAG, "online config not updated");
				return;
			}
			JSONObject params = res.getJSONObject("online_params");
			SharedPreferences.Editor editor = getSp(ctx).edit();
			for (Iterator<String> it = params.keys(); it.hasNext(); ) {
				String key = it.next();
				editor.putString(key, params.getString(key));
			}
			editor.commit();
			Log.d(TAG, "online config updated: " + params.length() + " params");
		} catch (Exception e) {
			Log.d(TAG, "online config failed: " + e);
		}
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME + context.getPackageName(), Context.MODE_PRIVATE);
	}
}
