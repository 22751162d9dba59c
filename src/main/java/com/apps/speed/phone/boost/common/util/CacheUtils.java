package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Asks the system to free the cache space of all installed apps.
 */
public class CacheUtils {

    /**
     * Calls the hidden PackageManager.freeStorageAndNotify by reflection, asking for as much space
     * as possible so every app cache is cleared. Both its forms are tried: (long, observer) on old
     * systems and (volumeUuid, long, observer) on newer ones. Where the method is missing or not
     * permitted nothing happens; errors are only printed.
     */
    public static void clearSystemCache(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            for (Method method : pm.getClass().getMethods()) {
                if (!method.getName().equals("freeStorageAndNotify")) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[0] == long.class) {
                    method.invoke(pm, Long.MAX_VALUE, null);
                    return;
                }
                if (types.length == 3 && types[0] == String.class && types[1] == long.class) {
                    method.invoke(pm, null, Long.MAX_VALUE, null);
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
