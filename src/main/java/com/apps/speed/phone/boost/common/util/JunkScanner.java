package com.apps.speed.phone.boost.common.util;

import com.apps.speed.phone.boost.common.PbCleanerLocalService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Knows the storage roots and the per-app folders on them (Android/data/&lt;x&gt; and
 * Android/obb/&lt;x&gt;) that the junk scan starts from. There is one shared instance: the last one
 * constructed (the service's AppInitializer makes it and loads it), or a fresh one if none was made
 * yet. All its lists are read and replaced under getLock(), which JunkCleaner also holds while it
 * builds a scan task from them.
 */
public class JunkScanner {
    private static final Object LOCK = new Object();
    private static JunkScanner instance;

    private List<String> storageRoots = new ArrayList<String>();
    private List<String> dataDirs = new ArrayList<String>();
    private Map<String, List<String>> appDirs = new TreeMap<String, List<String>>();

    /**
     * The new scanner becomes the shared one that getInstance returns.
     */
    public JunkScanner() {
        synchronized (LOCK) {
            instance = this;
        }
    }

    public static JunkScanner getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new JunkScanner();
            }
            return instance;
        }
    }

    /**
     * The lock that guards every scanner's lists; JunkCleaner holds it while it starts a scan.
     */
    public static Object getLock() {
        return LOCK;
    }

    /**
     * Reads the storage roots of the service's context and lists the per-app folders on them.
     */
    public void load(PbCleanerLocalService service) {
        List<String> roots = new AppInfoLoader(service).getStoragePaths();
        synchronized (LOCK) {
            this.storageRoots = roots;
            listAppFolders();
        }
    }

    /**
     * Absolute paths of the storage roots found by load, primary first.
     */
    public List<String> getStorageRoots() {
        synchronized (LOCK) {
            return new ArrayList<String>(storageRoots);
        }
    }

    /**
     * Per-app folders by folder name (the package they belong to): every Android/data/&lt;x&gt; and
     * Android/obb/&lt;x&gt; folder on every root, as absolute paths. The folders are listed again on
     * each call, so a scan started long after load still sees folders made since.
     */
    public Map<String, List<String>> getAppDirs() {
        synchronized (LOCK) {
            listAppFolders();
            Map<String, List<String>> copy = new TreeMap<String, List<String>>();
            for (Map.Entry<String, List<String>> entry : appDirs.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
            }
            return copy;
        }
    }

    /**
     * Absolute paths of the Android/data/&lt;x&gt; folders on every root, where apps keep their cache
     * folders. Listed again on each call like getAppDirs.
     */
    public List<String> getDataDirs() {
        synchronized (LOCK) {
            listAppFolders();
            return new ArrayList<String>(dataDirs);
        }
    }

    /**
     * Replaces dataDirs and appDirs with what is on the storage roots now. Callers hold LOCK.
     */
    private void listAppFolders() {
        List<String> data = new ArrayList<String>();
        Map<String, List<String>> apps = new TreeMap<String, List<String>>();
        for (String root : storageRoots) {
            for (String area : new String[]{"Android/data", "Android/obb"}) {
                File[] folders = new File(root, area).listFiles();
                if (folders == null) {
                    continue;
                }
                List<File> sorted = new ArrayList<File>();
                Collections.addAll(sorted, folders);
                Collections.sort(sorted);
                for (File folder : sorted) {
                    if (!folder.isDirectory()) {
                        continue;
                    }
                    String path = folder.getAbsolutePath();
                    if (area.equals("Android/data")) {
                        data.add(path);
                    }
                    List<String> owned = apps.get(folder.getName());
                    if (owned == null) {
                        owned = new ArrayList<String>();
                        apps.put(folder.getName(), owned);
                    }
                    owned.add(path);
                }
            }
        }
        this.dataDirs = data;
        this.appDirs = apps;
    }
}
