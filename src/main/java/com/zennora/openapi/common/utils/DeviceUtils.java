/*
 * Collects device identifiers and screen size, caching each one in a static field. getMac chooses
 * its source by platform level. Before Android 6.0 it uses the Wi-Fi service. From 6.0 on it tries
 * the wlan0 or eth0 network interface, then the sysfs address files (on 6.0 only), then the Wi-Fi
 * service. Every reader swallows its own errors and reports "" or null, so callers never see an
 * exception from these lookups.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Each cache is checked for blank rather than null, so a failed read that stored "" is retried
     * on the next call.
     */
    private static String macCache = null;
    private static String screenResolutionCache = null;
    private static String imeiCache = null;


    /**
     * Returns null when neither interface exists or the interface has no hardware address, and ""
     * if any lookup throws.
     */
    private static String readMacFromInterface() {
        String mac = null;
        try {
            NetworkInterface iface = null;
            iface = NetworkInterface.getByName("wlan0");
            if (iface == null) {
                iface = NetworkInterface.getByName("eth0");
            }
            if (iface != null) {
                byte[] macBytes = iface.getHardwareAddress();
                if (macBytes != null) {
                    // Each byte becomes two lowercase hex digits, joined by colons, e.g. bytes
                    // 0x0A and 0xFF give "0a:ff". %02x prints a negative byte as its unsigned
                    // value, so -1 yields "ff".
                    StringBuilder buf = new StringBuilder(18);
                    for (byte aByte : macBytes) {
                        if (buf.length() > 0) {
                            buf.append(':');
                        }
                        buf.append(String.format("%02x", aByte));
                    }
                    mac = buf.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable e) {
            mac = "";
        }

        return mac;
    }

    /**
     * Always returns a string, never null. It gives "" for a null context, for any exception, or
     * when no address is available.
     */
    private static String readMacFromWifi(Context context) {

        String result = "";
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String macStr = wifiInfo.getMacAddress();
                if (macStr != null && macStr.length() > 0
                        && !macStr.equals("02:00:00:00:00:00")) {
                    result = macStr;
                }
            }
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * Returns the file's first line, or null if the file cannot be opened, is empty, or reading
     * fails.
     */
    private static String readFirstLine(String fileName) {
        FileReader reader = null;
        BufferedReader breader = null;
        String result = null;

        try {
            reader = new FileReader(fileName);
            if (reader != null) {
                breader = new BufferedReader(reader, 1024);
                result = breader.readLine();
            }
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                }
            }

            if (breader != null) {
                try {
                    breader.close();
                } catch (Throwable e) {
                }
            }
        }

        return result;
    }

    // 6.0专用获取mac地址
    // 返回null表示没读到
    private static String readMacFromSysFile() {
        try {
            String[] addressFiles = { "/sys/class/net/wlan0/address", "/sys/class/net/eth0/address",
                    "/sys/devices/virtual/net/wlan0/address" };
            // The paths are tried in order and the first non-null line wins, returned untrimmed.
            // An empty first line comes back as "", and getMac then falls through to the Wi-Fi
            // service.
            for (int i = 0; i < addressFiles.length; i++) {
                try {
                    String mac = readFirstLine(addressFiles[i]);
                    if (mac != null) {
                        return mac;
                    }
                } catch (Throwable e1) {
                }
            }
        } catch (Throwable e) {
        }

        return null;
    }

    public static String getIMEI(Context context) {
        // A blank cached value counts as a miss. When the device ID is unavailable, "" is stored
        // and the telephony lookup repeats on every call.
        if (imeiCache == null || TextUtils.isEmpty(imeiCache.trim())) {
            String imei = null;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Throwable e) {
            }

            imeiCache = imei == null ? "" : imei;
        }
        return imeiCache;
    }


    public static String getMac(Context context) {
        String mac;

        if (macCache != null && !TextUtils.isEmpty(macCache.trim())) {
            mac = macCache;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // < 6.0
            macCache = readMacFromWifi(context);
            mac = macCache;
        } else {
            // 第一选择，从network interface获取
            mac = readMacFromInterface();
            // Both null and "" mean the interface gave nothing. Only interface and sysfs results
            // are cached. A Wi-Fi result on 6.0 and later is returned uncached, e.g. on API 24
            // with no interface address, every call queries Wi-Fi again.
            if (TextUtils.isEmpty(mac)) {
                // 第二选择，从6.0号外文件夹获取
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    String sysMac = readMacFromSysFile();
                    if (!TextUtils.isEmpty(sysMac)) {
                        macCache = sysMac;
                        mac = macCache;
                        return mac;
                    }
                }

                // 第三选择，从wifi获取
                mac = readMacFromWifi(context);
            } else {
                macCache = mac;
                mac = macCache;
            }
        }
        return mac;
    }


    public static String getScreenResolution(Context context) {
        String screenResolution = "";
        if (!TextUtils.isEmpty(screenResolutionCache)) {
            screenResolution = screenResolutionCache;
        } else {
            // On failure "" is returned and nothing is cached, so the next call tries again.
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The larger dimension always comes first, so a 1080 by 1920 screen gives
                // "1920*1080" in both portrait and landscape.
                if (dm.widthPixels > dm.heightPixels) {
                    screenResolutionCache = Integer.toString(dm.widthPixels) + "*" + Integer.toString(dm.heightPixels);
                } else {
                    screenResolutionCache = Integer.toString(dm.heightPixels) + "*" + Integer.toString(dm.widthPixels);
                }
                screenResolution = screenResolutionCache;
            } catch (Exception e) {
            }
        }
        return screenResolution;
    }
}
