/*
 * Holds one installed package's display data: label, icon, byte size, system/user and
 * external-storage flags, package name, version name and uid. The package scan fills it in, and
 * the list adapter reads it.
 */
package com.apps.speed.phone.boost.appmanager;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String label;
    /**
     * Stays 0 until the size-stats callback writes it, so a row bound before then shows "0 B".
     */
    private long size = 0;
    private Drawable icon;
    private boolean onSdCard;
    private boolean user;
    private String packageName;
    private String versionName;
    private int uid;

    public AppInfo() {
    }

    /**
     * Synchronized on this instance, the same monitor the scan's size callback locks with
     * synchronized (appInfo) when it writes the size from another thread.
     */
    public synchronized long getSize() {
        return size;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnSdCard(boolean onSdCard) {
        this.onSdCard = onSdCard;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserApp(boolean isUser) {
        this.user = isUser;
    }

    public String getLabel() {
        return label;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public String getPackageName() {
        return packageName;
    }

    public boolean isOnSdCard() {
        return onSdCard;
    }


}
