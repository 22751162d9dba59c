/*
 * Gathers static helpers that read and write SharedPreferences, look up package facts through
 * PackageManager, build store URIs and add or take away the home-screen shortcut. Typed settings
 * go through getPreference and putPreference, which choose the SharedPreferences accessor by
 * class; getBoolean and BoostPrefUtil are built on them. The last junk clean time is kept apart,
 * as text in PbApplication's own preferences, so saveLastCleanTime and getLastCleanTime are meant
 * to be used together. createShortcut and removeShortcut share SHORTCUT_ID and the same
 * PbShortCutActivity intent, which is how the removal finds the shortcut that was added.
 */
package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.model.WhitelistPackages;
import com.apps.speed.phone.boost.main.PbApplication;
import com.apps.speed.phone.boost.main.PbShortCutActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: stored settings, app facts, links and the home-screen shortcut.
 */
public class AppUtils {

    /**
     * The preference file that getBoolean reads.
     */
    public static final String CONFIG = "config";

    /**
     * The one shortcut id used on API 26 and later; createShortcut enables and pins it, and
     * removeShortcut disables the same id.
     */
    private static final String SHORTCUT_ID = "quick_clean";

    /**
     * Looks up this app's own package; the catch turns a failed lookup into "".
     */
    public static String getVersionName() {
        Context context = PbApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The cast unboxes whatever getPreference returns, and if the key was stored with another
        // type, SharedPreferences.getBoolean throws ClassCastException.
        return (Boolean) getPreference(context, CONFIG, key, Boolean.class, defaultValue);
    }

    /**
     * Reads key from the named preference file as the given type (String, Integer, Long or
     * Boolean); a missing key gives defaultValue.
     */
    public static Object getPreference(Context context, String file, String key, Class type, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // Checking contains first lets any object, null included, be the default; the 0, false and
        // null passed below are never used because the key exists by then.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (type == Integer.class) {
            return prefs.getInt(key, 0);
        } else if (type == Long.class) {
            return prefs.getLong(key, 0L);
        } else if (type == Boolean.class) {
            return prefs.getBoolean(key, false);
        }
        // Every other requested type, String included, is read as a String.
        return prefs.getString(key, null);
    }

    /**
     * Chooses the typed putter from the runtime class of value; anything else, for example a
     * Float, is stored as its toString, so getPreference can read it back only as a String.
     */
    public static void putPreference(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously, so the value is on disk before this method returns, and it
        // blocks the calling thread.
        editor.commit();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getTodayString() {
        // Locale.US keeps the digits ASCII whatever the device language, and a new formatter on
        // each call avoids sharing a SimpleDateFormat between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static Uri getMarketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

    public static Uri getPrivacyPolicyUri(Context context) {
        return Uri.parse("https://policy.example/privacy.html");
    }

    /**
     * Puts a shortcut that opens PbShortCutActivity on the home screen: enabled again (removeShortcut
     * disables it) and pinned through ShortcutManager from API 26, by the launcher's install
     * broadcast before.
     */
    public static void createShortcut(Context context) {
        Intent open = new Intent(context, PbShortCutActivity.class).setAction(Intent.ACTION_MAIN);
        String name = context.getString(R.string.app_name);
        // ShortcutManager and pinning exist only from API 26, so older systems get the launcher
        // broadcast instead.
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID).setShortLabel(name)
                    .setIcon(Icon.createWithResource(context, R.drawable.quickicon)).setIntent(open).build();
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            manager.enableShortcuts(Collections.singletonList(SHORTCUT_ID));
            // With a null callback this only asks the launcher; the user may decline, and this
            // code never learns the outcome.
            manager.requestPinShortcut(info, null);
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.quickicon));
            // Launchers that honour this extra do not add a second icon when one with the same
            // name and intent is already there.
            install.putExtra("duplicate", false);
            context.sendBroadcast(install);
        }
    }

    /**
     * Takes the shortcut away: disabled through ShortcutManager from API 26, which cannot unpin
     * it, by the launcher's uninstall broadcast before.
     */
    public static void removeShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(ShortcutManager.class).disableShortcuts(Collections.singletonList(SHORTCUT_ID));
        } else {
            Intent uninstall = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            // The uninstall broadcast carries the same name and the same intent as the install
            // one, because launchers match the shortcut by them.
            uninstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
            uninstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    new Intent(context, PbShortCutActivity.class).setAction(Intent.ACTION_MAIN));
            context.sendBroadcast(uninstall);
        }
    }

    /**
     * Screen tracking needs Google Play services on the device.
     */
    public static boolean isTrackingAvailable() {
        try {
            // Only the presence of the package is tested; any exception counts as unavailable.
            PbApplication.getAppContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stored as the text JunkCleaner reads for its three-day reminder.
     */
    public static void saveLastCleanTime(Context context, long time) {
        ((PbApplication) context.getApplicationContext()).getPreferences().edit()
                .putString("last_junkclean_date", String.valueOf(time)).commit();
    }

    /**
     * 0 when no clean has been stored.
     */
    public static long getLastCleanTime(Context context) {
        // Parses the text that saveLastCleanTime stored; a stored value that is not a number
        // throws NumberFormatException.
        return Long.parseLong(((PbApplication) context.getApplicationContext()).getPreferences()
                .getString("last_junkclean_date", "0"));
    }

    /**
     * The package's label, or "" when it is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException, and the broad catch turns that
            // failure and any other into "".
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isIgnoredPackage(String packageName) {
        // Same test as AppInfoLoader.isWhitelisted, against the WhitelistPackages set.
        return WhitelistPackages.getPackageWhitelist().contains(packageName);
    }
}
