package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.text.format.Formatter;

import com.apps.speed.phone.boost.inside.junk.model.JunkStats;
import com.apps.speed.phone.boost.inside.junk.model.MergingJunkGroup;

/**
 * Text for the running size of a junk group on the scan screen.
 */
public class JunkTextFormatter {

    /**
     * Returns the group's current total (its JunkStats.totalSize) as file-size text, e.g.
     * "1.50 MB". Without a context (the fragment has left its activity) the current text is kept.
     */
    public static String format(MergingJunkGroup group, String currentText, Context context) {
        if (context == null) {
            return currentText;
        }
        return Formatter.formatFileSize(context, ((JunkStats) group.getData()).totalSize);
    }
}
