package com.apps.speed.phone.boost.common.util;

import android.content.Context;

/**
 * The boost counter and its switch, kept in their own preference file.
 */
public class BoostPrefUtil {
    private static final String FILE = "boost_pref";
    private static final String KEY_ENABLED = "boost_count_enabled";
    private static final String KEY_COUNT = "boost_count";

    /**
     * Whether boosts are counted; true until a false flag is stored.
     */
    public static boolean isEnabled(Context context) {
        return (Boolean) AppUtils.getPreference(context, FILE, KEY_ENABLED, Boolean.class, true);
    }

    /**
     * The number of finished boosts, 0 before the first.
     */
    public static int getBoostCount(Context context) {
        return (Integer) AppUtils.getPreference(context, FILE, KEY_COUNT, Integer.class, 0);
    }

    public static void setBoostCount(Context context, int count) {
        AppUtils.putPreference(context, FILE, KEY_COUNT, count);
    }
}
