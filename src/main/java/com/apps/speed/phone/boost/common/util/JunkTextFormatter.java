package com.apps.speed.phone.boost.common.util;

import android.content.Context;

import com.apps.speed.phone.boost.appmanager.SizeFormatter;
import com.apps.speed.phone.boost.inside.junk.model.JunkStats;
import com.apps.speed.phone.boost.inside.junk.model.MergingJunkGroup;

/**
 * Text for the running size of a junk group on the scan screen.
 */
public class JunkTextFormatter {

    /**
     * Returns the group's current total (its JunkStats.totalSize) in the result list's format, e.g.
     * "1.5 MB". Without a context (the fragment has left its activity) the current text is kept.
     */
    public static String format(MergingJunkGroup group, String currentText, Context context) {
        if (context == null) {
            return currentText;
        }
        return SizeFormatter.formatSize(((JunkStats) group.getData()).totalSize);
    }
}
