package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Starts the running app scan and the junk scan.
 */
public class StartScanEvent {
}
