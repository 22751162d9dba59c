package com.apps.speed.phone.boost.common.util;

import android.content.pm.ApplicationInfo;

import com.apps.speed.phone.boost.main.PbApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Start-up work of the application (not the service's inside.junk.whitelist.AppInitializer).
 */
public class AppInitializer {

    /**
     * Fills the application's packageCaches: for every installed package, the
     * Android/data/&lt;package&gt;/cache folders that exist on the storage roots, as CacheItems. Packages
     * without such a folder get no entry.
     */
    public static void init(PbApplication app) {
        Set<String> installed = new HashSet<String>();
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        Map<String, List<CacheItem>> caches = new HashMap<String, List<CacheItem>>();
        for (String root : new AppInfoLoader(app).getStoragePaths()) {
            File[] folders = new File(root, "Android/data").listFiles();
            if (folders == null) {
                continue;
            }
            for (File folder : folders) {
                String packageName = folder.getName();
                File cache = new File(folder, "cache");
                if (!installed.contains(packageName) || !cache.isDirectory()) {
                    continue;
                }
                List<CacheItem> items = caches.get(packageName);
                if (items == null) {
                    items = new ArrayList<CacheItem>();
                    caches.put(packageName, items);
                }
                items.add(new CacheItem(packageName, cache.getAbsolutePath()));
            }
        }
        app.setPackageCaches(caches);
    }
}
