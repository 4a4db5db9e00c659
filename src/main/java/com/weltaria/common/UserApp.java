/*
 * Custom Android Application that boots the app's shared services and also serves as a static
 * toolbox for the rest of the code. onCreate loads the native environment, installs the exception
 * handler and runs initApp. In the main process only, initApp registers lifecycle callbacks, binds
 * manager interfaces to implementation class names and starts the statistics, crash and
 * online-time services in a fixed order. Most static helpers reach the live instance through
 * curApp(), so they depend on that lookup returning this object. State lives in three
 * SharedPreferences files (APP_PARAM for single settings, USER_INFO and GPARAM_DATA for the
 * userProps and globalParams maps) and in static fields for logging, background state and the
 * stack of created activities.
 */
package com.weltaria.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.weltaria.common.act.WelcomeActHelper;
import com.weltaria.common.ct.CtUrlParser;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FacebookLoginManager;
import com.weltaria.common.managers.FireCrashManager;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.managers.FireconfigManager;
import com.weltaria.common.managers.GDPRManager;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.weltaria.common.sensitiveword.SensitiveWordUtil;
import com.weltaria.common.statistic.DBTStatisticsAgent;
import com.weltaria.common.statistic2.DBTStatistics2;
import com.weltaria.common.utils.AdvertisingId;
import com.weltaria.common.utils.AppRuntimeCancelException;
import com.weltaria.common.utils.AppRuntimeException;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.MacAddress;
import com.weltaria.common.utils.TypeUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.wedobest.common.statistic.FirebaseHelper;
import com.wedobest.common.statistic.StatisticHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class UserApp  extends android.app.Application {
	
	/**
	 * Default tag for the one-argument log helpers; getLogTag leaves it unchanged because it
	 * already starts with DBT.
	 */
	static final String TAG = "DBT-UserApp";
	/**
	 * Manifest meta-data key read by getUmengChannel; only the part before the first "|" and
	 * before any ":" is used.
	 */
	public static final String CHANNEL_KEY = "UMENG_CHANNEL";	
	/**
	 * Preference key in APP_PARAM written by setAppChannelIdStatic.
	 */
	public static final String CHANNEL_ID_KEY = "UMENG_CHANNEL_ID";	
	public static final String CHANNEL_AD_ID_KEY = "UMENG_CHANNEL_AD_ID";	
	/**
	 * Manifest meta-data key read by getAppVerType.
	 */
	static final String VERTYPE_KEY = "APPVER_TYPE";	
	/**
	 * Manifest meta-data key read by getAppKey; getLogSwitch also matches its value against the
	 * lines of a file.
	 */
	static final String WELTARIA_KEY = "WELTARIA_KEY";
	/**
	 * Online config parameter name; when its value is non-empty, findPassword shows it instead of
	 * the built-in hint.
	 */
	static final String FINDPWD_HINT_PARAM = "FINDPWD_HINT";
	/**
	 * isDebugVersion returns the inverse of this flag; it is protected static, so subclasses can
	 * switch it.
	 */
	protected static boolean IS_PRO_MODE=true;	
	/**
	 * Set in onCreate. Until then every LogX call prints whatever the debug mode or showLog, which
	 * is why the messages from attachBaseContext always appear.
	 */
	public static boolean create=false;
	
	/**
	 * Set by the lifecycle callbacks when the started-activity count drops to zero, and cleared
	 * when the count rises from zero.
	 */
	private static boolean isBackground;//是否在后台
	/**
	 * Read through isAllowShowInter; doOpenApp sets it to false and only setAllowShowInter sets it
	 * back.
	 */
	private static boolean mAllowShowInter = true;
	/**
	 * Number of activities started but not yet stopped; only onActivityStarted and
	 * onActivityStopped change it.
	 */
	private int count = 0;//Activity计数器
	
	/**
	 * Set by doAppExit; onAppStart sees it, reruns initApp and then clears it. isAppExited reports
	 * it.
	 */
	protected boolean appExited=false;
	/**
	 * Guards the one-time setup in onAppStart. setMainAct also sets it, so calling setMainAct
	 * first makes a later onAppStart skip that setup.
	 */
	protected boolean appStarted=false;
	protected Context mainActivity = null;
	/**
	 * In-memory user profile. initDefUserProps seeds USERID, USERNAME and REALNAME, and
	 * updateUserInfo only overwrites keys that are already present.
	 */
	protected Map<String, Object> userProps = new HashMap<String, Object>();
	/**
	 * Free-form shared values. Only String, Character, StringBuffer and Number entries survive
	 * saveGParamMap and restoreGParamMap, and they come back as strings.
	 */
	protected Map<String, Object> globalParams = new HashMap<String, Object>();
	/**
	 * APP_PARAM preferences behind the instance getters and setters, opened lazily. doAppExit sets
	 * it to null and the next access reopens it.
	 */
	protected  SharedPreferences app_params = null;
	protected List<CtUrlParser> urlParsers=new ArrayList<CtUrlParser>();
	protected Map<String, String>  actParsers=new HashMap<String, String>();
	/**
	 * Makes restoreAppInfo do its restore only once per instance.
	 */
	protected boolean isRestored = false;
	/**
	 * Result of getLogSwitch, read once in doInitAppInMainProcess; after onCreate, logs print only
	 * when this or isDebugVersion is true.
	 */
	private static boolean showLog = false;
	public boolean checkEmulator = false;
	/**
	 * In-memory cache for getDeviceId; once set, that id is returned without reading preferences.
	 */
	public String g_dbt_devceid = null;

	/**
	 * Created on the first getThreadPool call and reused after that; doInitAppInMainProcess hands
	 * it to the statistics setup.
	 */
	private ExecutorService cachedThreadPool;
	
	protected boolean isGameApp = true;

	/**
	 * Replaces the preferences object used by the instance getters and setters; passing null makes
	 * the next access reopen APP_PARAM.
	 */
	public void setAppParams(SharedPreferences app_params) {
		this.app_params = app_params;
	}
	/**
	 * 当前激活的activity的名字
	 */
	public static String lastActName = "";

	
	/**
	 * 返回当前app对象
	 */
	public static UserApp curApp()
	{
		// Gets the instance through UserAppEnv's jniCall with the code "0" and casts the result.
		// Callers such as isAppStarted check for null, so the lookup may return nothing.
		Object r=UserAppEnv.getAppEnv().jniCall("0",null);
		return (UserApp)r;
	}

	/**
	 * Same lookup as curApp(), but the given context is passed as the call's argument.
	 */
	public static UserApp curApp(Context context)
	{
		Object r=UserAppEnv.getAppEnv().jniCall("0",context);
		return (UserApp)r;
	}

	public static boolean isBackground(){
		return isBackground;
	}
	
	/**
	 * 应用类型
	 */
	private static AppType sAppType = AppType.COCOS_GAME_APP;
	
	public UserApp() {
		super();
	}
	
	/**
	 * Activities in creation order, newest at index 0: onActivityCreated inserts at the front and
	 * onActivityDestroyed removes the entry, so getTopAct returns the newest activity that is
	 * still alive.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	
	
	
	/**
	 * create is set first, so logs from here on follow the debug and showLog switches. initApp
	 * calls into UserAppEnv and curApp(), so the native environment is prepared before it.
	 */
	@Override
	public void onCreate()
	{
	    create=true;
		LogD("app create");
		super.onCreate();
		//初始化so
		UserAppEnv.initStaticLibrary(this);
		AppExceptionHandler.getInstance().init(this);
		initApp();
	}

	/**
	 * Runs before onCreate. Both hooks are loaded by reflection, so the app still starts when the
	 * optional classes are absent: MultiDex install gets this application and the Tinker installer
	 * gets the base context. Any failure is only logged.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		LogE("attachBaseContext");
		Log.d(TAG, "attachBaseContext01");
		super.attachBaseContext(base);
		
		
		// MultiDex.install has to run this early, before classes from secondary dex files are
		// loaded.
		try {
			Class<?> mClazz = Class.forName("android.support.multidex.MultiDex");
			Method mMethod = mClazz.getMethod("install", Context.class);
			mMethod.invoke(null,this);	
			
		} catch (Exception e) {
			LogE("没有导入分包jar");
		}
		
		try {
			Class<?> mClazz = Class.forName("com.weltaria.third.manager.BuglyManager");
			Method mMethod = mClazz.getMethod("installTinker", Context.class);
			mMethod.invoke(null,base);	
			
		} catch (Exception e) {
			LogD("没有导入TinkerSDK");
		}
	}
	
	
	@Override
	public void onLowMemory()
	{
		LogD("mem low");
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate()
	{
		// doAppExit clears the saved global params and ends the process with System.exit(0).
		LogD("app term");
		doAppExit();
		super.onTerminate();
	}


	//会调用多次，需要用标识类进行控制
	public void onAppStart() {
		// After doAppExit the instance is reinitialised first. The block below is guarded by
		// appStarted, which nothing in this class resets, so on a re-entry after an exit initApp
		// runs again but the helper setup does not.
		if (appExited == true) {
			initApp();
		}
		if (appStarted == false) {
			LogD("app on start...");
			// Helper debug mode is on for non-production builds or when the log switch is on.
			boolean debugMode=(isDebugVersion() || showLog)?true:false;
			BaseActivityHelper.setDebugMode(debugMode);
			BaseActivityHelper.syncFeedback(this);
			BaseActivityHelper.updateOnlineConfig(this);
			BaseActivityHelper.initServerURL(this);//准备服务器地址，供网络处理使用
			appStarted = true;
			LogD("app started...");
		}

		// Cleared on every call, so a second call does not rerun initApp.
		appExited = false;
	}

	/**
	 * Records the class name of the resumed activity in lastActName; a null activity keeps the
	 * previous name.
	 */
	public void onResume(Activity act)
	{
		if (act != null) {
			UserApp.lastActName = act.getClass().getName();
		}
	}
	
	public void onAppError(String errinfo){
		BaseActivityHelper.reportError(this, errinfo);
	}

	/**
	 * Synchronized so that onCreate and a later onAppStart cannot run the init at the same time.
	 * Secondary processes, whose name differs from the package name, skip it. So does a process
	 * whose name cannot be found, because getProcessName returns null and equals fails.
	 */
	public  synchronized void initApp()
	{
		LogD("app init...");
		String processName = getProcessName(this, android.os.Process.myPid());
		if (getAppPkgName(this).equals(processName)) {
			//是主进程,进行正常的UserApp初始化
			doInitAppInMainProcess();
		}
	}
	
	/**
	 * Order matters. appContext and the lifecycle callbacks come first, so activity counting
	 * starts before any service. Each manager is registered with its implementation class name
	 * before getManager(...).init runs. initStatistics receives the shared thread pool before the
	 * app_open event and the statistics agents start.
	 */
	public void doInitAppInMainProcess()
	{
		LogD("app init ex...");
		UserAppEnv.appContext=this;
		registerActivityLifecycleCallbacks();

		UserAppEnv.getAppEnv().jniCall("1","1");
		// Read after the jniCall; log calls after this line follow the switch. getLogSwitch goes
		// through curApp() and the channel lookup.
		showLog = getLogSwitch();
		LogD("渠道："+getAppChannel()+",游戏渠道ID:"+getAppChannelId()+",广告渠道ID:"+getAdChannelId());
		//统一补充设备标识
		initMiitOAID(this);
		//FireBase初始化
		DBTClient.registerManager(FirebaseManager.class, "com.weltaria.third.manager.FirebaseManagerImp");
		DBTClient.registerManager(FireconfigManager.class, "com.weltaria.third.manager.FireconfigManagerImp");
		DBTClient.registerManager(CertificationManager.class, "com.weltaria.third.manager.CertificationManagerImp");
		DBTClient.registerManager(FirePerformanceManager.class, "com.weltaria.third.manager.FirePerformanceManagerImp");
		DBTClient.registerManager(FacebookLoginManager.class, "com.weltaria.third.manager.FacebookLoginManagerImp");

		DBTClient.registerManager(FireCrashManager.class, "com.weltaria.third.manager.FireCrashManagerImp");
		DBTClient.registerManager(PrivacyManager.class, "com.weltaria.common.policy.ui.PrivacyManagerImp");
		DBTClient.registerManager(GDPRManager.class, "com.google.ads.consent.GDPRManagerImp");
		DBTClient.registerManager(AppsFlyerManager.class, "com.weltaria.third.manager.AppsFlyerManagerImp");
		DBTClient.registerManager(ToutiaoAnalyticsManager.class, "com.weltaria.third.manager.ToutiaoAnalyticsManagerImp");



		// Only these three managers are initialised in this method; the other registrations above
		// only bind an interface to a class name.
		DBTClient.getManager(FireconfigManager.class).init();
		DBTClient.getManager(FirePerformanceManager.class).init();
		DBTClient.getManager(FireCrashManager.class).init(this);

		//记录在线时间
		DBTOnlineTimeAgent.init(this);

		//检查启动参数
		BaseActivityHelper.uploadDownAndOpenInThread();

        UserAppHelperTemplate.getInstance().init(this);

		//Bugly初始化
		BaseActivityHelper.initBuglyStatic(this);
		//初始化统计系统
		BaseActivityHelper.initStatistics(this,getThreadPool());
	
		BaseActivityHelper.onNewEvent("app_open");//打开APP事件
 
        BaseActivityHelper.onEventNextDayStart(this);

		// Both statistics agents start after initStatistics above has run.
		DBTStatisticsAgent.instance().startRun(this);
		DBTStatistics2.instance().startRun(this);
		AdvertisingId.getIntance(this).initGAID();

		BaseActivityHelper.addeUserLauncher(this);

        SensitiveWordUtil.init();
		LogD("app init ex End...");
	}

	/**
	 * Optional hook loaded by reflection; if the class or its static initIds(Context) is missing,
	 * the exception is caught and only logged. It passes this application, not the mContext
	 * argument.
	 */
	private void initMiitOAID(Context mContext) {
		try {
			Class<?> mClazz = Class.forName("com.weltaria.third.manager.DBTMiitManager");
			Method mMethod = mClazz.getMethod("initIds", Context.class);
			mMethod.invoke(null,this);
		} catch (Exception e) {
			LogD("没有导入统一补充设备标识调用SDK");
		}
	}

	/**
	 * Scans the running processes for the given pid and returns that process's name. Returns null
	 * when the service gives no list or the pid is not among them.
	 */
	public static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}


	//只保持一个主Activity
	public void setMainAct(Context act)
	{
		// Marks the app as started without the helper setup that onAppStart does, and keeps only
		// the latest context as the main activity, replacing any earlier one.
		if (appStarted == false) {
			LogD("app started...");
			appStarted = true;
		}
		mainActivity=act;
		mainActInit();
	}
	
	private void mainActInit()
	{
	}
	
	public Context getMainAct(){
		return mainActivity;
	}
	
	/**
	 * Calls curApp() twice; with no instance it reports "not started".
	 */
	public static boolean isAppStarted()
	{
		if (curApp() == null) {
			return false;
		}
		return  curApp().appStarted;
	}

	/**
	 * With no instance it reports "exited", the opposite default to isAppStarted.
	 */
	public static boolean isAppExited()
	{
		if (curApp() == null) {
			return true;
		}
		return  curApp().appExited;
	}

	/**
	 * Clears only the saved GPARAM_DATA (USER_INFO stays on disk), marks the app as exited, drops
	 * the preferences reference, reports the kill to the helper, then ends the JVM with
	 * System.exit(0), so nothing after this call runs.
	 */
	public void doAppExit()
	{

		LogD("app exit..");
		clearSaveAppInfo();
		appExited=true;
    	app_params = null;
		BaseActivityHelper.onKillProcess(this);
		System.exit(0);
	}
	
	/**
	 * Resets the profile to a guest with id 0. These three keys are the only ones updateUserInfo
	 * will accept afterwards.
	 */
	public void initDefUserProps()
	{
		 userProps.clear();
		 userProps.put("USERID",0);
		 userProps.put("USERNAME","guest");
		 userProps.put("REALNAME","游客");
	}

	public  Map<String, Object> getUserProps()
	{
		return userProps;
	}
	
	/**
	 * Stores every profile value as a string in USER_INFO, and a null conversion result as an
	 * empty string. That is why restoreUserInfo can read each key back with getString.
	 */
	public void saveUserInfo()
	{		
		SharedPreferences prefs = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		for (String key : userProps.keySet())
		{		
			String val=TypeUtil.ObjectToString(userProps.get(key));
			if (val==null) val="";
				editor.putString(key, val);
		}	
		// commit writes synchronously, so the call blocks until the file is written.
		editor.commit();
	}
	
	
	/**
	 * Keys are matched in upper case: a data key "userName" updates "USERNAME", and keys not
	 * already in userProps are dropped. Null or empty input does nothing.
	 */
	public void updateUserInfo(Map<String, Object> data)
	{
		if (data==null || data.isEmpty()) return ;
        for (String key : data.keySet())
        {
        	if (userProps.containsKey(key.toUpperCase())){ 
        		userProps.put(key.toUpperCase(), data.get(key));
	        }
	    }
	}

    /**
     * Clears the in-memory map only; the saved GPARAM_DATA is untouched until clearSaveGParamMap.
     */
    public void initGlobalParams()
    {
    	 globalParams.clear(); 
    }
    
    /**
     * Converts the stored value with TypeUtil.ObjectToString; getGParamObject returns the raw
     * object instead.
     */
    public String getGParamValue(String key)
    {
    	return TypeUtil.ObjectToString(globalParams.get(key));
    }

    public Object getGParamObject(String key)
    {
    	return globalParams.get(key);
    }
    
    public void removeGParam(String key)
    {
    	globalParams.remove(key);
    }
    
    public void setGParamValue(String key,Object value)
    {
    	globalParams.put(key, value);
    }
    
   /**
    * Returns the field itself, so any changes the caller makes go straight into the app's global
    * params.
    */
   public  Map<String, Object> getGParamMap()
    {
    	return globalParams;
    }
   
	/**
	 * Only String, Character, StringBuffer and Number values are written, each as a string. Other
	 * objects are skipped, so they are lost across a save and restore. Keys already in GPARAM_DATA
	 * but no longer in the map are not removed.
	 */
	public void saveGParamMap()
	{		
		SharedPreferences prefs = getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		for (String key : globalParams.keySet())
		{		
			Object obj=globalParams.get(key);
			if (obj instanceof java.lang.String
					|| obj instanceof java.lang.Character
					|| obj instanceof java.lang.StringBuffer
					|| obj instanceof java.lang.Number)
			{
				String val=TypeUtil.ObjectToString(obj);
				if (val==null) val="";
				editor.putString(key, val);
			}
		}	
		editor.commit();
	}
	
	/**
	 * Reads APP_PARAM through the given context, so it works without the instance's app_params; it
	 * reads the same file as the instance methods.
	 */
	public static String getSharePrefParamValue(Context context, String key, String def)
	{
		SharedPreferences shared = context.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		return shared.getString(key, def);
	}

	public  String getSharePrefParamValue(String key, String def)
    {
		// The preferences object is opened on first use, and again after doAppExit or
		// setAppParams(null).
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		return app_params.getString(key, def);
    }
	
	public  int getSharePrefParamIntValue(String key, int def)
    {
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		return app_params.getInt(key, def);
    }
	
	public  boolean getSharePrefParamBooleanValue(String key, boolean def)
    {
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		return app_params.getBoolean(key, def);
    }
	
	/**
	 * Opens APP_PARAM through the given context and commits synchronously; writes from here are
	 * visible to the instance getters, which use the same file.
	 */
	public static void setSharePrefParamValue(Context context, String key, String value)
	{
		SharedPreferences shared = context.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		Editor sedit = shared.edit();
		sedit.putString(key, value);
		sedit.commit();
	}
    
	public  void setSharePrefParamValue(String key, String value)
    {
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		Editor sedit = app_params.edit();
		sedit.putString(key, value);
		sedit.commit();
    }
	
	public  void setSharePrefParamIntValue(String key, int value)
    {
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		Editor sedit = app_params.edit();
		sedit.putInt(key, value);
		sedit.commit();
    }
	
	public  void setSharePrefParamBooleanValue(String key, boolean value)
    {
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		Editor sedit = app_params.edit();
		sedit.putBoolean(key, value);
		sedit.commit();
    }
	
	public  void removeSharePrefParam(String key)
	{
		if (app_params==null) app_params=getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		Editor sedit = app_params.edit();
		sedit.remove(key);
		sedit.commit();
	}

	public static void removeSharePrefParam(Context context,String key)
	{
		SharedPreferences shared = context.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE);
		Editor sedit = shared.edit();
		sedit.remove(key);
		sedit.commit();
	}


	/**
	 * A null message counts as a cancel, and so do AppRuntimeCancelException and
	 * InterruptedException; any other object, other exceptions included, does not.
	 */
	public static boolean isTaskCancelMessage(Object msg)
	{
		if (msg==null
		    || msg instanceof AppRuntimeCancelException
		    || msg instanceof InterruptedException 
		 ) return true;
		else return false;
	}
	
	/**
	 * One-button dialog whose button only dismisses it; the title is set only when non-empty, the
	 * content always.
	 */
	public static void showMessage(Context activity, String title, String content)
	{
		Builder builder=new AlertDialog.Builder(activity);						  
		if (title!=null && title.length()>0) builder.setTitle(title);  
		builder.setMessage(content);  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override  
				public void onClick(DialogInterface dialog, int which){dialog.dismiss();}
		});
		builder.show();	
	}
	
	/**
	 * Not cancelable, so neither the back key nor an outside tap closes it. The positive button is
	 * added only when content is non-empty and onYesClick is given. The neutral cancel button is
	 * always added, and AlertDialog buttons close the dialog even when onCancelClick is null. From
	 * Lollipop on the Material light alert theme is used.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void showMessage2(Context context, String title, String content,String yesBtLabel, OnClickListener onYesClick, OnClickListener onCancelClick)
	{
		Builder alertDialog = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alertDialog = new AlertDialog.Builder(context,android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			alertDialog = new AlertDialog.Builder(context);
		}

		if (!(TextUtils.isEmpty(title)))
			alertDialog.setTitle(title);

		if (!(TextUtils.isEmpty(content)))
			alertDialog.setMessage(content);
		//点击空白处不能关闭窗口
		alertDialog.setCancelable(false);
		//显示确定按钮
		if (!(TextUtils.isEmpty(content)) && onYesClick!=null)
			alertDialog.setPositiveButton(yesBtLabel, onYesClick);
		//显示取消按钮
		alertDialog.setNeutralButton("取消", onCancelClick);
		alertDialog.create().show();

	}

	public static void showToast(Context ctx, String message)
	{
		showToastEx(ctx, message, false);
	}
	
	
	/**
	 * Falls back to curApp() when ctx is null and does nothing when neither exists. Toast needs a
	 * thread with a Looper, which showToastInThread provides by posting to the UI thread.
	 */
	public static void showToastEx(Context ctx, String message , boolean islong)
	{
		Context ctx2=null;
		if (ctx==null) ctx2=UserApp.curApp();
		else ctx2=ctx;
		if (ctx2==null) return;
		if (islong){
			Toast.makeText(ctx2,message, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(ctx2,message, Toast.LENGTH_SHORT).show();
		}
	}
	

	public static void showToast(String message)
	{
		showToastEx(null, message, false);
	}
	
	public static void showToastLong(Context ctx, String message)
	{
		showToastEx(ctx, message, true);
	}

	public static void showToastLong(String message)
	{
		showToastEx(null, message, true);
	}

	/**
	 * Posts the toast to the UI thread only when ctx is an Activity that is not finishing; any
	 * other context, null included, just logs and shows nothing.
	 */
	public static void showToastInThread(final Context ctx, final String message, final boolean islong)
	{
		if (ctx!=null && ctx instanceof Activity)
		{
			Activity act=(Activity)ctx;
			if (!act.isFinishing()) {
				act.runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						showToastEx(ctx, message, islong);
					}
				});	   			
				return;
			}
		}
		LogD(TAG,"没有有效的activity");
	}

	/**
	 * ctx must be an Activity, because the transition override and the optional finish cast it.
	 * Extras are attached only when the bundle is non-null, and the slide-in and slide-out
	 * animations replace the default transition.
	 */
	public static void startActivity(Context ctx,Class<?> cls,boolean finishMe, Bundle param)
	{
		Intent intent =new Intent(ctx,cls);
		if (param != null) intent.putExtras(param);
		ctx.startActivity(intent);
		if (finishMe){
			((Activity) ctx).finish();
		}
	
		((Activity) ctx).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * Same as startActivity, but overridePendingTransition(0, 0) turns the transition animation
	 * off.
	 */
	public static void startActivityNoAnima(Context ctx,Class<?> cls,boolean finishMe, Bundle param)
	{
		Intent intent =new Intent(ctx,cls);
		if (param != null) intent.putExtras(param);
		ctx.startActivity(intent);
		if (finishMe){
			((Activity) ctx).finish();
		}	
		((Activity) ctx).overridePendingTransition(0, 0);
	}
	
	/**
	 * The request code is always 0; ctx must be an Activity for the cast.
	 */
	public static void startActivityForResult(Context ctx, Class<?> cls, boolean finishMe, Bundle param)
	{
		Intent intent =new Intent(ctx,cls);
		if (param != null) intent.putExtras(param);
	    ((Activity)ctx).startActivityForResult(intent, 0);
		if (finishMe) ((Activity) ctx).finish();
	}
	
	/**
	 * Depends only on IS_PRO_MODE, not on the build's BuildConfig; isDevVersion reads BuildConfig
	 * instead.
	 */
	public static boolean isDebugVersion()
	{
		return IS_PRO_MODE?false:true;
	}

	/**
	 * Loads <package>.BuildConfig by reflection and returns its DEBUG field. Any failure, such as
	 * a missing class or field, prints the trace and returns false. The package name comes from
	 * getAppPkgName(null), which falls back to curApp().
	 */
	public static boolean isDevVersion()
	{
		try {
			String pkn = UserApp.getAppPkgName(null);
			Class clazz = Class.forName(pkn+".BuildConfig");
			Field field = clazz.getField("DEBUG");
			return (boolean)field.get(clazz);
		} catch(Exception e){e.printStackTrace();}
		return false;
	}


	public static void LogI(String content)
	{
		UserApp.LogI(UserApp.TAG, content);
	}
	
	/**
	 * Before onCreate sets create, every message prints; after that, only in debug builds or when
	 * showLog is on. Null content is dropped. LogE and LogD below apply the same rule.
	 */
	public static void LogI(String tag,String content)
	{
		if (create==false || isDebugVersion()==true || showLog) {
			if (content!=null) Log.i(getLogTag(tag), content);
		}
	}

	public static void LogE(String content)
	{
		UserApp.LogE(UserApp.TAG, content);
	}
	
	public static void LogE(String tag,String content)
	{
		if (create==false || isDebugVersion()==true || showLog) {
			if (content!=null) Log.e(getLogTag(tag), content);
		}
	}
	public static void LogD(String content)
	{
		UserApp.LogD(UserApp.TAG, content);
	}
		
	public static void LogD(String tag,String content)
	{
		if (create==false || isDebugVersion()==true || showLog) {
			if (content!=null) Log.d(getLogTag(tag), content);
		}
	}
	
	/**
	 * Tags that already start with DBT or DAU, in any case, stay as they are; all others get the
	 * "DBT-" prefix. For example "Ads" becomes "DBT-Ads", while "dau_stat" stays as it is.
	 */
	@SuppressLint("DefaultLocale")
	public static String getLogTag(String tag)
	{
		if (tag.toUpperCase().startsWith("DBT") || tag.toUpperCase().startsWith("DAU")) return tag;
		return "DBT-"+tag;
	}


	/**
	 * Non-fatal variant: when no id can be built it uses a random UUID instead of ending the
	 * process.
	 */
	public static String getDeviceId_2()
	{
		return getDeviceId(false);
	}

	
	/**
	 * Lookup order: the in-memory value, then the stored DBT_DEVICEID, then a value derived from
	 * ANDROID_ID (from a valid IMEI for an empty or the known faulty ANDROID_ID), then a random UUID. The
	 * result is stored, so later calls return the same id.
	 */
	public static synchronized String getDeviceId(boolean isError)
	{
		// Fast path: first the value cached on the instance, then the value saved in APP_PARAM.
		// Either is returned as is, so an id is generated at most once while that preference
		// exists.
		String id=curApp().g_dbt_devceid;
		if (!TextUtils.isEmpty(id)) return id;
				
	    id=curApp().getSharePrefParamValue("DBT_DEVICEID", "");
	    if (!TextUtils.isEmpty(id)) {
	    	curApp().g_dbt_devceid=id; 
	    	return id;
	    }
	    
		//方式1:使用Android id创建uuid
		String androidId = getAndroidId();
		try {		
			// With isError, an empty ANDROID_ID throws here. The catch below swallows it, id stays
			// empty (the preference default), and the process is ended further down.
			if ((androidId == null || androidId.length() == 0) && isError) {
				throw new AppRuntimeException("错误：不支持的设备");
			}  
			// nameUUIDFromBytes hashes the bytes into a name-based UUID, so the same ANDROID_ID
			// always gives the same id string.
			if (androidId.length() > 0 && !"9774d56d682e549c".equals(androidId)) { // 过滤已知的bug设备
				id = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
			}
			else {		    
				// Falls back to the telephony device id. An empty value, exactly "0", or a value
				// starting with "000" is rejected, and a random UUID is used instead.
				TelephonyManager tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
				final String deviceId = tm.getDeviceId();
				if (deviceId != null && deviceId.length()>0
					&& !"0".equals(deviceId) && !deviceId.startsWith("000")){
					id = UUID.nameUUIDFromBytes(deviceId.getBytes("UTF-8")).toString();
				}
				else { //方式3：生成一个随机的uuid
					id = UUID.randomUUID().toString();
				}				
			}
		}
		catch (Exception e) {
		    if (isDebugVersion()){
			e.printStackTrace();
		}
		}   
	
		// id can only be empty here if an exception broke off the steps above. With isError the
		// user gets the device error toast and the process is killed; otherwise a random UUID is
		// used.
		if (TextUtils.isEmpty(id)){
			if (isError){
				showToast(curApp().getString(R.string.error_device));
				killProcess();
			}else{
				id=UUID.randomUUID().toString();
			}
		}
	    // Cached on the instance and saved, so later calls take the fast path.
	    curApp().g_dbt_devceid=id;
	    //保存
	    curApp().setSharePrefParamValue("DBT_DEVICEID", id);
	    return id;
		}
	
	/**
	 * Returns a fresh random UUID on every call, unlike the stable id from getDeviceId.
	 */
	public static String getUUID()
	{
		return UUID.randomUUID().toString();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPhoneInfo()
	{
		//获取本地手机内容
		String imsi=getIMSI();
		// The operator label comes from the IMSI's leading digits checked against three fixed
		// prefix groups; any other prefix, or an empty IMSI, leaves it empty.
		String operator="";
		if (!TextUtils.isEmpty(imsi)){
			if (imsi.startsWith("46000")
			 || imsi.startsWith("46002")
			  )	operator="China Mobile";
			else if (imsi.startsWith("46001")) operator="China Unicom";
			else if (imsi.startsWith("46003")) operator="China Telecom";
		}
		String androidId=getAndroidId();
		String cpuAbi=getCpuAbi();
		// Comma-separated KEY:value pairs. Values can contain commas themselves, since CPU_ABI
		// lists several ABIs joined by commas. The PhoneNo field is always written empty.
		String result = String.format(Locale.ENGLISH,"ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s"
				,androidId
				,Build.MANUFACTURER
				,Build.BRAND
				,Build.BOARD
				,Build.MODEL
				,Build.PRODUCT
				,Build.DISPLAY
				,Build.HARDWARE
				,cpuAbi
				,Build.DEVICE
				,Build.FINGERPRINT
				,Build.BOOTLOADER
				,Build.HOST
				,Build.getRadioVersion()
				,Build.TAGS
				,Build.TIME
				,Build.TYPE
				,Build.USER
				,Build.VERSION.SDK_INT
				,Build.VERSION.RELEASE
				,Build.VERSION.INCREMENTAL
				,""
				,imsi
				,operator
				);
		return result;
	}
	
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPhoneInfo2()
	{
		//获取本地手机内容
		String imsi=getIMSI();
		String operator="";
		if (!TextUtils.isEmpty(imsi)){
			if (imsi.startsWith("46000")
				 || imsi.startsWith("46002")
				  )	operator="China Mobile";
				else if (imsi.startsWith("46001")) operator="China Unicom";
				else if (imsi.startsWith("46003")) operator="China Telecom";
		}
		String cpuAbi=getCpuAbi();
		// Unlike getPhoneInfo, this has no ANDROID, PhoneNo or IMSI fields, formats SDK with %d,
		// and appends the default locale as LANG.
		String result = String.format(Locale.ENGLISH,"MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s"
				,Build.MANUFACTURER
				,Build.BRAND
				,Build.BOARD
				,Build.MODEL
				,Build.PRODUCT
				,Build.DISPLAY
				,Build.HARDWARE
				,cpuAbi
				,Build.DEVICE
				,Build.FINGERPRINT
				,Build.BOOTLOADER
				,Build.HOST
				,Build.getRadioVersion()
				,Build.TAGS
				,Build.TIME
				,Build.TYPE
				,Build.USER
				,Build.VERSION.SDK_INT
				,Build.VERSION.RELEASE
				,Build.VERSION.INCREMENTAL
				,operator
				,getOsLanguage(null)
				);
		return result;
	}
	
	
	/**
	 * Returns the line-1 number, or an empty string when it is null or the telephony call throws,
	 * for example on a missing permission.
	 */
	public static String getPhoneNo()
	{
		 TelephonyManager mTelephonyMgr=(TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
 	      String renhaoma = "";
	      try {
			if (mTelephonyMgr.getLine1Number() != null) {
					renhaoma = mTelephonyMgr.getLine1Number();
			}
			}
			catch (Exception e) {
			}
		return  renhaoma;
	}
	
	/**
	 * Runs cat on the wlan0 address file and keeps the first line, trimmed. If that gives nothing,
	 * it reads the eth0 file, upper-cases it and keeps 17 characters, the length of a
	 * colon-separated address such as AA:BB:CC:DD:EE:FF. A missing or shorter file throws, and the
	 * result stays empty.
	 */
	@Deprecated
	public static String getLocalMacAddress() {
		String str = "";
		String macSerial = "";    
		try {
		      Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");           
		      InputStreamReader ir = new InputStreamReader(pp.getInputStream());    
		      LineNumberReader input = new LineNumberReader(ir);   
		      for (; null != str;) {
		          str = input.readLine();          
		          if (str != null) {
		              macSerial = str.trim();// 去空格              
		              break;          
		          }      
		      }   
		      input.close();
		      pp.destroy();
		} catch (Exception ex) {
		  ex.printStackTrace();  
		  }
		if (macSerial == null || "".equals(macSerial) ) {
			try {
				return loadFileAsString("/sys/class/net/eth0/address")
		          .toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
		    }
		}
		return macSerial;
	  }

	/**
	 * Delegates to MacAddress.getMac using ctx, or curApp() when ctx is null; returns an empty
	 * string when neither context exists.
	 */
	public static String getLocalMacAddress(Context ctx)
	{
		if(ctx==null) ctx=UserApp.curApp();
		String result="";
		if (ctx!=null){
			LogD("test, doInitAppInMainProcess getLocalMacAddress end");
			result=MacAddress.getMac(ctx);
		}
		return result;
	}
	
	//通过读取文件设备Mac地址
	private static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		reader.close();
		return builder.toString();
	}

	/**
	 * Never returns null: both a failed lookup and a null setting give an empty string.
	 */
	public static String getAndroidId()
	{
		String id="";
		try {
			 id=Secure.getString(curApp().getContentResolver(), Secure.ANDROID_ID);
		} catch (Exception e) {}
		if (id==null) return "";
		return id;
	}

	/**
	 * Build.SERIAL, with null and "unknown" (in any case) turned into an empty string.
	 */
	public static String getCpuId()
	{
		String id="";
		try {
			 id=Build.SERIAL;
		} catch (Exception e) {}
		if (id==null || id.equalsIgnoreCase("unknown")) return "";
		return id;
	}
	
	/**
	 * Before Lollipop it joins CPU_ABI with CPU_ABI2 when that is set. From Lollipop on it lists
	 * the 64-bit ABIs if there are any, otherwise the 32-bit ones, never both. So a device with
	 * 64-bit ABIs returns only those, even if it also supports 32-bit ABIs.
	 */
	public static String getCpuAbi()
    {
		String abi="";
		try {
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
				if (TextUtils.isEmpty(Build.CPU_ABI2)){
					abi=Build.CPU_ABI;
				}else{
					abi=Build.CPU_ABI+","+Build.CPU_ABI2;
				}
				return abi;
			}else {
				if (Build.SUPPORTED_64_BIT_ABIS!=null && Build.SUPPORTED_64_BIT_ABIS.length>0){
				    for (int i=0;i<Build.SUPPORTED_64_BIT_ABIS.length;i++){
						if (i==0) abi=Build.SUPPORTED_64_BIT_ABIS[i];
						else abi=abi+","+Build.SUPPORTED_64_BIT_ABIS[i];
					}
					return abi;
				}else{
					if (Build.SUPPORTED_32_BIT_ABIS!=null){
				      for (int i=0;i<Build.SUPPORTED_32_BIT_ABIS.length;i++){
						if (i==0) abi=Build.SUPPORTED_32_BIT_ABIS[i];
						else abi=abi+","+Build.SUPPORTED_32_BIT_ABIS[i];
					  }
					  return abi;
					}
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return abi;
    }
	
	
	/**
	 * A null result or an exception, such as a missing telephony permission, gives an empty
	 * string.
	 */
	public static String getIMEI()
	{
		String imei="";
		try {
		   imei=((TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {}
		if (imei==null) return "";
		return imei;		
	}
	
	/**
	 * Same empty-string rule as getIMEI, applied to the subscriber id.
	 */
	public static String getIMSI()
	{
		String imsi="";
		try {
		    imsi=((TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {}
		if (imsi==null) return "";
		return imsi;
	}
	
	/**
	 * Comma-joined names of the installed non-system packages other than this app, in the package
	 * manager's order. An exception partway through is logged and the names gathered so far are
	 * returned.
	 */
	public static String getInstallInfo() {
		String result="";
		try {
			List<PackageInfo> packinfos = curApp().getPackageManager().getInstalledPackages(0);
					for (int i = 0; i < packinfos.size(); i++) {
						PackageInfo tmpInfo = packinfos.get(i);

						if ((tmpInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
							if (curApp().getPackageName().equals(tmpInfo.packageName)==false){
							if (result.isEmpty()){
								result=tmpInfo.packageName;
							}else {
								result=result+","+tmpInfo.packageName;
							}
						}
					}
	
				}
		
		} catch (Exception e) {
			LogD("===============获取应用包信息失败");
		}
		return result;
	}
	
	/**
	 * This getter and the three below only read APP_PARAM; each returns an empty string until the
	 * key has been stored.
	 */
	public static String getAppsflyerId()
	{
		return getSharePrefParamValue(curApp(), "APPSFLY_ID", "");
	}
	
	public static String getAppsflyerMedia()
	{
		return getSharePrefParamValue(curApp(), "AF_MEDIA_SOURCE", "");
	}
	
	public static String getAppsflyerCamp()
	{
	   return getSharePrefParamValue(curApp(), "AF_CAMPAIGN", "");
	}
	
	public static String getAppsflyerSetid()
	{
		return getSharePrefParamValue(curApp(), "AF_SITE_ID", "");
	}
	
	
	/**
	 * Returns false without checking when the allowCheckRoot constant is false. Otherwise it
	 * returns true as soon as a file named su exists in any of the five directories.
	 */
	public static boolean isRootSystem() {
		if (ContantReader.getAdsContantValueBool("allowCheckRoot",true)) {
			String[] binPaths={ "/system/bin/","/system/xbin/","/system/sbin/","/sbin/","/vendor/bin/"};
			try {
				for(int i=0;i<binPaths.length;i++){
					File f = new File(binPaths[i]+ "su");
					if (f != null && f.exists())	return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	
	
	/**
	 * 获取系统版本
	 */
	public static String getOsVersion(Context ctx)
	{
		// The ctx argument is not used; returns the SDK level as a decimal string.
		return TypeUtil.ObjectToString(Build.VERSION.SDK_INT);
	}
	
	/**
	 * 获取系统语言
	 */
	public static String getOsLanguage(Context ctx)
	{
		// Locale.toString joins language and country with an underscore, as in "zh_CN", which is
		// the form getAppLanguage parses.
		return Locale.getDefault().toString();
	}
	
	/**
	 * 获取系统时区
	 */
	public static String getOsTimeZone(Context ctx)
	{
		// Short standard-time display name of the default zone; its exact text depends on the
		// default locale.
		TimeZone tz = TimeZone.getDefault();
		return tz.getDisplayName(false, TimeZone.SHORT);
	}

	/**
	 * 获取国家编号
	 */
	public static String getOsCountryCode(Context ctx) {
		// Lookup order: a two-letter SIM country; then, for CDMA phones, getCDMACountryIso,
		// otherwise the network country; then the first locale's country. Each success records its
		// source in the CountryCode user property (sim, CDMA, network or language). If all fail,
		// the property gets the last source tried ("unknow" when there is no telephony) and the
		// locale country is returned in lower case.
		String local = "unknow";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) {
				local = simCountry.toLowerCase();
				FirebaseHelper.setUserProperty("CountryCode","sim");
				return local;
			}

			String countryIso;
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				countryIso = getCDMACountryIso();
				local = "CDMA";
			} else {
				countryIso = tm.getNetworkCountryIso();
				local = "network";
			}
			if (countryIso != null && countryIso.length() == 2) {
				FirebaseHelper.setUserProperty("CountryCode",local);
				return countryIso.toLowerCase();
			}
		}

		String country;
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
			country = ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
		} else {
			country = ctx.getResources().getConfiguration().locale.getCountry();
		}
		if (country != null && country.length() == 2) {
			FirebaseHelper.setUserProperty("CountryCode","language");
			return country.toLowerCase();
		}

		FirebaseHelper.setUserProperty("CountryCode",local);
		return country.toLowerCase();
	}

	/**
	 * Reads the system property through the hidden SystemProperties class by reflection, takes its
	 * first three digits as a number and maps a fixed set of values to two-letter codes, so a
	 * property starting with 460 gives "CN". Other values, a short or missing property, and
	 * reflection errors all return null.
	 */
	@SuppressLint("PrivateApi")
	private static String getCDMACountryIso() {
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method getMethod = systemPropertiesClass.getMethod("get",String.class);
			String homeOperator = (String) getMethod.invoke(systemPropertiesClass,"ro.cdma.home.operator.numeric");
			int mcc = Integer.parseInt(homeOperator.substring(0, 3));

			switch (mcc) {
				case 204:
					return "NL";
				case 232:
					return "AT";
				case 247:
					return "LV";
				case 255:
					return "UA";
				case 262:
					return "DE";
				case 283:
					return "AM";
				case 310:
					return "US";
				case 311:
					return "US";
				case 312:
					return "US";
				case 316:
					return "US";
				case 330:
					return "PR";
				case 414:
					return "MM";
				case 434:
					return "UZ";
				case 450:
					return "KR";
				case 455:
					return "MO";
				case 460:
					return "CN";
				case 619:
					return "SL";
				case 634:
					return "SD";
				default:
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	
	
	/**
	 * 获取APP语言
	 */
	public static String getAppLanguage(Context ctx)
	{
		// Only Chinese locales give a result. "zh_TW", "zh_HK" and "zh_SG" (also with script tags,
		// since matching is by regex on the upper-cased text) give "zh_TW"; "zh_CN" or bare "zh"
		// give "zh_CN"; "en_US" gives an empty string.
		String temp=getOsLanguage(ctx);
		if (TextUtils.isEmpty(temp)) return "";
		String applang="";
		temp=temp.toUpperCase(Locale.ENGLISH);
		if(temp.matches("^.*ZH_.*TW.*$")==true) applang="zh_TW";
		else if(temp.matches("^.*ZH_.*HK.*$")==true) applang="zh_TW";
		else if(temp.matches("^.*ZH_.*SG.*$")==true) applang="zh_TW";
		else if(temp.matches("^.*ZH_.*CN.*$")==true) applang="zh_CN";
		else if("ZH".equals(temp)==true) applang="zh_CN";
		return applang;
	}	

	/**
	 * 检查广播是否可启动
	 */
	public static Boolean canReceiverBootStart(Context context,String className){
		// True only when a receiver with exactly className is registered for BOOT_COMPLETED.
		return isReceiverEnable(context,className,"android.intent.action.BOOT_COMPLETED");
	}
	
	
	/**
	 * 检查广播是否可启动检测
	 */
	public static Boolean isReceiverEnable(Context context,String className,String action){
		// Queries the receivers of every app for the action and compares each activityInfo.name
		// with className exactly, so the fully qualified class name is required. A null context
		// falls back to curApp().
		if (context==null) context=UserApp.curApp();
		final PackageManager packageManager = context.getPackageManager();
		Intent intent  = new Intent(action, null);
		List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, 0);
		for (ResolveInfo reInfo : resolveInfos) {
			if (reInfo.activityInfo!=null){
				if (TextUtils.equals(reInfo.activityInfo.name, className)) return true;
			}
		}
		return false;
	}
	

	/**
	 * 获取版本名称
	 */
	public static String  getVersionName(Context ctx)
	{
		// Returns an empty string when the package lookup fails; a null context falls back to
		// curApp().
		if (ctx==null) ctx=UserApp.curApp();
		String version = "";
		 PackageManager manager = ctx.getPackageManager();
		    PackageInfo info;
			try {
				info = manager.getPackageInfo(ctx.getPackageName(), 0);
				version = info.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		    return version;
	}
	
	/**
	 * 获取包名
	 */
	public static String getAppPkgName(Context ctx)
	{
		// initApp compares this value with the current process name to decide whether it runs in
		// the main process.
		if (ctx==null) ctx=UserApp.curApp();
		return ctx.getApplicationInfo().packageName;
	}
	
	
	/**
	 * 获取版本号码
	 */
	public static int getVersionCode(Context ctx)
	{
		
		if (ctx==null) ctx=UserApp.curApp();
		// -1 marks a failed package lookup.
		int versionCode=-1;
		PackageManager manager = ctx.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取数据版本号
	 */
	public static String getDataVersion()
	{
		// Reads the data_ver string resource through curApp().
		return UserApp.curApp().getString(R.string.data_ver);
	}

	/**
	 * 获取应用类型
	 */
	public static String getAppType() {
		// Returns the name of COCOS_GAME_APP until setAppType changes it.
		return sAppType.name;
	}

	/**
	 * 设置应用类型
	 */
	public static void setAppType(AppType appType) {
		sAppType = appType;
	}
	
	/**
	 * The meta-data value may be stored as a string, int or long, and they are tried in that
	 * order; a zero or negative number counts as absent. Any failure, including an app with no
	 * meta-data, returns an empty string.
	 */
	public static String getAppVerType()
	{
		Context ctx=curApp();
		String result = "";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),PackageManager.GET_META_DATA);
			if (appInfo.metaData.getString(UserApp.VERTYPE_KEY) != null) {
				result = appInfo.metaData.getString(UserApp.VERTYPE_KEY);
			} else if (appInfo.metaData.getInt(UserApp.VERTYPE_KEY) > 0) {
				result = String.format(Locale.ENGLISH,"%d",appInfo.metaData.getInt(UserApp.VERTYPE_KEY));
			} else if (appInfo.metaData.getLong(UserApp.VERTYPE_KEY) > 0) {
				result = TypeUtil.ObjectToString(appInfo.metaData.getLong(UserApp.VERTYPE_KEY));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when the current version name differs from the one setLastVer saved. On a fresh install
	 * the saved value is empty, so it stays true until setLastVer runs.
	 */
	public static boolean isFirstStartVer(Context act)
	{
		if (act==null) act=curApp();
		String curVer=getVersionName(act);
		String useVnKey="LAST_USE_VERSION";
		String lastUseVer=curApp().getSharePrefParamValue(useVnKey, "");
		return !curVer.equals(lastUseVer);
	}

	/**
	 * Saves the current version name under LAST_USE_VERSION; after this, isFirstStartVer returns
	 * false until the version changes.
	 */
	public static void setLastVer(Context act)
	{
		String lastVer=getVersionName(act);
		String useVnKey="LAST_USE_VERSION";
		curApp().setSharePrefParamValue(useVnKey, lastVer);
	}

	/**
	 * A suspicious value is reported to the crash reporter but still returned: one with more
	 * digits than the 13-character reference literal, or zero and below. A failed lookup returns
	 * 0.
	 */
	public static long getFirstInstallTime() {
		try {
			long ft = curApp().getPackageManager().getPackageInfo(curApp().getPackageName(), 0).firstInstallTime;
			if (String.valueOf(ft).length() > String.valueOf("1586346885710").length() || ft <= 0) {
				Throwable throwable = new Throwable("获取获取首次安装时间异常：" + ft);
				CrashReport.postCatchedException(throwable);
			}

			return ft;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * lastUpdateTime equals the first install time until the app is updated; a failed lookup
	 * returns 0.
	 */
	public static long getCurrentInstallTime() {
		try {
			long ft = curApp().getPackageManager().getPackageInfo(curApp().getPackageName(), 0).lastUpdateTime;
			return ft;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}


	
	/**
	 * The checks run in order, and the first hit is reported through reportError with its reason
	 * number and returned: empty ANDROID_ID, known SDK build values, a connected debugger in a
	 * production build, then a network operator named "Android". Any exception, such as a missing
	 * telephony service, counts as an emulator. mAc is used only as the context for reportError.
	 */
	public boolean isEmulator(Context mAc) {
		try {
			String androidId="";
			try {
				androidId=Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			} catch (Exception e) {}
			
			String opName=((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

			boolean result=TextUtils.isEmpty(androidId);
			if (result){
				BaseActivityHelper.reportError(mAc,"测试到模拟器了,原因:1");
				return result;
			}
			result=("google_sdk".equals( Build.PRODUCT ) 
					 || "sdk".equals( Build.PRODUCT )
					 || "generic".equals(Build.BOARD)   
					 || "goldfish".equals(Build.HARDWARE)
					 || "generic".equals( Build.VERSION.CODENAME )
					 || "sdk".equals( Build.MODEL )
				     || Build.MODEL.contains("Android SDK built for x86")
					);

			if (result){
				BaseActivityHelper.reportError(mAc,String.format(Locale.ENGLISH,"测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s",Build.PRODUCT,Build.BOARD,Build.BRAND,Build.DEVICE,Build.MODEL,Build.HARDWARE,Build.VERSION.CODENAME));
				return result;
			}

			//正式版不需要调试
			result=(Debug.isDebuggerConnected()==true && isDebugVersion()==false );
			if (result){
				BaseActivityHelper.reportError(mAc,"测试到模拟器了,原因:3");
				return result;
			}

			result=("Android".equalsIgnoreCase(opName));
			if (result){
				BaseActivityHelper.reportError(mAc,"测试到模拟器了,原因:5");
				return result;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}

	}


 /**
  * Runs getprop for ro.kernel.qemu and counts a first output line of 1 as an emulator. An empty or
  * non-numeric line makes Integer.valueOf throw, which gives false. The "exit" line goes to the
  * process's standard input.
  */
 boolean isRunningInEmualtor() {
		boolean ret = false;
		DataOutputStream os = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
			os = new DataOutputStream(process.getOutputStream());
			BufferedReader enter = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
			int status=Integer.valueOf(enter.readLine()).intValue();
			ret = status == 1;
		} catch (Exception e) {
			ret = false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
			LogD("com.droider.checkqemu", "run finally");
		}
		return ret;
	}


	/**
	 * 检查应用是否安装
	 */
	public static boolean checkInstallPkg(Context ctx,String pkg)
	{
		// The package counts as installed when getPackageInfo does not throw
		// NameNotFoundException; a null context falls back to curApp().
		if (ctx==null) ctx=UserApp.curApp();
		PackageManager pm=ctx.getPackageManager();
		try {
			pm.getPackageInfo(pkg, 0);
			return true;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * 开启第三方应用
	 */
	public boolean  doOpenApp(String pkgName)
	{
		// Clears the allow-show-inter flag before anything else, even if the launch later fails.
		// An unknown package shows the no_app toast and returns false.
		setAllowShowInter(false);
		final PackageManager pm = getPackageManager();
		//通过包名获取要跳转的app，创建intent对象 
		PackageInfo pi = null;
		try {
		     pi = pm.getPackageInfo(pkgName, 0);
		} catch (NameNotFoundException e) {
			showToast(getString(R.string.no_app));
			e.printStackTrace();	
			return false;
		}
		try{
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        resolveIntent.setPackage(pi.packageName);
	        //通过getPackageManager()的queryIntentActivities方法遍历
	        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent,0);
	        // An empty result makes next() throw NoSuchElementException, which the catch turns
	        // into the error toast and a false result.
	        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
	        if (resolveinfo != null) {
	            //packagename = 参数packname
	            String packageName = resolveinfo.activityInfo.packageName;
	            //这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
	            String className = resolveinfo.activityInfo.name;
	             //LAUNCHER Intent
	            Intent intent = new Intent(Intent.ACTION_MAIN);
	            // NEW_TASK is needed because the launch comes from the application context, not
	            // from an activity.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.addCategory(Intent.CATEGORY_LAUNCHER);
	            //设置ComponentName参数1:packagename参数2:MainActivity路径
	            ComponentName cn = new ComponentName(packageName, className);
	            intent.setComponent(cn);
	            startActivity(intent);
	            return true;
	        }
        }catch(Exception err){
			showToastInThread(getMainAct(), curApp().getString(R.string.exception_exist), false);
			err.printStackTrace();
        }
        return false;
	}
	
	/**
	 * Same as doOpenApp but drops the result.
	 */
	public void openApp(String pkgName)
	{	
		doOpenApp(pkgName);
	}
	
	/**
	 * Returns the live list; this class never fills it.
	 */
	public List<CtUrlParser>  getUrlParsers()
	{
		return urlParsers;
	}

	public Map<String, String>  getActParsers()
	{
		return actParsers;
	}
		
	/**
	 * Tells the online-time agent that the app is finishing. It then closes the main activity
	 * through finishAct when it is a MainAct or MainActGroup, or through plain finish otherwise.
	 * The process exits here only when no main activity was set.
	 */
	public void exitApp()
	{
		DBTOnlineTimeAgent.instance().inFinish();
		if (mainActivity!=null){
			if(mainActivity instanceof MainAct){
				((MainAct) mainActivity).finishAct();
			}else if(mainActivity instanceof MainActGroup){
				((MainActGroup)mainActivity).finishAct();
			}else{			
				((Activity)mainActivity).finish();
			}
		}else{
			curApp().doAppExit();
		}
	}

	/**
	 * doAppExit itself ends with System.exit(0).
	 */
	public void finishApp()
	{
		curApp().doAppExit();
		System.exit(0); 
	}

	
	/**
	 * Ends the process; getDeviceId calls it when isError is set and no id can be built.
	 */
	public static void killProcess()
	{
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Uses the same string, int, long fallback as getAppVerType, but an int is zero-padded to four
	 * digits: 12 becomes "0012" and 12345 stays "12345". Returns an empty string when nothing
	 * usable is found.
	 */
	public  String getAppKey()
	{
		String key="";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData.getString(UserApp.WELTARIA_KEY) != null) {
				key = appInfo.metaData.getString(UserApp.WELTARIA_KEY);
			} else if (appInfo.metaData.getInt(UserApp.WELTARIA_KEY) > 0) {
				key = String.format(Locale.ENGLISH,"%04d",appInfo.metaData.getInt(UserApp.WELTARIA_KEY));
			} else if (appInfo.metaData.getLong(UserApp.WELTARIA_KEY) > 0) {
				key = TypeUtil.ObjectToString(appInfo.metaData.getLong(UserApp.WELTARIA_KEY));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * The first computed region is saved as APPLocal and returned on every later call without
	 * recomputing. Country code, language and time zone are looked up here, but only the country
	 * code decides the region.
	 */
	public String getChannelLocal()
	{
		String temp=getSharePrefParamValue("APPLocal","");
		if (!TextUtils.isEmpty(temp)){
			Log.d(TAG,"SP地区:"+temp);
			return temp;
		}
		//default路由
		String local="ot";
		//获取系統國家編碼
		String countryCode= getOsCountryCode(curApp());//国家编码
		String languageConfig= getOsLanguage(curApp());//系统语言
		String timezone= getOsTimeZone(curApp());//国家时区
		String defSysLocal="cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw";
		String sysLocal=ContantReader.getAdsContantValueString("PublishLocal",defSysLocal);
		// An empty PublishLocal constant, or one without any colon, falls back to the default
		// list.
		if ((sysLocal==null || sysLocal.length()==0) || !sysLocal.contains(":")){
			sysLocal=defSysLocal;
		}
		Log.d(TAG, "语言:"+languageConfig+",时区:"+timezone+",当前地区:"+countryCode+", 所有地区:"+sysLocal);
		String[] cityArray= sysLocal.split(",");
		if (cityArray!=null && cityArray.length>0){
			for (String city : cityArray) {
				String[] temp1=city.split(":");
				if (temp1!=null && temp1.length==2) {
					// Each country:region pair whose country is a suffix of the device country
					// sets the region. There is no break, so a later match overrides an earlier
					// one, and "ot" stays when nothing matches. With the default list, country
					// "hk" gives "tw" and "de" gives "ot".
					if (countryCode.endsWith(temp1[0])) local=temp1[1];
				}
			}
		}
		Log.d(TAG, "首次获取地区:"+local);
		setSharePrefParamValue("APPLocal",local);
		return local;
	}
	
	public  String getAppChannel()
	{
		return ChannelUtil.instance().getAppChannel();
	}

    /**
     * Reads the raw channel from manifest meta-data and returns an empty string when it is missing
     * or any step throws.
     */
    public String getUmengChannel()
    {
        String result = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA );

            String temp=TypeUtil.ObjectToString(appInfo.metaData.get(UserApp.CHANNEL_KEY));
            if (temp==null || temp.isEmpty()) {
                LogD("友盟渠道为空");
                result="";
            }else {
                // Keeps the text before the first "|" and then before the first ":". For example
                // "google:abc|x" becomes "google", and then "google-tw" when getChannelLocal
                // returns "tw".
                result=temp.split("\\|")[0];
                if(result.contains(":")){
                    result = result.substring(0,result.indexOf(":"));
                }
                // The region suffix is added to any channel containing "google", or to every
                // channel when channelEndWithLocal is set.
                boolean channelEndWithLocal = ContantReader.getAdsContantValueBool("channelEndWithLocal", false);
                if (result.contains("google") || channelEndWithLocal){
                    String local=getChannelLocal();
                    result=result+"-"+local;
                }
                LogD("友盟渠道:"+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Catches any Throwable, including a missing meta-data bundle, reports it to the crash
     * reporter and returns an empty string.
     */
    public String getUmengAppKey()
    {
    	String result="";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA );
            if (appInfo!=null){
                result =TypeUtil.ObjectToString(appInfo.metaData.get("UMENG_APPKEY"));
            }
		}catch (Throwable e) {
            CrashReport.postCatchedException(e);
		}
        LogD("友盟ID:"+result);
        return result;
    }

	/**
	 * The channel ids come from ChannelUtil, not from this class.
	 */
	public int getAppChannelId(){
		return ChannelUtil.instance().getAppChannelId();
	}

	public int getAdChannelId(){
		return ChannelUtil.instance().getAdChannelId();
	}
	
	
	
	public static String getAppChannelStatic()
	{
		return curApp().getAppChannel();
	}

	/**
	 * Saves the id under CHANNEL_ID_KEY in APP_PARAM; does nothing when there is no instance.
	 */
	public static void setAppChannelIdStatic(int channelId)
	{
		if(curApp()!=null){
			curApp().setSharePrefParamIntValue(CHANNEL_ID_KEY,channelId);
			LogD("外部设置渠道ID为:"+channelId);
		}
	}
	
	public  static int getAppChannelIdStatic()
	{
		return curApp().getAppChannelId();
	}

	/**
	 * Uses the same string, int, long fallback as getAppVerType, without padding: an int 7 becomes
	 * "7", while 0 or a missing key gives an empty string.
	 */
	public String getAndroidValue(String key)
    {
        String result = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA );
            if( appInfo.metaData.getString(key) !=null){
                result = appInfo.metaData.getString(key);
            }else{
                if( appInfo.metaData.getInt(key)>0){
                	result = String.format(Locale.ENGLISH,"%d",appInfo.metaData.getInt(key));
                }else{
					if( appInfo.metaData.getLong(key)>0){
						result = TypeUtil.ObjectToString(appInfo.metaData.getLong(key));
					}				
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }      
        return result;
    }
	
	public static String getAndroidValueStatic(String key)
    {
		return curApp().getAndroidValue(key);
    }
	
	/**
	 * Reads every saved key back as a string and merges it into userProps. USERID saved from 0
	 * therefore returns as the string "0". Saved keys overwrite existing ones, and other keys are
	 * kept.
	 */
	public void restoreUserInfo()
	{		
		SharedPreferences prefs = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		Map<String, Object> data=new HashMap<String, Object>();
		for (String key : prefs.getAll().keySet())
		{		
			data.put(key,prefs.getString(key, ""));
		}	
		userProps.putAll(data);
	}
	
	/**
	 * Merges the saved entries into globalParams as strings, so a Number saved by saveGParamMap
	 * comes back as its decimal text.
	 */
	public void restoreGParamMap()
	{		
		SharedPreferences prefs = getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
		Map<String, Object> data=new HashMap<String, Object>();
		for (String key : prefs.getAll().keySet())
		{		
			data.put(key,prefs.getString(key, null));
		}	
		globalParams.putAll(data);
	}
	
	/**
	 * Clears the GPARAM_DATA file only; the in-memory map is left as it is.
	 */
	public void clearSaveGParamMap()
	{
		SharedPreferences prefs = getSharedPreferences("GPARAM_DATA", Context.MODE_PRIVATE);
		prefs.edit().clear().commit(); 
	}
	
	/**
	 * Skipped once appExited is set or no instance is found, so nothing is written after an exit.
	 */
	public void saveAppInfo()
	{		
		if(UserApp.isAppExited()) return;
		saveUserInfo();
		saveGParamMap();
		LogD("保存应用信息了");	
	}
	
	/**
	 * Guarded by isRestored, so repeated calls do not merge the saved data over newer in-memory
	 * values.
	 */
	public void restoreAppInfo()
	{
		if(isRestored==false){
			restoreUserInfo();
			restoreGParamMap();
			isRestored=true;
			LogD("还原应用信息了");	
		} 
	}
	
	/**
	 * Clears only the saved global params; saved user info stays on disk.
	 */
	public void clearSaveAppInfo()
	{
		clearSaveGParamMap();
	}
	
	/**
	 * Shows the online-config hint, or the built-in findpwd_hint string when the config value is
	 * empty.
	 */
	public void findPassword(Context act) 
	{
		String temp = BaseActivityHelper.getOnlineConfigParams(act, UserApp.FINDPWD_HINT_PARAM);
		if (temp == null || temp.length() == 0) {
			temp = act.getString(R.string.findpwd_hint);
		}
		showMessage(act, "提示", temp);

	}
	
	public boolean isRestored(){return isRestored;}
	public boolean isGameApp() {
		return isGameApp;
	}
	
	/**
	 * Manufacturer, product, brand and model joined by commas.
	 */
	public static String  getMode()
	{
		String result = String.format(Locale.ENGLISH,"%s,%s,%s,%s",Build.MANUFACTURER,Build.PRODUCT,Build.BRAND,Build.MODEL);
		return result;
	}

	/**
	 * SDK level and release string joined by a comma.
	 */
	public static String getOsVersion() {
		String result = String.format(Locale.ENGLISH,"%s,%s",Build.VERSION.SDK_INT,Build.VERSION.RELEASE);
		return result;
	}
	
	/**
	 * MD5 of the first signing certificate as lowercase hex. Returns an empty string when the
	 * package is not found, and null when the digest fails.
	 */
	public static String getAppSecret(Context ctx){
		String result="";
		String pkgName=getAppPkgName(ctx);
		try {
		PackageInfo info = ctx.getPackageManager().getPackageInfo(pkgName,PackageManager.GET_SIGNATURES);
		result=UserApp.digest(info.signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	/**
	 * Turns each digest byte into two lowercase hex digits, high nibble first, so 16 MD5 bytes
	 * give 32 characters.
	 */
	private static String  digest(byte[] bytes) {
		try {
			 MessageDigest algorithm = MessageDigest.getInstance("MD5");
			 algorithm.update(bytes);
			 byte messageDigest[] = algorithm.digest();
			 String str = "";
			 int count = messageDigest.length;
			 char[] resultCharArray = new char[count * 2];
             int index = 0;
  
             for (int i = 0; i < count; i++) {
                 byte digestByte = messageDigest[i];
                 // The byte is widened to int with its sign, but the & 0xf mask keeps one nibble:
                 // byte -85 (0xAB) gives 'a' here and 'b' on the next line.
                 resultCharArray[index++] = hexDigits[digestByte >>> 4 & 0xf];
                 resultCharArray[index++] = hexDigits[digestByte & 0xf];
             }
  
             str = new String(resultCharArray);
  
			 	
			 return str;
		} catch (Exception e) {
		}
		
		return null;
	}
	/**
	 * Lowercase hex digits indexed by nibble value.
	 */
	private static char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

	/**
	 * Three sources, first hit wins: the APP_PARAM value apptool_log equal to "true"; a channel
	 * name containing "google"; a ProductionApp.txt in the public Downloads folder with a trimmed
	 * line equal to getAppKey(). A missing file or a read error gives false.
	 */
	private static boolean getLogSwitch() {
		String temp=getSharePrefParamValue(curApp(),"apptool_log","");
		if (temp.equals("true")) return true;

		temp=UserApp.getAppChannelStatic();
		if (temp!=null && temp.contains("google")){
			return true;
		}

		File  sdPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File file = new File(sdPath, "ProductionApp.txt");
		if (!file.exists()) return false;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"))) {
			String buffer;
			String key="";
			String curKey="";
			curKey=curApp().getAppKey();
			while((buffer=reader.readLine())!=null){
				key=buffer.trim();
				if(curKey.equals(key)){
					return true;
				}
			}
			reader.close();
		} catch (Exception e) {
			return false;
		}
        return false;
    }

	/**
	 * Creates the cached pool on the first call and returns the same pool afterwards.
	 */
	public ExecutorService getThreadPool()
    {
        if (cachedThreadPool==null) {
			cachedThreadPool = Executors.newCachedThreadPool();
		}
        return cachedThreadPool;
    }

	public static boolean isShowLog(){
		return showLog;
	}

	/**
	 * 获取当前显示的Activity
	 * @return
     */
	public static Activity getTopAct() {
		// Index 0 holds the most recently created activity that has not been destroyed.
		if(activities!=null &&!activities.isEmpty()){
			return activities.get(0);
		}
		return null;
	}

	public static List<Activity> getActivitiesList(){
		return activities;
	}

	

	/**
	 * Registered once from doInitAppInMainProcess. The callbacks keep the started-activity count,
	 * the background flag and the activities list up to date.
	 */
	private void registerActivityLifecycleCallbacks() {
		
		UserApp.this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityStopped");
				count--;
				// Reaching zero means no activity is started: the app is flagged as in the
				// background and both agents are notified.
				if(count==0){
					LogD(TAG,">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
					isBackground=true;
					DBTOnlineTimeAgent.instance().inBackground();
					StatisticHelper.onAppEnterBackground(UserApp.curApp());
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityStarted");
				// Checked before the increment, so only the change from zero to one counts as
				// coming to the foreground. When one activity opens another, the new one starts
				// before the old one stops, so the count goes 1, 2, 1 and no background event
				// fires.
				if(count==0){
					LogD(TAG,">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
					isBackground=false;
					DBTOnlineTimeAgent.instance().inReFront();
					StatisticHelper.onAppEnterForeground(UserApp.curApp());
				}
				count++;
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				LogD(TAG, activity.getClass().getName()+", onActivitySaveInstanceState");
			}

			@Override
			public void onActivityResumed(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityResumed");
			}

			@Override
			public void onActivityPaused(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityPaused");
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				LogD(TAG, activity.getClass().getName()+", onActivityDestroyed");
				if (activities!=null) activities.remove(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				LogD(TAG, activity.getClass().getName()+", onActivityCreated");
				// Inserting at the front keeps the newest activity at index 0 for getTopAct.
				if (activities!=null) activities.add(0,activity);
			}
		});
	}

	/**
	 * Returns 0 unless the OpenMarketReview constant is true. In that case it returns the online
	 * "inreview" parameter as an int, defaulting to 1.
	 */
	public static int getDesignMode(Context act){
		int result=0;
		if (act==null) act=UserApp.curApp();
		if(ContantReader.getAdsContantValueBool("OpenMarketReview",false)){
			String temp=BaseActivityHelper.getOnlineConfigParams(act,"inreview");
			result=TypeUtil.ObjectToIntDef(temp,1);
		}
		return result;
	}

	public static boolean isAllowShowInter() {
		return mAllowShowInter;
	}

	public static void setAllowShowInter(boolean allowShowInter) {
		mAllowShowInter = allowShowInter;
	}


	/**
	 * Launcher task name mapped to its completion flag, filled by registerLauncherTask and updated
	 * by notifyComplateLauncherTask.
	 */
	private Map<String,Boolean> taskMap=new HashMap<>();
	/**
	 * With no tasks registered, everything counts as complete. Otherwise it stops at the first
	 * task whose flag is null or false and returns false.
	 */
	public boolean checkAllTaskComplate() {
		if (taskMap.size()==0){
			LogD(WelcomeActHelper.TAG,"没有注册启动任务");
			return true;
		}
		//逐一检查
		boolean complate=true;
		Set<Map.Entry<String,Boolean>> set=taskMap.entrySet();
		for (Map.Entry<String,Boolean> it:set) {
			if (it.getValue()==null || !it.getValue()) {
				if (it.getKey()!=null){
					LogD(WelcomeActHelper.TAG,"启动任务未完成(taskName:"+it.getKey()+")");
				}
				complate=false;
				break;
			}
		}
		return complate;
	}

    /**
     * When the task does not run on every start, its saved flag dbt_launcher_task_<name> is
     * loaded. For example, "ad" registered with false is incomplete on the first launch; after
     * notifyComplateLauncherTask it registers as complete on every later launch. Registering the
     * same name again overwrites its flag.
     */
    public void registerLauncherTask(String taskName, boolean eachTimeStart) {
		boolean isComplate=false;
		if (!eachTimeStart){
            isComplate=curApp().getSharePrefParamBooleanValue("dbt_launcher_task_"+taskName,false);
        }
        taskMap.put(taskName,isComplate);
		LogD(WelcomeActHelper.TAG,"注册启动任务(任务名称:"+taskName+",是否每次启动任务:"+eachTimeStart+",是否完成:"+isComplate+")");
	}

	/**
	 * An already completed task is ignored. Otherwise the task is marked complete in memory and,
	 * unless it runs on every start, the flag is saved in APP_PARAM.
	 */
	public void notifyComplateLauncherTask(String taskName, boolean eachTimeStart) {
		Boolean isComplate=taskMap.get(taskName);
		if (isComplate!=null && isComplate) return;
		taskMap.put(taskName,true);
		if (!eachTimeStart){
			curApp().setSharePrefParamBooleanValue("dbt_launcher_task_"+taskName,true);
		}
		LogD(WelcomeActHelper.TAG,"启动任务通知完成(任务名称:"+taskName+",是否每次启动任务:"+eachTimeStart+")");
	}
}
