package com.elbebex.sdk.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.zennora.openapi.common.log.WkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AppUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Calculates the equivalent physical pixels for a given dp value.
     *
     * @param context
     * @param dp
     * @return int
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        WkLog.d("scale = " + scale);
        return (int) (dp * scale + 0.5f);
    }

    public static Object invokeMethod(Object object, String methodName, Object... params) {
        Class clazz = object.getClass();
        if (params.length != 0) {
            Class[] classParams = new Class[params.length];
            for (int index = 0; index < params.length; index++) {
                if (params[index] instanceof Boolean) {
                    classParams[index] = boolean.class;
                } else if (params[index] instanceof Integer) {
                    classParams[index] = int.class;
                } else if (params[index] instanceof Long) {
                    classParams[index] = long.class;
                } else if (params[index] instanceof Context) {
                    classParams[index] = Context.class;
                } else {
                    classParams[index] = params[index].getClass();
                }
            }
            try {
                Method method = clazz.getMethod(methodName, classParams);
                return method.invoke(object, params);
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException | SecurityException | NoSuchMethodException e) {

            }
        } else {
            try {
                Method method = clazz.getMethod(methodName);
                return method.invoke(object);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | SecurityException | NoSuchMethodException e) {
            }
        }

        return null;
    }

    /**
     * Starts the activity, logging the error instead of throwing when it cannot be started.
     *
     * @param context
     * @param intent
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WkLog.e(e.getMessage());
        } catch (SecurityException e) {
            WkLog.e(e.getMessage());
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private static Bundle getMetaData(Context context, String packageName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            WkLog.e(e);
        }
        return null;
    }

    public static Bundle getAppMetaData(Context context) {
        return getMetaData(context, context.getPackageName());
    }
}
