package com.apps.speed.phone.boost.inside.junk.whitelist;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.model.IntHolder;
import com.apps.speed.phone.boost.common.model.JunkItemHolder;
import com.apps.speed.phone.boost.common.model.LabelHolder;
import com.apps.speed.phone.boost.common.util.SizeUtils;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkScanFinishedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One junk scan on its own thread. It reports the four file categories in turn, each found item as
 * a JunkItemHolder and the end of each category as an IntHolder:
 * <ul>
 * <li>type 1, ended by IntHolder(2): the non-empty Android/data/&lt;package&gt;/cache folder of an
 * installed package;</li>
 * <li>type 3, ended by IntHolder(3): an .apk file whose package is installed at its versionCode or
 * newer;</li>
 * <li>type 5, ended by IntHolder(4): an Android/data/&lt;x&gt; or Android/obb/&lt;x&gt; folder of a
 * package that is not installed;</li>
 * <li>type 8, ended by IntHolder(5): an ad or temp folder directly under a storage root.</li>
 * </ul>
 * A JunkScanFinishedEvent follows the last category. After cancel the walk stops, but every
 * category still posts its IntHolder and the finished event still follows.
 */
public final class JunkScanTask {
    /**
     * Progress labels are posted at most this often, so a large walk does not flood the screen.
     */
    private static final long PROGRESS_INTERVAL = 50L;

    private final PbCleanerLocalService service;
    private final PackageManager packageManager;
    private final List<String> adFolders;
    private final List<String> storageRoots;
    private final Set<String> pendingSet;
    private final Set<String> packageSet;
    private final Map<String, String> packageLabels;
    private final Map<String, List<String>> appDirs;
    private final List<String> dataDirs;
    private final Set<String> ignoredPackages = new HashSet<String>();
    private volatile boolean cancelled;
    private long lastProgress;

