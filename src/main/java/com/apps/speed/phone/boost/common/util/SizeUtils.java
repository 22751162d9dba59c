/*
 * Works out byte sizes of files and folder trees and turns byte counts into display text.
 * getCleanableSize walks the application's package cache map and adds sizeOf for each item's path.
 * sizeOf recurses through listFiles and counts only regular files, so the quick-clean figure is
 * the sum of every file under every listed path.
 */
package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.text.format.Formatter;

import com.apps.speed.phone.boost.main.PbApplication;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SizeUtils {

    /**
     * What a quick clean would free: the known cache folders of installed apps (the
     * application's packageCaches, this app's own external cache among them), in bytes.
     */
    public static long getCleanableSize(Context context) {
        long size = 0;
        // A null map means no caches are known yet, and the result stays 0.
        Map<String, List<CacheItem>> caches = ((PbApplication) context.getApplicationContext()).getPackageCaches();
        if (caches != null) {
            for (List<CacheItem> items : caches.values()) {
                for (CacheItem item : items) {
                    size += sizeOf(new File(item.path));
                }
            }
        }
        return size;
    }

    public static String formatSize(long size, Context context) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Null gives 0, and so does any path that listFiles cannot list and that is not a regular
     * file, such as a missing path; a folder holding files of 10 and 20 bytes plus a subfolder
     * with a 5-byte file gives 35.
     */
    public static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
