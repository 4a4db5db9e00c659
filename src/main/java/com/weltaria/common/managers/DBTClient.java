/*
 * Keeps a static map from each manager interface to an implementation class name, and a second map
 * of created instances; every public method holds the class lock, so registration and lookup never
 * interleave.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import java.util.HashMap;
import java.util.Map;

/**
 * description ：管理器注册与获取。每个接口注册一个实现类名，第一次获取时创建一个实例并缓存；
 * 实现类不存在时，使用接口名加 "Test" 的默认实现。
 */
@Keep
public class DBTClient {
    private static final String TAG = "DBTClient";
    private static final Map<Class<?>, String> managerNames = new HashMap<Class<?>, String>();
    private static final Map<Class<?>, Object> managers = new HashMap<Class<?>, Object>();

    public static synchronized void registerManager(Class<?> managerClass, String implName) {
        String oldName = managerNames.put(managerClass, implName);
        // A different implementation name drops the cached instance; the same name keeps it.
        if (oldName != null && !oldName.equals(implName)) {
            managers.remove(managerClass);
        }
    }

    /**
     * Lookup order is cached instance, then registered name, then interface name plus "Test"; e.g.
     * FireCrashManager with nothing registered tries
     * com.weltaria.common.managers.FireCrashManagerTest. When both fail nothing is cached, so the
     * next call tries again, and null is returned.
     */
    public static synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = managers.get(managerClass);
        if (manager == null) {
            manager = newManager(managerClass, managerNames.get(managerClass));
            if (manager == null) {
                manager = newManager(managerClass, managerClass.getName() + "Test");
            }
            if (manager != null) {
                managers.put(managerClass, manager);
            }
        }
        return managerClass.cast(manager);
    }

    private static Object newManager(Class<?> managerClass, String className) {
        if (className == null) {
            return null;
        }
        try {
            // A class without a no-argument constructor, one that does not implement managerClass
            // (the cast throws), or one whose constructor throws all end in the catch and give
            // null.
            Object manager = managerClass.cast(Class.forName(className).getDeclaredConstructor().newInstance());
            UserApp.LogD(TAG, managerClass.getSimpleName() + " 使用实现: " + className);
            return manager;
        } catch (Exception e) {
            UserApp.LogD(TAG, managerClass.getSimpleName() + " 没有实现: " + className);
            return null;
        }
    }
}
