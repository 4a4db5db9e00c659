/*
 * Reads channel values from the manifest meta-data through one parsing helper that re-reads the
 * meta-data on each call; a lazily created singleton gives access to them.
 */
package com.weltaria.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

/**
 * 渠道信息，来自 manifest 的 UMENG_CHANNEL，形如 "name:id|adid"（id、adid 可省略）
 */
public class ChannelUtil {
	private static final String TAG = "ChannelUtil";
	private static ChannelUtil instance;

	public static synchronized ChannelUtil instance() {
		if (instance == null) {
			instance = new ChannelUtil();
		}
		return instance;
	}

	/**
	 * 渠道名，即 UserApp.getUmengChannel 的结果
	 */
	public String getAppChannel() {
		return UserApp.curApp().getUmengChannel();
	}

	/**
	 * UserApp.setAppChannelIdStatic 保存的渠道ID优先，否则取 "name:id" 中的 id，没有则为 0
	 */
	public int getAppChannelId() {
		// e.g. "name:12|34" gives 12 unless a saved channel id exists, which wins over the
		// manifest value.
		int metaId = TypeUtil.ObjectToIntDef(getChannelPart(0, 1), 0);
		return UserApp.curApp().getSharePrefParamIntValue(UserApp.CHANNEL_ID_KEY, metaId);
	}

	/**
	 * "|" 后的广告渠道ID，没有则为 0
	 */
	public int getAdChannelId() {
		// Takes the first item of the second segment; e.g. "name:12|34" gives 34, and "name:12"
		// gives 0.
		return TypeUtil.ObjectToIntDef(getChannelPart(1, 0), 0);
	}

	/**
	 * 独立包：渠道值自带渠道ID（"name:id" 形式）
	 */
	public boolean isSpliteChannelMode() {
		return !TextUtils.isEmpty(getChannelPart(0, 1));
	}

	/**
	 * 渠道值按 "|" 分段，再按 ":" 分项，取第 seg 段第 item 项，没有时为 ""
	 */
	private String getChannelPart(int seg, int item) {
		String value = "";
		try {
			UserApp app = UserApp.curApp();
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle throws here and is caught, leaving the part as "".
			String channelValue = TypeUtil.ObjectToString(appInfo.metaData.get(UserApp.CHANNEL_KEY));
			String[] segs = channelValue.split("\\|");
			if (segs.length > seg) {
				String[] items = segs[seg].split(":");
				// Items are trimmed, so "name: 12 | 34" still yields "12" for (0,1) and "34" for
				// (1,0).
				if (items.length > item) value = items[item].trim();
			}
		} catch (Exception e) {
			UserApp.LogD(TAG, "读取渠道信息失败:" + e);
		}
		return value;
	}
}
