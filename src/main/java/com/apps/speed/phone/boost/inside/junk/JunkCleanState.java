package com.apps.speed.phone.boost.inside.junk;

/**
 * State of the junk clean shared across screens.
 */
public class JunkCleanState {
    /**
     * True once the checked items of the current scan have all been posted for deletion; a new
     * scan resets it.
     */
    public static boolean cleaned;
}
