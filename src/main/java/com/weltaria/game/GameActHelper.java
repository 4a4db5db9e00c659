/*
 * Exposes static entry points that the game layer calls to reach Android services and platform
 * managers: screen size and orientation, clipboard, copying files into the gallery, device
 * identifiers, sharing, login, picking from the camera or album, QR codes, preferences,
 * certification, and ad or store switches read from the bundled ads constants and online config.
 * Most methods take the current activity from Cocos2dxActivity.getContext(), and those that touch
 * UI post their work with runOnUiThread. Results that finish later go back to the game through
 * UserGameHelper callbacks rather than return values. The static orientation field is shared
 * state: setOrientation, changeOrientation and initOrientation write it, and getScreenWidth and
 * getScreenHeight read it to choose the longer or shorter GL surface side. checkShowComment is the
 * one instance method; it caches counters in fields, mirrors them in shared preferences, and uses
 * them to decide when a rating prompt may appear.
 */
package com.weltaria.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.app.common.screenshot.EncodingUtils;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.camera.ComCheckPermission;
import com.weltaria.common.camera.ComImagePickBack;
import com.weltaria.common.login.DBTLoginManager;
import com.weltaria.common.login.DBTLoginShareConfig;
import com.weltaria.common.login.DBTLoginXmlUtil;
import com.weltaria.common.login.IDBTLoginCallback;
import com.weltaria.common.login.LoginConfigBean;
import com.weltaria.common.login.LoginUtil;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.CertificationResultCallback;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.FireconfigManager;
import com.weltaria.common.managers.GDPRManager;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.sensitiveword.SensitiveWordUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTBrightnessUtil;
import com.weltaria.common.utils.NotchInScreen;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.share.DBTShare;
import com.wedobest.banhao.BanhaoAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
	static public final String TAG = "DBT-" + GameActHelper.class.getName();

	/**
	 * Holds the msg query value taken from a launch intent by setGlobeIntent(Intent), or set
	 * directly by setGlobeIntent(String). It stays empty until one arrives, and getGlobeIntent
	 * hands it back unchanged.
	 */
	private static String DBT_GLOBE_INTENT = "";
	/**
	 * Holds a Configuration.ORIENTATION_* value, not an ActivityInfo constant. getScreenWidth and
	 * getScreenHeight trust it, so it must be current before they run.
	 */
	public static int orientation = Configuration.ORIENTATION_PORTRAIT; // 设置竖屏模式设置变量
	/**
	 * Fetched lazily on the first vibrateStatic call and reused afterwards. Each later call
	 * cancels whatever vibration is still running before it starts a new one.
	 */
	private static Vibrator vibrator = null;

	public static void setOrientation(int orientation) {
		GameActHelper.orientation = orientation;
	}

	/**
	 * All three start at -1, meaning "not loaded yet". checkShowComment reads each from shared
	 * preferences only on first use and from then on keeps the field and its preference key in
	 * step.
	 */
	private int m_ReputationReqTimes = -1;// 评论询问次数
	private int m_ReputationShowTimes = -1;// 询问精确到天次数
	private long m_ReputationShowTime = -1;//询问时间,精确到天

	/**
	 * Built on the first call that passes every check and reused after that. Each of its buttons
	 * dismisses it.
	 */
	private Dialog qDialog = null;//询问对话框

	/**
	 * 调用checkShowComment(...),先判断这次是否可以弹出前置对话框给用户反馈
	 * 满后会存储数据,减少策略通知次数
	 * @param reqTimeLimit
	 * @param showTimeLimit
	 * @return 是否成功显示对话框
	 */
	public boolean checkShowComment (int reqTimeLimit, int showTimeLimit) {

		// An online "commenttimes" value replaces the caller's request threshold whenever it
		// parses as an int; otherwise the argument stands.
		reqTimeLimit = TypeUtil.ObjectToIntDef(getOnlineConfigParams("commenttimes"), reqTimeLimit);
		/// 写请求次数,满足请求次数
		if(m_ReputationReqTimes < 0)
			m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct,  "reputation_req_times", "0"));
		// The request counter is bumped and saved on every call, even when the prompt is later
		// refused. With a threshold of 3, the first two calls return false here and the third goes
		// on to the next checks.
		m_ReputationReqTimes ++;
		UserApp.setSharePrefParamValue(theAct, "reputation_req_times", TypeUtil.ObjectToString(m_ReputationReqTimes));
		if(m_ReputationReqTimes < reqTimeLimit)
			return false;

		/// 写显示次数
		if (m_ReputationShowTimes < 0)
			m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_times", "0"));
		// The show counter grows only after "done_comment" is "1" (see below), so this cap limits
		// repeat prompts for users who have already commented.
		if (m_ReputationShowTimes >= showTimeLimit)//"限制最大询问次数"
			return false;

		/// 写显示时间
		if(m_ReputationShowTime < 0)
			m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(theAct, "reputation_time", "0"));
		// Epoch milliseconds are compared with a 24-hour gap of 86,400,000 ms. If the last prompt
		// was at time T, any call up to T + 86,400,000 returns false, and a stored time of 0 never
		// blocks.
		long curTime = new Date().getTime();
		if (curTime <= m_ReputationShowTime+1000*60*60*24) //距上次询问不足24小时
			return  false;

		// The vertical layout stacks three views: the prompt image, the decline button and the
		// accept button, each drawn from an asset PNG via getAssetImage.
		if (null == qDialog) {
			LinearLayout layout = new LinearLayout(theAct);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setBackgroundColor(Color.WHITE);
			layout.setLayoutParams(layoutParams);

			// 文本框
			ImageView tv = new ImageView(theAct);
			LinearLayout.LayoutParams tvLayoutPar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvLayoutPar.setMargins(0, 0, 0, 0);
			tv.setBackgroundDrawable(getAssetImage(theAct, "reputation_txt_zh.png"));
			layout.addView(tv, tvLayoutPar);

			// 不返回按钮
			Button noReputationBtn = new Button(theAct);
			LinearLayout.LayoutParams noRelayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			noRelayParams.setMargins(0, 0, 0, 0);
			noReputationBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					qDialog.dismiss();
				}
			});
			noReputationBtn.setBackgroundDrawable(getAssetImage(theAct, "reputation_no_zh.png"));
			layout.addView(noReputationBtn, noRelayParams);

			// 返回按钮
			Button reputationBtn = new Button(theAct);
			LinearLayout.LayoutParams reLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			reLayParams.setMargins(0, 0, 0, 0);
			reputationBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Accepting dismisses the prompt first. The game is told through afterComment
					// only when showComment reports that it opened the comment target.
					qDialog.dismiss();
					if (showComment(theAct)) {
						UserGameHelper.afterComment();
					}

				}
			});
			reputationBtn.setBackgroundDrawable(getAssetImage(theAct, "reputation_yes_zh.png"));
			layout.addView(reputationBtn, reLayParams);

			AlertDialog.Builder tBuilder = new AlertDialog.Builder(theAct);
			tBuilder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(
				false);
			qDialog = tBuilder.create();
			qDialog.show();
			// The custom layout is set after show(), because an AlertDialog installs its own
			// content when first shown; setting it afterwards makes the layout replace that
			// content.
			qDialog.setContentView(layout);
		}


		// From this point the prompt counts as shown: the current time is saved, the request
		// counter goes back to 0, and the show counter rises only for users marked as having
		// commented.
		qDialog.show();
		/// 写询问时间,精确到天
		m_ReputationShowTime = curTime;
		UserApp.setSharePrefParamValue(theAct, "reputation_time", TypeUtil.ObjectToString(m_ReputationShowTime));
		/// 写询问次数
		if("1".equals(UserApp.getSharePrefParamValue(theAct, "done_comment", "0"))) {//已经进行过好评时才累计询问次数
			m_ReputationShowTimes++;
			UserApp.setSharePrefParamValue(theAct, "reputation_times", TypeUtil.ObjectToString(m_ReputationShowTimes));
		}
		/// 写请求次数
		m_ReputationReqTimes = 0;
		UserApp.setSharePrefParamValue(theAct, "reputation_req_times", TypeUtil.ObjectToString(m_ReputationReqTimes));

		return true;
	}

	/**
	 * The file name keeps its leading slash, so "/a/b/shot.png" gives "/shot.png" and the target
	 * becomes the public DCIM directory plus "/Camera/shot.png". A path with no '/' makes
	 * lastIndexOf return -1, and substring then throws. Existing targets are not replaced, because
	 * canCover is false.
	 */
	public static void copy2SystemDCIM(String filepath){

		//获取文件名
		String fileName = filepath
				.substring(filepath.lastIndexOf("/"), filepath.length());

		copyfile(new File(filepath), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
				"/Camera" + fileName), false);
	}

	/**
	 * Reports the outcome only through toasts, never through a return value. A source that is
	 * missing or not a regular file stops with the failure toast; an unreadable one toasts its
	 * absolute path instead. Missing parent directories of the target are created first, and an
	 * existing target is deleted beforehand only when canCover is true.
	 */
	public static void copyfile(File srcFile, File desFile, Boolean canCover){

		String saveFail = Cocos2dxActivity.getContext().getResources().getString(R.string.save_fail);
		String saveSuccess = Cocos2dxActivity.getContext().getResources().getString(R.string.save_success);

		if(!srcFile.exists()) {
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), saveFail, false);
			return;
		};
		if(!srcFile.isFile()) {
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), saveFail, false);
			return ;
		};
		if(!srcFile.canRead()) {UserApp.showToastInThread(Cocos2dxActivity.getContext(), srcFile.getAbsolutePath(), false); return;};
		if(!desFile.getParentFile().exists()) {
			desFile.getParentFile().mkdirs();
		}

		if(desFile.exists() && canCover){
			desFile.delete();
		}

		try (FileInputStream fileInputStream = new FileInputStream(srcFile);
			FileOutputStream fileOutputStream = new FileOutputStream(desFile)) {

			// Copies in 1 KB chunks until read returns -1 at end of file. The try-with-resources
			// block closes both streams again after the explicit close calls, which has no further
			// effect.
			byte[] buffer = new byte[1024];
			int len;
			while (true) {
				len = fileInputStream.read(buffer);
				if (len > 0) {
					fileOutputStream.write(buffer, 0, len);
				}else {
					break;
				}
			}

			fileInputStream.close();
			fileOutputStream.close();

			UserApp.showToastInThread(Cocos2dxActivity.getContext(), saveSuccess, false);
			UserApp.LogD(TAG, "copy file success");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), saveFail, false);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			UserApp.showToastInThread(Cocos2dxActivity.getContext(), saveFail, false);
			return;
		}

		// Reached only after a successful copy, since both catch blocks return. The media scanner
		// then indexes the new file so it shows up in the gallery.
		MediaScannerConnection.scanFile(Cocos2dxActivity.getContext(), new String[]{desFile.getAbsolutePath()}, null, null);
	}

	/**
	 * Any exception thrown while opening the market becomes a no_market_hint toast instead of
	 * propagating to the game.
	 */
	public static void gotoAppStore(String gameid){
		try{
			gotoMaket(Cocos2dxActivity.getContext(), gameid, null);
		}catch(Exception e){
			UserApp.showToast(Cocos2dxActivity.getContext().getString(R.string.no_market_hint));
		}
	}

	/**
	 * 读取剪切板中的内容，返回String
	 * @param context 调用的game Activity上下文
	 * @return String
	 */
	public static String getClipboardMsg(Context context){
		// Before Honeycomb, the old text clipboard's getText is used. Later versions join every
		// item of the primary clip, coerced to text, with no separator between them. Any
		// exception, including a null text on the old path, is swallowed, and whatever was built
		// so far (possibly empty) is returned.
		String msg = "";

		try{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Activity.CLIPBOARD_SERVICE);
				msg = clipboardManager.getText().toString().trim();

			}else{
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)context.getSystemService(Activity.CLIPBOARD_SERVICE);
				if(clipboardManager.hasPrimaryClip()){
					ClipData clipData = clipboardManager.getPrimaryClip();
					// 获取剪切板的内容
				    int count = clipData.getItemCount();
				    UserApp.LogD(TAG, "count = " + count);
				    for(int i=0; i<count; i++){
				    	CharSequence str = clipData.getItemAt(i).coerceToText(context);
				    	msg += str;
				    }
				    UserApp.LogD(TAG, "msg = " + msg);
				}else{
					UserApp.LogD(TAG, "getClipboardMsg is Empty");
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return msg;
	}

	/**
	 * Reads the clipboard on a new thread that prepares its own Looper, then polls the shared
	 * buffer every 100 ms. It returns once text appears or after five polls, about 500 ms, so an
	 * empty clipboard always costs the full wait. A read slower than that also yields an empty
	 * string.
	 */
	public static String getClipboardMsg(){

		// StringBuffer is synchronized, so the worker can append while the calling thread reads
		// its length.
		final StringBuffer buffer = new StringBuffer("");

		Thread thread = new Thread(){
			@Override
			public void run() {
				Looper.prepare();
				String ClipbordStr = GameActHelper.getClipboardMsg(Cocos2dxActivity.getContext());
				buffer.append(ClipbordStr);
				// The looper quits once its pending messages are handled, so loop() returns and
				// the worker thread ends after it delivers the text.
				Looper.myLooper().quitSafely();
				Looper.loop();
			};
		};

		thread.start();

		int index = 0;
		while(true){

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			index ++;
			if(buffer.length() > 0 || index >= 5){
				break;
			}
		}

		UserApp.LogD(TAG, "ClipbordStr = " + buffer.toString());

		return buffer.toString();
	}

	/**
	 * Flips between portrait and landscape. When the request is unspecified, the current
	 * configuration picks the direction; an explicit portrait or landscape request is simply
	 * swapped. Any other requested value, such as a sensor mode, is only logged.
	 */
	public static void changeScreenOrientation(){
		Activity activity = (Activity)Cocos2dxActivity.getContext();
		if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				changeOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				changeOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else{
				UserApp.LogD(TAG, "getRequestedOrientation()=" + activity.getRequestedOrientation());
			}
		}else if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			changeOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			changeOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			UserApp.LogD(TAG, "getRequestedOrientation()=" + activity.getRequestedOrientation());
		}
	}

	/**
	 * Writes the matching Configuration constant into orientation before requesting the change.
	 * The size helpers therefore see the new mode even before the configuration change reaches the
	 * activity.
	 */
	private static void changeOrientation(Activity activity, int orientation) {

		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
			setOrientation(Configuration.ORIENTATION_PORTRAIT);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
			setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}

		activity.setRequestedOrientation(orientation);
	}

	/**
	 * 打开网址
	 * @param urlString 网址链接
	 * @param isBavSiteUrl 是否是对方网址(此实现无效)
	 */
	public static void openUrl(String urlString, boolean isBavSiteUrl){
		// Hands the URL to any activity that handles ACTION_VIEW; isBavSiteUrl is not read. Any
		// failure, such as a null URL or no handler, is only logged.
		try{
			Intent intent = new Intent();
	        intent.setAction(android.content.Intent.ACTION_VIEW);
	    	Uri content_url = Uri.parse(urlString);
	        intent.setData(content_url);
	        Cocos2dxActivity.getContext().startActivity(intent);
		}catch (Exception e) {
			UserApp.LogD(TAG, "网址打开失败:URL = "+urlString+"; \n错误原因:\n");
			e.printStackTrace();
		}

	}

	/**
	 * 传入设置的intent
	 * @param globeIntent
	 */
	public static void setGlobeIntent(String globeIntent){
		DBT_GLOBE_INTENT = globeIntent;
	}

	/**
	 * 获取Intent
	 * @return
	 */
	public static String getGlobeIntent(){
		return DBT_GLOBE_INTENT;
	}

 	/**广告配置*/
	/**是否显示反馈*/
	public static boolean isShowFeedback(){
        return AdsContantReader.getAdsContantValueBool("ShowFeedback", true);
	}

	/**是否显示分享 **/
	public static boolean isShowShare(){
		boolean bDBTShare = AdsContantReader.getAdsContantValueBool("ShowShare", true);
		if(bDBTShare){
			return true;
		}else{
			return false;
		}
	}

	/** app是否安装 */
	public static boolean isAppInstalled(int app) {
		// An unknown app id maps to an empty package name, and that empty name is passed straight
		// to the install check.
		return UserApp.checkInstallPkg(Cocos2dxActivity.getContext(),
				getAppPackage(app));
	}

	/**
	 * The ordinals are the integer ids the game passes to getAppPackage, isAppInstalled and
	 * openApp, so reordering the constants changes which app each id means.
	 */
	private enum AppID {
		Sina, Wechat, QQ, QQZone, Facebook, Twitter;

	}

	/**
	 * The ordinals match the deviceType argument of getDeviceMsg. IDFA has no branch there, so it
	 * gets an empty string.
	 */
	private enum DeviceType {

		UUID, MAC, IDFA, // 目前只支持IOS
		ANDROIDID, IMEI,
		IMSI;

	}

	/**
	 * Returns true only when the buy-items switch is on and at least one of the banner,
	 * interstitial, splash or video flags is on. All five flags default to false when absent.
	 */
	public static boolean isShowAdsBuyItems() {
		boolean showAdsBuyItems = AdsContantReader.getAdsContantValueBool("ShowAdsBuyItems", false);

		if(showAdsBuyItems){
			boolean bannerAd = AdsContantReader.getAdsContantValueBool("ShowBannerAd", false);
			boolean interstitialAd = AdsContantReader.getAdsContantValueBool("ShowInterstitialAd", false);
			boolean splashad = AdsContantReader.getAdsContantValueBool("ShowSplashAd", false);
			boolean gemsad = AdsContantReader.getAdsContantValueBool("ShowVideoAd", false);

			if(bannerAd || interstitialAd || splashad || gemsad){
				return true;
			}else{
				return false;
			}
		}

		return showAdsBuyItems;
	}

	/**
	 * 打开app
	 *
	 * @param app
	 */
	public static void openApp(int app) {
		UserApp.curApp().openApp(getAppPackage(app));
	}

	/** 根据appid得到包名或者URL */
	public static String getAppPackage(int app) {
		String pkg = "";

		if (AppID.Sina.ordinal() == app) {
			pkg = "com.sina.weibo";
		} else if (AppID.Wechat.ordinal() == app) {
			pkg = "com.tencent.mm";
		} else if (AppID.QQ.ordinal() == app) {
			// QQ and QQZone share one package, so both ids check and open the same app.
			pkg = "com.tencent.mobileqq";
		} else if (AppID.QQZone.ordinal() == app) {
			pkg = "com.tencent.mobileqq";
		} else if (AppID.Facebook.ordinal() == app) {
			pkg = "com.facebook.katana";
		} else if (AppID.Twitter.ordinal() == app) {
			pkg = "com.twitter.android";
		}

		return pkg;
	}

	/**
	 * 是否显示实名注册
	 */
	public static boolean isShowRealNameRegistration() {
		return AdsContantReader.getAdsContantValueBool("ShowRealNameRegistration", true);
	}

	/**
	 * 分享app
	 * @param
	 */
	public static void shareApp(String shareMsg){
		DBTShare.getInstance().shareApp(shareMsg, new DBTShare.ShareCallback() {
			@Override
			public void callback(int code) {
				UserGameHelper.afterShareApp(code);
			}
		});
	}

	public static int getShareMode(){
		return AdsContantReader.getAdsContantValueInt("ShareMode", 0);
	}

	public static int getStatusBarHeight(Context context) {
		return BaseActivityHelper.getStatusBarHeight(context);
	}

	/**
	 * Seeds the shared orientation from the live configuration. The size helpers below need it set
	 * before their first use.
	 */
	public static void initOrientation() {
		Context context = Cocos2dxActivity.getContext();
		Configuration newConfig = context.getResources().getConfiguration();
		GameActHelper.orientation = newConfig.orientation;
	}

	/**
	 * Starts with the display width. Once the GL surface has a nonzero size, it uses the surface
	 * side chosen by orientation instead: the longer side in landscape, the shorter otherwise. A
	 * 1080×1920 surface gives 1920 in landscape and 1080 in portrait.
	 */
	public static int getScreenWidth() {
		int width = BaseActivityHelper.getScreenWidth((Cocos2dxActivity)Cocos2dxActivity.getContext());
		int _glWidth = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).mGLSurfaceView.getWidth();
		int _glHeight = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).mGLSurfaceView.getHeight();
		if (_glWidth != 0 && _glHeight != 0) {
			if (GameActHelper.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width = _glWidth > _glHeight ? _glWidth : _glHeight;
			} else {
				width = _glWidth < _glHeight ? _glWidth : _glHeight;
			}
		}
		UserApp.LogD("GameActHelper getGameWidth:" + width);
		return width;
	}

	/**
	 * Mirrors getScreenWidth: the longer GL side in portrait and the shorter side otherwise. A
	 * 1080×1920 surface gives 1920 in portrait and 1080 in landscape, and the display height is
	 * kept until the surface has been measured.
	 */
	public static int getScreenHeight() {
		int height = BaseActivityHelper.getScreenHeight((Cocos2dxActivity)Cocos2dxActivity.getContext());
		int _glWidth = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).mGLSurfaceView.getWidth();
		int _glHeight = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).mGLSurfaceView.getHeight();
		if (_glWidth != 0 && _glHeight != 0) {
			if (GameActHelper.orientation == Configuration.ORIENTATION_PORTRAIT) {
				height = _glHeight > _glWidth ? _glHeight : _glWidth;
			} else {
				height = _glHeight < _glWidth ? _glHeight : _glWidth;
			}
		}
		UserApp.LogD("GameActHelper getGameHeight:" + height);
		return height;
	}

	/**
	 * Reads the native library name from the android.app.lib_name meta-data and passes it to
	 * CommonUtil.loadArmV7Library. A null context returns at once, and a NameNotFoundException for
	 * the app's own package only shows a toast.
	 */
	public static void onLoadNativeLibraries(Context context){
		UserApp.LogD(TAG, "onLoadNativeLibraries");

		if(context == null)
			return;

		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String value = ai.metaData.getString("android.app.lib_name");
			CommonUtil.loadArmV7Library(context, value);
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.showToast(context, "加载游戏so失败");
		}
	}

	/**
	 * 系统分享Text
	 * @param contentTitle 分享的标题
	 * @param contentText 分享的内容
	 * @param html 分享的网站（包括图片、文字）
	 */
	public static void shareAppBySys(String contentTitle, String contentText, String html){
		// The game is told code 0 as soon as the share sheet is requested, without waiting for the
		// user's choice or the outcome.
		BaseActivityHelper.shareAppBySys(Cocos2dxActivity.getContext(), contentTitle, contentText, html);
		UserGameHelper.afterShareApp(0);
	}



	/**
	 * 图片分享 （文字、图片、混合）
	 * @param contentTitle 分享的标题
	 * @param contentText 分享的内容 （若需要只分享图片，只需要传入null即可）
	 * @param imagePath 文件地址 （若需要只分享文字，只需要传入null即可）
	 * @param shareType 0：文字、图片混合分享  1：纯图片分享
	 */
	public static void shareImageBySys(String contentTitle, String contentText, String imagePath, String shareType){

		// As with shareAppBySys, afterShareApp(0) runs right after the system share request is
		// issued, whatever the user later does.
		BaseActivityHelper.shareImageBySys(Cocos2dxActivity.getContext(), contentTitle, contentText, imagePath, shareType);
		UserGameHelper.afterShareApp(0);
	}

	/**
	 * 联系信息
	 * @return
	 */
	public static boolean isShowContactInformation(){

		return AdsContantReader.getAdsContantValueBool("ShowContactInformation", true);
	}

	/**
	 * Dispatches on the DeviceType ordinal. Unknown values and IDFA fall through every branch and
	 * return an empty string.
	 */
	public static String getDeviceMsg(int deviceType){

		String deviceMsg = "";
		Context context = Cocos2dxActivity.getContext();

		if(deviceType == DeviceType.UUID.ordinal()){
			deviceMsg = getDeviceUUID(context);
		}else if(deviceType == DeviceType.MAC.ordinal()){
			deviceMsg = getDeviceMac(context);
		}else if(deviceType == DeviceType.ANDROIDID.ordinal()){
			deviceMsg = getAndroidID(context);
		}else if(deviceType == DeviceType.IMEI.ordinal()){
			deviceMsg = getDeviceIMEI(context);
		}else if(deviceType == DeviceType.IMSI.ordinal()){
			deviceMsg = getDeviceIMSI(context);
		}

		return deviceMsg;
	}

	/**
	 * Uses the application context for the Wi-Fi service. A null address or any exception leaves
	 * the empty default.
	 */
	public static String getDeviceMac(Context context){
		String macAddress = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if(wifiInfo.getMacAddress() != null){
				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {}
		return macAddress;
	}

	/**
	 * Creates a random UUID once and stores it under "uuid" in the "GameActHelper" preferences, so
	 * the same value comes back until app data is cleared. commit() writes synchronously, so the
	 * value is saved before it is returned.
	 */
	public static String getDeviceUUID(Context context){
		String strUuid = "";
		SharedPreferences share = context.getSharedPreferences("GameActHelper", Context.MODE_PRIVATE);
		String uuid = share.getString("uuid", "");
		if(uuid == null || uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = share.edit();
			editor.putString("uuid", uuid);
			editor.commit();
		}
		strUuid = uuid;
		strUuid = strUuid==null?"":strUuid;

		return strUuid;
	}

	/**
	 * Any exception, such as a missing phone-state permission, and a null subscriber id both give
	 * an empty string.
	 */
	public static String getDeviceIMSI(Context context){
		String strImsi = "";
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			strImsi = telManager.getSubscriberId();//IMSI
		} catch (Exception e) {}

		strImsi = strImsi==null?"":strImsi;

		return strImsi;
	}

	/**
	 * Same pattern as getDeviceIMSI: getDeviceId failures and nulls come back as an empty string.
	 */
	public static String getDeviceIMEI(Context context){
		String strImei = "";
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			strImei = telManager.getDeviceId();//IMEI
		} catch (Exception e) {}

		strImei = strImei==null?"":strImei;

		return strImei;
	}

	/**
	 * Reads the secure ANDROID_ID setting. A null value or an exception gives an empty string.
	 */
	public static String getAndroidID(Context context){
		String strAndroidId = "";
		try {
			strAndroidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {}

		strAndroidId = strAndroidId==null?"":strAndroidId;

		return strAndroidId;
	}

	public static int getAppLocal(){
		return AdsContantReader.getAdsContantValueInt("AppLocation", 0);
	}

	/**
	 * When AppLocation is 0, it returns 100 without reading the channel locale. Otherwise the
	 * first substring that matches, in the order written, wins. A locale containing both "in" and
	 * "cn" therefore gives 100, and an unmatched locale, like one containing "ot", gives 999.
	 */
	public static int getDeviceLocalStatic(){
		String devicelLocal = "";
		//不区分服务器时直接返回100,否则从curApp()里面取地区
		int appLocation = getAppLocal();
		int glLocal = 100;
		if (appLocation != 0) {
			UserApp userApp = UserApp.curApp();
			devicelLocal = userApp.getChannelLocal();

			if (devicelLocal.contains("cn")) {//中国大陆
				glLocal = 100;
			}
			else if (devicelLocal.contains("tw")) {//台湾
				glLocal = 101;
			}
			else if (devicelLocal.contains("ja")) {//日本
				glLocal = 102;
			}
			else if (devicelLocal.contains("us")) {//美国
				glLocal = 103;
			}
			else if (devicelLocal.contains("in")) {//印度
				glLocal = 104;
			}
			else if (devicelLocal.contains("br")) {//巴西
				glLocal = 105;
			}
			else if (devicelLocal.contains("mx")) {//墨西哥
				glLocal = 106;
			}
			else if (devicelLocal.contains("kr")) {//韩国
				glLocal = 107;
			}
			else if (devicelLocal.contains("ot")) {
				glLocal = 999;
			}
			else{
				glLocal = 999;
			}
		}

		UserApp.LogD(TAG, "游戏调用，获取地区:"+devicelLocal+",返回游戏Code:"+ glLocal);
		return glLocal;
	}

	/**获取评论类型*/
	public static int getCommentType(){
		return AdsContantReader.getAdsContantValueInt("GooglePlayCommentType", 0);
	}

	/**获取点赞类型*/
	public static int getLikeType(){
		return AdsContantReader.getAdsContantValueInt("GooglePlayLikeType", 0);

	}

	/**
	 * The scheme URI is started only when the package exists and is enabled; returns whether it was.
	 */
	public static boolean openAppScheme(String packageName, String scheme){
		Context context = Cocos2dxActivity.getContext();
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
			boolean enabled = info.enabled;
			if (enabled==true) {
				Uri uri = Uri.parse(scheme);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        context.startActivity(intent);
		        return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.LogD(TAG, String.format("通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, scheme));
		}
		return false;
	}

	/**打印日志*/
	public static void LogD(String tag, String msg){
		// tag must not be null. An empty tag logs through the single-argument overload, which
		// carries no tag of its own.
		if(tag.isEmpty()){
			UserApp.LogD(msg);
		}else{
			UserApp.LogD(tag, msg);
		}
	}



	/**状态栏需要显示“查看更多游戏”+全部其他渠道*/
	public static boolean isShowOneEntraceForMoreGameStatic() {
		// Returns true only for a fresh install (as isInstallVersion reports) whose build time
		// lies less than 259,200 seconds, three days, before the current epoch seconds. Older
		// builds, existing installs or a disabled switch all return false.
		boolean showOneEntrance = AdsContantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false);
		if (showOneEntrance) {
			if(BaseActivityHelper.isInstallVersion(Cocos2dxActivity.getContext())){
					long startTime = CommonUtil.getBuildTime(UserApp.curApp());
				Long curTime = System.currentTimeMillis()/1000;
				Long interval = curTime-startTime;
				if (interval >= (60 * 60 * 24 * 3)) {//超过三天全部显示多玩法
					UserApp.LogE(TAG, "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
					return false;
				}else {
					UserApp.LogE(TAG, "OneMoreGame 新用户3天内，不显示多玩法");
					return true;
				}
			}
		}
		return false;
	}

	/**是否显示用户协议*/
	public static boolean isShowUserProtocolStatic() {
		return AdsContantReader.getAdsContantValueBool("isShowUserProtocol", true);
	}

	/**获取Mac地址*/
	public static String getMacAdress(){
		return UserApp.getLocalMacAddress(Cocos2dxActivity.getContext());
	}

	/** 是否需要初始化ShareSDK*/
	public static boolean needInitShareSDK() {

		// Returns true when sharing is enabled and the channel name does not contain "google".
		// Sharing defaults to on when the constant is absent.
		boolean showShare = AdsContantReader.getAdsContantValueBool("ShowShare", true);
		String channel = UserApp.getAppChannelStatic();
		UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:"+showShare+", channel:"+channel);
		if (showShare && !channel.contains("google")) {
			return true;
		}

		return false;
	}

	/**
	 * Set by setDelayInitThirtySDK and cleared by delayInitThirtySDK(), which then asks the
	 * activity to run the deferred initialisation.
	 */
	private static boolean delayInitThirtySDK = false;

	/**
	 * Looks up the multi-window class by reflection, builds it with the application and calls
	 * isMinimized, throwing the result away. When the class is missing, the error lands in the
	 * catch and is only logged.
	 */
	public static void setSamsungSplitScene() {

		String className = "com.samsung.android.sdk.multiwindow.SMultiWindowActivity";
		try {
			Class<?> clz = Class.forName(className);
			Constructor<?> cons = clz.getConstructor(Context.class);
			Object obj = cons.newInstance(GameApp.curApp());
			Method isMinimizedMethod = clz.getMethod("isMinimized");
			isMinimizedMethod.invoke(obj);

		} catch (Exception e) {
			UserApp.LogD(TAG, "samsung multiwindow error");
		}
	}

	/*
	* 百度统计OnResume，通过反射调用
	* */
	public static void baiduStatisticsOnResume(MainGameAct act){

		// The statistics class is looked up only when the BDAPPKEY manifest value is non-empty.
		// Its onResume is then called by reflection on a fresh instance, and any reflection
		// failure is logged and ignored.
		if (!(UserApp.getAndroidValueStatic("BDAPPKEY").equals("")) && UserApp.getAndroidValueStatic("BDAPPKEY").length()>0) {
			try {
				//访问官方SDK
				Class<?> c = Class.forName("com.baidu.mobstat.StatService");
				Object statService = c.newInstance();
				Method mStart = c.getMethod("onResume", Context.class);
				mStart.invoke(statService, act);
			} catch (Exception e) {
				UserApp.LogD(TAG, "Baidu Stat onResume Failed");
			}
		}
	}

	/** 暂停百度统计 */
	public static void baiduStatisticsOnPause(MainGameAct act){
		// Same gate as baiduStatisticsOnResume, calling onPause by reflection. Failures are only
		// logged.
		if (!(UserApp.getAndroidValueStatic("BDAPPKEY").equals("")) && UserApp.getAndroidValueStatic("BDAPPKEY").length()>0) {
			try {
				//访问官方SDK
				Class<?> c = Class.forName("com.baidu.mobstat.StatService");
				Object statService = c.newInstance();
				Method mStart = c.getMethod("onPause", Context.class);
				mStart.invoke(statService, act);
			} catch (Exception e) {
				UserApp.LogD(TAG, "Baidu Stat onPause Failed");
			}

		}
	}

	//传intent到游戏中去
	public static void setGlobeIntent(Intent intent){
		if (intent!=null && "dbtopen".equals(intent.getScheme())) {
			try{
				Map<String, Object> params = GameActHelper.getUrlParams(intent.getDataString());
				if(params.containsKey("msg"))
					setGlobeIntent(TypeUtil.ObjectToString(params.get("msg")));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	//解析getUrl上面的参数
	public static Map<String, Object> getUrlParams(String param)
	{
		// Parses everything after the first '?'; with no '?', indexOf gives -1 and the whole
		// string is used. Pairs are split on '&' and then '='. A pair without exactly one '=',
		// such as "flag" or "a=b=c", is dropped, and a repeated key keeps its last value.
		String params = param.substring(param.indexOf("?")+1,param.length());
		UserApp.LogD("scheme param:" + params);

		Map<String, Object> map = new HashMap<String, Object>();
		String[] paramPairs = params.split("&");
		for (int i = 0; i < paramPairs.length; i++) {
			String [] paramPair = paramPairs[i].split("=");
			if (paramPair.length == 2) {
				map.put(paramPair[0], paramPair[1]);
			}
		}

		if(paramPairs.length == 0)
		{
			String [] paramPair = params.split("=");
			if (paramPair.length == 2) {
				map.put(paramPair[0], paramPair[1]);
			}
		}
		return map;
	}


	/**
	 * 手机震动
	 * @param duration 震动持续时间
	 * @param amplitude 振动强度，影响最短震动时间
	 */
	public static void vibrateStatic(long duration, int amplitude){

		// The service is fetched once. On later calls, any running vibration is cancelled so the
		// new one replaces it instead of overlapping.
		if(vibrator == null){
			vibrator = (Vibrator)Cocos2dxActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}else{
			vibrator.cancel();
		}

		// Durations under 40 ms are raised: to 40 when amplitude is 0, otherwise to 40 +
		// amplitude*10. So 20 ms with amplitude 3 becomes 70 ms. Durations of 40 ms or more pass
		// unchanged, and amplitude has no other effect.
		if(amplitude == 0){
			duration = duration < 40 ? 40 : duration;
		}else{
			duration = duration < 40 ? (40 + amplitude*10) : duration;
		}

		if(vibrator.hasVibrator()){
			// From Lollipop on, the vibration carries game-usage audio attributes; older versions
			// use the plain duration overload.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build();
				vibrator.vibrate(duration, audioAttributes);
			}else{
				vibrator.vibrate(duration);
			}
		}
	}

	public static void setDelayInitThirtySDK() {
		delayInitThirtySDK = true;
	}

	public static boolean getDelayInitThirtySDK() {
		return delayInitThirtySDK;
	}

	public static void delayInitThirtySDK() {
		// The flag is cleared before delegating, so getDelayInitThirtySDK already reads false
		// while the activity runs its deferred start.
		delayInitThirtySDK = false;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		cocos2dxActivity.delayInitThirtySDK();
	}

	/**
	 * 当前地区是否在EEA
	 * @return
	 */
	public static boolean isRequestLocationInEeaOrUnknownStatic() {
		boolean inEEA = DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown();
		return inEEA;
	}

	/**
	 * 显示GDPR授权
	 */
	public static void showGDPRDialogStatic() {
		Activity activity = (Activity)Cocos2dxActivity.getContext();
		// Posted with runOnUiThread so the consent dialog is built on the main thread, whichever
		// thread calls this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DBTClient.getManager(GDPRManager.class).showGDPRInApp(Cocos2dxActivity.getContext(), null);
			}
		});
	}

	public static void requsetCameraStatic() {

		// Requires the current context to be a MainGameAct. Only onImagePickSuccess is overridden,
		// so the game hears back only with a picked path, and the 1:1 output values ask for a
		// square crop.
		MainGameAct contextAct = (MainGameAct)Cocos2dxActivity.getContext();

		ComImagePickBack imagePickBack = new ComImagePickBack(){

			@Override
			public void onImagePickSuccess(String path) {
				UserApp.LogD("DBT-CameraUtil", "图片获取成功:" + path);

				UserGameHelper.imagePickCallback(path);
			}
		};
		/**
		 *
		 * @param type = camera 是拍照，album 是相册
		 * @param isClip = true 是否需要裁剪
		 * @param outputX
		 * @param outputY
		 * @param pickBack 图片获取成功之后进行回调(这里携带成功获取之后的图片绝对路径)
		 */
		contextAct.requsetCameraAlbum("camera", true, 1, 1, imagePickBack);
	}

	public static void requsetAlbumStatic() {

		// Same flow as requsetCameraStatic, but with type "album" so the image comes from the
		// gallery.
		MainGameAct contextAct = (MainGameAct)Cocos2dxActivity.getContext();

		ComImagePickBack imagePickBack = new ComImagePickBack(){

			@Override
			public void onImagePickSuccess(String path) {
				UserApp.LogD("DBT-CameraUtil", "图片获取成功:" + path);

				UserGameHelper.imagePickCallback(path);
			}
		};
		/**
		 *
		 * @param type = camera 是拍照，album 是相册
		 * @param isClip = true 是否需要裁剪
		 * @param outputX
		 * @param outputY
		 * @param pickBack 图片获取成功之后进行回调(这里携带成功获取之后的图片绝对路径)
		 */
		contextAct.requsetCameraAlbum("album", true, 1, 1, imagePickBack);
	}

	public static void requestCameraPermissionStatic() {

		// The camera and album checks report through the same cameraAlbumPermissionCallback, so
		// the game must track which request it made to read the result.
		MainGameAct contextAct = (MainGameAct)Cocos2dxActivity.getContext();

		ComCheckPermission checkPermissionListener = new ComCheckPermission(){
			@Override
			public void onPermissionResult(boolean isGranted) {
				UserApp.LogD("DBT-CameraUtil", "拍照权限检查:" + isGranted);

				UserGameHelper.cameraAlbumPermissionCallback(isGranted);
			}
		};
		/**
		 * 拍照权限检查
		 * @param listener 检查完成回调
		 */
		contextAct.checkCameraPermission(checkPermissionListener);
	}

	/**通知游戏端**/
	public static void requestAlbumPermissionStatic() {

		// Mirrors requestCameraPermissionStatic, with checkAlbumPermission and the same shared
		// game callback.
		MainGameAct contextAct = (MainGameAct)Cocos2dxActivity.getContext();

		ComCheckPermission checkPermissionListener = new ComCheckPermission(){
			@Override
			public void onPermissionResult(boolean isGranted) {
				UserApp.LogD("DBT-CameraUtil", "相册权限检查:" + isGranted);


				UserGameHelper.cameraAlbumPermissionCallback(isGranted);
			}
		};
		/**
		 * 相册权限检查
		 * @param listener 检查完成回调
		 */
		contextAct.checkAlbumPermission(checkPermissionListener);
	}


	/**
	 * 跳转到权限设置界面
	 */
	public static void jumpToSetAccessRightStatic() {
		//通用代码(打开应用 权限管理窗口)
		Intent intent = new Intent();
		// Opens this app's details page in system settings, using a "package:" URI built from its
		// own package name.
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", Cocos2dxActivity.getContext().getPackageName(), null);
		intent.setData(uri);
		Cocos2dxActivity.getContext().startActivity(intent);
	}

	/**
	 * 跳转到设置界面
	 */
	public static void jumpToSettingStatic() {
		Intent gpsOptionsIntent = new Intent(Settings.ACTION_SETTINGS);
		Cocos2dxActivity.getContext().startActivity(gpsOptionsIntent);
	}

	/**
	 * 二维码生成
	 * @param str_content 生成二维码文字内容
	 * @param widthPix 二维码宽
	 * @param heightPix 二维码高
	 * @return 生成的二维码图片绝对路径
	 */
	public static String createQRcodeSyncStatic(String str_content, int widthPix, int heightPix){
		// Generates on the calling thread and returns the image path from EncodingUtils. The async
		// overloads run the same call on the app thread pool instead.
		return EncodingUtils.getPathQRCode(Cocos2dxActivity.getContext(), str_content, widthPix, heightPix);
	}


	/**
	 * 二维码异步生成，结果通过回调返回
	 * @param str_content 生成二维码文字内容
	 * @param widthPix 二维码宽
	 * @param heightPix 二维码高
	 */
	public static void createQRcodeAsyncStatic(final String str_content, final int widthPix, final int heightPix){

		// The callback runs on a pool thread, not the UI or GL thread, with whatever path
		// EncodingUtils returned.
		UserApp.curApp().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String str_path = EncodingUtils.getPathQRCode(Cocos2dxActivity.getContext(), str_content, widthPix, heightPix);
				UserGameHelper.createQRcodeCallback(str_path);
			}
		});
	}

	/**
	 * 二维码生成
	 * @param str_content 生成二维码文字内容
	 * @param widthPix 二维码宽
	 * @param heightPix 二维码高
	 * @param padding 二维码边框宽度
	 * @return 生成的二维码图片绝对路径
	 */
	public static String createQRcodeSyncStatic(String str_content, int widthPix, int heightPix, int padding){
		return EncodingUtils.getPathQRCode(Cocos2dxActivity.getContext(), str_content, widthPix, heightPix, padding);
	}

	/**
	 * 二维码异步生成，结果通过回调返回
	 * @param str_content 生成二维码文字内容
	 * @param widthPix 二维码宽
	 * @param heightPix 二维码高
	 * @param padding 二维码边框宽度
	 */
	public static void createQRcodeAsyncStatic(final String str_content, final int widthPix, final int heightPix, final int padding){

		UserApp.curApp().getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String str_path = EncodingUtils.getPathQRCode(Cocos2dxActivity.getContext(), str_content, widthPix, heightPix, padding);
				UserGameHelper.createQRcodeCallback(str_path);
			}
		});
	}

	/**
	 * 获取外部磁盘 cache 路径,取不到时使用DCIM目录
	 * @return
	 */
	public static String getExternalCacheDirPathStatic(){
		// Returns the external cache directory, or else the public DCIM directory, each with a
		// trailing separator, when storage is mounted or not removable. Otherwise, or when an
		// exception occurs, it returns an empty string.
		Context context = Cocos2dxActivity.getContext().getApplicationContext();
		String rootSD_cameraPath = "";
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
					!Environment.isExternalStorageRemovable()) {

				if(context.getExternalCacheDir() != null) {
					rootSD_cameraPath = context.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
				} else if(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) != null) {
					rootSD_cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separatorChar;
				}

			}
		} catch (Exception e) {
			UserApp.LogE(TAG, "获取外部缓存目录失败");
		}

		return rootSD_cameraPath;
	}

	/**
	 * 显示游戏升级框
	 */
	public static void showUpdateDalogStatic(){
		UserApp.LogD(TAG, "游戏调用，显示游戏升级框.");
		BaseActivityHelper.showUpdateDialog(Cocos2dxActivity.getContext());
	}

	public static String getPolicyUrl(Context context){
		// An online "PolicyUrl" wins. When it is empty, the built-in page is chosen by language:
		// exactly "zh_CN" picks the Chinese page, and any other language the English one.
		String policyUrl = getOnlineConfigParams(context, "PolicyUrl");
		if (TextUtils.isEmpty(policyUrl)) {
			if("zh_CN".equals(UserApp.getAppLanguage(context))){
				// 中文版
				policyUrl = "https://policy.example/app/xieyi/common/index_cn.html";
			}else{
				// 英文版
				policyUrl = "https://policy.example/app/xieyi/common/index_en.html";
			}
		}

		return policyUrl;
	}

	/**获取游戏层缓存的String字符串*/
	public static String getGameUserDefalutStringValue(Context context, String key, String defaultValue){

		// These helpers share the "Cocos2dxPrefsFile" store that the engine's user-default storage
		// uses, so Java and game code see the same keys. Reading a key stored with a different
		// type makes SharedPreferences throw ClassCastException.
		SharedPreferences share = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		String value = share.getString(key, defaultValue);

		return value;
	}

	/**获取游戏层缓存的Boolean字符串*/
	public static boolean getGameUserDefalutBooleanValue(Context context, String key, boolean defaultValue){

		SharedPreferences share = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		boolean value = share.getBoolean(key, defaultValue);

		return value;
	}

	/**获取游戏层缓存的int值*/
	public static int getGameUserDefalutIntValue(Context context, String key, int defaultValue){

		SharedPreferences share = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		int value = share.getInt(key, defaultValue);

		return value;
	}

	/**写入游戏层缓存的String字符串*/
	public static void setGameUserDefalutStringValue(Context context, String key, String value){
		// Each setter calls commit(), which writes synchronously, so the value is on disk when the
		// call returns.
		context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**写入游戏层缓存的Boolean值*/
	public static void setGameUserDefalutBooleanValue(Context context, String key, boolean value){
		context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**写入游戏层缓存的int值*/
	public static void setGameUserDefalutIntValue(Context context, String key, int value){
		context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * FB登陆
	 */
	public static void loginFacebookStatic() {
		final Context context = Cocos2dxActivity.getContext();
		Activity activity = (Activity)Cocos2dxActivity.getContext();
		// On the UI thread, registers the login manager implementation by name (the interface name
		// plus "Imp"), initialises it, and logs in with type 6 and an empty config set through
		// setFacebook. Only success and logout reach the game; cancel and error have empty
		// handlers, so the game gets no callback for them.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IDBTLoginCallback loginCallback = new IDBTLoginCallback() {

					@Override
					public void onSuccess(String openId, String token, String userName, String icon, String extra) {
						UserGameHelper.loginCallback(openId, token, userName, icon, extra);
					}

					@Override
					public void onCancel(String platform) {
					}

					@Override
					public void onError(String platform, int code) {
					}

					@Override
					public void onLogout(String platform, String openId) {
						UserGameHelper.switchLoginCallback();
					}
				};
				DBTClient.registerManager(DBTLoginManager.class, DBTLoginManager.class.getName() + "Imp");
				DBTClient.getManager(DBTLoginManager.class).init();
				LoginConfigBean loginConfigBean = new LoginConfigBean();
				loginConfigBean.setAppLoginType(String.valueOf(6));
				loginConfigBean.setFacebook(new LoginConfigBean.PlatformConfigBean());
				DBTClient.getManager(DBTLoginManager.class).login((Activity)Cocos2dxActivity.getContext(), loginConfigBean, loginCallback);
			}
		});
	}

	/**
	 * 登陆
	 */
	public static void loginComStatic(final int twitterOrSw) {
		final Context context = Cocos2dxActivity.getContext();
		Activity activity = (Activity)Cocos2dxActivity.getContext();
		// Builds the login config from the type LoginUtil reports and the id/key pairs in the
		// share XML. Entries keyed Wechat, QQ or Twitter fill their slots and other keys are
		// skipped; a null config still gets an empty platform. twitterOrSw equal to 1 calls login,
		// and any other value calls switchLogin.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IDBTLoginCallback loginCallback = new IDBTLoginCallback() {

					@Override
					public void onSuccess(String openId, String token, String userName, String icon, String extra) {
						UserGameHelper.loginCallback(openId, token, userName, icon, extra);
					}

					@Override
					public void onCancel(String platform) {
					}

					@Override
					public void onError(String platform, int code) {
					}

					@Override
					public void onLogout(String platform, String openId) {

						UserGameHelper.switchLoginCallback();
					}
				};
				DBTClient.registerManager(DBTLoginManager.class, DBTLoginManager.class.getName() + "Imp");
				DBTClient.getManager(DBTLoginManager.class).init();
				LoginConfigBean loginConfigBean = new LoginConfigBean();
				loginConfigBean.setAppLoginType(LoginUtil.getAppLoginType(context) + "");

				Map<String, DBTLoginShareConfig> map = DBTLoginXmlUtil.getShareSDKInfo(context);
				for (int i = 0; i < map.size(); i++) {
					// Index i is mapped back to a key through a fresh keySet().toArray() on each
					// access, which relies on the map returning its keys in the same order each
					// time.
					DBTLoginShareConfig dbtLoginShareConfig = map.get(map.keySet().toArray()[i]);
					LoginConfigBean.PlatformConfigBean platform = new LoginConfigBean.PlatformConfigBean();
					if (dbtLoginShareConfig != null) {
						platform.setId(dbtLoginShareConfig.getAppId());
						platform.setKey(dbtLoginShareConfig.getAppKey());
					}

					if ("Wechat".equals(map.keySet().toArray()[i])) {
						loginConfigBean.setWx(platform);
					}else if ("QQ".equals(map.keySet().toArray()[i])) {
						loginConfigBean.setQq(platform);
					}else if ("Twitter".equals(map.keySet().toArray()[i])) {
						loginConfigBean.setTwitter(platform);
					}
				}
				loginConfigBean.setFacebook(new LoginConfigBean.PlatformConfigBean());

				if(twitterOrSw == 1)
					DBTClient.getManager(DBTLoginManager.class).login((Activity)Cocos2dxActivity.getContext(), loginConfigBean, loginCallback);
				else
					DBTClient.getManager(DBTLoginManager.class).switchLogin((Activity)Cocos2dxActivity.getContext(), loginConfigBean, loginCallback);
			}
		});
	}

	/**
	 * 显示离线推广Banner
	 */
	public static int showOfflineAdsStatic() {
		return AdsContantReader.getAdsContantValueInt("showOfflineAds", 0);
	}

	public static int getDurationTimeStatic() {
		// Reads the "liveTime" preference string and returns 0 when it is absent or not an int.
		String liveTime = UserApp.getSharePrefParamValue(Cocos2dxActivity.getContext(), "liveTime", "0");
		int nLiveTime = TypeUtil.ObjectToIntDef(liveTime, 0);
		return nLiveTime;
	}

	public static void startGameForH5Static() {
        final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // Removes the welcome background on the UI thread. Nothing happens when there is no
        // current activity.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.removeWeclomeBg();
                }
            });
        }
    }

	public static int getDesignModeStatic() {
		return UserApp.getDesignMode(Cocos2dxActivity.getContext());
	}

	public static int getChannelTypeStatic() {
		return AdsContantReader.getAdsContantValueInt("ChannelType", 0);
	}

	public static boolean showMoreGameStatic(){

		UserApp.LogD(TAG, "游戏调用：showMoreGameStatic start");
		boolean result = false;

		final String ADS_ONLYOLDUSERSHOWMOREGAME = "onlyOldUserShowMoreGame";
		// With onlyOldUserShowMoreGame on, only existing installs see more games; otherwise
		// showMoreGameByDefault applies its own chain of checks.
		if (AdsContantReader.getAdsContantValueBool(ADS_ONLYOLDUSERSHOWMOREGAME, false)) {
			result = showMoreGameOnlyOldUser();
		}else {
			result = showMoreGameByDefault();
		}

		return result;
	}

	public static boolean showMoreGameOnlyOldUser(){
		UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
		boolean result = false;

		try {
			// isInstallVersion marks a fresh install, so its negation is the old-user test. Any
			// exception leaves the result false.
			boolean oldUser = !BaseActivityHelper.isInstallVersion(Cocos2dxActivity.getContext());
			if (oldUser) {
				result = true;
				UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:" + oldUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean showMoreGameByDefault(){
		UserApp.LogD(TAG, "showMoreGameByDefault start");

		boolean result = false;
		int showmoregame = 0;
		try {

			//之前已显示过更多游戏时直接显示
			boolean moreGameShown = Cocos2dxHelper.getBoolForKey("oppo_startui_show_more_game", false);
			if (moreGameShown) {
				return true;
			}

			String appVerType = UserApp.getAppVerType();
			if (appVerType != null) {
				if (appVerType.contains("HIDDEN_MORE_GAME0")) {
					return false;
				}else {
					if (appVerType.contains("HIDDEN_MORE_GAME")) {//新用户首日隐藏更多游戏按钮

						// Both values are whole seconds scaled to milliseconds; curTime is
						// truncated the same way, so getIntervalDay compares like values. A gap
						// under one day hides the entry.
						long firstPlayTime = Cocos2dxHelper.getIntegerForKey("user_firstPlayTime", 0)*1000L;
						long curTime = ((int) (System.currentTimeMillis() / 1000))*1000L;
						int intervalDays = CommonUtil.getIntervalDay(firstPlayTime, curTime);
						if (intervalDays < 1) {
							return false;
						}
					}
				}
			}

			boolean needControl = ContantReader.getAdsContantValueBool("NeedControlMoreGame", false);
			if (needControl) {
				// An online ShowMoreGame of 1 hides the entry, and 1 is also the fallback when the
				// value is missing or not an int. Only another explicit value lets the check pass.
				showmoregame = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(Cocos2dxActivity.getContext(), "ShowMoreGame"), 1);
				if (showmoregame == 1) {
					UserApp.LogD(TAG,"showMoreGameByDefault showMoreGame = 1");
					return false;
				}
			}

			Cocos2dxHelper.setBoolForKey("oppo_startui_show_more_game", true);

			UserApp.LogD(TAG,"showMoreGameByDefault showmoregame = true");
			result = true;
		} catch (Exception e) {
			UserApp.LogD(TAG,"showMoreGameByDefault error:" + e.getMessage());
		}

		return result;
	}

	public static int getVideoFillInfoStatic() {
		int videoFillInfo = AdsContantReader.getAdsContantValueInt("VideoFillInfo", 0);
		return videoFillInfo;
	}

	public static String getZipDownLoadUrlStatic() {
		Context context = Cocos2dxActivity.getContext();
		String download_url = GameResRootUrl.getInstance().getDownloadUrl(context);
		return download_url;
    }

	public static boolean isNetworkConnectStatic() {
        return NetUtil.isConnect(Cocos2dxActivity.getContext());
    }
    public static void exitAppStatic() {
    	// Finishes the current activity first, then asks the application object to exit.
    	Activity activity = (Activity) Cocos2dxActivity.getContext();
    	activity.finish();
    	UserApp userApp = UserApp.curApp();
    	userApp.exitApp();
    }

    public static String getPrivacyPolicyUrlStatic() {
		String channel = UserApp.getAppChannelStatic();
		// Channels containing "google" take the URL from the ads constants, which may be empty.
		// All other channels get the bundled asset page.
		if(channel.contains("google")){
			//外部可以修改
			return AdsContantReader.getAdsContantValueString("PrivacyPolicyUrl", "");
		} else {
			//内置文件
			UserApp.LogD("PrivacyPolicyUrl");
			return "file:///android_asset/privacy.html";
		}
	}

	public static String getTermsServiceUrlStatic() {
		String channel = UserApp.getAppChannelStatic();
		// Same channel rule as getPrivacyPolicyUrlStatic, with the TermsServiceUrl key and a
		// different asset page.
		if(channel.contains("google")){
			//外部可以修改
			return AdsContantReader.getAdsContantValueString("TermsServiceUrl", "");
		} else {
			//内置文件
			return "file:///android_asset/xieyi.html";
		}
	}
	/**
	 * 是否需要下载游戏资源
	 */
	public static boolean onlineResStatic(){
		boolean bOnlineRes = AdsContantReader.getAdsContantValueBool("onlineRes", false);
		UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源："+bOnlineRes);
		return bOnlineRes;
	}

	public static int getSDAvailableSizeStatic() {
		int sdSize;
		// Measures free megabytes on external storage when it is mounted, read-only included, and
		// on the data partition otherwise.
		if (isAvailable()) {
			// SDCard可用
			String path = Environment.getExternalStorageDirectory().getPath(); // 取得sdcard文件路径
			sdSize = getAvailableSize(path);
		} else {
			String path = Environment.getDataDirectory().getPath();
			sdSize = getAvailableSize(path);
		}
		return sdSize;
	}

	public static String getGameSourcePath() {
		String gamePath = "";
		// Uses the external "GAME" files directory when storage is available, otherwise
		// files/GAME, and creates it if it is missing. Any exception, such as a null external
		// files directory, gives an empty string.
		try {
			File gameDir;
			if(isAvailable()) {
				gameDir = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
			} else {
				gameDir = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
			}
			if (!gameDir.exists()) {
				gameDir.mkdir();
			}
			gamePath = gameDir.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gamePath;
	}

	public static int getAvailableSize(String path) {
		// 获取SD卡剩余容量单位为MB
		StatFs fs = new StatFs(path);
		int sdFreeMB;
		// Free space is block size times available blocks, converted to MB in float arithmetic.
		// For example, 4096-byte blocks × 262,144 available blocks is 1 GiB, which gives 1024.
		// From JELLY_BEAN_MR2 on, the long getters are used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			long blockSize = fs.getBlockSize();
			long availableBlocks = fs.getAvailableBlocks();
			// 剩余SD卡内存
			sdFreeMB = (int) ((blockSize * availableBlocks) / 1024.0f / 1024.0f);
		} else {
			long blockSize = fs.getBlockSizeLong();
			long availableBlocks = fs.getAvailableBlocksLong();
			// 剩余SD卡内存
			sdFreeMB = (int) ((blockSize * availableBlocks) / 1024.0f / 1024.0f);
		}
		return sdFreeMB;
	}

	public static boolean isAvailable() {
		String sDcString = Environment.getExternalStorageState();
		// Both mounted and read-only mounted states count as available, so a true result does not
		// promise that writes will succeed.
		if (sDcString.equals(Environment.MEDIA_MOUNTED)
				|| sDcString.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		} else {
			return false;
		}
	}

	public static int getHuTuiEnableStatic() {
		String channel = UserApp.getAppChannelStatic();
		// Returns 1 only for channels containing "oppo" with supportHuTui on. An empty channel and
		// every other case return 0.
		if (TextUtils.isEmpty(channel))
			return 0;

		if (channel.contains("oppo")) {
			boolean enable = AdsContantReader.getAdsContantValueBool("supportHuTui", false);
			if (enable)
				return 1;
		}

		return 0;
	}

	public static void launcherMiniGame(String miniGameId) {
		// A successful launch reports code 0 with an empty message. Every error is reported as -1
		// with the launcher's message, and a finished download is only logged.
		GameBoxManagerTemplate.getInstance().launcherMiniGame(miniGameId, new GameBoxLauncherDelegate() {
			@Override
			public void onLaunched() {
				UserGameHelper.nativeLauncherMiniGameCallback(0, "");
			}

			@Override
			public void onDownloaded(String path) {
				UserApp.LogD(TAG, "启动小游戏，下载资源成功：" + path);
			}

			@Override
			public void onError(int code, String message) {
				UserApp.LogD(TAG, "启动小游戏失败{code:" + code + ", msg:" + message + "}");
				//目前统一回调-1失败
				UserGameHelper.nativeLauncherMiniGameCallback(-1, message);
			}
		});
	}

	public static boolean canShowOppoGameCenterStatic(){
		boolean bFilter = false;
		boolean canshow = AdsContantReader.getAdsContantValueBool("canShowOppoGameCenter", false);
		// Requires both the local canShowOppoGameCenter flag, which defaults to false, and the
		// online flag, which defaults to true when absent or unparsable.
		boolean bOnline = TypeUtil.ObjectToBooleanDef(BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter"), true);
		if(canshow){
			if(bOnline){
				bFilter = true;
			}
		}
		UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心{local:"+canshow+", online:"+bOnline+"}, return:"+bFilter);
		return bFilter;
	}

	public static void openOppoGameCenterStatic(){
		UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
		final Activity act = (Activity)Cocos2dxActivity.getContext();
		// Does nothing but log when the activity is null or finishing. Otherwise it turns
		// interstitials off before the jump, and this method does not turn them back on.
		if(act != null && !act.isFinishing()){
			//不显示插屏
			UserApp.setAllowShowInter(false);
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayManagerTemplate.getInstance().jumpLeisureSubject();
				}
			});
		}else{
			UserApp.LogD(TAG,"Activity为空");
		}
	}

	public static boolean ShowGameOverBigAdsStatic(){
		boolean bshowad = true;
		// Returns false only on channels containing "huawei", with control active, and an
		// interstitial ready or showing. Every other case returns true.
		if(UserApp.getAppChannelStatic().contains("huawei")){
			if(isControlInsterAndBidAds()){
				//插屏已就绪或正在展示时不展示大图广告
				boolean isReady = AdsManagerTemplate.interstitialIsReadyStatic();
				boolean isShow = AdsManagerTemplate.getInstance().interstitialIsShow();
				if(isReady || isShow){
					bshowad = false;
				}
				UserApp.LogD(TAG, "游戏调用，{isReady:"+isReady+", isShow:"+isShow+"}");
			}
		}

		UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:"+bshowad);
		return bshowad;
	}

	public static boolean delayShowBigAdsStatic(){

		boolean bFuse = false;

		// On "huawei" channels, real-time big ads force true. Otherwise, and on all other
		// channels, the online delayShowBigAds flag decides, defaulting to false.
		if(UserApp.getAppChannelStatic().contains("huawei")){
			if (realTimeShowBigAds()) {
				bFuse = true;
				UserApp.LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
			}else{
				bFuse = TypeUtil.ObjectToBooleanDef(BaseActivityHelper.getOnlineConfigParams("delayShowBigAds"), false);
			}
		}else{
			bFuse = TypeUtil.ObjectToBooleanDef(BaseActivityHelper.getOnlineConfigParams("delayShowBigAds"), false);
		}
		UserApp.LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:"+bFuse);
		return bFuse;
	}
	
	public static boolean isControlInsterAndBidAds(){
		boolean bLocalControl = AdsContantReader.getAdsContantValueBool("controlGameOverBigAds", false);
		// Control is active when the local flag is on and the online value is 0, which is also its
		// fallback. Any nonzero online value turns control off.
		int onlineControl = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("controlGameOverBigAds"), 0);
		if(bLocalControl && onlineControl==0){
			return true;
		}

		return false;
	}

	public static String getDeviceInfo(){
		// LinkedHashMap keeps the JSON keys in insertion order. Notch and bottom safe-area heights
		// are fixed at 0, and sizes appear both in pixels and divided by density: a 1080-pixel
		// width at density 3.0 gives screenWidth 360.0. model is one of two fixed labels chosen by
		// isTabletDevice.
		Map<String, Object> deviceInfo = new LinkedHashMap<>();
		deviceInfo.put("notchHeight", 0);
		float scale = UserApp.curApp().getResources().getDisplayMetrics().density;
		deviceInfo.put("screenScale",scale);
		deviceInfo.put("pixelHeight",CommonUtil.getScreenHeight(UserApp.curApp()));
		deviceInfo.put("model", isTabletDevice(UserApp.curApp())?"iPad":"iPhone");
		deviceInfo.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / scale);
		deviceInfo.put("screenHeight",CommonUtil.getScreenHeight(UserApp.curApp()) / scale);
		deviceInfo.put("pixelWidth",CommonUtil.getScreenWidth(UserApp.curApp()));
		deviceInfo.put("version", "" + Build.VERSION.SDK_INT);
		deviceInfo.put("bottomSafeAreaHeight", 0);
		Gson gson = new Gson();

		String jsondevice = gson.toJson(deviceInfo);
		return jsondevice;
	}

	public static boolean isTabletDevice(Context context) {
		// Screens in the large or xlarge size class count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 获取屏幕亮度值, 缺省50
	 */
	public static int getScreenBrightness(){
		// Falls back to 50 when there is no current activity context.
		if (Cocos2dxActivity.getContext() == null)
			return 50;
		return DBTBrightnessUtil.getScreenBrightness(((Activity)Cocos2dxActivity.getContext()));
	}

	/**
	 * 设置屏幕亮度 brightness 0~100
	 * @param brightness
	 * */
	public static void setScreenBrightness(final int brightness) {
		// Does nothing without a current context. Otherwise it posts the change to the UI thread,
		// which reads the context again when it runs.
		if (Cocos2dxActivity.getContext() == null)
			return;

		((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DBTBrightnessUtil.setScreenBrightness(((Activity)Cocos2dxActivity.getContext()),brightness);
			}
		});
	}

	/**
	 * 获取分享路径
	 *
	 * @return
	 */
	public static String getMarketShareUrl() {

		if (UserApp.curApp() == null) {
			return "";
		}
		// 读取分享地址 先在线 再渠道
		String shareurl = DBTOnlineConfigAgent.getConfigParams("ShareUrl");
		// Lookup order: the online ShareUrl, then the ShareUrl ads constant, then a store page
		// built from the package name. That page is the web store for channels containing "google"
		// or "oppo_foreign", and another market page otherwise.
		if (TextUtils.isEmpty(shareurl)) {
			shareurl = AdsContantReader.getAdsContantValueString("ShareUrl", null);
		}

		if (TextUtils.isEmpty(shareurl)) {
			if (UserApp.curApp().getAppChannel()
					.contains("google")
					|| UserApp.getAppChannelStatic().contains("oppo_foreign")) {
				shareurl = "https://play.google.com/store/apps/details?id=" + UserApp.curApp().getPackageName();
			} else {
				shareurl = "http://sj.qq.com/myapp/detail.htm?apkName=" + UserApp.curApp().getPackageName();
			}
		}
		UserApp.LogD(TAG, "游戏调用获取分享URL"+shareurl);
		return shareurl;
	}

	/**
	 * 获取开启游戏背景音乐强制开关
	 * @return
	 */
	public static int getGameMusicSwitch() {
		// Reads the engine's TagMusic integer and defaults to 1 when the key was never written.
		int swich = Cocos2dxHelper.getIntegerForKey("TagMusic", 1);// 1开,0 关
		UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + swich);
		return  swich;
	}

	/**
	 * 获取开启游戏音效强制开关
	 * @return
	 */
	public static int getGameSoundSwitch() {
		int swich = Cocos2dxHelper.getIntegerForKey("TagSound", 1);// 1开,0 关
		UserApp.LogD(TAG, "平台获取游戏音效开关:" + swich);
		return  swich;
	}

	/**
	 * 动态更新游戏视图
	 * @param activity
	 */
	public static void updateGlViewSize(Activity activity) {
		final Resources resources = activity.getResources();
		// The navigation bar height comes from the system "navigation_bar_height" dimension
		// resource, looked up by name.
		int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		int navigationBarHeight = resources.getDimensionPixelSize(navigationBarHeightId);
		UserApp.LogD(TAG, "navigation bar height:" + navigationBarHeight);

		Point widthAndHeight = new Point();
		Point realSize;
		activity.getWindowManager().getDefaultDisplay().getSize(widthAndHeight);
		int width = widthAndHeight.x;
		int height = widthAndHeight.y;

		// Before API 17 there is no getRealSize, so the "real" size equals the usable size and the
		// height below stays as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			realSize = new Point();
			display.getRealSize(realSize);
			widthAndHeight = realSize;
		}
		int realWidth = widthAndHeight.x;
		int realHeight = widthAndHeight.y;

		// When widths match and usable height plus the bar reaches the real height, the full real
		// height is used. With usable 1080×2200, bar 120 and real 1080×2340, the sum 2320 is short
		// of 2340, so 2200 stays; with a real height of 2320 the result would be 2320.
		if (realWidth == width) {
			if (height + navigationBarHeight >= realHeight) {
				height = realHeight;
			}
		}

		UserApp.LogD(TAG,"updateGlViewSize width" + width + "height" + height);
		UserGameHelper.nativeChangeGlViewSize(width, height);
	}

	/**
	 * 判断当前的类型 是独立包的市场或包
	 * @return true：独立
	 *         false：非独立
	 */
	public static boolean isSpliteChannelMode(){
		return ChannelUtil.instance().isSpliteChannelMode();
	}

	/**
	 * 获取刘海屏的高度
	 * @return
	 */
	public static int getNotchHeightStatic() {
		int height = NotchInScreen.getInstance(Cocos2dxActivity.getContext()).getNotchHeight();
		UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + height);
		return height;
	}
	/***************************FireBase************************************/
	/**
	 * 性能监控，开始某个Trace追踪
	 * @param traceName
	 */
	public static void startFirebasePrefTrace(String traceName) {
		DBTClient.getManager(FirePerformanceManager.class).startTrace(traceName);
	}

	/**
	 * 性能监控，结束某个Trace追踪
	 * @param traceName
	 */
	public static void stopFirebasePrefTrace(String traceName) {
		DBTClient.getManager(FirePerformanceManager.class).stopTrace(traceName);
	}

	public static String getFireConfigValue(String key) {
		String updateStr = DBTClient.getManager(FireconfigManager.class).getFireConfigValue(key);
		// A null config value becomes an empty string for the game.
		updateStr = (updateStr == null) ? "" : updateStr;
		UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + key + ":" + updateStr);
		return updateStr;
	}

	/**
	 * 获取是否显示“版号信息”文字按钮
	 * @return 0：显示  1：不显示
	 */
	public static int getGameBanHaoType() {
		UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
		// Returns 0 (show) only when the channel locale contains "cn", AppLocation is not 1, and
		// the online ShowBanhaoInGame is exactly "0". Every other path returns 1.
		boolean chinese = UserApp.curApp().getChannelLocal().contains("cn");
		if (!chinese) {
			UserApp.LogD(TAG, "getGameBanHaoType,非简体中文");
			return 1;//没打中文渠道不显示
		}

		if (getAppLocal() == 1) {
			UserApp.LogD(TAG, "getGameBanHaoType,非国内应用");
			return 1;//不是国内应用直接不显示
		}

		//在线参数拉取
		String bshow = DBTOnlineConfigAgent.getConfigParams("ShowBanhaoInGame");
		UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame：" + bshow);
		if (!TextUtils.isEmpty(bshow) && "0".equals(bshow)) {
				UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
				return 0;
		}else {
			return 1;
		}
	}

	public static void showGameBanHao() {
		UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
		// Ignored when there is no current context; otherwise the page opens on the UI thread.
		if (Cocos2dxActivity.getContext() == null)
			return;
		final Activity activity = (Activity) Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BanhaoAPI.showBanhao(Cocos2dxActivity.getContext());
			}
		});
	}

	public static String checkSensitiveWord(String sensitiveword) {
		UserApp.LogD(TAG, "checkSensitiveWord,游戏调用敏感词检测");
		Set<String> checkResult = SensitiveWordUtil.getSensitiveWord(sensitiveword);
		// Joins the found words with commas and strips the trailing one. A set holding a and b
		// becomes "a,b" in the set's iteration order; no matches give an empty string.
		if (checkResult == null || checkResult.isEmpty()) {
			return "";
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			for (String checkStr : checkResult) {
				stringBuffer.append(checkStr);
				stringBuffer.append(",");
			}
			String result = stringBuffer.toString();
			return result.substring(0 , result.length() - 1);
		}
	}

	public static void checkNeedCertification() {
		UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");
		String channel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
		UserApp.LogD(TAG, "渠道大写：" + channel);
		// The channel is upper-cased, so the test ignores case. Only channels containing OPPO but
		// neither OVERSEA nor FOREIGN run the check; all others, and a missing context, get 0 at
		// once.
		if (channel.contains("OPPO") && !(channel.contains("OVERSEA") || channel.contains("FOREIGN"))) {
			UserApp.LogD(TAG, "调用检测认证结果");
			if (Cocos2dxActivity.getContext() == null) {
				UserGameHelper.needCertificationCallback(0);
				return;
			}
			final Activity activity = (Activity) Cocos2dxActivity.getContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DBTClient.getManager(CertificationManager.class).startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
						@Override
						public void onResult(boolean isAdult, boolean isVerified) {
							UserApp.LogD(TAG, "调用检测认证结果 isCertificated：" + isVerified);
							//游戏逻辑定  0不显示，1显示
							UserGameHelper.needCertificationCallback(isVerified ? 0 : 1);
						}
					});
				}
			});
		}else {
			UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
			UserGameHelper.needCertificationCallback(0);
		}
	}

	public static void showCertification() {
		UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
		if (Cocos2dxActivity.getContext() == null)
			return;
		final Activity activity = (Activity) Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passes true where checkNeedCertification passes false. The result is also
				// encoded the other way round: 1 when verified and 0 otherwise.
				DBTClient.getManager(CertificationManager.class).startCheckForResult(UserApp.curApp(), true, new CertificationResultCallback() {
					@Override
					public void onResult(boolean isAdult, boolean isVerified) {
						//游戏逻辑定  0未实名，1已通过
						UserGameHelper.certificationCallback(isVerified ? 1 : 0);
					}
				});
			}
		});
	}

	/**
	 * 是否支持实时请求信息流大图
	 * @return
     */
	public static boolean realTimeShowBigAds() {
		boolean isHWPPS = isHWPPS();
		boolean bRealTime = AdsContantReader.getAdsContantValueBool("RealTimeShowBigAds", false);
		// True only when isHWPPS and the RealTimeShowBigAds constant are both on.
		if (isHWPPS && bRealTime) {
			UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
			return true;
		}
		return false;
	}

	/**
	 * 是否是华为联盟的用户
	 * @return
     */
	public static boolean isHWPPS() {
		String channel = UserApp.getAppChannelStatic();
		// Channels without "huawei" always return false. For those that have it, the HWAds
		// constant decides, defaulting to false.
		if (channel.contains("huawei")) {
			return AdsContantReader.getAdsContantValueBool("HWAds", false);
		}
		return false;
	}

	public static void initShareSDK(MainGameAct act) {}

	public static void initShareSDKInApplication(Context context) {}

	public static void loginStatic() {}
}
