package com.weltaria.common.login;

import android.content.Context;
import android.util.Xml;

import com.weltaria.common.UserApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the login platforms' ids and keys from assets/ShareSDK.xml: one element per platform, named
 * after it, with the attributes AppId and AppKey.
 */
public class DBTLoginXmlUtil {
	private static final String TAG = "DBT-Login";
	private static final String SHARE_FILE = "ShareSDK.xml";

	/**
	 * @return the platforms in file order, by element name; empty when the file is missing or
	 *         unreadable
	 */
	public static Map<String, DBTLoginShareConfig> getShareSDKInfo(Context context) {
		Map<String, DBTLoginShareConfig> map = new LinkedHashMap<String, DBTLoginShareConfig>();
		InputStream in = null;
		try {
			in = context.getAssets().open(SHARE_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Elements below the root are the platforms.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					map.put(parser.getName(), new DBTLoginShareConfig(parser.getAttributeValue(null, "AppId"), parser.getAttributeValue(null, "AppKey")));
				}
			}
		} catch (Exception e) {
			UserApp.LogD(TAG, "登录平台配置读取失败:" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return map;
	}
}
