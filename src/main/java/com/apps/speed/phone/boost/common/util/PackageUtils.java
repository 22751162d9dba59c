package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Package sets that the junk whitelist starts from.
 */
public class PackageUtils {

    /**
     * Core Android packages whose files must never be cleaned.
     */
    private static final String[] CORE_PACKAGES = {
            "android",
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.providers.settings",
            "com.android.providers.media",
            "com.android.providers.downloads",
            "com.android.providers.contacts",
            "com.android.providers.telephony",
            "com.android.externalstorage",
            "com.android.inputmethod.latin",
            "com.android.launcher",
            "com.android.launcher3",
            "com.android.vending",
            "com.google.android.gms",
            "com.google.android.gsf"};

    /**
     * A new mutable set of the core packages on every call, so callers may add to it.
     */
    public static Set<String> getDefaultIgnoredPackages() {
        return new HashSet<String>(Arrays.asList(CORE_PACKAGES));
    }

    /**
     * The installed packages flagged FLAG_SYSTEM.
     */
    public static Set<String> getSystemWhitelist(Context context) {
        Set<String> packages = new HashSet<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }
}
