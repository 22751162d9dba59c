/*
 * Takes the package name from the broadcast's data URI and walks every group in the activity's
 * junkItems. Each child whose entry carries that package is removed from the full and visible
 * child lists, and its size is subtracted from the group total and from junkBytes. The size text,
 * the posted total and the scan lists are then refreshed once. Entries with a null packageName
 * never match.
 */
package com.apps.speed.phone.boost.inside.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkGroup;
import com.apps.speed.phone.boost.inside.junk.model.JunkStats;

import java.util.Iterator;

/**
 * Drops an uninstalled package's items from the junk screen's groups and updates the size text.
 */
public class PackageRemovedReceiver extends BroadcastReceiver {
    private final PbJunkCleanActivity activity;

    public PackageRemovedReceiver(PbJunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package broadcast, the scheme-specific part of the data URI is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        for (BaseJunk junk : activity.junkItems) {
            JunkGroup group = (JunkGroup) junk;
            JunkStats stats = (JunkStats) group.getData();
            // Removal goes through the iterator so the walk over the full child list can go on.
            for (Iterator<BaseJunk> it = group.getAllChildren().iterator(); it.hasNext(); ) {
                BaseJunk child = it.next();
                JunkEntry entry = (JunkEntry) child.getData();
                if (packageName.equals(entry.packageName)) {
                    it.remove();
                    group.getVisibleChildren().remove(child);
                    // An entry of 3 MB lowers both the group total and the screen total by 3 MB,
                    // keeping the two in step.
                    stats.totalSize -= entry.size;
                    activity.junkBytes -= entry.size;
                }
            }
        }
        activity.updateSizeText();
        PbJunkCleanActivity.postJunkSize(activity.junkBytes);
        JCScanFragment.postScanEvent();
    }
}
