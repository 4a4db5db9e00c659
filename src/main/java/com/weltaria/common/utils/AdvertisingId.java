/*
 * Fetches the advertising id by binding to the Play services id service and making a raw Binder
 * call on a new thread, then saves it under GAID in the app's preferences; getIntance keeps one
 * instance, replaced when a different UserApp object is passed.
 */
package com.weltaria.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

/**
 * Google 广告ID（GAID）：在后台线程向 Google Play 服务的广告ID服务查询，取到后保存到 APP_PARAM 的 GAID；
 * 设备上没有 Google Play 服务时不做处理
 */
public class AdvertisingId {
	private static final String TAG = "AdvertisingId";
	private static final String GMS_PACKAGE = "com.google.android.gms";
	private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final String GAID_KEY = "GAID";

	private static AdvertisingId instance;
	private final UserApp app;

	private AdvertisingId(UserApp app) {
		this.app = app;
	}

	public static synchronized AdvertisingId getIntance(UserApp app) {
		if (instance == null || instance.app != app) {
			instance = new AdvertisingId(app);
		}
		return instance;
	}

	public void initGAID() {
		try {
			// Only a presence check: NameNotFoundException means Play services is not installed,
			// so nothing is bound.
			app.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.LogD(TAG, "没有Google Play服务，不获取GAID");
			return;
		}
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(GMS_PACKAGE);
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder binder) {
				// Kept so the worker thread can unbind itself when the query is done; the Binder
				// call runs off the main thread on which onServiceConnected is delivered.
				final ServiceConnection self = this;
				new Thread(new Runnable() {
					@Override
					public void run() {
						String gaid = queryId(binder);
						// An empty result, as from a failed query, leaves any stored GAID as it
						// was.
						if (!TextUtils.isEmpty(gaid)) {
							app.setSharePrefParamValue(GAID_KEY, gaid);
						}
						UserApp.LogD(TAG, "GAID:" + gaid);
						app.unbindService(self);
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// When binding fails, onServiceConnected never runs and the id is not queried.
		if (!app.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			UserApp.LogD(TAG, "无法连接广告ID服务");
		}
	}

	private static String queryId(IBinder binder) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SERVICE_DESCRIPTOR);
			// Calls the service interface's first method; readException turns a remote failure
			// into an exception caught below, and the reply's string is the id.
			binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			reply.readException();
			return reply.readString();
		} catch (Exception e) {
			UserApp.LogD(TAG, "获取GAID失败:" + e);
			return "";
		} finally {
			// Both Parcels come from the pool and are given back on every path, success or
			// failure.
			reply.recycle();
			data.recycle();
		}
	}
}
