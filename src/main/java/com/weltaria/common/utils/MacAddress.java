/*
 * Finds the device's MAC address as text: getMac reads the Wi-Fi connection info first, and when
 * that gives nothing or the placeholder address it falls back to getInterfaceMac, which scans the
 * network interfaces for wlan0 and formats its hardware bytes.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备 MAC 地址：先取 WLAN 连接信息，系统不提供（为空或 02:00:00:00:00:00）时读 wlan0 网卡，都没有时为 ""
 */
public class MacAddress {
	private static final String TAG = "MacAddress";
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";

	public static String getMac(Context context) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) mac = info.getMacAddress();
		} catch (Exception e) {
			UserApp.LogD(TAG, "WLAN信息读取失败:" + e);
		}
		// The placeholder counts as missing, so a device that hides its Wi-Fi MAC still gets the
		// interface's address.
		if (TextUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac)) {
			mac = getInterfaceMac("wlan0");
		}
		return mac;
	}

	private static String getInterfaceMac(String name) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!name.equalsIgnoreCase(nif.getName())) continue;
				byte[] bytes = nif.getHardwareAddress();
				if (bytes == null) return "";
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes) {
					if (sb.length() > 0) sb.append(':');
					// Each byte becomes two lowercase hex digits joined by colons, e.g. bytes 0x0A
					// and 0xFF give "0a:ff".
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			UserApp.LogD(TAG, "网卡信息读取失败:" + e);
		}
		return "";
	}
}
