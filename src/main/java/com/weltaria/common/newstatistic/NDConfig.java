/*
 * Keeps one settings object per application context and token, handed out from a synchronized
 * two-level cache. The constructor fixes the server URL and ties the flush interval and bulk size
 * to a preferences store named after the token. Mode and debug flags decide whether debug checks
 * throw. A bit mask of allowed network types, guarded by the instance lock, lets isShouldFlush
 * decide whether data may be sent on the current connection.
 */
package com.weltaria.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltaria.common.newstatistic.persistence.StorageFlushBulkSize;
import com.weltaria.common.newstatistic.persistence.StorageFlushInterval;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

public class NDConfig {
    private static final String TAG = "NDAnalytics.NDConfig";
    public static final String VERSION = "1";

    /**
     * Milliseconds: 60 * 1000 = 60000, one minute.
     */
    static final int DEFAULT_FLUSH_INTERVAL = 60 * 1000;
    static final int DEFAULT_FLUSH_BULK_SIZE = 20;

    private static final String DEFAULT_SERVER_URL = "https://event.example/EventStatServ/report.do";
    private static final String DEFAULT_TOKEN = "000000";

    private static final String PREFERENCE_NAME_PREFIX = "com.wedobest.ndstatistics.config";

    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }

    /**
     * Volatile so changes to the mode or debug flag are seen by other threads without locking.
     */
    private volatile boolean mAllowedDebug;
    private volatile ModeEnum mMode = ModeEnum.NORMAL;
    private boolean isDisablePlayInstallReferrer = false;
    /**
     * Bit mask of network types on which flushing is allowed. The default is everything but 2G:
     * 0x02|0x04|0x08|0x10 = 0x1E.
     */
    private int mNetworkType = NetworkType.TYPE_3G | NetworkType.TYPE_4G | NetworkType.TYPE_WIFI | NetworkType.TYPE_5G;

    private final NDContextConfig mContextConfig;
    private final String mServerUrl;
    private final StorageFlushInterval mFlushInterval;
    private final StorageFlushBulkSize mFlushBulkSize;
    private TimeZone mDefaultTimeZone;
    private SSLSocketFactory mSSLSocketFactory;
    final Context mContext;
    final String mToken;

    /**
     * Keyed first by application context, then by token, so each pair maps to one config. All
     * access holds the lock on this map.
     */
    private final static Map<Context, Map<String, NDConfig>> sInstances = new HashMap<Context, Map<String, NDConfig>>();

    private static final SharedPreferencesLoader sPrefsLoader = new SharedPreferencesLoader();

    void setAllowDebug(){
        this.mAllowedDebug = true;
    }

    public void setMode(ModeEnum modeEnum) {
        this.mMode = modeEnum;
    }

    public ModeEnum getMode() {
        return mMode;
    }

    /**
     * Private, so instances come only from the cached getInstance path. The preferences name gets
     * the token appended, so each token keeps its own flush settings. An empty or null server URL
     * falls back to the default.
     */
    private NDConfig(Context context, String token, String serverUrl) {
        mContext = context.getApplicationContext();
        Future<SharedPreferences> storedPreferences = sPrefsLoader.loadPreferences(mContext, PREFERENCE_NAME_PREFIX + "_" + token);
        mContextConfig = NDContextConfig.getInstance(mContext);
        mToken = token;
        mServerUrl = TextUtils.isEmpty(serverUrl) ? DEFAULT_SERVER_URL : serverUrl;
        mFlushInterval = new StorageFlushInterval(storedPreferences, DEFAULT_FLUSH_INTERVAL);
        mFlushBulkSize = new StorageFlushBulkSize(storedPreferences, DEFAULT_FLUSH_BULK_SIZE);
    }

    /**
     * An IllegalArgumentException while building becomes a null result, so callers must check for
     * null.
     */
    public static NDConfig getInstance(Context context) {
        try {
            return NDConfig.getInstance(context, DEFAULT_TOKEN, DEFAULT_SERVER_URL);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

	/**
	 * A non-null mode overwrites the mode on the shared default-token instance, which every other
	 * holder of that instance also sees.
	 */
	static NDConfig getInstance(Context context, ModeEnum mode) {
        try {
            NDConfig ndConfig = NDConfig.getInstance(context, DEFAULT_TOKEN);
            if (mode != null) {
                ndConfig.setMode(mode);
            }
            return ndConfig;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static NDConfig getInstance(Context context, String token) {
        try {
            return NDConfig.getInstance(context, token, DEFAULT_SERVER_URL);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Creates the instance on first use for the application context and token. serverUrl only
     * matters on that first call: a later call with the same token but another URL gets the
     * existing instance unchanged.
     */
    public static NDConfig getInstance(Context context, String token, String serverUrl) {
        Context appContext = context.getApplicationContext();
        synchronized (sInstances) {
            Map<String, NDConfig> instances = sInstances.get(appContext);
            if (instances == null) {
                instances = new HashMap<String, NDConfig>();
                sInstances.put(appContext, instances);
            }

            NDConfig ret = instances.get(token);
            if (ret == null) {
                ret = new NDConfig(appContext, token, serverUrl);
                instances.put(token, ret);
            }
            return ret;
        }
    }

    /**
     * Tests the string's bit against the mask under the same lock that setNetworkType uses.
     * Example: "2G" gives 0x01, and 0x01 & 0x1E = 0, so no flush; "WIFI" gives 0x08 & 0x1E = 0x08,
     * so flush.
     */
    boolean isShouldFlush(String networkTypeString) {
	    boolean isShouldFlush;
        synchronized (this) {
            int networkType = convertToNetworkType(networkTypeString);
            isShouldFlush = (networkType & mNetworkType) != 0;
        }
        return isShouldFlush;
    }

    private int convertToNetworkType(String networkTypeString) {
        // 无网络、不可用
        if ("NULL".equals(networkTypeString)) {
            // No network and any unrecognised string both map to TYPE_ALL, which overlaps every
            // mask this class sets, so those cases always allow flushing.
            return NetworkType.TYPE_ALL;
        } else if ("WIFI".equals(networkTypeString)) {
            return NetworkType.TYPE_WIFI;
        } else if ("2G".equals(networkTypeString)) {
            return NetworkType.TYPE_2G;
        } else if ("3G".equals(networkTypeString)) {
            return NetworkType.TYPE_3G;
        } else if ("4G".equals(networkTypeString)) {
            return NetworkType.TYPE_4G;
        } else if ("5G".equals(networkTypeString)) {
            return NetworkType.TYPE_5G;
        } else {
            return NetworkType.TYPE_ALL;
        }
    }

    public void setDisablePlayReferrer(boolean isDisablePlayInstallReferrer) {
        this.isDisablePlayInstallReferrer = isDisablePlayInstallReferrer;
    }

    public boolean isDisablePlayInstallReferrer() {
        return isDisablePlayInstallReferrer;
    }

    String getServerUrl() {
        return mServerUrl;
    }

    boolean isDebug() {
        return ModeEnum.DEBUG.equals(mMode);
    }

    boolean isDebugOnly() {
        return ModeEnum.DEBUG_ONLY.equals(mMode);
    }

    boolean isNormal(){
        return ModeEnum.NORMAL.equals(mMode);
    }

    /**
     * True only when setAllowDebug was called and the mode is DEBUG or DEBUG_ONLY.
     */
    boolean shouldThrowException() {
        return mAllowedDebug && (isDebug() || isDebugOnly());
    }

    int getFlushInterval() {
        return mFlushInterval.get();
    }

    int getFlushBulkSize() {
        return mFlushBulkSize.get();
    }

    String getMainProcessName() {
        return mContextConfig.getMainProcessName();
    }



    // network type
    private final class NetworkType {
        /**
         * Each type is its own bit so several can share one mask; TYPE_ALL sets the low eight bits
         * and so matches any of them.
         */
        public static final int TYPE_2G = 0x00000001;
        public static final int TYPE_3G = 0x00000002;
        public static final int TYPE_4G = 0x00000004;
        public static final int TYPE_5G = 0x00000010;
        public static final int TYPE_WIFI = 0x00000008;
        public static final int TYPE_ALL = 0x000000FF;
    }

    /**
     * Replaces the whole mask. DEFAULT allows 3G, 4G, 5G and WiFi, WIFI allows only WiFi, and ALL
     * adds 2G. Any other value leaves the mask as it was.
     */
    synchronized void setNetworkType(NDAnalyticsSDK.NDdataNetworkType type) {
        switch (type) {
            case NETWORKTYPE_DEFAULT:
                mNetworkType = NetworkType.TYPE_3G | NetworkType.TYPE_4G | NetworkType.TYPE_WIFI | NetworkType.TYPE_5G;
                break;
            case NETWORKTYPE_WIFI:
                mNetworkType = NetworkType.TYPE_WIFI;
                break;
            case NETWORKTYPE_ALL:
                mNetworkType =  NetworkType.TYPE_2G | NetworkType.TYPE_3G | NetworkType.TYPE_4G | NetworkType.TYPE_WIFI | NetworkType.TYPE_5G;
                break;
            default:
                break;
        }
    }

    public synchronized void setDefaultTimeZone(TimeZone zone) {
        mDefaultTimeZone = zone;
    }

    /**
     * Passing null to the setter restores the device-default fallback.
     */
    public synchronized TimeZone getDefaultTimeZone() {
        if (mDefaultTimeZone == null) {
            return TimeZone.getDefault();
        }

        return mDefaultTimeZone;
    }

    /**
     * Null is ignored, so once set, a factory can be replaced but never cleared. Until then the
     * getter returns null.
     */
    public synchronized void setSSLSocketFactory(SSLSocketFactory factory) {
        if (factory != null) {
            mSSLSocketFactory = factory;
        }
    }

    public synchronized SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }

}
