/*
 * Holds the single process-wide set of SDK settings. init trims the supplied values, falls back to
 * manifest meta-data for an empty appId or channel, stores the DataAgent and then validates
 * everything with checkParams. Other code reads the values through the getters. These return
 * whatever the last init stored, even when that init failed validation.
 */
package com.zennora.openapi.common;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.openapi.common.data.DataAgent;
import com.zennora.openapi.common.utils.WkUtils;

public class WKCommon {
    /**
     * Shares the WKConfig tag, so validation messages appear under the same log tag as the public
     * init call.
     */
    private static final String TAG = "WKConfig";

    private Application application;
    private String appId;
    private String aesKey;
    private String aesIv;
    private String channel;
    private String md5Key;
    private DataAgent dataAgent;

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final WKCommon instance = new WKCommon();

    private WKCommon() {
    }

    /**
     * Both meta-data readers use application's context, so init assigns application before calling
     * them. A value that is blank after trimming comes back as null.
     */
    private String readChannel() {
        String value = WkUtils.getMetaDataValue("DC_CHANNEL",
                application.getApplicationContext());
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            return value.trim();
        } else {
            return null;
        }
    }

    private String readAppId() {
        String value = WkUtils.getMetaDataValue("DC_APP_ID",
                application.getApplicationContext());
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            return value.trim();
        } else {
            return null;
        }
    }

    public static WKCommon getInstance() {
        return instance;
    }

    /**
     * The else-if chain stops at the first missing value, so only one problem is logged per call.
     * A missing channel is the one non-fatal case: it becomes "EMPTY" and the result stays true.
     * That check is only reached when every earlier value is present.
     */
    boolean checkParams() {
        boolean paramValide = true;
        if (application == null) {
            Log.e(TAG, "application is null when calling WKConfig.init");
            paramValide = false;
        } else if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is empty when calling WKConfig.init");
            paramValide = false;
        } else if (TextUtils.isEmpty(aesKey)) {
            Log.e(TAG, "aesKey is empty when calling WKConfig.init");
            paramValide = false;
        } else if (TextUtils.isEmpty(aesIv)) {
            Log.e(TAG, "aesIv is empty when calling WKConfig.init");
            paramValide = false;
        } else if (TextUtils.isEmpty(md5Key)) {
            Log.e(TAG, "md5Key is empty when calling WKConfig.init");
            paramValide = false;
        } else if (TextUtils.isEmpty(channel)) {
            Log.e(TAG, "channel is empty when calling WKConfig.init");
            channel = "EMPTY";
        }

        return paramValide;
    }

    public String getAesIv() {
        return aesIv;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAppId() {
        return appId;
    }

    public Application getApplication() {
        return application;
    }

    public String getChannel() {
        return channel;
    }

    public DataAgent getDataAgent() {
        return dataAgent;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public boolean init(Application app, String appid, String aesKey,
                        String aesIv, String md5Key, String channel, DataAgent dataAgent) {
        this.application = app;
        // An explicit appId wins after trimming, e.g. " abc " becomes "abc". A null or all-space
        // value falls back to the DC_APP_ID meta-data entry.
        if (appid != null && !TextUtils.isEmpty(appid.trim())) {
            this.appId = appid.trim();
        } else {
            this.appId = readAppId();
        }

        // The three keys have no meta-data fallback, so a null stays null and checkParams rejects
        // it.
        this.aesKey = aesKey != null ? aesKey.trim() : null;
        this.aesIv = aesIv != null ? aesIv.trim() : null;
        this.md5Key = md5Key != null ? md5Key.trim() : null;
        if (channel != null && !TextUtils.isEmpty(channel.trim())) {
            this.channel = channel.trim();
        } else {
            this.channel = readChannel();
        }
        this.dataAgent = dataAgent;

        return checkParams();
    }
}
