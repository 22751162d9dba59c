package com.apps.speed.phone.boost.common.util;

import java.util.Locale;

/**
 * Splits a byte count into a number and a unit for the boost total. Whole sizes with unit text
 * come from appmanager.SizeFormatter.formatSize.
 */
public class MemoryFormatUtil {
    private static final int KB = 1024;
    private static final int MB = KB * 1024;
    private static final int GB = MB * 1024;

    /**
     * 1 for KB (below 1 MB), 2 for MB (below 1 GB), 3 for GB.
     */
    public static int getUnitType(int bytes) {
        if (bytes >= GB) {
            return 3;
        } else if (bytes >= MB) {
            return 2;
        }
        return 1;
    }

    /**
     * The size in the unit getUnitType picks, with one decimal. For example, 3145728 gives "3.0"
     * and 524288 gives "512.0".
     */
    public static String formatNumber(int bytes) {
        int unit;
        switch (getUnitType(bytes)) {
            case 3:
                unit = GB;
                break;
            case 2:
                unit = MB;
                break;
            default:
                unit = KB;
                break;
        }
        return String.format(Locale.US, "%.1f", (double) bytes / unit);
    }
}
