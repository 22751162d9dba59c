package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Posted by the junk screen when its scan time is up.
 */
public class ScanTimeoutEvent {
}
