package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Stops the running junk scan.
 */
public class JunkScanCancelEvent {
}
