// Stand-in for the outside ad SDK's setup/remote-config class. No ads are rebuilt, but its
// settings are real: switches, times, channel and feature configs are stored in
// SharedPreferences and read back. Feature configs ({"mode":N}: 0 off, 1 forced on, 2 the user
// decides) come from the CONFIG_PREFS file, which a run or a test can change; unset means mode 2.
package com.zifs.erdss.external.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdSdkSetup {

    /** File holding the SDK's stored settings (switches, times, channel, service options). */
    public static final String SETTINGS_PREFS = "ad_sdk_settings";
    /** File holding the feature configs, one JSON string per key. */
    public static final String CONFIG_PREFS = "ad_sdk_config";

    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_FIRST_START_TIME = "first_start_time";
    public static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    public static final String KEY_BOOST_CHARGING_ON = "boost_charging_on";
    public static final String KEY_NOTIFICATION_ON = "notification_on";
    public static final String KEY_SHORTCUT_ON = "shortcut_on";
    public static final String KEY_UNLOCK_ON = "unlock_on";
    public static final String KEY_APK_CLEAN_ON = "apk_clean_on";
    public static final String KEY_AD_CACHE_MODE = "ad_cache_mode";
    public static final String KEY_WEATHER_SERVICE_ENABLED = "weather_service_enabled";
    public static final String KEY_SERVICE_INTERVAL_SECONDS = "service_interval_seconds";

    public static final String KEY_BOOST_CHARGING_CONFIG = "boost_charging_config";
    public static final String KEY_SHORTCUT_CONFIG = "shortcut_config";
    public static final String KEY_UNLOCK_CONFIG = "unlock_config";
    public static final String KEY_NOTIFICATION_CONFIG = "notification_config";
    public static final String KEY_APK_CLEAN_CONFIG = "apk_clean_config";
    public static final String KEY_EXTRA_FEATURE_CONFIG = "extra_feature_config";

    /** Returned for a feature config that was never set: the user decides. */
    public static final String DEFAULT_CONFIG = "{\"mode\":2}";

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return settings(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        settings(context).edit().putBoolean(key, value).apply();
    }

    private static String getConfig(Context context, String key) {
        return config(context).getString(key, DEFAULT_CONFIG);
    }

    public static int getChannel(Context context) {
        return settings(context).getInt(KEY_CHANNEL, 0);
    }

    public static long getFirstStartTime(Context context) {
        return settings(context).getLong(KEY_FIRST_START_TIME, 0L);
    }

    public static void setFirstStartTime(Context context, long time) {
        settings(context).edit().putLong(KEY_FIRST_START_TIME, time).apply();
    }

    public static long getFirstLaunchTime(Context context) {
        return settings(context).getLong(KEY_FIRST_LAUNCH_TIME, 0L);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        settings(context).edit().putLong(KEY_FIRST_LAUNCH_TIME, time).apply();
    }

    public static boolean isBoostChargingOn(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGING_ON, false);
    }

    public static void setBoostChargingOn(Context context, boolean on) {
        putBoolean(context, KEY_BOOST_CHARGING_ON, on);
    }

    public static boolean isNotificationOn(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_ON, true);
    }

    public static void setNotificationOn(Context context, boolean on) {
        putBoolean(context, KEY_NOTIFICATION_ON, on);
    }

    public static boolean isShortcutOn(Context context) {
        return getBoolean(context, KEY_SHORTCUT_ON, false);
    }

    public static void setShortcutOn(Context context, boolean on) {
        putBoolean(context, KEY_SHORTCUT_ON, on);
    }

    public static boolean isUnlockOn(Context context) {
        return getBoolean(context, KEY_UNLOCK_ON, false);
    }

    public static void setUnlockOn(Context context, boolean on) {
        putBoolean(context, KEY_UNLOCK_ON, on);
    }

    public static boolean isApkCleanOn(Context context) {
        return getBoolean(context, KEY_APK_CLEAN_ON, false);
    }

    public static void setApkCleanOn(Context context, boolean on) {
        putBoolean(context, KEY_APK_CLEAN_ON, on);
    }

    public static String getBoostChargingConfig(Context context) {
        return getConfig(context, KEY_BOOST_CHARGING_CONFIG);
    }

    public static String getShortcutConfig(Context context) {
        return getConfig(context, KEY_SHORTCUT_CONFIG);
    }

    public static String getUnlockConfig(Context context) {
        return getConfig(context, KEY_UNLOCK_CONFIG);
    }

    public static String getNotificationConfig(Context context) {
        return getConfig(context, KEY_NOTIFICATION_CONFIG);
    }

    public static String getApkCleanConfig(Context context) {
        return getConfig(context, KEY_APK_CLEAN_CONFIG);
    }

    public static String getExtraFeatureConfig(Context context) {
        return getConfig(context, KEY_EXTRA_FEATURE_CONFIG);
    }

    public static int getAdCacheMode(Context context) {
        return settings(context).getInt(KEY_AD_CACHE_MODE, 0);
    }

    public static boolean isWeatherServiceEnabled(Context context) {
        return getBoolean(context, KEY_WEATHER_SERVICE_ENABLED, false);
    }

    /** The stored interval in seconds, or defaultSeconds when none is stored. */
    public static long getServiceIntervalSeconds(Context context, int defaultSeconds) {
        return settings(context).getLong(KEY_SERVICE_INTERVAL_SECONDS, defaultSeconds);
    }
}
