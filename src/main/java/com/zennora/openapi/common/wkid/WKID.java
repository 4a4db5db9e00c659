/*
 * Produces one device id string per process. get returns the cached value if there is one.
 * Otherwise it returns the 32-character payload read from private preferences, if that stored text
 * passes a checksum. Failing both, it creates a new id by hashing the ANDROID_ID setting, or a
 * random UUID, with Md5Util. The cache is a static field shared by every caller, and get is
 * synchronized on the single instance.
 */
package com.zennora.openapi.common.wkid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.zennora.openapi.common.utils.Md5Util;

import java.util.UUID;

/**
 * WKID provides a device-based id: DHID (Device-based HID). <br/>
 * WKID管理类，调用 get(context)来获取唯一的DHID.
 */
public class WKID {

    /**
     * Single instance handed out by getInstance; the private constructor stops any other from
     * being made.
     */
    private static final WKID instance = new WKID();
    private static Object lock = new Object();
    /**
     * Shared by all calls to get; once it holds a non-blank value, later calls return it without
     * reading the context or preferences.
     */
    private static String cachedDhid = null;

    private WKID() {
    }

    /**
     * 创建Device-based HID：ANDROID_ID 的 MD5，取不到时使用随机UUID的 MD5
     */
    private String createDhid(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String hashInput = "";

        // hashInput starts empty here, so a "-" is always put in front of the id; for an ANDROID_ID of
        // abc the hashed text is "-abc".
        if (deviceId != null && deviceId.length() > 0) {
            if (TextUtils.isEmpty(hashInput)) {
                hashInput = hashInput + "-";
            }

            hashInput = hashInput + deviceId;
        }

        if (hashInput.length() > 0) {
            return Md5Util.md5(hashInput);
        }

        // Reached only when ANDROID_ID is null or empty; the random UUID gives a different result
        // on each creation.
        String uuid = UUID.randomUUID().toString();
        return Md5Util.md5(uuid);
    }

    /**
     * A stored DHID is 64 chars: the 32-char id followed by the MD5 of that id.
     */
    private boolean isValidDhid(String dhid) {
        // A stored value must be exactly 64 characters: a 32-character payload followed by the MD5
        // of that payload as Md5Util renders it.
        if (TextUtils.isEmpty(dhid) || dhid.length() != 64) {
            return false;
        }

        String payload = getPayload(dhid);
        String checksum = dhid.substring(32);
        if (Md5Util.md5(payload).equals(checksum)) {
            return true;
        } else {
            return false;
        }
    }

    private String getPayload(String dhid) {
        return dhid.substring(0, 32);
    }

    /**
     * Returns the only instance of the WKID
     */
    public static WKID getInstance() {
        return instance;
    }

    /**
     * Get a Device-based ID (DHID)
     *
     * @param context
     * @return the DHID, or null if context is null and nothing is cached
     */
    public synchronized String get(Context context) {
        	if (cachedDhid != null && !TextUtils.isEmpty(cachedDhid.trim())) {
            return cachedDhid;
        }

        // With nothing cached and no context, neither preferences nor ANDROID_ID can be read.
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences("__wk_agent_dhid",
                Context.MODE_PRIVATE);
        String dhid = prefs.getString("dhid", "");

        // Only the payload half is cached and returned, never the checksum half.
        if (isValidDhid(dhid)) {
            cachedDhid = getPayload(dhid);

            return cachedDhid;
        }

        // Checks the cache again under the lock, so a value set meanwhile is returned instead of
        // being replaced.
        synchronized (lock) {
            if (!TextUtils.isEmpty(cachedDhid)) {
                return cachedDhid;
            }

            cachedDhid = createDhid(context);

            if (!TextUtils.isEmpty(cachedDhid)) {
                prefs.edit().putString("dhid", cachedDhid + Md5Util.md5(cachedDhid)).apply();
                return cachedDhid;
            }

            return null;
        }
    }
}
