package com.weltaria.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.CertificationResultCallback;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.weltaria.common.statistic.DBTStatisticsAgent;
import com.weltaria.common.statistic2.DBTStatistics2;
import com.weltaria.common.utils.TypeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 平台公共帮助类：统计事件、在线参数、屏幕与窗口、分享、评论、反馈、升级以及启动页之后的跳转。
 * 每个BaseAct创建一个实例(init)，其余功能都是静态的。
 */
public class BaseActivityHelper {
	private static final String TAG = "DBT-BaseActivityHelper";
	/** APP_PARAM key of the number of app starts. */
	private static final String LAUNCHER_COUNT_KEY = "user_launcher_count";
	/** APP_PARAM key of the last version whose first open was reported. */
	private static final String DOWN_OPEN_KEY = "down_open_version";
	/** APP_PARAM key that GameActHelper.checkShowComment reads; "1" once the market page was opened. */
	private static final String DONE_COMMENT_KEY = "done_comment";

	private static boolean buglyInited = false;
	/** Certification state: -1 unknown, 0 not verified, 1 verified underage, 2 verified adult. */
	private static volatile int certificationInfo = -1;
	/** The app and device lines that a feedback mail carries, made by syncFeedback. */
	private static String feedbackInfo = "";

	protected BaseAct theAct = null;

	public void init(BaseAct act) {
		theAct = act;
	}

	/*********************************统计*********************************/

	public static void onResume(BaseAct act) {
		DBTClient.getManager(ToutiaoAnalyticsManager.class).onResume(act);
	}

	public static void onPause(BaseAct act) {
		DBTClient.getManager(ToutiaoAnalyticsManager.class).onPause(act);
	}

	public static void onNewEvent(String event) {
		UserApp.LogD(TAG, "onNewEvent:" + event);
		DBTClient.getManager(FirebaseManager.class).onEvent(event);
		DBTClient.getManager(AppsFlyerManager.class).onEvent(UserApp.curApp(), event);
	}

	public static void onNewEvent(String event, Map<String, Object> map) {
		UserApp.LogD(TAG, "onNewEvent:" + event + ", " + map);
		DBTClient.getManager(FirebaseManager.class).onEventMap(event, map);
		DBTClient.getManager(AppsFlyerManager.class).onEvent(UserApp.curApp(), event, map);
	}

	public static void onEvent(Context context, String eventId, String label) {
		DBTClient.getManager(FirebaseManager.class).onEvent(eventId, label);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		DBTClient.getManager(AppsFlyerManager.class).onEvent(context, eventId, map);
	}

	public static void onEventNextDayStart(Context context) {
		DBTClient.getManager(AppsFlyerManager.class).onEventNextDayStart(context);
	}

	public static int getUserLauncherCount() {
		return TypeUtil.ObjectToIntDef(UserApp.curApp().getSharePrefParamValue(LAUNCHER_COUNT_KEY, "0"), 0);
	}

	public static void addeUserLauncher(UserApp app) {
		int count = TypeUtil.ObjectToIntDef(app.getSharePrefParamValue(LAUNCHER_COUNT_KEY, "0"), 0) + 1;
		app.setSharePrefParamValue(LAUNCHER_COUNT_KEY, TypeUtil.ObjectToString(count));
		UserApp.LogD(TAG, "启动次数:" + count);
	}

	/**
	 * The SDKs start once per app, so a second call does nothing.
	 */
	public static void initStatistics(UserApp app, ExecutorService threadPool) {
		DBTStatisticsAgent.instance().startRun(app);
		DBTStatistics2.instance().startRun(app);
	}

