package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Posted by the junk screen when its scan ends.
 */
public class ScanFinishedEvent {
}
