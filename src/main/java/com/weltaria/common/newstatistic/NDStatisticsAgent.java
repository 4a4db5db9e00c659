/*
 * Gives the app one process-wide entry point for analytics. initContext builds the default
 * NDConfig and a single NDAnalyticsSDK, and every other call is forwarded to that SDK object.
 * Calls made before a successful initContext are dropped, most with an error log. The SDK asks for
 * bulk size and send interval through a callback on each request: a registered listener wins, then
 * a value set here, then the NDConfig default. The install-referrer flag is copied into the config
 * only at initialization, so it must be set before initContext.
 */
package com.weltaria.common.newstatistic;

import android.content.Context;

import com.weltaria.common.newstatistic.utils.NDLog;
import com.weltaria.common.newstatistic.utils.RemoteService;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NDStatisticsAgent {
    private static final String TAG = "NDStatistics.NDStatisticsAgent";

    private Integer bulkSize;
    private Integer sendInterval;

    private SendServerIntervalInterface mIntervalListener;
    private SendServerBulkSizeInterface mBulkSizeListener;
    private CustomGlobalEventInterface mCustomGlobalEvent;

    private static NDStatisticsAgent instance;

    private NDAnalyticsSDK ttInstance;
    private boolean isDisablePlayInstallReferrer = false;

    /**
     * Checks again inside the class lock so that two threads racing on first use still get one
     * instance.
     */
    public static NDStatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (NDStatisticsAgent.class) {
                if (instance == null) {
                    instance = new NDStatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * The global event listener is replaced on every call, even repeated ones, but the SDK is
     * built only once. A null config from NDConfig.getInstance aborts without building it.
     */
    public void initContext(Context context, CustomGlobalEventInterface globalEventListener, RemoteService remoteService) {
        setCustomGlobalEvent(globalEventListener);
        if (ttInstance == null) {
            NDConfig ndConfig = NDConfig.getInstance(context);
            if (ndConfig == null) {
                NDLog.e(TAG, "NDConfig initialized fail");
                return;
            }
            // The mode is forced to NORMAL and the referrer flag copied at this point. Later calls
            // to setDisablePlayInstallReferrer do not reach the config.
            ndConfig.setMode(NDConfig.ModeEnum.NORMAL);
            ndConfig.setDisablePlayReferrer(isDisablePlayInstallReferrer);
            ttInstance = NDAnalyticsSDK.sharedInstance(ndConfig, remoteService, new NDAnalyticsSDK.ConfigurationInterface() {
                @Override
                public int getSendServerIntervalTime() {
                    // Evaluated on each request: listener, else the setSendInterval value, else
                    // 60000. Example: with no listener, setSendInterval(30000) gives 30000;
                    // setSendInterval(null) gives 60000.
                    int interval = mIntervalListener == null ? sendInterval == null ? NDConfig.DEFAULT_FLUSH_INTERVAL : sendInterval : mIntervalListener.getInterval();
                    NDLog.i(TAG, "Current Send Server Interval Time is == " + interval);
                    return interval;
                }

                @Override
                public int getSendServerBulkSize() {
                    // Same precedence as the interval: listener, then setBulkSize, then the
                    // default of 20.
                    int bulkSizeValue = mBulkSizeListener == null ? bulkSize == null ? NDConfig.DEFAULT_FLUSH_BULK_SIZE : bulkSize : mBulkSizeListener.getBulkSize();
                    NDLog.i(TAG, "Current Send Server Bulk Size is == " + bulkSizeValue);
                    return bulkSizeValue;
                }
            });
            // 设置系统版本和运营商到通用事件属性
            JSONObject superObject = new JSONObject();
            Map<String, Object> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
            // A JSONException while building or setting these is only logged, and no super
            // properties are set.
            try {
                superObject.put("_os_ver", deviceInfo.get("_os_ver"));
                superObject.put("_carrier", deviceInfo.get("_carrier"));
                ttInstance.setSuperProperties(superObject);
            } catch (JSONException e) {
                NDLog.e(TAG, "Set setSuperProperties Error");
            }
        } else {
            NDLog.e(TAG, "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * Unlike the other overloads, this one drops the event silently when the SDK is not yet built.
     */
    public void track(String eventName) {
        if (ttInstance != null) {
            ttInstance.track(eventName);
        }
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, null, false);
    }


    public void track(String eventName, JSONObject properties, Long duration) {
        track(eventName, properties, duration, false);
    }


    public void track(String eventName, JSONObject properties, boolean sendNow) {
        track(eventName, properties, null, sendNow);
    }


    public void track(String eventName, JSONObject properties, Long duration, boolean sendNow) {
        if (ttInstance != null) {
            // The duration is written into the caller's own object as "_duration". It is skipped
            // when properties is null.
            if (properties != null && duration != null) {
                try {
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ttInstance.track(eventName, properties, sendNow);
        } else {
            NDLog.e(TAG, "请勿在初始化之前调用此方法");
        }
    }

    public void track(String eventName, JSONObject properties, Date time) {
        track(eventName, properties, null, time, false);
    }

    public void track(String eventName, JSONObject properties, Long duration, Date time) {
        track(eventName, properties, duration, time, false);
    }

    /**
     * Same as the overload without a time, but passes the given event time on to the SDK.
     */
    public void track(String eventName, JSONObject properties, Long duration, Date time, boolean sendNow) {
        if (ttInstance != null) {
            if (properties != null && duration != null) {
                try {
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ttInstance.track(eventName, properties, time, sendNow);
        } else {
            NDLog.e(TAG, "请勿在初始化之前调用此方法");
        }
    }

    public void setBulkSizeListener(SendServerBulkSizeInterface bulkSizeListener) {
        mBulkSizeListener = bulkSizeListener;
    }

    public void setIntervalListener(SendServerIntervalInterface intervalListener) {
        mIntervalListener = intervalListener;
    }

    public interface SendServerIntervalInterface {
        int getInterval();
    }

    public interface SendServerBulkSizeInterface {
        int getBulkSize();
    }

    public interface CustomGlobalEventInterface {
        JSONObject getCustomGlobalEvent();
    }

    public void setBulkSize(Integer inputBulkSize) {
        bulkSize = inputBulkSize;
    }

    public void setSendInterval(Integer inputInterval) {
        sendInterval = inputInterval;
    }

    /**
     * Returns the agent for chaining before initContext, the only point where this flag is read.
     */
    public NDStatisticsAgent setDisablePlayInstallReferrer(boolean disablePlayInstallReferrer) {
        this.isDisablePlayInstallReferrer = disablePlayInstallReferrer;
        return this;
    }

    /**
     * Null when initContext registered no listener.
     */
    JSONObject getCustomGlobalEvent() {
        if (mCustomGlobalEvent != null) {
           return mCustomGlobalEvent.getCustomGlobalEvent();
        }

        return null;
    }

    void setCustomGlobalEvent(CustomGlobalEventInterface listener) {
        mCustomGlobalEvent =  listener;
    }

    public void updateFireBaseMessageToken(String token) {
        if (ttInstance != null) {
            // A false result is logged as the same token already being stored.
            if (ttInstance.updateFireBaseMessageToken(token)) {
                NDLog.d(TAG, "更新Firebase token 成功");
            } else {
                NDLog.d(TAG, "更新Firebase token 失败，已存在相同token");
            }
        } else {
            NDLog.e(TAG, "请勿在初始化之前调用此方法");
        }
    }

    public void updateInstallReferrerString(String referrerString) {
        if (ttInstance != null) {
            ttInstance.updateInstallReferrerString(referrerString);
        } else {
            NDLog.e(TAG, "请勿在初始化之前调用此方法");
        }
    }

    /**
     * timeEvent and flush are silently ignored before initialization.
     */
    public void timeEvent(String eventName) {
        if (ttInstance != null) {
            ttInstance.timeEvent(eventName);
        }
    }

    public void flush() {
        if (ttInstance != null) {
            ttInstance.flush();
        }
    }
}
