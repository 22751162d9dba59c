/*
 * Mutable record for one running process or app: identity (package, process name, pid, label),
 * memory and size figures, status flags and a score. Fields are written directly or through final
 * setters. copy() and clone() both produce a shallow duplicate via Object.clone, so the extras map
 * and other references are shared between the original and the copy.
 */
package com.apps.speed.phone.boost.common.bean;

import java.io.Serializable;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable {
    /**
     * Starts as the empty string rather than null, so getNote() returns a non-null value until
     * setNote(null) is called.
     */
    public String note = "";

    public boolean selected = false;
    boolean system = false;
    boolean hidden = false;
    public boolean locked = false;

    public boolean killable = false;

    public String reason = null;

    public int score = 0;

    public Map extras = null;

    public int category = 0;

    /**
     * The package of the row; the boost screen keeps its size text in packageName.
     */
    public String appPackage;
    String packageName;
    public String processName;
    public int pid = 0;
    /**
     * Raw memory readings kept as text, defaulting to "0"; nothing in this class parses them into
     * the long memory fields below.
     */
    String rawRss = "0";
    String rawPss = "0";
    String rawUss = "0";
    public int memory = 0;
    long cacheSize = 0;
    long dataSize = 0;
    boolean foreground = false;
    int oomAdj = 0;
    /**
     * Private, so other classes reach it only through getImportance and setImportance.
     */
    private int importance = 0;
    long timestamp = 0;
    private float cpuUsage = 0;
    long size = 0;
    long totalMemory = 0;
    long availMemory = 0;
    boolean inWhitelist = false;
    public String label = "";
    boolean clean = false;

    boolean needsScan = false;
    boolean isRoot = false;
    boolean isTop = false;

    public long memoryPss = 0;
    public long memoryRss = 0;
    public long memoryUss = 0;

    public long cpuTime = 0;
    public long bytesIn = 0;
    public long bytesOut = 0;
    public long threads = 0;
    public long startCount = 0;
    public long lastActive = 0;
    public int priority = 0;
    public boolean isService = false;
    public String description = "";
    public int level = 0;

    // Shallow copy; returns null if cloning fails
    public final RunningProcessBean copy() {
        RunningProcessBean app = null;
        try {
            // Object.clone copies each field value into a new instance without running
            // constructors or initializers. The catch is required by its signature, but it is not
            // reached for instances of this class, which implements Cloneable.
            app = (RunningProcessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return app;
    }

    public final void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final void setImportance(int importance) {
        this.importance = importance;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getMemory() {
        return memory;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final long getSize() {
        return size;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getProcessName() {
        return processName;
    }

    public final String getNote() {
        return note;
    }

    public final int getImportance() {
        return this.importance;
    }
}
