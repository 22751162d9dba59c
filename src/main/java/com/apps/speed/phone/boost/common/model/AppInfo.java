/*
 * Read-only holder of an app's package name, version code, label and description. Nothing in the
 * class assigns these fields, so the getters return their defaults of null or 0.
 */
package com.apps.speed.phone.boost.common.model;

public class AppInfo {
    private String packageName;
    private int versionCode;
    private String label;
    private String description;

    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;

    public final String getDescription() {
        return description;
    }

    public final String getLabel() {
        return label;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getPackageName() {
        return packageName;
    }
}
