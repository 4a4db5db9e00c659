/*
 * Starts the SDK once per process. It passes the keys and channel to the shared WKCommon holder,
 * along with a DataAgent that forwards every page and event callback to WKData. It then looks up
 * optional modules by class name and calls a static no-argument init on each one that is present.
 * Each module is tried in its own try block, so one that is missing or failing does not stop the
 * rest. The method is synchronized and guarded by isInit, so calls after the first success do
 * nothing.
 */
package com.zennora.openapi;

import android.app.Application;
import android.util.Log;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.data.DataAgent;
import com.zennora.openapi.data.WKData;

import java.lang.reflect.Method;
import java.util.Map;

public class WKConfig {

    private static final String TAG = "WKConfig";

    /**
     * Set only at the very end of a successful run. If WKCommon rejects the arguments this stays
     * false, so a later call with corrected arguments can retry.
     */
    private static boolean isInit = false;

    public static synchronized void init(Application app, String appId, String aesKey, String aesIv, String md5Key, String channel) {
        if (isInit) {
            return;
        }

        // The anonymous agent keeps no state of its own. Each callback goes straight to the
        // matching static WKData method, while WKCommon hands the agent out to other code.
        boolean ret = WKCommon.getInstance().init(app, appId, aesKey, aesIv, md5Key, channel, new DataAgent() {
            @Override
            public void onPageStart(String pageName) {
                WKData.onPageStart(pageName);
            }

            @Override
            public void onPageEnd(String pageName) {
                WKData.onPageEnd(pageName);
            }

            @Override
            public void onEvent(String event) {
                WKData.onEvent(event);
            }

            @Override
            public void onEvent(String event, Map<String, String> attributes) {
                WKData.onEvent(event, attributes);
            }

            @Override
            public void onEvent(String event, Map<String, String> attributes, long value) {
                WKData.onEvent(event, attributes, value);
            }
        });
        // A false result means checkParams found a required value missing, and in that case no
        // optional module is started.
        if (!ret) {
            Log.e(TAG, "WKConfig.init failed, make sure all argument are correct!!!");
            return;
        }

        try {
            // This lookup catches Throwable, so a missing analytics class is logged as an error.
            // The later lookups ignore ClassNotFoundException silently.
            Class wkDataClz = Class.forName("com.zennora.analytics.WkAnalyticsAgent");
            if (wkDataClz != null) {
                Method m = wkDataClz.getDeclaredMethod("init");
                if (m != null) {
                    m.setAccessible(true);
                    // Invoking with a null target only works for a static method, so each module's
                    // init must be static and take no arguments.
                    m.invoke(null);
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "WKData init error", t);
        }

        try {
            Class pushClz = Class.forName("com.elbebex.push.Push");
            if (pushClz != null) {
                Method m = pushClz.getDeclaredMethod("init");
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(null);
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (Throwable t) {
            Log.e(TAG, "WKPush init error", t);
        }

        try {
            Class loginClz = Class.forName("com.elbebex.sdk.openapi.WkLogin");
            if (loginClz != null) {
                Method m = loginClz.getDeclaredMethod("init");
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(null);
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (Throwable t) {
            Log.e(TAG, "WkLogin init error", t);
        }

        try {
            Class payClz = Class.forName("com.elbebex.sdk.openapi.WkPay");
            if (payClz != null) {
                Method m = payClz.getDeclaredMethod("init");
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(null);
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (Throwable t) {
            Log.e(TAG, "WkPay init error", t);
        }
        isInit = true;
    }

    public static String getSdkVersion() {
        return "2.0.1";
    }
}