    /**
     * @param adFolders     ad and temp folder names relative to a storage root
     * @param storageRoots  absolute storage roots (JunkScanner.getStorageRoots)
     * @param pendingSet    package names or paths to leave out
     * @param packageSet    whitelisted package names or paths to leave out
     * @param packageLabels installed package names mapped to their labels
     * @param appDirs       per-app folders by folder name (JunkScanner.getAppDirs)
     * @param dataDirs      the Android/data/&lt;x&gt; folders (JunkScanner.getDataDirs)
     */
    public JunkScanTask(PbCleanerLocalService service, List<String> adFolders, List<String> storageRoots,
                        Set<String> pendingSet, Set<String> packageSet, Map<String, String> packageLabels,
                        Map<String, List<String>> appDirs, List<String> dataDirs) {
        this.service = service;
        this.packageManager = service.getPackageManager();
        this.adFolders = new ArrayList<String>(adFolders);
        this.storageRoots = new ArrayList<String>(storageRoots);
        this.pendingSet = new HashSet<String>(pendingSet);
        this.packageSet = new HashSet<String>(packageSet);
        this.packageLabels = packageLabels;
        this.appDirs = appDirs;
        this.dataDirs = new ArrayList<String>(dataDirs);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }, "JunkScanTask").start();
    }

    /**
     * Stops the walk; the task still ends every category and posts the finished event.
     */
    public void cancel() {
        this.cancelled = true;
    }

    private void scan() {
        ignoredPackages.addAll(JunkWhitelistManager.getInstance(service).getIgnoredPackages());
        scanCaches();
        EventBus.getDefault().post(new IntHolder(2));
        scanApks();
        EventBus.getDefault().post(new IntHolder(3));
        scanResiduals();
        EventBus.getDefault().post(new IntHolder(4));
        scanAdFolders();
        EventBus.getDefault().post(new IntHolder(5));
        EventBus.getDefault().post(new JunkScanFinishedEvent());
    }

    /**
     * Type 1: the cache folder of each installed package's Android/data folder. Empty cache
     * folders hold nothing to clean and are left out.
     */
    private void scanCaches() {
        for (String dataDir : dataDirs) {
            if (cancelled) {
                return;
            }
            progress(dataDir);
            String packageName = new File(dataDir).getName();
            File cache = new File(dataDir, "cache");
            if (!cache.isDirectory() || getInstalled(packageName) == null
                    || isSkipped(packageName, cache.getAbsolutePath())) {
                continue;
            }
            long size = SizeUtils.sizeOf(cache);
            if (size == 0) {
                continue;
            }
            String label = packageLabels.get(packageName);
            if (label == null) {
                label = packageName;
            }
            post(newEntry(1, cache, size, packageName, false, label));
        }
    }

    /**
     * Type 3: walks every storage root for .apk files of packages installed at the same versionCode
     * or a newer one.
     */
    private void scanApks() {
        Deque<File> pending = new ArrayDeque<File>();
        for (String root : storageRoots) {
            pending.add(new File(root));
        }
        while (!pending.isEmpty()) {
            if (cancelled) {
                return;
            }
            File dir = pending.removeFirst();
            progress(dir.getAbsolutePath());
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (cancelled) {
                    return;
                }
                if (child.isDirectory()) {
                    pending.add(child);
                } else if (child.getName().toLowerCase().endsWith(".apk")) {
                    checkApk(child);
                }
            }
        }
    }

    private void checkApk(File apk) {
        PackageInfo archive = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (archive == null || archive.packageName == null) {
            return;
        }
        PackageInfo installed = getInstalled(archive.packageName);
        if (installed == null || installed.versionCode < archive.versionCode
                || isSkipped(archive.packageName, apk.getAbsolutePath())) {
            return;
        }
        JunkEntry entry = newEntry(3, apk, apk.length(), archive.packageName, true, apk.getName());
        entry.version = archive.versionCode;
        post(entry);
    }

    /**
     * Type 5: the per-app folders whose package is not installed; each folder is its own item,
     * named by the folder.
     */
    private void scanResiduals() {
        for (Map.Entry<String, List<String>> app : appDirs.entrySet()) {
            if (cancelled) {
                return;
            }
            String packageName = app.getKey();
            if (getInstalled(packageName) != null) {
                continue;
            }
            for (String path : app.getValue()) {
                if (cancelled) {
                    return;
                }
                progress(path);
                File folder = new File(path);
                if (!folder.exists() || isSkipped(packageName, path)) {
                    continue;
                }
                post(newEntry(5, folder, SizeUtils.sizeOf(folder), packageName, false, packageName));
            }
        }
    }

    /**
     * Type 8: each ad or temp folder name that exists directly under a storage root. The absolute
     * path is the display name, so the same name on two roots stays two items.
     */
    private void scanAdFolders() {
        for (String root : storageRoots) {
            for (String name : adFolders) {
                if (cancelled) {
                    return;
                }
                File folder = new File(root, name);
                progress(folder.getAbsolutePath());
                if (!folder.exists() || isSkipped(null, folder.getAbsolutePath())) {
                    continue;
                }
                post(newEntry(8, folder, SizeUtils.sizeOf(folder), null, false, folder.getAbsolutePath()));
            }
        }
    }

    /**
     * One found item; path, absPath and folderPath all hold the absolute path, which JunkCleaner
     * deletes.
     */
    private static JunkEntry newEntry(int type, File file, long size, String packageName, boolean apk,
                                      String displayName) {
        String path = file.getAbsolutePath();
        JunkEntry entry = new JunkEntry(type, null, size, packageName, 0, apk, path, displayName, path, null);
        entry.folderPath = path;
        return entry;
    }

    private static void post(JunkEntry entry) {
        EventBus.getDefault().post(new JunkItemHolder(entry));
    }

    private void progress(String path) {
        long now = System.currentTimeMillis();
        if (now - lastProgress >= PROGRESS_INTERVAL) {
            lastProgress = now;
            EventBus.getDefault().post(new LabelHolder(path));
        }
    }

    /**
     * The installed package's info, or null when it is not installed.
     */
    private PackageInfo getInstalled(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True for an ignored, pending or whitelisted package, and a pending or whitelisted path.
     */
    private boolean isSkipped(String packageName, String path) {
        if (packageName != null && (ignoredPackages.contains(packageName) || pendingSet.contains(packageName)
                || packageSet.contains(packageName))) {
            return true;
        }
        return pendingSet.contains(path) || packageSet.contains(path);
    }
}