	/**
	 * Reports, off the main thread, the first open of each installed version.
	 */
	public static void uploadDownAndOpenInThread() {
		final UserApp app = UserApp.curApp();
		app.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String version = UserApp.getVersionName(app);
				if (version.equals(app.getSharePrefParamValue(DOWN_OPEN_KEY, ""))) {
					return;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("version", version);
				map.put("channel", UserApp.getAppChannelStatic());
				onNewEvent("app_down_open", map);
				app.setSharePrefParamValue(DOWN_OPEN_KEY, version);
			}
		});
	}

	/**
	 * The foreground time is saved before the process ends; exits that do not pass through
	 * UserApp.exitApp would lose it otherwise.
	 */
	public static void onKillProcess(UserApp app) {
		UserApp.LogD(TAG, "onKillProcess");
		DBTOnlineTimeAgent.instance().inFinish();
	}

	/*********************************崩溃上报*********************************/

	public static void initBuglyStatic(UserApp app) {
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
		strategy.setAppChannel(app.getAppChannel());
		strategy.setAppVersion(UserApp.getVersionName(app));
		strategy.setAppPackageName(UserApp.getAppPkgName(app));
		// The app id comes from the manifest's BUGLY_APPID meta-data.
		CrashReport.initCrashReport(app, strategy);
		buglyInited = true;
		UserApp.LogD(TAG, "Bugly初始化");
	}

	public static void setDebugMode(boolean debugMode) {
		UserApp.LogD(TAG, "setDebugMode:" + debugMode);
		if (buglyInited) {
			CrashReport.setIsDevelopmentDevice(UserApp.curApp(), debugMode);
		}
	}

	public static void reportError(Context context, String errinfo) {
		UserApp.LogE(TAG, "reportError:" + errinfo);
		CrashReport.postCatchedException(new Throwable(errinfo));
	}

	/*********************************在线参数*********************************/

	public static void updateOnlineConfig(UserApp app) {
		DBTOnlineConfigAgent.init(app).updateOnlineConfig();
	}

	public static String getOnlineConfigParams(String key) {
		return DBTOnlineConfigAgent.getConfigParams(key);
	}

	public static String getOnlineConfigParams(Context context, String key) {
		return DBTOnlineConfigAgent.getConfigParams(key);
	}

	/**
	 * The online param "AdsABTest" puts this user in the ad A/B test group.
	 */
	public static boolean isAdsABTest() {
		return TypeUtil.ObjectToBooleanDef(getOnlineConfigParams("AdsABTest"), false);
	}

	/**
	 * The server addresses are fixed in the code (the ops server is DBTOnlineConfigAgent.webUrlBase),
	 * so there is nothing to choose here; the address in use is logged.
	 */
	public static void initServerURL(UserApp app) {
		UserApp.LogD(TAG, "服务器地址:" + DBTOnlineConfigAgent.webUrlBase);
	}

	/*********************************反馈、升级、实名*********************************/

	/**
	 * Gathers the app and device lines that showFeedback puts into the feedback mail.
	 */
	public static void syncFeedback(UserApp app) {
		feedbackInfo = String.format(Locale.ENGLISH, "App:%s %s(%d)\nChannel:%s\nDevice:%s\nOS:%s\nID:%s",
				UserApp.getAppPkgName(app), UserApp.getVersionName(app), UserApp.getVersionCode(app),
				app.getAppChannel(), UserApp.getMode(), UserApp.getOsVersion(), UserApp.getDeviceId(false));
	}

	/**
	 * Opens the mail composer with the feedback subject and the app and device lines.
	 */
	public static void showFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.feedback_title));
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + feedbackInfo);
		if (!startOutside(context, intent)) {
			UserApp.showToast(context, context.getString(R.string.no_app));
		}
	}

	/**
	 * Shows the update dialog when the online param "UpdateVersionCode" is newer than this
	 * version.
	 */
	public static void checkUpdate(Context context) {
		int newVersion = TypeUtil.ObjectToIntDef(getOnlineConfigParams(context, "UpdateVersionCode"), 0);
		int curVersion = UserApp.getVersionCode(context);
		UserApp.LogD(TAG, "检查升级, 在线版本:" + newVersion + ", 当前版本:" + curVersion);
		if (newVersion > curVersion) {
			showUpdateDialog(context);
		}
	}

	/**
	 * The message is the online param "UpdateMsg" when set; confirming opens the market page.
	 */
	public static void showUpdateDialog(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String msg = getOnlineConfigParams(context, "UpdateMsg");
				if (TextUtils.isEmpty(msg)) {
					msg = context.getString(R.string.update_msg);
				}
				new AlertDialog.Builder(context)
						.setTitle(R.string.update_title)
						.setMessage(msg)
						.setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									gotoMaket(context, context.getPackageName(), null);
								} catch (Exception e) {
									UserApp.showToast(context, context.getString(R.string.no_market_hint));
								}
							}
						})
						.setNegativeButton(R.string.update_later, null)
						.show();
			}
		});
	}

	/**
	 * A fresh install of this version (never updated) counts as a new user.
	 */
	public static boolean isInstallVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.firstInstallTime == info.lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Asks the certification manager without a dialog and returns the last known answer: -1
	 * unknown (no answer yet), 0 not verified, 1 verified underage, 2 verified adult.
	 */
	public static int getCertificationInfo() {
		DBTClient.getManager(CertificationManager.class).startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
			@Override
			public void onResult(boolean isAdult, boolean isVerified) {
				if (!isVerified) {
					certificationInfo = 0;
				} else {
					certificationInfo = isAdult ? 2 : 1;
				}
			}
		});
		return certificationInfo;
	}

	/*********************************分享、评论*********************************/

	public static void shareAppBySys(Context context, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
		startOutside(context, Intent.createChooser(intent, title));
	}

	/**
	 * shareType "1" shares the image alone, otherwise text and image together. A null imagePath
	 * shares the text alone.
	 */
	public static void shareImageBySys(Context context, String title, String text, String imagePath, String shareType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		Uri imageUri = null;
		if (!TextUtils.isEmpty(imagePath)) {
			// Other apps cannot read a file:// path, so the image goes through the media store.
			try {
				String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, title, text);
				if (uri != null) {
					imageUri = Uri.parse(uri);
				}
			} catch (Exception e) {
				UserApp.LogE(TAG, "分享图片失败:" + imagePath + ", " + e);
			}
		}
		if (imageUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		if (!"1".equals(shareType) && text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		startOutside(context, Intent.createChooser(intent, title));
	}

	/**
	 * Opens this app's market page and marks done_comment. Returns false when no market could be
	 * opened.
	 */
	public static boolean showComment(Activity activity) {
		try {
			gotoMaket(activity, activity.getPackageName(), null);
		} catch (Exception e) {
			UserApp.LogE(TAG, "打开应用市场失败:" + e);
			UserApp.showToast(activity, activity.getString(R.string.no_market_hint));
			return false;
		}
		UserApp.setSharePrefParamValue(activity, DONE_COMMENT_KEY, "1");
		return true;
	}

	/**
	 * Opens the market page of pkgName, in the market app marketPkg when given. Throws
	 * ActivityNotFoundException when no market app is installed.
	 */
	public static void gotoMaket(Context context, String pkgName, String marketPkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
		if (!TextUtils.isEmpty(marketPkg)) {
			intent.setPackage(marketPkg);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The app goes to the background by its own action, so no home-key interstitial.
		UserApp.setAllowShowInter(false);
		context.startActivity(intent);
	}

	/**
	 * Starts an activity of another app; returns false when none can take the intent.
	 */
	private static boolean startOutside(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			UserApp.setAllowShowInter(false);
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			UserApp.LogE(TAG, "没有可以打开的应用:" + intent);
			return false;
		}
	}

	public static Drawable getAssetImage(Activity activity, String fileName) {
		InputStream is = null;
		try {
			is = activity.getAssets().open(fileName);
			return new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(is));
		} catch (IOException e) {
			UserApp.LogE(TAG, "读取图片失败:" + fileName);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*********************************屏幕、窗口*********************************/

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			return context.getResources().getDimensionPixelSize(resId);
		}
		return 0;
	}

	/**
	 * Hides the navigation bar until the user swipes it in. The status bar is left alone, so a
	 * window that quit full screen keeps it.
	 */
	public static void hideVirtualNavigation(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public static void quitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * mode is a WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_* value (1: short edges).
	 */
	public static void setDisplayCutoutMode(Activity activity, int mode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = mode;
			activity.getWindow().setAttributes(lp);
		}
	}

	public static void initGameStatic(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		UserApp.LogD(TAG, String.format(Locale.ENGLISH, "屏幕:%dx%d, density:%.2f, orientation:%d",
				dm.widthPixels, dm.heightPixels, dm.density, activity.getResources().getConfiguration().orientation));
	}

	/*********************************启动页跳转*********************************/

	/**
	 * Starts the main screen: the first activity of the manifest other than the launcher.
	 */
	public static void showMain(WelcomeAct act) {
		String mainName = null;
		try {
			PackageManager pm = act.getPackageManager();
			String launcherName = act.getClass().getName();
			Intent launchIntent = pm.getLaunchIntentForPackage(act.getPackageName());
			if (launchIntent != null && launchIntent.getComponent() != null) {
				launcherName = launchIntent.getComponent().getClassName();
			}
			PackageInfo info = pm.getPackageInfo(act.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (ActivityInfo ai : info.activities) {
					if (!ai.name.equals(launcherName) && !ai.name.equals(act.getClass().getName())) {
						mainName = ai.name;
						break;
					}
				}
			}
			if (mainName == null) {
				UserApp.LogE(TAG, "没有找到主界面");
				return;
			}
			UserApp.LogD(TAG, "进入主界面:" + mainName);
			UserApp.startActivity(act, Class.forName(mainName), false, null);
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.LogE(TAG, "没有找到主界面:" + e);
		} catch (ClassNotFoundException e) {
			UserApp.LogE(TAG, "主界面类不存在:" + mainName);
		}
	}

	/**
	 * This app has no guide screen, so the main screen is shown.
	 */
	public static void showGuide(WelcomeAct act) {
		showMain(act);
	}
}
