package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.apps.speed.phone.boost.common.model.WhitelistPackages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what the cleaners need to know about installed apps and storage.
 */
public class AppInfoLoader {

    /**
     * Folders, relative to a storage root, where apps and ad libraries leave ads and temp files.
     */
    private static final String[] AD_AND_TEMP_FOLDERS = {
            "ad", ".ad", "ads", ".ads", "adcache", ".adcache", "temp", ".temp", "tmp", ".tmp"};

    private final Context context;

    public AppInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * Whitelisted apps are listed by the boost but never selected for it.
     */
    public boolean isWhitelisted(String packageName) {
        return WhitelistPackages.getPackageWhitelist().contains(packageName);
    }

    /**
     * This app and system apps are never stopped.
     */
    public boolean isProtected(String packageName) {
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return true;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The roots of the shared storage volumes, primary first; each app's external files folder
     * lies under Android/data of its volume.
     */
    public List<String> getStoragePaths() {
        List<String> roots = new ArrayList<String>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            roots.add(primary.getAbsolutePath());
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int end = path.indexOf("/Android/data/");
                if (end > 0 && !roots.contains(path.substring(0, end))) {
                    roots.add(path.substring(0, end));
                }
            }
        }
        return roots;
    }

    /**
     * The ad and temp folder names that the junk scan looks for under each storage root.
     */
    public List<String> getPaths() {
        return new ArrayList<String>(Arrays.asList(AD_AND_TEMP_FOLDERS));
    }

    /**
     * Installed package names mapped to their labels.
     */
    public Map<String, String> loadAppLabels() {
        Map<String, String> labels = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            CharSequence label = info.loadLabel(pm);
            labels.put(info.packageName, label == null ? "" : label.toString());
        }
        return labels;
    }
}
