/*
 * Describes one scanned junk item: type, size, package, paths, display data and selection flags.
 * MergingJunkGroup reads type, kind, absPath, displayName, packageName, extras, grouped and
 * groupKey to decide whether entries merge, and adds to size when they do.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.apps.speed.phone.boost.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 垃圾对象
 */
public class JunkEntry implements Serializable {


    public int level = 1;
    public Drawable icon;
    public Bitmap bitmap;
    /**
     * In MergingJunkGroup.addChild, 1 drops entries with an equal absPath and 5 merges entries
     * with an equal displayName.
     */
    public int type;
    public long size;
    public int priority;
    public String path;
    public String displayName;
    public String packageName;
    public boolean apk;
    /**
     * Copied into child rows' packageName, which then holds a path.
     */
    public String absPath;
    public boolean checked;
    public boolean selected;
    public String groupKey = "";
    /**
     * 1 puts a group at the head of MergingJunkGroup; 4 lets same-named entries pool extras and
     * size.
     */
    public int kind = 0;
    public int count;
    public boolean expandable = false;
    public List childItems;
    public Set keys;
    public Set ids;
    public Set refs;
    /**
     * Read for kind 4 merges, which add the new entry's extras to the existing set.
     */
    public Set extras;
    public Set tags;
    public String note = "";
    public boolean ignored = false;
    /**
     * With a non-empty groupKey, makes addGroup collect paths under one row.
     */
    public boolean grouped = false;
    public List<RunningProcessBean> processes;
    /**
     * Sorts the cache group's rows: 1 and 7 first, then 41, then 0, then the rest.
     */
    public int cacheType = 0;
    public boolean isClipboard = false;
    public String clipboardText;
    public boolean root = false;
    public int version = 0;
    /**
     * Picks which of the path lists below JunkCleaner deletes; 1 is the system cache.
     */
    public int category = 0;
    public List<String> pathsType2;
    public List<String> pathsType4;
    public List<String> pathsType5;
    public List<String> pathsType6;
    public List<String> pathsType7;
    public String folderPath;

    /**
     * Always seeds childItems with one item labelled by path and keyed by absPath, marked as an
     * apk whatever apk says.
     */
    public JunkEntry(int type, Bitmap bitmap, long size, String packageName, int priority, boolean apk, String path,
                      String displayName, String absPath, Bitmap icon) {
        this.type = type;
        this.bitmap = bitmap;
        this.size = size;
        this.packageName = packageName;
        this.priority = priority;
        this.apk = apk;
        this.path = path;
        this.displayName = displayName;
        checked = false;
        this.count = 0;
        this.absPath = absPath;
        this.childItems = new ArrayList();
        JunkChildItem junkChildItem = new JunkChildItem();
        junkChildItem.icon = icon;
        junkChildItem.isApk = true;
        junkChildItem.label = path;
        junkChildItem.packageName = absPath;
        this.childItems.add(junkChildItem);
    }

    /**
     * 判断是否包名一致
     *
     * @param other
     * @return
     */
    public final boolean isSamePackage(JunkEntry other) {
        // Calls equals on this entry's packageName, so that field must be non-null.
        return this.packageName.equals(other.packageName);
    }

    @Override
    public String toString() {
        // Debug text; mName shows packageName and mName2 shows displayName.
        return "o_JunkItem [mName=" + packageName + ", mName2=" + displayName + ", mPath=" + path + ", mAbsPath=" + absPath
                + ", cjType=" + type + ", mSize=" + size + "]";
    }

}
