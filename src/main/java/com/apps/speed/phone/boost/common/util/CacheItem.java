package com.apps.speed.phone.boost.common.util;

/**
 * One known cache folder of an installed package.
 */
public class CacheItem {
    public String packageName;
    public String path;

    public CacheItem(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }
}
