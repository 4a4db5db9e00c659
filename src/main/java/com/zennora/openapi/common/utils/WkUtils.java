/*
 * Reads app-level values from the platform: Android ID, manifest meta-data, version code and
 * version name. The ID and version values are kept in static caches once a usable value is read.
 * Error paths return null or fixed sentinel values that are never cached, so the lookup is
 * repeated next time.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.zennora.openapi.common.log.WkLog;

public class WkUtils {
    private static int versionCodeCache = -1;
    private static String versionNameCache;
    private static String androidIdCache = null;


    public static String getAndroidId(Context cxt) {
        // A null or blank cache counts as a miss. A null context returns null without touching the
        // cache.
        if (androidIdCache != null && !TextUtils.isEmpty(androidIdCache.trim())) {
            return androidIdCache;
        }

        if (cxt == null) {
            return null;
        }

        try {
            androidIdCache = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            WkLog.w("can't read android id");
        }
        return androidIdCache;
    }


    /**
     * Any meta-data type is turned into text with toString, e.g. an integer entry 123 gives "123".
     * A missing key, a missing package or a null context all give null.
     */
    public static String getMetaDataValue(String name, Context context) {
        String value = null;
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Object tmp = info.metaData.get(name);
                if (tmp != null) {
                    value = tmp.toString();
                }
            }
        } catch (Throwable e) {
        }

        return value;
    }

    public static int getVersionCode(Context context) {
        // Only a positive cached code is reused, so a real versionCode of 0 is looked up again on
        // each call. Errors return -1 for a null context, -998 when the package is not found and
        // -999 for anything else, and none of these is cached.
        if (versionCodeCache > 0) {
            return versionCodeCache;
        }

        if (context == null) {
            return -1;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCodeCache = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -998;
        } catch (Throwable e) {
            return -999;
        }

        return versionCodeCache;
    }

    public static String getVersionName(Context context) {
        if (versionNameCache != null && !TextUtils.isEmpty(versionNameCache.trim())) {
            return versionNameCache;
        }

        if (context == null) {
            return null;
        }

        String versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty name is returned but not cached. "err2" and "err" mark a missing
            // package and any other failure.
            if (!TextUtils.isEmpty(versionName)) {
                versionNameCache = versionName;
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "err2";
        } catch (Throwable e) {
            return "err";
        }

    }

}
