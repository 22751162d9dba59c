/*
 * Keeps the local service's packageLabels map in step with app installs and removals: a removed
 * package's entry is dropped, and an added one is stored with its label from the PackageManager.
 */
package com.apps.speed.phone.boost.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class CleanerPackageReceiver extends BroadcastReceiver {

    public PbCleanerLocalService service;

    public void onReceive(Context context, Intent intent) {
        // Events are skipped until the service is set and ready, so installs or removals during
        // label loading are dropped, not queued.
        if (!(this.service == null || !this.service.ready)) {
            String packageName;
            String[] parts;
            if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                packageName = intent.getDataString();
                // The data string has the form "package:<name>", so "package:com.x" splits to
                // parts[1] = "com.x".
                parts = packageName.split(":");
                this.service.packageLabels.remove(parts[1]);
            }
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                packageName = intent.getDataString();
                parts = packageName.split(":");

                packageName = parts[1];
                PackageManager pm = context.getPackageManager();
                // If the label lookup fails, the package is still stored, with an empty label.
                String label = "";
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                this.service.packageLabels.put(packageName, label);
            }
        }
    }
}
