package com.elbebex.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.elbebex.push.PushAssistActivity;
import com.elbebex.push.connect.InnerConnector;
import com.elbebex.push.util.DebugLog;
import com.elbebex.push.util.PushDexUtils;
import com.elbebex.push.util.PushLogger;
import com.elbebex.push.util.PushUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class PushService extends Service {
    private Object pushImpl;
    private DexClassLoader dexClassLoader;
    boolean pushStarted;
    boolean loadAttempted = false;
    private static Context appContext;
    private BroadcastReceiver screenReceiver;
    private String lastIkpo;

    public static class PushInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            DebugLog.log(PushInnerService.class.getName() + " init…");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    this.startForeground(-19871201, new Notification());
                } catch (Throwable throwable) {
                    PushLogger.error("InnerService set service for push exception:" + throwable);
                }
                Thread thread = new Thread(new ForegroundStopTask(this));
                thread.start();
            }
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            DebugLog.log(PushInnerService.class.getName() + " destroy…");
            super.onDestroy();
        }
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        super.onCreate();
        DebugLog.log("PushService onCreate……");
        // 尝试提升进程优先级
        PushLogger.info("try to increase patch process priority");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Notification notif = new Notification();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    startForeground(-19871201, notif);
                } else {
                    boolean serviceRegisted = PushUtils.isServiceRegistered(
                            appContext,
                            PushInnerService.class.getName());
                    if (!serviceRegisted) {
                        DebugLog.log("PushInnerService class not registed!");
                    } else {
                        startForeground(-19871201, notif);
                        //启动InnerService去除通知
                        Intent innerIntent = new Intent(this, PushInnerService.class);
                        startService(innerIntent);
                    }
                }
            } catch (Throwable e) {
                PushLogger.error("try to increase patch process priority error:" + e);
            }
        }
        boolean assistActivityExist = PushUtils
                .isActivityRegistered(getApplicationContext(), PushAssistActivity.class.getName());
        if (assistActivityExist) {
            if (screenReceiver == null) {
                screenReceiver = new ScreenOffReceiver(this);
            } else {
                try {
                    unregisterReceiver(screenReceiver);
                } catch (Exception e) {
                }
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            PushUtils.registerReceiverSafely(this, screenReceiver, filter);
        }
        ClassLoader curCls = getClassLoader();
        String appDir = PushDexUtils.getOptimizedDir(appContext);
        File appDirFile = new File(appDir);
        if (!appDirFile.exists() || !appDirFile.isDirectory()) {
            appDirFile.mkdirs();
        }
        if (PushDexUtils.hasUpdatedDex(appContext)) {
            File curDexjar = PushDexUtils.getUpdatedDexFile(appContext);
            if (curDexjar.exists() && curDexjar.isFile()) {
                long curDexJarSize = curDexjar.length();
                if (curDexJarSize > 0) {
                    dexClassLoader = new DexClassLoader(curDexjar.getAbsolutePath(), appDir, null,
                            curCls);
                    pushImpl = loadPushImpl();
                }
            }
        }
        if (pushImpl == null) {
            loadDex(appDir, curCls);
        }
        if (!invokeOnPushCreate()) {
            if (!loadAttempted) {
                loadDex(appDir, curCls);
                invokeOnPushCreate();
            }
        }

        InnerConnector.addListener(new PushReadyListener(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pushStarted = invokeOnPushStart(intent, flags, startId);

        if (!pushStarted) {
            // keep the push option for a later restart
            if (intent != null) {
                String startType = intent.getStringExtra("PUSH_START_TYPE");
                boolean startTypeStart = "PUSH_START_TYPE_START".equals(startType);

                if (startTypeStart) {
                    String ikpo = intent.getStringExtra("ikpo");
                    if (!TextUtils.isEmpty(ikpo)) {
                        lastIkpo = ikpo;
                    }
                }
            }
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            Method method = pushImpl.getClass().getMethod("dispatchEvent", int.class);
            method.invoke(pushImpl, 8888);
        } catch (Throwable e) {
            PushLogger.logException(e);
        }
        DebugLog.log("Push Service onDestroy");
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private Object loadPushImpl() {
        Object pushImpl = null;
        try {
            Class<?> managerClass = dexClassLoader
                    .loadClass("com.elbebex.pushdynamic.manager.PushManager");
            Method getInstanceMethod = managerClass.getMethod("getInstance");
            pushImpl = getInstanceMethod.invoke(null, new Object[0]);
        } catch (Throwable e) {
            PushLogger.logException(e);
        }
        return pushImpl;
    }

    private void loadDex(String appDir, ClassLoader curCls) {
        try {
            File dexJar = PushDexUtils.getDefaultDexFile(appContext);
            if (!dexJar.exists() || !dexJar.isFile() || dexJar.length() <= 0) {
                PushDexUtils.prepareDexDir(appContext);
                PushDexUtils.extractDex(appContext, dexJar);
            }
            if (dexJar.exists() && dexJar.isFile()) {
                final long curDexJarSize = dexJar.length();
                if (curDexJarSize > 0) {
                    dexClassLoader = new DexClassLoader(dexJar.getAbsolutePath(), appDir, null,
                            curCls);
                    pushImpl = loadPushImpl();
                }
            }
        } catch (Throwable e) {
            PushLogger.logException(e);
        }
        loadAttempted = true;
    }

    private boolean invokeOnPushCreate() {
        try {
            if (pushImpl != null) {
                Method method = pushImpl.getClass().getMethod("onPushCreate", Service.class);
                method.invoke(pushImpl, this);
                return true;
            }
        } catch (Throwable e) {
            PushLogger.logException(e);
        }
        return false;
    }

    private boolean invokeOnPushStart(Intent intent, int flags, int startId) {
        try {
            Method method = pushImpl.getClass().getMethod("onPushStart", Intent.class, int.class,
                    int.class);
            Object result = method.invoke(pushImpl, intent, flags, startId);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Throwable e) {
            PushLogger.logException(e);
        }
        return false;
    }

    public void callback(int event, String msg) {
        if (event == 8888) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (event == 9999) {
            restartPushService();
        } else {
            DebugLog.log(event + ": " + msg);
        }
    }

    /**
     * Restart PushService, just start SubPushService, and kill self.
     */
    final void restartPushService() {
        DebugLog.log("PushService.restartPushService");
        Intent restart = new Intent(this, SubPushService.class);
        restart.putExtra("EVENT", 9999);
        restart.putExtra("ikpo", this.lastIkpo);
        startService(restart);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Context getAppContext() {
        return appContext;
    }

}
