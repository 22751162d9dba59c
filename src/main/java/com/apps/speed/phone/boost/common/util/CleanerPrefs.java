package com.apps.speed.phone.boost.common.util;

/**
 * In-memory cleaner flags that live as long as the process.
 */
public class CleanerPrefs {
    /**
     * Set once a junk scan's result has been stored in PbApplication; the junk screen then ignores
     * memory items that arrive later, until a new scan starts.
     */
    public static boolean junkResultSaved;
}
