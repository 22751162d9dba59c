package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Posted when the junk scan has walked every category.
 */
public class JunkScanFinishedEvent {
}
