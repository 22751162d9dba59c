package com.apps.speed.phone.boost.inside.junk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.JunkChildItem;
import com.apps.speed.phone.boost.inside.junk.model.JunkCollection;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkStats;
import com.apps.speed.phone.boost.inside.junk.model.MergingJunkGroup;
import com.apps.speed.phone.boost.inside.junk.model.SimpleJunk;

/**
 * Runs PbJunkCleanActivity's scan messages on the main looper: 1 sets the size (a Long), 2 adds a
 * process list to the memory group, 3/4/8/12/16 add a found item to the cache, APK, residual or ad
 * group, 5 shows a label in the scanning panel, 6 ends the scan and 7 adds a memory or clipboard
 * item. Every found item is added checked, and the size text follows each change.
 */
public class UiHandler extends Handler {
    private static final int CACHE_GROUP = 0;
    private static final int APK_GROUP = 1;
    private static final int RESIDUAL_GROUP = 2;
    private static final int AD_GROUP = 3;
    private static final int MEMORY_GROUP = 4;

    private final PbJunkCleanActivity activity;
    /**
     * Message 6 can arrive twice (the 15 s timeout sends it again), but the scan ends only once.
     */
    private boolean scanFinished;

    public UiHandler(PbJunkCleanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.junkBytes = (Long) msg.obj;
                break;
            case 2:
                JunkEntry processEntry = (JunkEntry) msg.obj;
                if (processEntry.processes != null) {
                    for (RunningProcessBean process : processEntry.processes) {
                        addProcess(process);
                    }
                }
                break;
            case 3:
                addEntry(CACHE_GROUP, (JunkEntry) msg.obj);
                break;
            case 4:
                addEntry(APK_GROUP, (JunkEntry) msg.obj);
                break;
            case 8:
                addResidual((JunkEntry) msg.obj);
                break;
            case 12:
            case 16:
                addEntry(AD_GROUP, (JunkEntry) msg.obj);
                break;
            case 5:
                ((TextView) activity.findViewById(R.id.jc_scan_label)).setText((String) msg.obj);
                return;
            case 6:
                if (!scanFinished) {
                    scanFinished = true;
                    activity.finishScan();
                    // finishScan reorders the cache group, so the lists are told to refresh.
                    JCScanFragment.postScanEvent();
                }
                return;
            case 7:
                addEntry(MEMORY_GROUP, (JunkEntry) msg.obj);
                break;
            default:
                return;
        }
        activity.updateSizeText();
        PbJunkCleanActivity.postJunkSize(activity.junkBytes);
        JCScanFragment.postScanEvent();
    }

    /**
     * A running process becomes a type-4 entry of its package, which JunkCleaner stops on clean.
     */
    private void addProcess(RunningProcessBean process) {
        JunkChildItem item = PbJunkCleanActivity.buildProcessJunk(process);
        JunkEntry entry = new JunkEntry(4, null, item.size, item.packageName, 2, true, "",
                item.label, null, null);
        addEntry(MEMORY_GROUP, entry);
    }

    /**
     * A residual folder is added as a JunkCollection listing its path, so MergingJunkGroup can
     * merge folders of the same name and JunkCleaner deletes every listed path.
     */
    private void addResidual(JunkEntry entry) {
        JunkCollection collection = new JunkCollection();
        collection.setData(entry);
        collection.getItems().add(entry.absPath);
        addJunk(RESIDUAL_GROUP, collection);
    }

    private void addEntry(int groupIndex, JunkEntry entry) {
        SimpleJunk junk = new SimpleJunk();
        junk.setData(entry);
        addJunk(groupIndex, junk);
    }

    /**
     * Adds the junk checked and grows junkBytes by what the group's total grew, so an item that
     * the group merges away is not counted twice.
     */
    private void addJunk(int groupIndex, BaseJunk junk) {
        MergingJunkGroup group = (MergingJunkGroup) activity.junkItems.get(groupIndex);
        JunkStats stats = (JunkStats) group.getData();
        long before = stats.totalSize;
        junk.setChecked(true);
        group.addChild(junk);
        activity.junkBytes += stats.totalSize - before;
    }
}
